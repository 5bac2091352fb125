/*
 * Static screen with a single confirm button that closes it. start builds the intent and adds
 * FLAG_ACTIVITY_NEW_TASK when called from a non-Activity context, which Android requires in that
 * case.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.free.base.BaseActivity;
import com.free.voice.translator.R;

/**
 * Explains clipboard translation: copy a text in any app and its translation opens.
 */
public class ClipboardTutorialActivity extends BaseActivity {

    public ClipboardTutorialActivity() {
        super(R.layout.activity_clipboard_tutorial);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ClipboardTutorialActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Confirm only closes the screen; nothing is stored about having seen it.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> finish());
    }
}

/*
 * Shows an explanation screen about the accessibility setting, with the app name inserted into its
 * text, and one button that closes it.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.free.base.BaseActivity;
import com.free.voice.translator.R;

public class AccessibilityServiceSettingActivity extends BaseActivity {

    public AccessibilityServiceSettingActivity() {
        super(R.layout.activity_accessibility_service_setting);
    }

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, AccessibilityServiceSettingActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        // BROUGHT_TO_FRONT is added in every case, so an instance already open is reused and
        // brought forward.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        TextView tvContent = findViewById(R.id.tv_setting_content);
        tvContent.setText(getString(R.string.accessibility_setting_desc, AppUtils.getAppName()));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

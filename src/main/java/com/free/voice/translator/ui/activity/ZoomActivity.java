/*
 * Shows text passed to start in a full-screen view, with buttons that step its size up or down.
 * start puts the text in an extra, and initViews reads it into the result view and registers this
 * activity as the click listener. onClick handles the two zoom buttons and the back icon. Each
 * zoom step converts the current pixel size to dp, moves it by 8 and applies it in dp, keeping it
 * between 8 and 120.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.free.base.BaseActivity;
import com.free.voice.translator.R;

import com.orhanobut.logger.Logger;

public class ZoomActivity extends BaseActivity implements View.OnClickListener {

    private TextView textView;

    public ZoomActivity() {
        super(R.layout.activity_zoom);
    }

    public static void start(Context context, String result) {
        Intent intent = new Intent(context, ZoomActivity.class);
        // A context that is not an activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("key_zoom_text", result);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        String result = getIntent().getStringExtra("key_zoom_text");
        textView = findViewById(R.id.tv_result);
        textView.setText(result);
        // onClick has no case for root_view or tv_result, so taps on them do nothing.
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.tv_result).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_zoom_big).setOnClickListener(this);
        findViewById(R.id.btn_zoom_small).setOnClickListener(this);
    }

    private void zoomOut() {
        // getTextSize is in pixels; px2dp turns it into dp, so each step is 8 dp on any screen
        // density.
        float textSize = ConvertUtils.px2dp(textView.getTextSize());
        float newTextSize;
        Logger.d("zoomSmallTextSize textSize = " + textSize);
        newTextSize = textSize - 8;
        Logger.d("zoomSmall textSize = " + newTextSize);
        // Example: from 14 dp the step gives 6, which is raised to 8.
        if (newTextSize < 8) {
            newTextSize = 8;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
    }

    private void zoomIn() {
        float textSize = ConvertUtils.px2dp(textView.getTextSize());
        float newTextSize;
        Logger.d("zoomBigTextSize textSize = " + textSize);
        newTextSize = textSize + 8;
        Logger.d("zoomBig textSize = " + newTextSize);
        // Example: 115 dp would become 123, so it is held at 120.
        if (newTextSize >= 120) {
            newTextSize = 120;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_small:
                zoomOut();
                break;
            case R.id.btn_zoom_big:
                zoomIn();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

/*
 * Shows the app's name and formatted version, wires up the privacy link and the back button, and
 * offers a start helper that works from any context.
 */
package com.free.base.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.free.base.BaseActivity;
import com.free.voice.translator.R;

/**
 * The app's name and version, with a link to the privacy policy.
 */
public class AboutUsActivity extends BaseActivity {

    public AboutUsActivity() {
        // The layout is passed to BaseActivity, so the IDs used in initViews must exist in
        // activity_about_us.
        super(R.layout.activity_about_us);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        // Starting an activity from a non-Activity context needs a new task, so the flag is added
        // only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_app_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_app_version)).setText(getString(R.string.about_version, AppUtils.getAppVersionName()));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> openPrivacyPolicy());
        // Back simply finishes this screen; the privacy link goes to the inherited
        // openPrivacyPolicy.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}

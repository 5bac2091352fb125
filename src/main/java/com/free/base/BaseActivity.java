/*
 * Common base for activities. A subclass passes its layout id to the constructor and implements
 * initViews, and onCreate applies the optional status-bar settings, sets that layout and then
 * calls initViews. On Android 8.0 it first uses reflection on framework internals to check whether
 * the window is translucent or floating, and if so clears the requested screen orientation. The
 * lifecycle methods keep the destroyed and resumed flags current for subclasses. They also report
 * pause and resume to MobclickAgent, log a page-show event named after the concrete class, and
 * dismiss any open dialogs on destroy.
 */
package com.free.base;

import com.free.voice.translator.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.base.g.Analytics;
import com.free.base.e.ClickableDialog;
import com.free.base.e.LoadingDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    protected boolean destroyed;
    private int contentLayoutId;
    private ClickableDialog dialog;
    private boolean statusBarPadding;
    private boolean transparentStatusBar = false;
    private LoadingDialog loadingDialog;
    protected boolean resumed;
    private KProgressHUD progressHud;

    /**
     * The id is only stored here, and onCreate later passes it to setContentView before initViews
     * runs.
     */
    public BaseActivity(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    /**
     * 重置当前activity的屏幕方向
     */
    private boolean resetScreenOrientation() {
        try {
            // Reads the activity's private ActivityInfo field. On any reflection failure the
            // method logs the error and returns false, leaving the orientation unchanged.
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true if a Window is translucent or has floating status.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            // The styleable array and isTranslucentOrFloating are both looked up by name at run
            // time. If either lookup or the call fails, result stays false and the window counts
            // as opaque.
            TypedArray typedArray = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    new Class[]{TypedArray.class});
            isTranslucentOrFloatingMethod.setAccessible(true);
            result = (boolean) isTranslucentOrFloatingMethod.invoke(null, new Object[]{typedArray});
            typedArray.recycle();
            isTranslucentOrFloatingMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void dismissProgressHud() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called at the end of onCreate, after setContentView, so subclasses can look up views from
     * the layout here.
     */
    protected abstract void initViews();

    public boolean getTransparentStatusBar() {
        return transparentStatusBar;
    }

    protected void openPrivacyPolicy() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("https://site.example/policy/");
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.operation_failed);
        }
    }

    protected void applyStatusBarPadding(View view) {
        // Sets the top padding to the status bar height and clears the other three sides,
        // replacing any padding the view had.
        view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    }

    public void setTransparentStatusBar(boolean transparentStatus) {
        this.transparentStatusBar = transparentStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because on Android 8.0 the framework's onCreate rejects
        // a fixed orientation for a translucent or floating window. Resetting the orientation to
        // unspecified first avoids that rejection.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isWindowTranslucent()) {
                resetScreenOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        destroyed = false;
        // The flag is read here, so setTransparentStatusBar takes effect only when it is called
        // before this onCreate runs.
        if (transparentStatusBar) {
            BarUtils.transparentStatusBar(this);
        }
        if (statusBarPadding) {
            View decorView = getWindow().getDecorView();
            decorView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        setContentView(contentLayoutId);
        initViews();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        dismissProgressHud();
        super.onDestroy();
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Analytics.logPageShow(getClass().getSimpleName());
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

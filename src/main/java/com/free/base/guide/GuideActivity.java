/*
 * Full-screen three-page onboarding pager that ends by opening the main screen through an implicit
 * action and marking the guide as seen. The "key_guide_first_open" flag defaults to true and is
 * read and written through the static helpers. Other screens use it, for example to tell a fresh
 * install from an upgrade. Skip shows on the first two pages and the go button on the last, and
 * both lead to goToMain.
 */
package com.free.base.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.free.voice.translator.R;

import me.relex.circleindicator.CircleIndicator;
import com.free.base.util.ComponentHelper;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private View goButton;
    private CircleIndicator indicator;
    private ViewPager pager;
    private View skipButton;

    public static boolean isFirstOpen() {
        return SPUtils.getInstance().getBoolean("key_guide_first_open", true);
    }

    /**
     * Clearing the first-open flag here is what later marks the install as not fresh for
     * AppPrefs.getInsVersion.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setAction(ComponentHelper.buildAction(".MAIN"));
        startActivity(intent);

        setFirstOpen(false);
        finish();
    }

    private void initViews() {
        pager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);

        goButton = findViewById(R.id.btnGo);
        goButton.setOnClickListener(this);
        skipButton = findViewById(R.id.tvSkip);
        skipButton.setOnClickListener(this);

        pager.setAdapter(new GuidePagerAdapter());
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // The last page shows the go button instead of skip
                if (i == 2) {
                    goButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.GONE);
                } else {
                    goButton.setVisibility(View.INVISIBLE);
                    skipButton.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    public static void setFirstOpen(boolean firstOpen) {
        SPUtils.getInstance().put("key_guide_first_open", firstOpen);
    }

    /**
     * An explicit intent to this class, usable from any activity. It leaves the first-open flag
     * unchanged.
     */
    public static void startGuide(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnGo || id == R.id.tvSkip) {
            goToMain();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Without a launching intent the activity closes without building any views.
        if (getIntent() == null) {
            finish();
        } else {
            initViews();
        }
    }
}

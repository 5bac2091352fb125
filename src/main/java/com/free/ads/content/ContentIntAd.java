/*
 * Full-screen activity that shows a content ad, a ContentAdsBean passed as a Parcelable extra,
 * with its image, icon, title and body next to the host app's own name and icon. onCreate reads
 * the extras, closes at once if the intent or the ad bean is missing, otherwise builds the views
 * and then records startTime. Tapping the ad layout opens the ad's package in the store; tapping
 * the close view finishes. onBackPressed uses startTime to ignore back presses in the first 300
 * ms, and onDestroy clears AdManager's showing-content-ad flag however the activity ends.
 */
package com.free.ads.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.free.ads.AdManager;
import com.free.voice.translator.R;
import com.free.ads.bean.ContentAdsBean;
import com.free.ads.config.AdPlaceBean;
import com.squareup.picasso.Picasso;

/**
 *Interstitial广告
 */
public class ContentIntAd extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the "content_app_status_key" extra, default 0; only 0 makes the close view visible
     * here, other values leave the layout's own visibility.
     */
    private int appStatus;
    private ContentAdsBean adsBean;
    /**
     * Set only after initViews finishes, so it is 0 until then.
     */
    private long startTime;

    ImageView mediaView;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    RelativeLayout layoutView;

    private void close() {
        finish();
    }

    /**
     * Any exception while wiring views, such as a missing view, a wrong cast or a bad color
     * string, is caught and closes the ad instead of crashing.
     */
    private void initViews() {
        try {
            View view = findViewById(R.id.ad_native_close);
            view.setOnClickListener(this);
            if (appStatus == 0) {
                view.setVisibility(View.VISIBLE);
            }

            // The close view is tinted with the TYPE_VPN_QIDONG placement's backGroundColor; if
            // that placement is not configured, the drawable keeps its layout color.
            AdPlaceBean adPlaceBean = AdManager.getInstance().getAdPlaceBean(AdPlaceBean.TYPE_VPN_QIDONG);
            if (adPlaceBean != null) {
                // Requires the close view's background to be a GradientDrawable; any other
                // drawable throws ClassCastException and ends in close().
                GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                gradientDrawable.setColor(Color.parseColor(adPlaceBean.getBackGroundColor()));
            }

            mediaView = findViewById(R.id.ad_native_media_view);
            iconView = findViewById(R.id.ad_native_icon);

            Picasso.with(this).load(adsBean.getBigImage()).into(mediaView);
            Picasso.with(this).load(adsBean.getIcon()).into(iconView);

            titleView = findViewById(R.id.ad_native_title);
            bodyView = findViewById(R.id.ad_native_body);
            titleView.setText(adsBean.getTitle());
            bodyView.setText(adsBean.getDesc());

            layoutView = findViewById(R.id.ad_native_layout);
            layoutView.setOnClickListener(this);

            TextView appName = findViewById(R.id.ad_native_app_name);
            appName.setText(AppUtils.getAppName());

            ImageView appIcon = findViewById(R.id.ad_native_app_icon);
            appIcon.setImageDrawable(AppUtils.getAppIcon());
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    public static void openStore(Context context, String pkgName) {
        try {
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=" + pkgName));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } catch (ActivityNotFoundException anfe) {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back pressed 200 ms after startTime is ignored, while at 400 ms it closes;
        // super.onBackPressed is never called, so back only ends the ad through close().
        long offset = TimeUtils.getTimeSpanByNow(startTime, TimeConstants.MSEC);
        if (offset > 300) {
            close();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view and the ad layout register this listener, so every other click comes
        // from the ad layout and opens the store.
        if (v.getId() == R.id.ad_native_close) {
            close();
        } else {
            Context context = Utils.getApp();
            openStore(context, adsBean.getPackageName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_self_content_native_layout);

        Intent intent = getIntent();
        // Returning right after close() keeps initViews from running with no ad data.
        if (intent == null) {
            close();
            return;
        }

        appStatus = intent.getIntExtra("content_app_status_key", 0);

        adsBean = intent.getParcelableExtra("content_ads_key");
        if (adsBean == null) {
            close();
            return;
        }

        boolean returnHome = intent.getBooleanExtra("content_go_home", false);
        initViews();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Cleared on every destroy path, whether by close button, back, an initViews failure or
        // the system.
        AdManager.getInstance().setShowingContentAd(false);
        super.onDestroy();
    }
}

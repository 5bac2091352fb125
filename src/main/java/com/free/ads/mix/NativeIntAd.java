/*
 * Shows a cached native ad full screen, as an interstitial, for the placement id passed in the
 * launch intent. onCreate resolves that id to a cached ad object and then to its placement
 * settings, and finishes at once if any step yields nothing. It then renders the ad into the
 * container with a close listener. Closing goes through closeAd, the back key works only when the
 * placement allows it, and the ad object is destroyed with the activity.
 */
package com.free.ads.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.free.ads.AdManager;
import com.free.voice.translator.R;
import com.free.ads.base.BaseAdActivity;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.listener.AdCloseListener;
import com.free.ads.render.AdRenderer;

import java.util.Random;

public class NativeIntAd extends BaseAdActivity {

    private AdObject adObject;
    private AdPlaceBean placeBean; // 广告位属性

    public static void launch(Context context, String placementId) {
        try {
            Intent intent = new Intent(context, NativeIntAd.class);
            intent.putExtra("ad_placement_id", placementId);
            // Starting an activity from a context that is not an activity, such as a service or
            // the application, needs a new task, or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only when the placement is marked BACK_NOT_MASK; otherwise the key is
        // ignored and the ad can be left only through its close control.
        if (placeBean.getIsBack() == AdPlaceBean.BACK_NOT_MASK) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_native_container_layout);

        applyWindowAnimation();

        if (getIntent() == null) {
            finish();
            return;
        }

        String placementId = getIntent().getStringExtra("ad_placement_id");

        if (TextUtils.isEmpty(placementId)) {
            finish();
            return;
        }

        // These lookups must succeed in this order, because the placement settings are found
        // through the ad's own place id, and onBackPressed and closeAd both read them later.
        adObject = AdManager.getInstance().getCachedAdByPlacement(placementId);

        if (adObject == null) {
            finish();
            return;
        }

        placeBean = AdManager.getInstance().getAdPlaceBean(adObject.getAdPlaceId());

        if (placeBean == null) {
            finish();
            return;
        }

        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adObject != null) {
            adObject.destroy();
        }
    }

    private void closeAd() {
        // 激励视频广告位关闭时通知回调
        if (TextUtils.equals(placeBean.getAdPlaceID(), "voip_rewardvideo")) {
            if (adObject != null) {
                adObject.onBaseAdOnRewardVideoClosed();
            }
        }

        finish();
    }

    private void showAd() {
        ViewGroup container = findViewById(R.id.ad_native_container);

        // Ads of the lucky style skip the container setup and are rendered into the bare
        // container.
        if (adObject.getAdStyle() != AdPlaceBean.AD_STYLE_LUCKY) {
            setupAdContainer(container);
        }

        AdRenderer.renderNativeAd(adObject, container, 0, new AdCloseListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
    }

    private void applyWindowAnimation() {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // nextInt(10) gives 0 to 9, and modulo 5 maps two of those values onto each of 0 to 4, so
        // each of the five animations has a 2 in 10 chance; for example 7 gives 2, sliding up from
        // below, and 4 or 9 fall to the fade default.
        int i = new Random().nextInt(10) % 5;
        switch (i) {
            case 0:
                wlp.windowAnimations = R.style.AdSlideInFromLeftAnim;
                break;
            case 1:
                wlp.windowAnimations = R.style.AdSlideInFromRightAnim;
                break;
            case 2:
                wlp.windowAnimations = R.style.AdDownToUpAnim;
                break;
            case 3:
                wlp.windowAnimations = R.style.AdUpToDownAnim;
                break;
            default:
                wlp.windowAnimations = R.style.AdFadeAnim;
                break;
        }
        getWindow().setAttributes(wlp);
    }
}

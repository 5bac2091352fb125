/*
 * Drives the home screen. onCreateView wires the click handlers, and the floating-ball button, its
 * status text and both language labels are kept in step with AppPrefs, FloatBallManager and
 * TranslationManager. Accessibility monitoring is started or stopped from here. Language picks
 * leave through openLanguageChooser with request code 60001 for source or 60002 for target, and
 * come back through onActivityResult, which stores the bean in TranslationManager.
 * refreshBubbleState is the one place view state is rebuilt; onActivityResult, the event
 * subscriber, the visibility hint, the toggle path and enableBubbleIfPermitted all call it. The
 * clipboard switch starts, or stops and restarts, BackgroundService.
 */
package com.free.voice.translator.fragment.translate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.FragmentUtils;
import com.crashlytics.android.Crashlytics;
import com.free.voice.translator.R;
import com.free.ads.AdManager;
import com.free.ads.nativead.NativeAdFragment;
import com.free.base.BaseFragment;
import com.free.base.util.PermissionHelper;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.bubble.AccessibilityHelper;
import com.free.voice.translator.bubble.MonitorAccessibilityService;
import com.free.voice.translator.bubble.view.ball.FloatBallManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.event.ShowFloatBallEvent;
import com.free.voice.translator.crash.ExceptionFactory;
import com.free.voice.translator.iap.Analytics;
import com.free.voice.translator.iap.IapActivity;
import com.free.voice.translator.iap.IapIntroView;
import com.free.voice.translator.iap.PurchaseHelper;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.service.BackgroundService;
import com.free.voice.translator.ui.activity.AccessibilityServiceActivity;
import com.free.voice.translator.ui.activity.BubbleActionRequireActivity;
import com.free.voice.translator.ui.activity.BubbleTutorialActivity;
import com.free.voice.translator.ui.activity.ClipboardTutorialActivity;
import com.free.voice.translator.ui.activity.LanguageActivity;
import com.free.voice.translator.ui.activity.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Clipboard-translation switch. Its checked state is loaded from AppPrefs, and each change is
     * written back before the service is started or restarted.
     */
    private SwitchCompat backgroundSwitch;
    /**
     * Floating-ball button, whose selected state shows on or off; only refreshBubbleState sets it.
     */
    private View floatBallView;
    private TextView floatBallStatusText;
    private FrameLayout adContainer;
    private ProgressBar progressBar;
    /**
     * Language labels, written only by refreshBubbleState and only when TranslationManager returns
     * a non-null language.
     */
    private TextView sourceLanguageText;
    private TextView targetLanguageText;
    /**
     * Selected when PurchaseHelper reports a valid subscription, re-read on every resume.
     */
    private View proButton;
    private IapIntroView iapIntroView;

    /**
     * Puts a native ad fragment into the home_native_ad container through a replace, so calling it
     * again swaps the ad rather than stacking a second one.
     */
    private void showBottomAd() {
        FragmentUtils.replace(getChildFragmentManager(), NativeAdFragment.newInstance(AdManager.getInstance().getAdMode(), 0, "trans_bottom", 1), R.id.home_native_ad);
    }

    /**
     * Starts monitoring only when the preference, the accessibility service and the overlay
     * permission all allow it. If any of them is missing, it only redraws and opens no screen, so
     * resuming never sends the user anywhere from this path.
     */
    private void enableBubbleIfPermitted() {
        boolean isEnableFloatBallTranslation = AppPrefs.isEnableFloatBallTranslation();
        boolean accessibilitySettingsOn = AccessibilityHelper.isAccessibilityServiceEnabled(getContext());
        boolean canDrawOverlay = PermissionHelper.canDrawOverlays(getContext());
        if (isEnableFloatBallTranslation && accessibilitySettingsOn && canDrawOverlay) {
            MonitorAccessibilityService.startMonitoring(getContext());
            Analytics.logEvent("app_enter_bubble_page_auto_on");
        }
        refreshBubbleState();
    }

    /**
     * Flips monitoring based on what is shown. If the preference is off or the ball is hidden,
     * monitoring starts and the on event is logged; otherwise monitoring stops and the off event
     * is logged. canDrawOverlay is only logged here, because onFloatBallToggle checks it before
     * calling.
     */
    private void toggleBubble() {
        boolean canDrawOverlay = PermissionHelper.canDrawOverlays(getContext());
        boolean isEnableFloatBallTranslation = AppPrefs.isEnableFloatBallTranslation();
        boolean showFloatBall = FloatBallManager.getInstance().isBallVisible();
        com.orhanobut.logger.Logger.d("checkDrawOverlayPermission = " + canDrawOverlay + " showFloatBall = " + showFloatBall);
        String event = "app_enter_bubble_on";
        if (!isEnableFloatBallTranslation || !showFloatBall) {
            MonitorAccessibilityService.startMonitoring(getContext());
        } else {
            MonitorAccessibilityService.stopMonitoring(getContext());
            event = "app_enter_bubble_off";
        }
        Analytics.logEvent(event);
    }

    /**
     * The status reads on only when the preference, the accessibility service and ball visibility
     * are all true. For example, preference on, service on and ball hidden gives off. While the
     * fragment is not added, it does nothing at all.
     */
    private void refreshBubbleState() {
        if (isAdded()) {
            boolean isEnableFloatBallTranslation = AppPrefs.isEnableFloatBallTranslation();
            boolean accessibilitySettingsOn = AccessibilityHelper.isAccessibilityServiceEnabled(getContext());
            boolean showFloatBall = FloatBallManager.getInstance().isBallVisible();
            com.orhanobut.logger.Logger.d("enableFloatBallTranslation = " + isEnableFloatBallTranslation
                    + " accessibilitySettingsOn = " + accessibilitySettingsOn + " showFloatBall = " + showFloatBall);
            if (!isEnableFloatBallTranslation || !accessibilitySettingsOn || !showFloatBall) {
                this.floatBallView.setSelected(false);
                this.floatBallStatusText.setText(R.string.float_ball_status_off);
            } else {
                this.floatBallView.setSelected(true);
                this.floatBallStatusText.setText(R.string.float_ball_status_on);
            }
            // A null language leaves the label with its previous text instead of clearing it.
            LanguageBean sourceLanguage = TranslationManager.getInstance().getSourceLanguage();
            if (sourceLanguage != null) {
                this.sourceLanguageText.setText(sourceLanguage.getName());
            }
            LanguageBean targetLanguage = TranslationManager.getInstance().getTargetLanguage();
            if (targetLanguage != null) {
                this.targetLanguageText.setText(targetLanguage.getName());
            }
        }
    }

    /**
     * The checks run in order. Until the permission-guide flag is set, the user goes to the
     * accessibility screen. After that, a missing accessibility service or overlay permission
     * sends the user to the action-required screen. Only with both granted does the ball actually
     * toggle. The redraw runs in every branch.
     */
    public void onFloatBallToggle() {
        if (isAdded()) {
            boolean accessibilitySettingsOn = AccessibilityHelper.isAccessibilityServiceEnabled(getContext());
            boolean canDrawOverlay = PermissionHelper.canDrawOverlays(getContext());
            if (!AppPrefs.isBubblePermissionGuide()) {
                AccessibilityServiceActivity.launch(getContext());
            } else if (!accessibilitySettingsOn || !canDrawOverlay) {
                BubbleActionRequireActivity.launch(getContext());
            } else {
                toggleBubble();
            }
            refreshBubbleState();
        }
    }

    /**
     * Opens LanguageActivity preselected with the language being changed: 60001 passes the source
     * code, and any other request code passes the target code. A null language throws inside the
     * try, so the picker is not opened and a debug exception goes to Crashlytics instead of
     * crashing the screen.
     */
    public void openLanguageChooser(int requestCode) {
        try {
            LanguageBean sourceLanguage = TranslationManager.getInstance().getSourceLanguage();
            LanguageBean targetLanguage = TranslationManager.getInstance().getTargetLanguage();
            LanguageActivity.start(this, requestCode, requestCode == 60001 ? sourceLanguage.getCode() : targetLanguage.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(ExceptionFactory.buildDebugException(HomeFragment.class.getName() + "/startLanguageChooseActivity"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.orhanobut.logger.Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        if (requestCode != 60001) {
            if (requestCode != 60002) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                if (languageBean != null) {
                    TranslationManager.getInstance().setTargetLanguage(languageBean);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
            if (languageBean != null) {
                TranslationManager.getInstance().setSourceLanguage(languageBean);
            } else {
                return;
            }
        } else {
            return;
        }
        refreshBubbleState();
    }

    @Override
    public void onClick(View view) {
        int requestCode;
        switch (view.getId()) {
            case R.id.home_settings:
                if (isAdded()) {
                    SettingsActivity.start(getContext());
                    return;
                }
                return;
            case R.id.home_float_ball:
                onFloatBallToggle();
                return;
            case R.id.home_bubble_tutorial:
                if (isAdded()) {
                    Analytics.logEvent("app_enter_bubble_tutorial_from_btn");
                    BubbleTutorialActivity.launch(getContext());
                    return;
                }
                return;
            case R.id.home_pro_button:
                if (isAdded() && getContext() != null) {
                    IapActivity.start(getContext());
                    return;
                }
                return;
            default:
                return;
            case R.id.home_source_language_picker:
                requestCode = 60001;
                break;
            case R.id.home_target_language_picker:
                requestCode = 60002;
                break;
            case R.id.home_clipboard_tutorial:
                if (isAdded()) {
                    ClipboardTutorialActivity.start(getContext());
                    return;
                }
                return;
        }
        openLanguageChooser(requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        view.findViewById(R.id.home_settings).setOnClickListener(this);
        view.findViewById(R.id.home_clipboard_tutorial).setOnClickListener(this);
        view.findViewById(R.id.home_bubble_tutorial).setOnClickListener(this);
        this.floatBallStatusText = view.findViewById(R.id.home_float_ball_status);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.proButton = view.findViewById(R.id.home_pro_button);
        this.proButton.setOnClickListener(this);
        this.iapIntroView = view.findViewById(R.id.home_iap_intro);
        view.findViewById(R.id.home_source_language_picker).setOnClickListener(this);
        this.sourceLanguageText = view.findViewById(R.id.home_source_language);
        view.findViewById(R.id.home_target_language_picker).setOnClickListener(this);
        this.targetLanguageText = view.findViewById(R.id.home_target_language);
        this.adContainer = view.findViewById(R.id.home_ad_container);
        this.floatBallView = view.findViewById(R.id.home_float_ball);
        this.floatBallView.setOnClickListener(this);
        this.backgroundSwitch = view.findViewById(R.id.home_background_switch);
        this.backgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                com.orhanobut.logger.Logger.d("isChecked = " + isChecked);
                // Switching off stops the service, which starts again without the clipboard listener
                // while its notification is still wanted.
                AppPrefs.setEnableClipboardTranslation(isChecked);
                if (isChecked) {
                    BackgroundService.startBackgroundService(HomeFragment.this.getContext());
                } else {
                    BackgroundService.stopBackgroundService(HomeFragment.this.getContext());
                    BackgroundService.startBackgroundService(HomeFragment.this.getContext());
                }
            }
        });
        // setChecked fires the listener set above whenever the stored value differs from the
        // switch's current state, so restoring true onto an unchecked switch starts
        // BackgroundService each time the view is created.
        this.backgroundSwitch.setChecked(AppPrefs.isEnableClipboardTranslation());
        EventBus.getDefault().register(this);
        showBottomAd();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowFloatBallEvent showFloatBallEvent) {
        com.orhanobut.logger.Logger.d("ShowFloatBallEvent");
        if (isAdded()) {
            refreshBubbleState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean ballOnErrorState = FloatBallManager.getInstance().isBallExpanded();
        com.orhanobut.logger.Logger.d("ballOnErrorState = " + ballOnErrorState);
        if (ballOnErrorState) {
            BubbleActionRequireActivity.launch(getContext());
        } else {
            enableBubbleIfPermitted();
        }
        if (isAdded()) {
            this.proButton.setSelected(PurchaseHelper.isSubscriptionValid());
            this.iapIntroView.refreshVisibility();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            refreshBubbleState();
        }
    }
}

/*
 * Hosts the app's five main pages in a ViewPager kept in step with a bottom tab bar, and runs
 * app-wide services around them. initViews builds the fragments and tabs, and the tab and page
 * listeners mirror each other and log an analytics event per page. The camera tab is gated by
 * subscription and camera permission, with defaultPage remembering the last non-camera page to
 * fall back to. onCreate starts billing, whose callback saves or clears the subscription; onResume
 * restores defaultPage, then any page requested by start or onNewIntent, and forwards keyboard
 * height to two fragments. Speech, EventBus and the keyboard listener are each set up and torn
 * down in paired lifecycle methods.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.free.voice.translator.R;
import com.flyco.tablayout.CommonTabLayout;
import com.free.base.BaseActivity;
import com.free.base.BaseFragment;
import com.free.base.util.ShareUtils;
import com.free.base.helper.dialog.RateDialog;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.entity.TabEntity;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.fragment.translate.ConversationFragment;
import com.free.voice.translator.fragment.translate.HistoryFragment;
import com.free.voice.translator.fragment.translate.HomeFragment;
import com.free.voice.translator.fragment.translate.TranslateFragment;
import com.free.voice.translator.fragment.translate.TranslateFragment3;
import com.free.voice.translator.fragment.translate.TranslationTabsFragment;
import com.free.voice.translator.iap.Analytics;
import com.free.voice.translator.iap.BillingConstants;
import com.free.voice.translator.iap.IapActivity;
import com.free.voice.translator.iap.PurchaseHelper;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.gotev.speech.Speech;
import net.gotev.speech.SpeechDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class MainActivity extends BaseActivity implements SpeechDelegate, HistoryFragment.OnHistoryFragmentListener, BillingProcessor.IBillingHandler {
    /**
     * Titles and the two icon arrays are indexed by tab position and must stay aligned with the
     * fragments list built in initViews (0 history, 1 camera, 2 translate, 3 conversation, 4
     * home).
     */
    private String[] tabTitles = new String[]{
            Utils.getApp().getString(R.string.tab_history),
            Utils.getApp().getString(R.string.tab_camera),
            Utils.getApp().getString(R.string.tab_translate),
            Utils.getApp().getString(R.string.tab_conversation),
            Utils.getApp().getString(R.string.tab_home)
    };
    private int[] tabIconsSelected = new int[]{
            R.drawable.ic_tab_history_selected,
            R.drawable.ic_tab_camera_selected,
            R.drawable.ic_tab_translate_selected,
            R.drawable.ic_tab_conversation_selected,
            R.drawable.ic_tab_home_selected
    };
    private int[] tabIconsUnselected = new int[]{
            R.drawable.ic_tab_history,
            R.drawable.ic_tab_camera,
            R.drawable.ic_tab_translate,
            R.drawable.ic_tab_conversation,
            R.drawable.ic_tab_home
    };
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Last position chosen on the tab bar.
     */
    private int selectedTab;
    /**
     * Page to return to: set to 2 in initViews and updated on every non-camera tab selection, so
     * it never holds 1.
     */
    private int defaultPage;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private BillingProcessor billingProcessor;
    /**
     * Page requested through the "bundle_key_fragment_index" extra, or -1 for none; consumed and
     * reset in onResume.
     */
    private int pendingFragmentIndex;

    public MainActivity() {
        super(R.layout.activity_main);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity))
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(starter);
    }

    /**
     * Lowers the music stream one step and shows the system volume UI.
     */
    private void decreaseVolume() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    private void increaseVolume() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Same as start(Context), plus the page index read back in initViews or onNewIntent.
     */
    public static void start(Context context, int fragmentIndex) {
        Intent starter = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity))
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        starter.putExtra("bundle_key_fragment_index", fragmentIndex);
        context.startActivity(starter);
    }

    /**
     * MainActivity is singleTask, so a start while it is open arrives here; its page is applied in
     * the next onResume, as on a first start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingFragmentIndex = intent.getIntExtra("bundle_key_fragment_index", -1);
    }

    /**
     * resumed is inherited state; the menu is rebuilt only while the activity is in the
     * foreground.
     */
    private void refreshOptionsMenu() {
        if (resumed) {
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void initViews() {
        pendingFragmentIndex = getIntent().getIntExtra("bundle_key_fragment_index", -1);

        // Initialises the speech library once for the app; shut down again in onDestroy.
        Speech.init(getApplicationContext(), getPackageName());
        viewPager = findViewById(R.id.viewPager);
        // The order here fixes page indices that onRecordClick and the keyboard listener rely on
        // when casting fragments.get(2) and fragments.get(3).
        fragments.add(new TranslationTabsFragment());
        fragments.add(new TranslateFragment());
        fragments.add(new TranslateFragment3());
        fragments.add(new ConversationFragment());
        fragments.add(new HomeFragment());

        tabLayout = findViewById(R.id.tab_layout);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconsUnselected[i], tabIconsSelected[i]));
        }
        tabLayout.setTabData(tabEntities);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTab = position;
                // The inequality check keeps this listener and onPageSelected from driving each
                // other in a loop.
                if (viewPager.getCurrentItem() != position)
                    viewPager.setCurrentItem(position, true);

                // The camera tab is only for purchased users, except in debug builds
                if (position == 1) {
                    if (!PurchaseHelper.isSubscriptionValid() && !AppUtils.isAppDebug()) {
                        Analytics.logEvent("app_enter_camera_deny");
                        IapActivity.start(MainActivity.this);
                    } else {
                        // The rationale, denied and open-camera methods below are the follow-ups
                        // to this permission request.
                        CameraPermissions.requestCameraPermission(MainActivity.this);
                    }
                } else {
                    defaultPage = position;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // With five pages, a limit of 4 keeps every page alive, so the fragment instances in the
        // list stay attached.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected position = " + position + " commonTabLayout.getCurrentTab = " + tabLayout.getCurrentTab());
                if (tabLayout.getCurrentTab() != position) {
                    tabLayout.setCurrentTab(position);
                }
                // Each page maps to one analytics event; an unexpected position returns without
                // logging.
                String event = "";
                if (position == 0) {
                    event = "app_enter_history";
                } else if (position == 1) {
                    event = "app_enter_camera";
                } else if (position == 2) {
                    event = "app_enter_translation";
                } else if (position == 3) {
                    event = "app_enter_conversation";
                } else if (position == 4) {
                    event = "app_enter_bubble";
                } else {
                    return;
                }
                Analytics.logEvent(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Starts on the translate page; onResume applies it.
        defaultPage = 2;
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Logger.d("onPurchaseHistoryRestored");
    }

    /**
     * Reloads owned purchases, then treats the first subscribed transaction as the current
     * subscription and saves it with its product id; with none, the stored subscription is
     * cleared. A transaction with no purchase info or data is neither saved nor cleared.
     */
    @Override
    public void onBillingInitialized() {
        Logger.d("onBillingInitialized");
        if (billingProcessor.isInitialized()) {
            billingProcessor.loadOwnedPurchasesFromGoogle();
            List<TransactionDetails> purchases = PurchaseHelper.getSubscribedTransactions(billingProcessor);
            if (!purchases.isEmpty()) {
                TransactionDetails subscriptionTransactionDetails = purchases.get(0);
                if (subscriptionTransactionDetails != null) {
                    PurchaseInfo purchaseInfo = subscriptionTransactionDetails.purchaseInfo;
                    if (purchaseInfo != null) {
                        PurchaseData purchaseData = purchaseInfo.purchaseData;
                        if (purchaseData != null) {
                            PurchaseState purchaseState = purchaseData.purchaseState;
                            String subscriptionProductId = purchaseData.productId;
                            Logger.d("subscriptionProductId = " + subscriptionProductId
                                    + "\npurchaseState = " + purchaseState
                                    + "\nsubscriptionTransactionDetails = " + JSON.toJSONString(subscriptionTransactionDetails));
                            PurchaseHelper.saveSubscription(subscriptionProductId, subscriptionTransactionDetails);
                        }
                    }
                }
            } else {
                PurchaseHelper.clearSubscription();
            }
            // Rebuilt so menu items depending on subscription state reflect the result.
            refreshOptionsMenu();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Logger.d("onProductPurchased productId = " + productId + " transactionDetails = " + details);
    }

    @Override
    public void onSpeechResult(String error) {
    }

    @Override
    public void onSpeechRmsChanged(float percent) {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Logger.d("onBillingError errorCode = " + errorCode + " throwable = " + error);
    }

    /**
     * Opens the translate page and hands the record to its fragment; exceptions, such as a failed
     * cast if the list order changed, are only printed.
     */
    @Override
    public void onRecordClick(TranslationRecord record) {
        if (record != null) {
            try {
                viewPager.setCurrentItem(2);
                TranslateFragment3 fragment = (TranslateFragment3) fragments.get(2);
                fragment.setRecord(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void openCamera() {
        CameraTranslateActivity.launch(this);
    }

    /**
     * Allow continues the pending permission request; deny cancels it and moves the pager back to
     * defaultPage, leaving the camera page.
     */
    void showRationaleDialog(final PermissionRequest request) {
        Spanned spanned = Html.fromHtml(getString(R.string.main_camera_permission_rationale, AppUtils.getAppName()));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spanned.toString());
        builder.setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        });
        builder.setNegativeButton(R.string.permission_deny, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
                viewPager.setCurrentItem(defaultPage);
            }
        });
        builder.show();
    }

    /**
     * Shown when the permission cannot be asked for again: one button opens the app's system
     * settings, the other returns to defaultPage.
     */
    void showPermissionDeniedDialog() {
        Spanned spanned = Html.fromHtml(getString(R.string.main_camera_permission_settings));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spanned.toString());
        builder.setPositiveButton(R.string.permission_go_settings, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.launchAppDetailsSettings();
            }
        });
        builder.setNegativeButton(R.string.permission_not_now, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                viewPager.setCurrentItem(defaultPage);
            }
        });
        builder.show();
    }

    void showPermissionDeniedToast() {
        ToastUtils.showShort(R.string.main_camera_permission_denied, AppUtils.getAppName());
    }

    @Override
    public void onSpeechPartialResults(List<String> bestResults) {
        Log.i("dev", "results = " + bestResults);
    }

    @Override
    public void onBackPressed() {
        // The rate dialog replaces the exit only when more than 5 records exist, the count is even
        // and ShareUtils allows it: 6 shows the dialog and keeps the activity open, 7 exits.
        long count = AppPrefs.getTranslationRecordCount();
        if (count > 5 && count % 2L == 0 && ShareUtils.canShowRateDialog()) {
            RateDialog dialog = RateDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "rate_dialog_tag");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The EventBus registration here is undone in onDestroy. If BillingProcessor.isIabServiceAvailable(this) is false,
     * billingProcessor stays null and no billing callbacks arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingProcessor = BillingProcessor.newBillingProcessor(this, BillingConstants.BILLING_KEY, this);
            Logger.d("start init billingProcessor");
            billingProcessor.initialize();
        }
    }

    @Override
    protected void onDestroy() {
        // Keyboard hidden before the window is torn down; the speech shutdown is wrapped because a
        // failure there should not abort destruction.
        KeyboardUtils.hideSoftInput(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            Speech.getInstance().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(net.gotev.speech.SpeechRecognitionEvent event) {
    }

    /**
     * Runs on an EventBus background thread once text-to-speech is ready, then saves the speech
     * language.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(net.gotev.speech.TextToSpeechReadyEvent event) {
        TranslationManager.getInstance().saveSpeechLanguage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the music stream with the volume UI; the event is still passed to
        // super either way.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                increaseVolume();
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                decreaseVolume();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registration in onResume, so only one keyboard listener is active while
        // visible.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("app_enter");
        // defaultPage is never 1 given onTabSelect, so the check keeps resume from landing on the
        // gated camera page.
        int currentPage = defaultPage;
        if (currentPage != 1)
            viewPager.setCurrentItem(currentPage);
        if (pendingFragmentIndex != -1) {
            // Posted so the requested page is applied after the defaultPage switch above, and
            // reset to -1 so later resumes return to defaultPage.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(pendingFragmentIndex);
                    pendingFragmentIndex = -1;
                }
            });
        }
        // Forwards each keyboard height change to the translate and conversation fragments, but
        // only while each is added to the activity.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                TranslateFragment3 fragment = (TranslateFragment3) fragments.get(2);
                if (fragment != null && fragment.isAdded()) {
                    fragment.setKeyboardHeight(height);
                }
                ConversationFragment conversationFragment = (ConversationFragment) fragments.get(3);
                if (conversationFragment != null && conversationFragment.isAdded()) {
                    conversationFragment.onKeyboardHeightChanged(height);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Serves the same fragment instances from the fragments list rather than creating new ones,
     * with tab titles as page titles.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}

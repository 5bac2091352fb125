/*
 * Privacy consent screen that shows the app icon, a text naming the app and a policy link. On each
 * resume, for users in the EEA or at an unknown location, it loads the consent SDK's form and
 * swaps the accept button for a progress bar. The launching intent's action decides where
 * accepting leads: just closing, the main screen, the guide, or first the consent form if it
 * loaded but never opened. Form callbacks feed back into this flow. Loading restores the button
 * and may show the form at once, and closing either opens the ad-free screen or runs onAccept.
 */
package com.free.base.gdpr;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.base.BaseActivity;
import com.free.voice.translator.R;
import com.free.base.guide.GuideActivity;
import com.free.base.util.ComponentHelper;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import com.orhanobut.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launching intent's action, read in initViews and compared against the show_consent_* and
     * go_main_activity strings.
     */
    public String action;
    private TextView acceptButton;
    private ConsentForm consentForm;
    /**
     * Set once a form has loaded. Together with consentOpened, it detects a form the user has not
     * seen yet.
     */
    private boolean consentLoaded;
    /**
     * Reset in onResume before each reload and set when the form opens. onAccept therefore forces
     * the form only if it has not appeared since the last resume.
     */
    private boolean consentOpened;
    private ProgressBar progressBar;

    public PrivacyActivity() {
        super(R.layout.activity_privacy);
    }

    /**
     * The accept button stays hidden until the form loads or fails, so onAccept ignores taps while
     * loading is in progress.
     */
    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://app-policy.example/privacy/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        showProgress();
        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
        // Set form listener.
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Logger.d("onConsentFormClosed userPrefersAdFree = " + userPrefersAdFree);
                // Choosing ad-free opens the purchase screen and keeps this one open. Any other
                // choice runs onAccept as if the button had been tapped. The button is visible by
                // then, and consentOpened is true, so the form is not shown again.
                if (userPrefersAdFree) {
                    openIabAction();
                } else {
                    onAccept(acceptButton);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Logger.d("onConsentFormError errorDescription = " + errorDescription);
                // The button is shown again so the user can still proceed without the form.
                showAcceptButton();
            }

            @Override
            public void onConsentFormLoaded() {
                Logger.d("onConsentFormLoaded");
                consentLoaded = true;
                showAcceptButton();
                // Both show_consent actions show the form as soon as it loads, but only while the
                // activity is resumed.
                if ((TextUtils.equals(action, "show_consent_when_load") ||
                        TextUtils.equals(action, "show_consent_when_load_from_settings")) &&
                        consentForm != null && resumed) {
                    consentForm.show();
                }
            }

            @Override
            public void onConsentFormOpened() {
                Logger.d("onConsentFormOpened");
                consentOpened = true;
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        // Offer the extra option only when the IAB screen can be opened
        if (isIabActionAvailable()) {
            builder.withAdFreeOption();
        }
        // Consent form.
        consentForm = builder.build();
        consentForm.load();
    }

    private void openIabAction() {
        try {
            Intent intent = new Intent();
            intent.setAction(ComponentHelper.buildAction(".IabAction"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the screen fails, the user sees a short failure toast instead of a
            // crash.
            ToastUtils.showShort(R.string.operation_failed);
        }
    }

    private boolean isIabActionAvailable() {
        try {
            Intent intent = new Intent();
            intent.setAction(ComponentHelper.buildAction(".IabAction"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showAcceptButton() {
        acceptButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        acceptButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        action = getIntent().getAction();

        ImageView ivAppIcon = findViewById(R.id.ivAppIcon);
        ivAppIcon.setImageDrawable(AppUtils.getAppIcon());
        TextView tvPrivacyContent = findViewById(R.id.tvPrivacyContent);
        tvPrivacyContent.setText(getString(R.string.privacy_content, AppUtils.getAppName()));
        // Privacy policy link
        TextView tvPrivacyLink = findViewById(R.id.tvPrivacyLink);
        tvPrivacyLink.setText(Html.fromHtml(getString(R.string.privacy_detail_link)));
        tvPrivacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        acceptButton = findViewById(R.id.btnAccept);
        acceptButton.setOnClickListener(PrivacyActivity.this);

        progressBar = findViewById(R.id.btnProgressBar);
    }

    public void onAccept(View v) {
        // Guards taps made while the progress bar is showing. The consent callbacks also call this
        // method and rely on the button being visible by then.
        if (acceptButton.getVisibility() != View.VISIBLE) {
            return;
        }

        boolean isVip = SPUtils.getInstance().getBoolean("is_vip");
        // From settings, accepting only closes this screen through the finish call below.
        if (TextUtils.equals(action, "show_consent_when_load_from_settings")) {
            // (nothing)
        } else if (TextUtils.equals(action, "show_consent_when_load")) {
            Intent intent = new Intent();
            intent.setAction(ComponentHelper.buildAction(".MAIN"));
            startActivity(intent);
        } else if (consentForm != null &&
                consentLoaded && !consentOpened &&
                !isVip &&
                resumed) {
            // Consent was ignored
            consentForm.show();
            return;
        } else if (TextUtils.equals(action, "go_main_activity")) {
            Intent intent = new Intent();
            intent.setAction(ComponentHelper.buildAction(".MAIN"));
            startActivity(intent);
            // Marks the guide as seen, the same step GuideActivity takes when it opens the main
            // screen.
            GuideActivity.setFirstOpen(false);
        } else {
            // Default path: the guide opens the main screen itself once the user finishes it.
            GuideActivity.startGuide(this);
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // accept
        if (id == R.id.btnAccept) {
            onAccept(v);
        }
    }

    /**
     * Closes the screen without opening anything else or touching preferences.
     */
    public void onExit(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Need Consent?
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Only EEA or unknown-location users get the form. Reloading on every resume means that
        // returning from another screen fetches a fresh form.
        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
            consentOpened = false;
            loadConsentForm();
        }
    }
}

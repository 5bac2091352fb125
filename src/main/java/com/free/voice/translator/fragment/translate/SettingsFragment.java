/*
 * Settings screen that ties its switches and voice-speed seek bar to AppPrefs and routes the rate,
 * share, feedback, privacy, about and purchase entries to their screens. onCreateView wires every
 * listener, sets the title visibility from the "key_show_settings_title" argument, loads the
 * stored voice speed, and finishes with refreshSwitches. The background switch also starts or
 * stops BackgroundService to match its new state.
 */
package com.free.voice.translator.fragment.translate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.AppUtils;
import com.free.base.BaseFragment;
import com.free.base.settings.AboutUsActivity;
import com.free.base.util.ShareUtils;
import com.free.base.helper.dialog.RateDialog;
import com.free.voice.translator.R;
import com.free.voice.translator.iap.IapAccountActivity;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.service.BackgroundService;

import com.orhanobut.logger.Logger;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    private SwitchCompat autoTranslateSwitch, backgroundSwitch;
    private SeekBar seekBar;

    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        autoTranslateSwitch = rootView.findViewById(R.id.switcher_translate_auto);

        // A checked-change listener also fires on setChecked, so refreshSwitches later writes the
        // stored value back unchanged.
        autoTranslateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setAutoReadTranslation(isChecked);
            }
        });

        backgroundSwitch = rootView.findViewById(R.id.switcher_background_translate);
        // A click listener instead of a checked-change listener means refreshSwitches' setChecked
        // never starts or stops the service; only a user tap does.
        backgroundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the switch has already toggled, so
                // isChecked is the new state.
                boolean isChecked = backgroundSwitch.isChecked();
                AppPrefs.setNotificationEnable(isChecked);
                Logger.d("isChecked = " + isChecked);
                if (isChecked) {
                    BackgroundService.startBackgroundService(getContext());
                } else {
                    BackgroundService.stopBackgroundService(getContext());
                }
            }
        });

        rootView.findViewById(R.id.text_privacy).setOnClickListener(this);
        rootView.findViewById(R.id.text_share).setOnClickListener(this);
        rootView.findViewById(R.id.text_about).setOnClickListener(this);
        rootView.findViewById(R.id.text_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.text_rate).setOnClickListener(this);
        rootView.findViewById(R.id.text_iap).setOnClickListener(this);

        titleView = rootView.findViewById(R.id.txt_title);
        boolean showTitle = true;
        if (getArguments() != null) {
            // The title shows by default when there are no arguments or the key is missing.
            showTitle = getArguments().getBoolean("key_show_settings_title", true);
        }
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        seekBar = rootView.findViewById(R.id.seekbar_voice_speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress call below from writing the stored
                // speed back to AppPrefs.
                if (fromUser) {
                    AppPrefs.setVoiceSpeed(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cast to int because SeekBar progress is an int.
        int voiceSpeed = (int) AppPrefs.getVoiceSpeed();
        seekBar.setProgress(voiceSpeed);

        // Hidden button that launches the instant translate screen with a sample text
        View button = rootView.findViewById(R.id.button_sample_translate);
        // The sample launcher is hidden, so its listener only runs if something else makes the
        // button visible.
        button.setVisibility(View.GONE);
        button.setOnClickListener(v -> {
            Intent intent = new Intent("com.free.voice.translator.TRANSLATE");
            intent.setClassName("com.free.voice.translator", "com.free.voice.translator.ui.activity.InstantTranslateActivity");
            intent.putExtra("code", "en");
            intent.putExtra("text", "How are you?");
            startActivity(intent);
        });

        // Runs after the listeners are attached, so the switches show the stored settings as the
        // screen opens.
        refreshSwitches();
        return rootView;
    }

    private void showRateDialog() {
        if (getContext() == null) {
            return;
        }
        // Shown through the child fragment manager so the dialog belongs to this fragment.
        RateDialog dialog = RateDialog.newInstance();
        dialog.show(getChildFragmentManager(), "rate_dialog_tag");
    }

    private void shareApp() {
        // The share text is the app's description followed directly by a store link built from
        // this app's package name.
        String des = getString(R.string.app_share_des);
        String shareUrl = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName();
        des = des + shareUrl;
        if (getContext() == null) {
            return;
        }
        ShareUtils.shareText(getContext(), des);
    }

    /**
     * Copies the two stored flags onto their switches.
     */
    private void refreshSwitches() {
        boolean autoPlayTranslation = AppPrefs.isAutoReadTranslation();
        autoTranslateSwitch.setChecked(autoPlayTranslation);

        boolean isNotificationEnabled = AppPrefs.isNotificationEnable();
        backgroundSwitch.setChecked(isNotificationEnabled);
    }

    @Override
    public void onClick(View v) {
        // Routes each entry by view id; ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.text_rate) {
            showRateDialog();
        } else if (id == R.id.text_share) {
            shareApp();
        } else if (id == R.id.text_feedback) {
            if (getContext() != null) {
                ShareUtils.shareAppLink(getContext());
            }
        } else if (id == R.id.text_privacy) {
            openPrivacyPolicy();
        } else if (id == R.id.text_about) {
            AboutUsActivity.start(getContext());
        } else if (id == R.id.text_iap) {
            if (isAdded() && getContext() != null) {
                IapAccountActivity.start(getContext());
            }
        }
    }
}

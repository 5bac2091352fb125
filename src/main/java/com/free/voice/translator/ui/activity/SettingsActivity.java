/*
 * Hosts the settings screen: a toolbar whose up arrow finishes the activity, and a
 * SettingsFragment placed in the fragment container. The fragment gets false under
 * "key_show_settings_title".
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.free.voice.translator.R;
import com.free.base.BaseActivity;
import com.free.voice.translator.fragment.translate.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    public SettingsActivity() {
        super(R.layout.activity_settings);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity))
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Both flags show the up arrow; the navigation listener below makes tapping it finish.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_settings_title", false);
        fragment.setArguments(bundle);
        // replace, not add, removes any fragment already in the container, so the tag refers to
        // one instance.
        transaction.replace(R.id.fragment_container, fragment, SettingsFragment.TAG);
        transaction.commit();
    }
}

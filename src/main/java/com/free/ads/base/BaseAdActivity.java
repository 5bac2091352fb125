/*
 * Gives full-screen ad activities one shared step: colouring the ad container with AdManager's
 * block background colour. Subclasses call it on their own container.
 */
package com.free.ads.base;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.free.ads.AdManager;

/**
 * A full-screen ad screen.
 */
public abstract class BaseAdActivity extends AppCompatActivity {

    /**
     * Puts the ad on the app's ad block colour.
     */
    protected void setupAdContainer(ViewGroup container) {
        container.setBackgroundColor(AdManager.getInstance().getBlockBgColor());
    }
}

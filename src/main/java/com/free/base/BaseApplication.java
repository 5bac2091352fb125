/*
 * Application class that initialises the utility library and registers lifecycle callbacks to
 * track activities. A static counter goes up on each start and down on each stop of any activity.
 * A list holds every BaseActivity between its create and destroy callbacks, and
 * finishAllActivities finishes and drops all listed activities at once.
 */
package com.free.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.Utils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseApplication extends MultiDexApplication {
    /**
     * Counts activities of any type that have started and not yet stopped.
     */
    private static int activeActivityCount;
    public List<BaseActivity> activities;

    public void finishAllActivities() {
        if (activities != null && !activities.isEmpty()) {
            Iterator<BaseActivity> iterator = activities.iterator();
            // Removal goes through the iterator so the list can shrink during the loop. Because
            // finish() does not destroy the activity at once, the later remove in
            // onActivityDestroyed finds the entry already gone.
            while (iterator.hasNext()) {
                BaseActivity finishedActivity = iterator.next();
                Logger.d("finishedActivityName = " + finishedActivity.getClass().getName());
                finishedActivity.finish();
                iterator.remove();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first so the utility library's application-dependent helpers, such as toasts
        // and Utils.getApp, work everywhere afterwards.
        Utils.init(this);
        activities = new ArrayList<>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    activities.remove(baseActivity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    activities.add(baseActivity);
                }
            }
        });
    }
}

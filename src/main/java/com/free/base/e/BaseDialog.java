/*
 * Base for full-screen dialogs tied to an activity. show, cancel and dismiss do nothing once the
 * activity is null or finishing, and they print any exception instead of throwing it. onStart
 * applies a slide-from-right window animation unless it has been turned off. Subclasses receive a
 * DialogListener through setListener for their confirm and cancel callbacks.
 */
package com.free.base.e;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.free.voice.translator.R;

public class BaseDialog extends AppCompatDialog {
    /**
     * The owning activity. Its finishing state gates every window operation below.
     */
    protected Activity activity;
    protected boolean animated = true;
    protected DialogListener listener;

    /**
     * Callbacks for subclasses to fire; the base class itself never calls them.
     */
    public interface DialogListener {
        void onCancel();
        void onConfirm();
    }

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    public void cancel() {
        try {
            // Window operations on a finishing activity can throw, so the call is dropped.
            // Anything else that fails is printed rather than rethrown.
            if (this.activity == null || this.activity.isFinishing())
                return;
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            if (this.activity == null || this.activity.isFinishing())
                return;
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate so the window exists. MATCH_PARENT on both sides makes the
        // dialog fill the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes(); 
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.animated) {
            getWindow().setWindowAnimations(R.style.animation_slide_from_right);
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setWindowAnimated(boolean animated) {
        // Kept for onStart, which sets the slide animation on each start only while it is true.
        this.animated = animated;
        // Turning animation off also clears an animation that an earlier onStart already set on
        // the window.
        if (!animated) {
            getWindow().setWindowAnimations(0);
        }
    }

    @Override
    public void show() {
        try {
            if (this.activity == null || this.activity.isFinishing())
                return;
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

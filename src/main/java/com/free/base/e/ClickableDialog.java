package com.free.base.e;

import android.view.View;

/**
 * Base for dialogs that act as their own click listener.
 */
public abstract class ClickableDialog extends BaseDialog implements View.OnClickListener {
    protected ClickableDialog() {
        super(null, 0);
    }
}

/*
 * Abstract dialog base that makes subclasses supply their own onClick handling on top of
 * BaseDialog.
 */
package com.free.base.e;

import android.app.Activity;
import android.view.View;

public abstract class ClickableDialog extends BaseDialog implements View.OnClickListener {
    protected ClickableDialog(Activity activity, int theme) {
        super(activity, theme);
    }
}

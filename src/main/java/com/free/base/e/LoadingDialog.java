/*
 * Progress dialog type that only subclasses and same-package code can construct.
 */
package com.free.base.e;

import android.app.ProgressDialog;

public class LoadingDialog extends ProgressDialog {
    protected LoadingDialog() {
        super(null);
    }

    @Override
    public void dismiss() {
        throw null;
    }
}

// Stand-in for KProgressHUD, which no registry serves: a progress dialog.
package com.kaopiz.kprogresshud;

import android.app.Dialog;

public class KProgressHUD {
    private Dialog dialog;

    public void dismiss() {
        // dialog is never assigned here, so dismiss does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

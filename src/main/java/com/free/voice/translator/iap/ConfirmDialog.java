/*
 * Shows a non-cancelable confirmation dialog with two buttons. Either button reports confirm to
 * the listener inherited from BaseDialog, when one is set, and then dismisses the dialog.
 * showConfirmDialog builds the dialog, shows it and returns the shown instance.
 */
package com.free.voice.translator.iap;

import android.app.Activity;
import android.view.View;

import com.free.base.e.BaseDialog;
import com.free.voice.translator.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.DefaultDialogStyle);
        setCancelable(false);
        setContentView(R.layout.dialog_confirm);
        bindClickListeners();
        setWindowAnimated(false);
    }

    private void closeDialog() {
        dismiss();
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_dismiss).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public static ConfirmDialog showConfirmDialog(Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // btn_confirm and btn_dismiss take the same path, so dismissing also counts as a confirm.
        // The listener always runs before the dialog closes.
        if (id == R.id.btn_confirm || id == R.id.btn_dismiss) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            closeDialog();
        }
    }
}

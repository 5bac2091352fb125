/*
 * Shows a non-cancelable dialog with a running countdown and an optional message, and reports the
 * user's choice to the listener inherited from BaseDialog. The countdown starts in the
 * constructor, and each closing button stops it before the dialog goes away. btn_check reports
 * confirm; btn_cancel and btn_dismiss report cancel.
 */
package com.free.voice.translator.iap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.free.base.e.BaseDialog;
import com.free.voice.translator.R;

/**
 * Non-cancelable dialog. Only btn_check, btn_cancel and btn_dismiss close it, and all go through
 * stopCountdownAndDismiss.
 */
public class CountdownDialog extends BaseDialog implements View.OnClickListener {

    private CountdownView countdownView;

    public CountdownDialog(Activity activity) {
        super(activity, R.style.DefaultDialogStyle);
        setCancelable(false);
        setContentView(R.layout.dialog_countdown);
        initViews();
        setWindowAnimated(false);
    }

    private void stopCountdownAndDismiss() {
        countdownView.stop();
        dismiss();
    }

    private void initViews() {
        countdownView = findViewById(R.id.countdown_view);
        findViewById(R.id.btn_dismiss).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_check).setOnClickListener(this);
        // 86400000 ms is 24 × 60 × 60 × 1000, so the countdown runs 24 hours, counted from when
        // the dialog is built rather than when it is shown.
        countdownView.start(86400000L);//1天
    }

    public void showMessage(String message) {
        // A null or empty message leaves tv_desc as the layout defines it, so a caller can simply
        // skip this call.
        if (!TextUtils.isEmpty(message)) {
            TextView tvDesc = findViewById(R.id.tv_desc);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(message);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_check) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            stopCountdownAndDismiss();
        } else if (id == R.id.btn_cancel || id == R.id.btn_dismiss) {
            // On cancel or dismiss the dialog closes first and onCancel runs after, which is the
            // reverse of the btn_check order.
            stopCountdownAndDismiss();
            if (this.listener != null) {
                this.listener.onCancel();
            }
        }
    }
}

/*
 * Builds an alert with a title, a message naming the app, a rate button and a later button. Rate
 * stores the rated flag and opens the store page; later only closes the dialog.
 */
package com.free.base.helper.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.free.base.util.ShareUtils;
import com.free.voice.translator.R;

/**
 * Asks the user to rate the app. Rating opens the store page and stops the dialog from being
 * offered again.
 */
public class RateDialog extends DialogFragment {

    public static RateDialog newInstance() {
        return new RateDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setMessage(getString(R.string.rate_message, AppUtils.getAppName()))
                .setPositiveButton(R.string.rate_now, (dialog, which) -> rate())
                .setNegativeButton(R.string.rate_later, null)
                .create();
    }

    private void rate() {
        // This is the same key that ShareUtils.canShowRateDialog reads through KEY_RATED, so the
        // two must match. It is stored before the store opens, so the flag is set even if opening
        // the store fails.
        SPUtils.getInstance().put("key_rated", true);
        ShareUtils.shareAppLink(requireContext());
    }
}

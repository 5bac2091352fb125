/*
 * Fragment base that opens the privacy policy page in whatever app handles a VIEW intent, and
 * dismisses its clickable dialog when the fragment's view is destroyed.
 */
package com.free.base;

import com.free.voice.translator.R;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.free.base.e.ClickableDialog;

public class BaseFragment extends Fragment {
    private ClickableDialog dialog;

    protected void openPrivacyPolicy() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("https://site.example/policy/");
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.operation_failed);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

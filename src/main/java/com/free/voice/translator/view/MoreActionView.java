/*
 * An image view whose popup offers five actions (zoom, delete, share, like, copy) and forwards the
 * chosen one to an OnMoreActionListener. The view is the click listener both for itself and for
 * every popup item, and a handled item click closes the popup. showPopupWindow toggles: a showing
 * popup is dismissed, otherwise a fresh one is built and shown under this view. Detaching the view
 * also dismisses it.
 */
package com.free.voice.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.free.voice.translator.R;

public class MoreActionView extends AppCompatImageView implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Context context;

    private OnMoreActionListener onMoreActionListener;

    public void setOnMoreActionListener(OnMoreActionListener onMoreActionListener) {
        this.onMoreActionListener = onMoreActionListener;
    }

    public MoreActionView(Context context) {
        super(context);
        setupViews(context);
    }

    public MoreActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public MoreActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void setupViews(Context context) {
        this.context = context;
        // Clicks on this view also reach onClick, where they act only if its id matches a popup
        // item, so opening the menu depends on calls to showPopupWindow.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each recognised item notifies the listener when one is set, then dismisses the popup.
        // Unknown ids return early and leave the popup open.
        switch (v.getId()) {
            case R.id.iv_more_action_zoom:
                if (onMoreActionListener != null) {
                    onMoreActionListener.onZoom();
                }
                break;
            case R.id.iv_more_action_delete:
                if (onMoreActionListener != null) {
                    onMoreActionListener.onDelete();
                }
                break;
            case R.id.iv_more_action_share:
                if (onMoreActionListener != null) {
                    onMoreActionListener.onShare();
                }
                break;
            case R.id.iv_more_action_like:
                if (onMoreActionListener != null) {
                    onMoreActionListener.onLike();
                }
                break;
            case R.id.iv_more_action_copy:
                if (onMoreActionListener != null) {
                    onMoreActionListener.onCopy();
                }
                break;
            default:
                return;
        }
        dismissPopupWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing here keeps the popup from staying on screen after its anchor has left the
        // window.
        super.onDetachedFromWindow();
        dismissPopupWindow();
    }

    public void showPopupWindow(boolean isLike) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Inflated anew on every show so the like icon reflects the current isLike. The
            // throwaway FrameLayout only supplies layout params, since attachToRoot is false.
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.popup_more_action, new FrameLayout(context), false);

            contentView.findViewById(R.id.iv_more_action_delete).setOnClickListener(this);
            contentView.findViewById(R.id.iv_more_action_share).setOnClickListener(this);
            contentView.findViewById(R.id.iv_more_action_zoom).setOnClickListener(this);
            View ivLike = contentView.findViewById(R.id.iv_more_action_like);
            ivLike.setSelected(isLike);
            ivLike.setOnClickListener(this);

            contentView.findViewById(R.id.iv_more_action_copy).setOnClickListener(this);


            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because it is focusable and touchable outside, the popup closes on a tap outside it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            // Offset 185dp to the left and 12dp up from the anchor's lower-left corner.
            popupWindow.showAsDropDown(this, -ConvertUtils.dp2px(185), -ConvertUtils.dp2px(12));
        }
    }

    /**
     * Shows the menu with the like icon unselected.
     */
    public void showPopupWindow() {
        showPopupWindow(false);
    }

    public interface OnMoreActionListener {
        void onZoom();

        void onDelete();

        void onShare();

        void onLike();

        void onCopy();
    }
}

/*
 * Shows a floating ball icon whose picture, opacity and alignment follow a single state value, and
 * runs timed moves between states. setBallState is the entry point that changes it: it restores
 * full opacity and swaps the icon. For idle it schedules a fade after 1.5 s and then a hide to the
 * side chosen in preferences 4 s later; for copy it schedules a return to idle after 5 s. Each
 * delayed task checks the state again when it runs, so a state change in between makes it do
 * nothing. Callers read the state through the query methods and also keep copied text and
 * attachment status here.
 */
package com.free.voice.translator.bubble.view.ball;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.free.voice.translator.R;
import com.free.voice.translator.prefs.AppPrefs;

import com.orhanobut.logger.Logger;

/**
 * FloatingView绘制和状态绑定
 */
public class FloatBallView extends FrameLayout {
    private ImageView ivIcon;
    /**
     * Held only for callers; nothing in this class reads it.
     */
    private String copyText;

    /**
     * Kept in step by the window attach and detach callbacks below.
     */
    private boolean attached;

    public enum BallState {
        STATE_HIDE_LEFT,          //隐藏到左侧
        STATE_HIDE_RIGHT,         //隐藏到右侧
        STATE_IDLE,               //默认待机状态
        STATE_ACTIVE,             //激活状态
        STATE_EXPAND,
        STATE_MOVE,               //移动状态
        STATE_COPY,               //复制状态
        STATE_GLOBAL,             //全局翻译状态
        STATE_AUTO_TRANSLATE,
        STATE_DRAG,
        STATE_ERROR,              //错误提示
        STATE_LOADING,
    }

    private BallState ballState = BallState.STATE_IDLE;

    /**
     * Created with the looper of the thread that builds the view, so all three delayed tasks run
     * on that thread.
     */
    Handler handler = new Handler();

    /**
     * Fades to half opacity over 1.5 s and queues the side hide, so after entering idle at t=0 the
     * fade runs at 1.5 s and the hide at 5.5 s, provided the ball is still idle.
     */
    Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isIdleState()) {
                //设置透明度
                animate().setDuration(1500).alpha(0.5f).start();
                scheduleHide();
            }
        }
    };

    Runnable hideSideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isIdleState()) {
                // The side follows the saved alignment preference as read when the task runs.
                if (AppPrefs.isFloatBallAlignLeft()) {
                    setBallState(BallState.STATE_HIDE_LEFT);
                } else {
                    setBallState(BallState.STATE_HIDE_RIGHT);
                }
            }
        }
    };

    Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if the ball is still in copy, so a state set in the meantime wins over the
            // timer.
            if (isCopyState()) {
                setBallState(BallState.STATE_IDLE);
            }
        }
    };

    private void scheduleFade() {
        Logger.d("ballState = " + getBallState());
        //每次都需要把之前的回调移除
        handler.removeCallbacks(fadeRunnable);
        handler.postDelayed(fadeRunnable, 1500);
    }

    private void scheduleHide() {
        Logger.d("ballState = " + getBallState());
        handler.removeCallbacks(hideSideRunnable);
        handler.postDelayed(hideSideRunnable, 4 * 1000);
    }

    private void updateIcon() {
        int gravity = 0;
        // Only the two hide states fall through to set gravity; every other case returns early,
        // and expand, auto-translate and loading keep whatever icon was shown before.
        switch (ballState) {
            case STATE_HIDE_LEFT:
                ivIcon.setImageResource(R.drawable.float_ball_state_hide_left);
                gravity = Gravity.START;
                break;
            case STATE_HIDE_RIGHT:
                ivIcon.setImageResource(R.drawable.float_ball_state_hide_right);
                gravity = Gravity.END;
                break;
            case STATE_IDLE:
                ivIcon.setImageResource(R.drawable.float_ball_state_idle);
                return;
            case STATE_ACTIVE:
                setAlpha(1.0f);
                ivIcon.setImageResource(R.drawable.float_ball_state_idle);
                return;
            case STATE_MOVE:
                ivIcon.setImageResource(R.drawable.float_ball_state_move);
                return;
            case STATE_COPY:
                ivIcon.setImageResource(R.drawable.float_ball_state_copy_success);
                return;
            case STATE_GLOBAL:
                ivIcon.setImageResource(R.drawable.float_ball_state_global);
                return;
            case STATE_DRAG:
                ivIcon.setImageResource(R.drawable.float_ball_state_drag);
                return;
            case STATE_ERROR:
                setAlpha(1.0f);
                ivIcon.setImageResource(R.drawable.float_ball_state_error);
                return;
            default:
                return;
        }

        // 只有隐藏状态才需要调整图标的靠边方向
        setGravity(gravity);
    }

    private void setGravity(int gravity) {
        // Edits the icon's existing layout params in place, pinning it to the start or end edge of
        // the frame.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivIcon.getLayoutParams();
        lp.gravity = gravity;
    }

    public FloatBallView(Context context) {
        super(context);
        setupViews(context);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        Logger.d("FloatBallView-setupViews");
        // Inflating attaches the layout to this frame, so iv_icon must exist in it; every later
        // icon call relies on ivIcon being set here.
        LayoutInflater.from(context).inflate(R.layout.widget_float_ball, this);
        ivIcon = findViewById(R.id.iv_icon);
    }

    public void clearIconTint() {
        // 清除 ImageView 上的 Tint
        ivIcon.clearColorFilter();
    }

    public void applyIconTint() {
        // 为 ImageView 设置颜色滤镜
        ivIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isCopyState() {
        return ballState == BallState.STATE_COPY;
    }

    public BallState getBallState() {
        return ballState;
    }

    public String getCopyText() {
        return copyText;
    }

    public boolean isDragState() {
        return ballState == BallState.STATE_DRAG;
    }

    public boolean isErrorState() {
        return ballState == BallState.STATE_ERROR;
    }

    public boolean isHiddenState() {
        return ballState == BallState.STATE_HIDE_LEFT || ballState == BallState.STATE_HIDE_RIGHT;
    }

    public boolean isIdleState() {
        return ballState == BallState.STATE_IDLE;
    }

    public boolean isMoveState() {
        return ballState == BallState.STATE_MOVE;
    }

    public boolean isNotGlobalState() {
        return ballState != BallState.STATE_GLOBAL;
    }

    public boolean isGlobalState() {
        return ballState == BallState.STATE_GLOBAL;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public void setBallState(BallState state) {
        // Every state change first stops a running idle fade and restores full opacity.
        animate().cancel();
        setAlpha(1.0f);

        Logger.d("update ballState = " + state);
        //更新状态
        ballState = state;
        //更新图标
        updateIcon();

        // Setting idle restarts the fade timer; tasks queued earlier are not removed here, and
        // each checks the state when it runs.
        if (isIdleState())
            scheduleFade();
        // Trace: copy at t=0 returns to idle at 5 s, fades at 6.5 s and hides at 10.5 s, unless
        // another state is set in between.
        if (isCopyState()) {
            // Each entry into copy replaces the pending callback, so the ball returns to idle 5 s
            // after the latest entry.
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 5 * 1000);
        }
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }
}

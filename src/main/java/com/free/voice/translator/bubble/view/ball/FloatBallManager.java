/*
 * Keeps one app-wide floating ball window and its full-screen menu, and turns touches on the ball
 * into actions. showFloatBall adds the ball at a remembered edge and height, then routes touches
 * through a gesture detector and its own move logic. In the move state a drag repositions the
 * ball, and on release the height is saved and the ball slides to the nearest side. In the drag
 * state, pausing over a cached accessibility node asks the service to show a bubble, then the ball
 * snaps back. Taps open the menu built by showExpandedView, whose buttons call the registered
 * BallCallback or start activities.
 */
package com.free.voice.translator.bubble.view.ball;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.free.voice.translator.R;
import com.free.voice.translator.bubble.AccessibilityHelper;
import com.free.voice.translator.bubble.AccessibilityNodeHelper;
import com.free.voice.translator.bubble.MonitorAccessibilityService;
import com.free.voice.translator.data.bean.NodeInfo;
import com.free.voice.translator.event.ShowFloatBallEvent;
import com.free.voice.translator.iap.Analytics;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.ClipboardTranslateActivity;
import com.free.voice.translator.ui.activity.MainActivity;
import com.free.voice.translator.util.WindowViewUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {
    /**
     * Screen coordinates of the last touch point that was applied to the window position; each
     * ACTION_MOVE delta is measured from here, not from the previous event.
     */
    private float lastRawX;
    private float lastRawY;
    private float currentRawX;
    private float currentRawY;
    private float deltaX;
    private float deltaY;
    /**
     * Window position captured at ACTION_DOWN, restored when a drag-state gesture ends or a bubble
     * is shown.
     */
    private float originX;
    private float originY;
    /**
     * Set on every press and cleared on release or when a bubble is shown; onScroll only switches
     * the ball into drag state while it is true.
     */
    private boolean dragging;
    /**
     * Screen size sampled at each ACTION_DOWN, so animateToEdge works with the size from the
     * latest press.
     */
    private int screenWidth;
    private int screenHeight;
    private View expandedView;
    private GestureDetector gestureDetector;
    private WindowManager windowManager;
    private FloatBallView floatBallView;
    private WindowManager.LayoutParams layoutParams;
    private BallCallback callback;
    private Context context;
    /**
     * Time of the press, or of the last drag-state move step larger than 10 px; a 300 ms gap from
     * it triggers the node lookup under the ball.
     */
    private long lastTouchTime;
    /**
     * Reset on press only in move state and set once the ball is really repositioned; in move
     * state a true value makes ACTION_UP consume the event.
     */
    private boolean moved;
    private static FloatBallManager instance;
    /**
     * When true, double taps are ignored, the menu hides the translate entry and the ball icon is
     * tinted.
     */
    private boolean detailMode = false;
    /**
     * Cache of on-screen nodes with bounds for hit testing; an empty list is rebuilt from the
     * service on the next lookup.
     */
    private List<NodeInfo> nodeInfos = new ArrayList<>();
    private MonitorAccessibilityService accessibilityService;

    /**
     * Uses the application context and builds the overlay params once; that one params object is
     * mutated by every later show, drag and edge animation.
     */
    private FloatBallManager() {
        context = Utils.getApp();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = AccessibilityHelper.createOverlayParams(context);
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first cached node whose bounds strictly contain the point, so list order decides
     * between overlapping nodes and edges miss: bounds (0,0,100,50) with point (100,20) fail
     * because x must be below 100. An empty cache is first filled from the active window root,
     * clipped to the screen size; a null result leaves it empty, so the next call tries again.
     */
    private NodeInfo findNodeAt(float currentRawX, float currentRawY) {
        if (nodeInfos.isEmpty() && accessibilityService != null) {
            AccessibilityNodeInfo root = accessibilityService.getRootInActiveWindow();
            List<NodeInfo> nodes =
                    AccessibilityNodeHelper.collectNodesCompat(new AccessibilityNodeInfoCompat(root), ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            if (nodes != null) {
                nodeInfos.addAll(nodes);
            }
        }
        for (NodeInfo nodeInfo : nodeInfos) {
            Rect bound = nodeInfo.getBound();
            if (currentRawX > bound.left && currentRawX < bound.right && currentRawY > bound.top && currentRawY < bound.bottom) {
                return nodeInfo;
            }
        }
        return null;
    }

    /**
     * Does nothing when x is already 0 or exactly screenWidth minus the ball width; otherwise
     * saves the chosen side and slides layoutParams.x over 500 ms, pushing the layout on every
     * frame.
     */
    private void animateToEdge(float floatBallX) {
        Logger.d("rawX = " + floatBallX + " parentWidth = " + screenWidth + " floatBallWidth = " + floatBallView.getWidth() + " floatBallX = " + floatBallView.getX());
        if (floatBallX == 0 || floatBallX == (screenWidth - floatBallView.getWidth())) {
            return;
        }
        // Integer half of the width decides the side: with screenWidth 1080, x 540 goes right and
        // x 539 goes left.
        if (floatBallX >= screenWidth / 2) {
            AppPrefs.setFloatBallAlignLeft(false);
            ValueAnimator animator = ValueAnimator.ofFloat(floatBallX, screenWidth).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float currentX = (float) valueAnimator.getAnimatedValue();
                    layoutParams.x = (int) currentX;
                    windowManager.updateViewLayout(floatBallView, layoutParams);
                }
            });
            animator.start();
        } else {
            AppPrefs.setFloatBallAlignLeft(true);
            ValueAnimator animator = ValueAnimator.ofFloat(floatBallX, 0).setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float currentX = (float) valueAnimator.getAnimatedValue();
                    layoutParams.x = (int) currentX;
                    windowManager.updateViewLayout(floatBallView, layoutParams);
                }
            });
            animator.start();
        }
    }

    /**
     * Copies the given elements into the internal list, so later changes to the caller's list do
     * not reach the cache; the argument must not be null, since addAll is called on it.
     */
    public void setNodeInfos(List<NodeInfo> nodeInfos) {
        this.nodeInfos.clear();
        this.nodeInfos.addAll(nodeInfos);
    }

    /**
     * Emptying the cache makes the next findNodeAt rebuild it from the service's active window.
     */
    public void clearNodeInfos() {
        if (nodeInfos != null) {
            this.nodeInfos.clear();
        }
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    /**
     * True only when the ball exists and is in its error state.
     */
    public boolean isBallExpanded() {
        return floatBallView != null && floatBallView.isErrorState();
    }

    /**
     * True only when the ball exists and is in its global state.
     */
    public boolean isBallHidden() {
        return floatBallView != null && floatBallView.isGlobalState();
    }

    public boolean isBallVisible() {
        return floatBallView != null && floatBallView.isAttached() && floatBallView.isShown();
    }

    /**
     * Dropping the reference makes the state queries return false and setBallState and setCopyText
     * do nothing until showFloatBall runs again.
     */
    public void removeFloatBall() {
        if (floatBallView != null) {
            WindowViewUtils.removeView(context, this.floatBallView);
            floatBallView = null;
        }
    }

    public void removeExpandedView() {
        if (expandedView != null) {
            WindowViewUtils.removeView(context, expandedView);
            expandedView = null;
        }
    }

    /**
     * Removes the ball and its menu and lets go of the service, its callback and the node cache.
     */
    public void release() {
        removeExpandedView();
        removeFloatBall();
        clearNodeInfos();
        callback = null;
        // Without the service, findNodeAt can no longer rebuild the cache until
        // setAccessibilityService is called again.
        accessibilityService = null;
    }

    /**
     * Unlike removeExpandedView, this also returns the ball to idle before removing the menu.
     */
    public void collapseExpanded() {
        if (floatBallView != null) {
            floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
        }
        if (expandedView != null) {
            WindowViewUtils.removeView(context, this.expandedView);
            expandedView = null;
        }
    }

    /**
     * Must be called only after showFloatBall has created the ball, because floatBallView is used
     * here without a null check.
     */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        if (detailMode) {
            floatBallView.applyIconTint();
        } else {
            floatBallView.clearIconTint();
        }
    }

    /**
     * The text is stored on the ball; a single tap in copy state reads it back and hands it to
     * ClipboardTranslateActivity.
     */
    public void setCopyText(String text) {
        if (floatBallView != null) {
            floatBallView.setCopyText(text);
        }
    }

    public void setAccessibilityService(MonitorAccessibilityService accessibilityService) {
        this.accessibilityService = accessibilityService;
    }

    /**
     * Returns the singleton field, which is this object, so calls can be chained.
     */
    public FloatBallManager setCallback(BallCallback callback) {
        this.callback = callback;
        return instance;
    }

    /**
     * Puts the ball in expand state and replaces any menu already shown, so at most one menu
     * window is added.
     */
    public void showExpandedView() {
        floatBallView.setBallState(FloatBallView.BallState.STATE_EXPAND);
        if (expandedView != null) {
            WindowViewUtils.removeView(context, expandedView);
            expandedView = null;
        }
        // Since a non-null root is passed, the layout is attached to the new FrameLayout and that
        // FrameLayout is returned and added to the window; findViewById searches inside it.
        expandedView = LayoutInflater.from(context).inflate(R.layout.layout_expanded, new FrameLayout(context));

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = AccessibilityHelper.createOverlayParams(context);
        // The menu window covers the whole screen, so a tap outside its buttons reaches the root
        // click listener below and collapses the menu.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        windowManager.addView(expandedView, params);

        expandedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpanded();
            }
        });

        expandedView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the ball in move state rather than idle, so the next press and drag
                // repositions the ball and then returns it to idle.
                setBallState(FloatBallView.BallState.STATE_MOVE);
                removeExpandedView();
            }
        });

        expandedView.findViewById(R.id.containerTurnOff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops monitoring through the service's static helper; this handler does not
                // remove the menu.
                MonitorAccessibilityService.stopMonitoring(context);
                Analytics.logEvent("app_enter_bubble_off");
            }
        });

        expandedView.findViewById(R.id.containerShowDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpanded();
                // Opens the main screen with the argument 4, the same call an error-state tap
                // makes.
                MainActivity.start(context, 4);
            }
        });

        expandedView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpanded();
                MainActivity.start(context);
            }
        });

        FrameLayout containerTranslate = expandedView.findViewById(R.id.containerTranslate);
        containerTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpanded();
                if (callback != null) {
                    callback.onTranslate();
                }
            }
        });

        expandedView.findViewById(R.id.btnDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpanded();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        TextView tvBtnShowDetail = expandedView.findViewById(R.id.tvBtnShowDetail);
        // Detail mode hides the translate entry and relabels the detail button.
        if (detailMode) {
            containerTranslate.setVisibility(View.GONE);
            tvBtnShowDetail.setText(R.string.text_start_dictionary);
        } else {
            containerTranslate.setVisibility(View.VISIBLE);
            tvBtnShowDetail.setText(R.string.text_show_detail);
        }

        Analytics.logEvent("app_enter_bubble_show_detail");
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showFloatBall() {
        // A ball that is already shown is only reset to idle; a reference to one that is not shown
        // is removed before a new view is created.
        if (floatBallView != null && floatBallView.isShown()) {
            Logger.d("floatBallView already show...");
            floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
            return;
        }
        removeFloatBall();
        floatBallView = new FloatBallView(context);

        // The ball is 50 dp square and anchored top-start, so x and y are offsets from the
        // top-left corner.
        int size = ConvertUtils.dp2px(50);
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        boolean floatBallAlignLeft = AppPrefs.isFloatBallAlignLeft();
        float floatBallYAxisValue = AppPrefs.getFloatBallYAxisValue();
        // Right alignment places the left edge one ball width from the right: on a 1080 px screen
        // at 3x density, x is 1080 − 150 = 930.
        if (floatBallAlignLeft) {
            layoutParams.x = 0;
        } else {
            int x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50);
            layoutParams.x = x;
        }
        // -1 means no height was saved; the ball is then centred vertically, e.g. (2340 − 150) / 2
        // = 1095.
        if (floatBallYAxisValue != -1) {
            layoutParams.y = (int) floatBallYAxisValue;
        } else {
            int y = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(50)) / 2;
            layoutParams.y = y;
        }

        Logger.d("x = " + layoutParams.x + " y = " + layoutParams.y);
        windowManager.addView(floatBallView, layoutParams);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Logger.d("onDoubleTap");
                if (detailMode) {
                    return false;
                }
                if (floatBallView.isErrorState()) {
                    MainActivity.start(context, 4);
                } else if (floatBallView.isNotGlobalState()) {
                    Logger.d("start global translate...");
                    if (callback != null) {
                        callback.onTranslate();
                    }
                } else {
                    ToastUtils.showShort(R.string.tip_bubble_translator_running);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (dragging && !floatBallView.isMoveState()) {
                    floatBallView.setBallState(FloatBallView.BallState.STATE_DRAG);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Logger.d("onSingleTapConfirmed ballState = " + floatBallView.getBallState());
                if (floatBallView.isMoveState() || floatBallView.isHiddenState()) {
                    floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
                } else if (floatBallView.isIdleState()) {
                    //展开操作窗口
                    showExpandedView();
                } else if (floatBallView.isCopyState()) {
                    String copyText = floatBallView.getCopyText();
                    ClipboardTranslateActivity.launch(context, copyText);
                    floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
                } else if (floatBallView.isErrorState()) {
                    //打开主页面
                    MainActivity.start(context, 4);
                }
                return true;
            }
        });
        floatBallView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returns false except on the two early returns, so the view still receives the
                // events it is not consuming here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        lastTouchTime = System.currentTimeMillis();
                        originX = layoutParams.x;
                        originY = layoutParams.y;
                        dragging = true;
                        // In move state the press is withheld from the detector, so the reposition
                        // gesture is not also read as a tap or scroll.
                        if (floatBallView.isMoveState()) {
                            moved = false;
                        } else {
                            gestureDetector.onTouchEvent(event);
                        }
                        screenWidth = ScreenUtils.getScreenWidth();
                        screenHeight = ScreenUtils.getScreenHeight();
                        // Restores full opacity on every press.
                        floatBallView.setAlpha(1f);

                        if (callback != null) {
                            callback.onPress();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement only counts past 15 px on either axis. Since lastRawX and
                        // lastRawY stay put below that, small steps add up: steps of (8,5) then
                        // (8,5) leave the ball still, then move it by (16,10).
                        if (floatBallView.isMoveState()) {
                            currentRawX = event.getRawX();
                            currentRawY = event.getRawY();
                            deltaX = currentRawX - lastRawX;
                            deltaY = currentRawY - lastRawY;
                            if (Math.abs(deltaX) > 15 || Math.abs(deltaY) > 15) {
                                moved = true;
                                layoutParams.x = (int) (layoutParams.x + deltaX);
                                layoutParams.y = (int) (layoutParams.y + deltaY);
                                windowManager.updateViewLayout(floatBallView, layoutParams);
                                lastRawX = currentRawX;
                                lastRawY = currentRawY;
                                if (callback != null) {
                                    callback.onMove(currentRawX, currentRawY);
                                }
                            }
                        } else if (floatBallView.isDragState()) {
                            floatBallView.setBallState(FloatBallView.BallState.STATE_DRAG);
                            currentRawX = event.getRawX();
                            currentRawY = event.getRawY();
                            deltaX = currentRawX - lastRawX;
                            deltaY = currentRawY - lastRawY;
                            moved = true;
                            layoutParams.x = (int) (layoutParams.x + deltaX);
                            layoutParams.y = (int) (layoutParams.y + deltaY);
                            windowManager.updateViewLayout(floatBallView, layoutParams);
                            lastRawX = currentRawX;
                            lastRawY = currentRawY;
                            if (callback != null) {
                                callback.onMove(currentRawX, currentRawY);
                            }
                            // A hover is at least 300 ms since lastTouchTime with a small step on
                            // either axis; slow steps of 10 px or less never reset the timer, so
                            // slow movement also counts as hovering.
                            if (lastTouchTime != 0 && System.currentTimeMillis() - lastTouchTime >= 300 && (Math.abs(deltaX) <= 10 || Math.abs(deltaY) <= 10)) {
                                //判断悬停状态下是否显示气泡
                                NodeInfo nodeInfo = findNodeAt(event.getRawX(), event.getRawY());
                                // On a hit the drag ends, the service shows a bubble for the node,
                                // the ball jumps back to its start, and the event is consumed
                                // before the detector sees it.
                                if (nodeInfo != null && accessibilityService != null && floatBallView.isDragState()) {
                                    dragging = false;
                                    floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
                                    accessibilityService.showBubble(nodeInfo);
                                    layoutParams.x = (int) originX;
                                    layoutParams.y = (int) originY;
                                    windowManager.updateViewLayout(floatBallView, layoutParams);
                                    return true;
                                }
                            }
                            // A step larger than 10 px on either axis restarts the 300 ms hover
                            // timer.
                            if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                                lastTouchTime = System.currentTimeMillis();
                            }
                        }
                        // Each move event is fed to the detector so onScroll can switch the ball
                        // into drag state.
                        gestureDetector.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Saves the final height, slides the ball to an edge using the screen
                        // width sampled at press time, and consumes the release only if the ball
                        // really moved.
                        if (floatBallView.isMoveState()) {
                            AppPrefs.setFloatBallYAxisValue(layoutParams.y);
                            animateToEdge(layoutParams.x);
                            lastRawX = lastRawY = currentRawX = currentRawY = 0;
                            floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
                            if (moved) {
                                return true;
                            }
                        } else if (floatBallView.isDragState()) {
                            // A drag-state gesture always ends with the ball back at the position
                            // where the press began.
                            floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
                            layoutParams.x = (int) originX;
                            layoutParams.y = (int) originY;
                            windowManager.updateViewLayout(floatBallView, layoutParams);
                        } else {
                            // Only releases outside the move and drag states reach the detector,
                            // which lets it confirm single and double taps.
                            gestureDetector.onTouchEvent(event);
                        }
                        dragging = false;
                        break;
                }
                return false;
            }
        });
        // Posted to the view's queue, so ShowFloatBallEvent subscribers are notified only after
        // this method has finished and the view has been added.
        floatBallView.post(new Runnable() {
            @Override
            public void run() {
                //通知悬浮球已显示
                EventBus.getDefault().post(new ShowFloatBallEvent());
            }
        });
        floatBallView.setBallState(FloatBallView.BallState.STATE_IDLE);
        Analytics.logEvent("app_enter_bubble_show_success");
    }

    /**
     * Does nothing when no ball is shown.
     */
    public void setBallState(FloatBallView.BallState ballState) {
        if (floatBallView != null) {
            floatBallView.setBallState(ballState);
        }
    }

    /**
     * onPress fires on every press and onMove with raw screen coordinates on each applied move
     * step; onTranslate comes from the menu or a double tap, and onDismiss from the menu's dismiss
     * button.
     */
    public interface BallCallback {
        void onPress();

        void onMove(float x, float y);

        void onTranslate();

        void onDismiss();
    }
}

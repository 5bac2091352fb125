/*
 * Runs an accessibility service that drives the floating translation ball, reads text nodes of the
 * foreground window and lays translation overlays over it. Start and stop intents write the enable
 * preference and show or remove the ball. Ball callbacks refresh the node list held by
 * FloatBallManager or build a full-screen overlay, walking the tree on an io thread and applying
 * results on the main thread. Events refresh that list and hide overlays; in detail mode they
 * restart a 500 ms timer that shows the global overlay once events pause. onCreate must run before
 * events arrive.
 */
package com.free.voice.translator.bubble;

import android.accessibilityservice.AccessibilityService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.free.voice.translator.bubble.view.ball.FloatBallManager;
import com.free.voice.translator.bubble.view.ball.FloatBallView;
import com.free.voice.translator.bubble.view.overlay.TranslateBubbleOverlayView;
import com.free.voice.translator.bubble.view.overlay.TranslateBubbleOverlayViewList;
import com.free.voice.translator.data.bean.NodeInfo;
import com.free.base.util.PermissionHelper;
import com.free.voice.translator.event.ClipboardEvent;
import com.free.voice.translator.event.ExtractNodesInfoEvent;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.WindowViewUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorAccessibilityService extends AccessibilityService {

  /**
   * Single-node overlay from showBubble; it is replaced on each call and removed by hideOverlays
   * or a tap.
   */
  private TranslateBubbleOverlayView bubbleView;
  /**
   * Full-screen overlay of all collected nodes, built by showGlobalTranslateView.
   */
  private TranslateBubbleOverlayViewList bubbleListView;
  /**
   * Created in onCreate; used to delay the set-text action.
   */
  private Handler mainHandler;
  /**
   * Copy of the enable preference, refreshed on each start command and on connect; accessibility
   * events are ignored while it is false.
   */
  private boolean serviceEnabled;

  private CountDownTimer hideTimer;
  private void createHideTimer() {
    // A single 500 ms interval: onTick does nothing and onFinish fires once. Each qualifying event
    // restarts it, so the global overlay appears only after 500 ms without such an event. For
    // example, events at 0, 200 and 400 ms lead to one show at 900 ms.
    hideTimer = new CountDownTimer(500, 500) {
      @Override public void onTick(long millisUntilFinished) {
      }

      @Override public void onFinish() {
        // Checked when the timer finishes, so leaving detail mode during the wait means nothing is
        // shown.
        if (FloatBallManager.getInstance().isDetailMode()) {
          showGlobalTranslateView();
        }
      }
    };
  }

  private void restartHideTimer() {
    // Creates the timer if it is missing. Calling cancel before start makes every call begin the
    // full 500 ms countdown again.
    if (hideTimer == null) {
      createHideTimer();
    }
    hideTimer.cancel();
    hideTimer.start();
  }

  public static void startService(Context context) {
    Intent intent = new Intent(context, MonitorAccessibilityService.class);
    context.startService(intent);
  }

  public static void startMonitoring(Context context) {
    // The preference is written before the intent is sent, so onStartCommand reads the new value
    // into serviceEnabled.
    AppPrefs.setEnableFloatBallTranslation(true);
    Intent intent = new Intent(context, MonitorAccessibilityService.class);
    intent.setAction(ACTION_START);
    context.startService(intent);
  }

  public static void stopMonitoring(Context context) {
    // Clearing the preference first makes onStartCommand set serviceEnabled to false, which stops
    // event handling as well as removing the ball.
    AppPrefs.setEnableFloatBallTranslation(false);
    Intent intent = new Intent(context, MonitorAccessibilityService.class);
    intent.setAction(ACTION_STOP);
    context.startService(intent);
  }

  @Override protected void onServiceConnected() {
    super.onServiceConnected();
    serviceConnected = true;
    // Read here too, since the system binds the service without a start command.
    serviceEnabled = AppPrefs.isEnableFloatBallTranslation();
    Logger.d("MonitorAccessibilityService onServiceConnected");
    // The ball is shown on connect only when the preference enables it.
    if (AppPrefs.isEnableFloatBallTranslation()) {
      registerBallListener();
    }
  }

  private void registerBallListener() {
    // The ball is a window over other apps, which needs the overlay permission.
    if (!PermissionHelper.canDrawOverlays(this)) {
      return;
    }
    //监听悬浮球状态
    FloatBallManager.getInstance().setCallback(new FloatBallManager.BallCallback() {
      @Override public void onMove(float x, float y) {

      }

      // A press refreshes the node list held by FloatBallManager in the background.
      @Override public void onPress() {
        Logger.d("onActionDown");
        updateExtraNodeInfo();
      }

      @Override public void onTranslate() {
        // Translate and dismiss are ignored from onInterrupt until the next onServiceConnected.
        if (serviceConnected) {
          showGlobalTranslateView();
        }
      }

      @Override public void onDismiss() {
        if (serviceConnected) {
          toggleBall();
        }
      }
    }).showFloatBall();
  }

  /**
   * The ball and the expanded view are removed whenever the system unbinds the service.
   */
  @Override public boolean onUnbind(Intent intent) {
    Logger.d("onUnbind Accessibility");
    FloatBallManager.getInstance().removeFloatBall();
    FloatBallManager.getInstance().removeExpandedView();
    return super.onUnbind(intent);
  }

  public static final String ACTION_START = "action_start";
  public static final String ACTION_STOP = "action_stop";
  /**
   * True from onServiceConnected until onInterrupt; it gates the ball's translate and dismiss
   * callbacks.
   */
  public boolean serviceConnected;
  // The traversals still running, disposed in onDestroy
  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * A null intent, as on a sticky restart, changes nothing. START asks for the ball only when both
   * the preference and the accessibility service are enabled. STOP removes the ball and the
   * expanded view, while serviceEnabled follows the preference read just above.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      serviceEnabled = AppPrefs.isEnableFloatBallTranslation();
      if (TextUtils.equals(intent.getAction(), ACTION_START)) {
        Logger.d("startService...");
        boolean accServiceEnabled = AccessibilityHelper.isAccessibilityServiceEnabled(this);
        if (serviceEnabled && accServiceEnabled) {
          registerBallListener();
        }
      } else if (TextUtils.equals(intent.getAction(), ACTION_STOP)) {
        Logger.d("stopService...");

        FloatBallManager.getInstance().removeExpandedView();
        FloatBallManager.getInstance().removeFloatBall();
      }
    }

    return START_STICKY;
  }

  @Override public void onCreate() {
    super.onCreate();
    Logger.d("MonitorAccessibilityService onCreate");
    // Pairs with the unregister in onDestroy; ClipboardEvent posts reach onEvent only in between.
    EventBus.getDefault().register(this);
    // Gives the node helper this service before any event arrives, so its searches can reach the
    // root.
    AccessibilityNodeHelper.getInstance().init(this);
    mainHandler = new Handler();
    FloatBallManager.getInstance().setAccessibilityService(this);

    // Ensures the timer exists before the first event calls restartHideTimer.
    createHideTimer();
  }

  @Override public void onDestroy() {
    // Disposing pending traversals keeps their main-thread callbacks from adding overlays after
    // the service ends. Cancelling the timer prevents a late global overlay.
    if (disposables != null && !disposables.isDisposed()) {
      disposables.dispose();
    }
    hideTimer.cancel();
    super.onDestroy();
    Logger.d("MonitorAccessibilityService onDestroy");
    FloatBallManager.getInstance().release();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ClipboardEvent clipboardEvent) {
    // Switches the ball to its copy state, holding the copied text.
    FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_COPY);
    FloatBallManager.getInstance().setCopyText(clipboardEvent.getText());
  }

  /**
   * 切换翻译模式
   */
  private void toggleBall() {
    // Open overlays are removed before the mode flips. Leaving detail mode also collapses the
    // expanded view. Entering it only sets the flag, after which events drive the timer.
    hideOverlays();

    if (FloatBallManager.getInstance().isDetailMode()) {
      FloatBallManager.getInstance().setDetailMode(false);
      FloatBallManager.getInstance().collapseExpanded();
    } else {
      FloatBallManager.getInstance().setDetailMode(true);
    }
  }

  private void updateExtraNodeInfo() {
    Logger.d("jdoe, updateExtraNodeInfo called");
    // No traversal runs while the ball is hidden, so the held list keeps its old value.
    if (FloatBallManager.getInstance().isBallHidden()) {
      Logger.d("floatBallGlobalState not update cache node info list...");
      return;
    }

    Observable.create(new ObservableOnSubscribe<ExtractNodesInfoEvent>() {
      @Override public void subscribe(ObservableEmitter<ExtractNodesInfoEvent> emitter) {
        long beginTime = System.currentTimeMillis();
        // Runs on an io thread; a null root gives an empty list.
        List<NodeInfo> nodeList =
          AccessibilityNodeHelper.collectNodesCompat(AccessibilityNodeInfoCompat.wrap(getRootInActiveWindow()),
            ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        Logger.d("updateExtraNodeInfo consumeTime = " + (System.currentTimeMillis() - beginTime) + "ms\n"
          + "nodeList = " + nodeList.size());

        ExtractNodesInfoEvent extractNodesInfoEvent = new ExtractNodesInfoEvent();
        extractNodesInfoEvent.setNodeList(nodeList);
        emitter.onNext(extractNodesInfoEvent);
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ExtractNodesInfoEvent>() {
      @Override public void onSubscribe(Disposable d) {
        Logger.d("onSubscribe d = " + d);
        disposables.add(d);
      }

      @Override public void onNext(ExtractNodesInfoEvent extractNodesInfoEvent) {
        Logger.d("updateExtraNodeInfo onNext");
        FloatBallManager.getInstance().setNodeInfos(extractNodesInfoEvent.getNodeList());
      }

      // Errors are only logged, so FloatBallManager keeps its previous list.
      @Override public void onError(Throwable e) {
        Logger.d("updateExtraNodeInfo onError e = " + e.toString());
      }

      @Override public void onComplete() {
        Logger.d("updateExtraNodeInfo onComplete");
      }
    });
  }

  private void showGlobalTranslateView() {

    FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_GLOBAL);

    // Any earlier list overlay is removed before a new one is built.
    WindowViewUtils.removeView(this, bubbleListView);
    AccessibilityNodeInfo info = getRootInActiveWindow();
    final String packageName;

    if (info != null) {
      packageName = String.valueOf(info.getPackageName());
    } else {
      packageName = null;
      Logger.d("showGlobalTranslateView root is null!!!");
    }
    Logger.d("showGlobalTranslateView packageName = " + packageName);

    // info is tested first, so packageName is never read while it is null. A missing root or
    // System UI resets the ball to idle without showing an overlay.
    if (info == null || packageName.contains("com.android.systemui")) {
      FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_IDLE);
      return;
    }

    Observable.create(new ObservableOnSubscribe<ExtractNodesInfoEvent>() {

      @Override public void subscribe(ObservableEmitter<ExtractNodesInfoEvent> e) {
        ExtractNodesInfoEvent eventObj = new ExtractNodesInfoEvent();
        long beginTime = System.currentTimeMillis();
        // The root is read again on the io thread, so the list reflects the window at traversal
        // time.
        List<NodeInfo> nodeList = AccessibilityNodeHelper.collectNodes(getRootInActiveWindow());
        Logger.d("showGlobalTranslateView consumeTime = " + (System.currentTimeMillis() - beginTime) + "ms\n"
          + "nodeList = " + nodeList.size());
        eventObj.setNodeList(nodeList);

        e.onNext(eventObj);
        e.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ExtractNodesInfoEvent>() {
      @Override public void onSubscribe(Disposable d) {
        disposables.add(d);
      }

      @Override public void onNext(ExtractNodesInfoEvent eventObj) {
        // Open overlays are removed so that only the new list overlay remains.
        hideOverlays();

        Logger.d("showGlobalTranslateView onNext");
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = AccessibilityHelper.createOverlayParams(MonitorAccessibilityService.this);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bubbleListView = new TranslateBubbleOverlayViewList(getBaseContext());
        bubbleListView.setNodeInfo(eventObj.getNodeList());
        wm.addView(bubbleListView, params);

        bubbleListView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            String onClickName = view.getClass().getCanonicalName();
            Logger.d("onClickClassName = " + onClickName);
            // A tap anywhere on the overlay removes it and returns the ball to idle.
            hideOverlayView(view);
          }
        });
      }

      @Override public void onError(Throwable e) {
        Logger.d("showGlobalTranslateView onError e = " + e.toString());
      }

      @Override public void onComplete() {
        Logger.d("showGlobalTranslateView onComplete");
      }
    });
  }

  @Override public void onAccessibilityEvent(AccessibilityEvent event) {
    // Stored before any filtering, so the helper holds the newest event even when it comes from
    // System UI.
    AccessibilityNodeHelper.getInstance().setServiceAndEvent(this, event);
    if (TextUtils.isEmpty(event.getPackageName()) || TextUtils.equals(event.getPackageName(), "com.android.systemui")) {
      // ignore systemui
      return;
    }

    if (serviceEnabled) {
      Logger.d("onAccessibilityEvent = " + event.toString());
      if (FloatBallManager.getInstance().isDetailMode()) {

        // In detail mode, a window change in another app rebuilds the node list on the main thread
        // and clears overlays.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
          && !TextUtils.equals(event.getPackageName(), AppUtils.getAppPackageName())) {
          List<NodeInfo> nodeList =
            AccessibilityNodeHelper.collectNodesCompat(AccessibilityNodeInfoCompat.wrap(getRootInActiveWindow()),
              ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
          FloatBallManager.getInstance().setNodeInfos(nodeList);
          hideOverlays();
        }

        // Any of these five event types from another app restarts the timer, so the global overlay
        // returns once the screen has been still for 500 ms.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
          || event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
          || event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED
          || event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
          || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
          if (!TextUtils.equals(event.getPackageName(), AppUtils.getAppPackageName())) {
            restartHideTimer();
            hideOverlays();
          }
        }
      } else {


        // Outside detail mode, a window change in another app refreshes the list and falls through
        // to hideOverlays. Clicks and focus changes from any package, this one included, also fall
        // through. Every other event returns, so a scroll leaves overlays open while a tap closes
        // them.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
          && !TextUtils.equals(event.getPackageName(), AppUtils.getAppPackageName())) {
          Logger.d("eventPackageName = " + event.getPackageName() + " text = " + event.getText() + " eventType = " + event.getEventType());
          List<NodeInfo> nodeList =
            AccessibilityNodeHelper.collectNodesCompat(AccessibilityNodeInfoCompat.wrap(getRootInActiveWindow()),
              ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
          FloatBallManager.getInstance().setNodeInfos(nodeList);
        } else if (!(event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
          || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)) {
          return;
        }

        hideOverlays();
      }
    }
  }

  @Override protected boolean onGesture(int gestureId) {
    Logger.d("jdoe, " + gestureId);

    // Returning false leaves the gesture unhandled.
    return false;
  }

  @Override public void onInterrupt() {
    Logger.d("MonitorAccessibilityService onInterrupt");
    // Only onServiceConnected sets this back to true. Meanwhile the ball shows the error state,
    // whose tap leads to the home page to enable the bubble again.
    serviceConnected = false;
    FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_ERROR);
  }

  public void hideOverlays() {
    // && binds tighter than ||, so either overlay being shown is enough to reset the ball to idle
    // and remove both.
    if (bubbleView != null && bubbleView.isShown()
      || (bubbleListView != null && bubbleListView.isShown())) {
      FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_IDLE);

      WindowViewUtils.removeViewImmediate(this, bubbleView);
      WindowViewUtils.removeViewImmediate(this, bubbleListView);
    }
  }

  public void hideOverlayView(View overlayView) {
    if (overlayView != null) {
      FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_IDLE);

      WindowViewUtils.removeViewImmediate(this, overlayView);
    }
  }

  public void showBubble(final NodeInfo nod) {
    // The ball turns active and any previous bubble is removed before the new one is attached.
    FloatBallManager.getInstance().setBallState(FloatBallView.BallState.STATE_ACTIVE);

    WindowViewUtils.removeView(this, bubbleView);

    WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
    WindowManager.LayoutParams params = AccessibilityHelper.createOverlayParams(MonitorAccessibilityService.this);
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    bubbleView = new TranslateBubbleOverlayView(getBaseContext());
    bubbleView.setNodeInfo(nod);
    wm.addView(bubbleView, params);

    bubbleView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        String onClickName = view.getClass().getCanonicalName();
        Logger.d("onClickClassName = " + onClickName);
        hideOverlayView(view);
      }
    });

    // A direct set-text request goes to performSetTextDelayed; the fallback copies and pastes
    // through performCopyText.
    bubbleView.setActionListener(new TranslateBubbleOverlayView.ActionListener() {
      @Override public void performSetText(AccessibilityNodeInfo accessibilityNodeInfo, Bundle bundle) {
        performSetTextDelayed(accessibilityNodeInfo, bundle);
      }

      @Override public void setTextFallback(AccessibilityNodeInfo accessibilityNodeInfo, String translate) {
        performCopyText(accessibilityNodeInfo, translate);
      }
    });
  }

  public void performSetTextDelayed(final AccessibilityNodeInfo accessibilityNodeInfo, final Bundle bundle) {
    // The bubble is removed first, and 300 ms later the main handler sets the text on the node.
    hideOverlayView(bubbleView);

    // ACTION_SET_TEXT requires API 21; below that, the bubble closes and the node text stays
    // unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mainHandler.postDelayed(new Runnable() {
        @Override public void run() {
          accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, bundle);
        }
      }, 300);
    }
  }

  public void performCopyText(AccessibilityNodeInfo accessibilityNodeInfo, String translate) {
    // Removes the bubble directly, without resetting the ball state the way hideOverlayView does.
    WindowViewUtils.removeViewImmediate(this, bubbleView);

    // ACTION_PASTE requires API 18; on older versions only the bubble is removed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
      // The translation replaces the primary clip, so the paste below inserts it into the focused
      // node.
      ClipData clip = ClipData.newPlainText("text", translate);
      clipboard.setPrimaryClip(clip);

      // focus on the node info, then paste it.
      accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_FOCUS);
      accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_PASTE);
    }
  }
}

/*
 * Tests the floating ball and the accessibility service that draws translations over another app's
 * screen. Before each test, the accessibility service and the overlay are granted and the bubble
 * is enabled. A screen with three texts and an input field is then laid out, and the service is
 * created with that screen's node tree as its active window and connected. Tests drive the ball
 * with touch events or call the service directly. They read the private views of the service and
 * of FloatBallManager by reflection, and wait on the main looper while translations come back from
 * the backend.
 */
package com.free.voice.translator.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.free.base.guide.GuideActivity;
import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.bubble.view.ball.FloatBallManager;
import com.free.voice.translator.bubble.view.overlay.TranslateBubbleOverlayViewList;
import com.free.voice.translator.data.bean.NodeInfo;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BubbleTest extends AppTest {

    /** Another app's screen: a text on two lines, two texts and an input field. */
    public static class OtherAppActivity extends Activity {
        /**
         * Kept so that tests can read what the service writes into the field.
         */
        EditText input;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Each child gets a fixed 400 by 120 size, so after layout every text has its own
            // rectangle for the node bounds and the drag target.
            layout.addView(text("Open every day\nfrom nine to five"), new LinearLayout.LayoutParams(400, 120));
            layout.addView(text("Where is the station?"), new LinearLayout.LayoutParams(400, 120));
            layout.addView(text("Thank you"), new LinearLayout.LayoutParams(400, 120));
            input = new EditText(this);
            input.setText("good evening");
            layout.addView(input, new LinearLayout.LayoutParams(400, 120));
            setContentView(layout);
        }

        private TextView text(String text) {
            TextView view = new TextView(this);
            view.setText(text);
            return view;
        }
    }

    /**
     * The restart test replaces the controller and service, so later steps of that test use the
     * new ones.
     */
    private ServiceController<MonitorAccessibilityService> controller;
    private MonitorAccessibilityService service;
    private OtherAppActivity other;

    @Before
    public void bindOverAnotherApp() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.free.voice.translator/" + MonitorAccessibilityService.class.getName());
        ShadowSettings.setCanDrawOverlays(true);
        AppPrefs.setEnableFloatBallTranslation(true);

        other = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        // The activity's own content is the LinearLayout. It is measured and laid out by hand at
        // 480 by 800, so its children have positions before their nodes are taken.
        View content = ((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);

        controller = Robolectric.buildService(MonitorAccessibilityService.class).create();
        service = controller.get();
        // The node tree is in place before the service is connected.
        shadowOf(service).setRootInActiveWindow(nodes(content));
        // What the system does once it has bound the enabled service.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
    }

    /** The window's node tree as the system hands it to the service. */
    private AccessibilityNodeInfo nodes(View view) {
        // Each node is built from the laid-out view, so its text and bounds match the screen.
        // Every node carries the other app's package name instead of the test app's.
        AccessibilityNodeInfo node = view.createAccessibilityNodeInfo();
        node.setPackageName("com.example.other");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are added depth first in view order, the order that the overlays later
                // follow.
                shadowOf(node).addChild(nodes(((ViewGroup) view).getChildAt(i)));
            }
        }
        // An action the service performs on a node, such as writing text, is forwarded to the real
        // view. This is how the input field receives its translation.
        shadowOf(node).setOnPerformActionListener((action, arguments) -> view.performAccessibilityAction(action, arguments));
        return node;
    }

    /**
     * Children without an overlay_text view are skipped, so the list holds only the drawn
     * translations, in child order.
     */
    private List<String> overlayTexts(ViewGroup overlays) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < overlays.getChildCount(); i++) {
            TextView text = overlays.getChildAt(i).findViewById(R.id.overlay_text);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private View menu() {
        // Showing the expanded view first means the field is set before it is read.
        FloatBallManager.getInstance().showExpandedView();
        return ReflectionHelpers.getField(FloatBallManager.getInstance(), "expandedView");
    }

    private NodeInfo node(String text) {
        // Searches the nodes the service itself collects from the active window. When no node has
        // exactly that content, it throws an AssertionError naming the text.
        for (NodeInfo node : AccessibilityNodeHelper.collectNodes(service.getRootInActiveWindow())) {
            if (node.getContent().equals(text)) {
                return node;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void aDoubleTapDrawsEachTextsTranslationOverIt() {
        // The ball appears some time after the service connects, so the test waits up to 5 seconds
        // for it.
        AppTestSupport.idleUntil(() -> FloatBallManager.getInstance().isBallVisible(), 5000);
        View ball = ReflectionHelpers.getField(FloatBallManager.getInstance(), "floatBallView");
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point, each 40 ms long and 120 ms apart, form a double tap. All
        // event times are offsets from a single uptime reading.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 160, MotionEvent.ACTION_UP, 5, 5, 0));
        AppTestSupport.idleUntil(() -> {
            // The overlay list exists only once translations arrive, so it is fetched again on
            // every round.
            TranslateBubbleOverlayViewList list = ReflectionHelpers.getField(service, "bubbleListView");
            return list != null && overlayTexts(list).contains("Gracias");
        }, 20000);
        TranslateBubbleOverlayViewList list = ReflectionHelpers.getField(service, "bubbleListView");
        // There is one overlay per text plus one for the input field, in screen order. The
        // two-line text stays a single item and keeps its line break.
        assertEquals(Arrays.asList("Abierto todos los días\nDe nueve a cinco", "Dónde es la canal?", "Gracias", "Tarde buena"), overlayTexts(list));
        // A click on the overlay list removes it from the window.
        list.performClick();
        assertFalse(list.isAttachedToWindow());
    }

    @Test
    public void draggingTheBallOverATextShowsItsTranslationAlone() throws Exception {
        AppTestSupport.idleUntil(() -> FloatBallManager.getInstance().isBallVisible(), 5000);
        View ball = ReflectionHelpers.getField(FloatBallManager.getInstance(), "floatBallView");
        // The target rectangle comes from the same node collection the service uses, so the drag
        // ends on the text as the service sees it.
        android.graphics.Rect bound = node("Thank you").getBound();
        long down = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The first move carries the finger away from the touch point, and the second reaches the
        // centre of the text.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, bound.centerX(), bound.centerY(), 0));
        // The finger rests over the text.
        Thread.sleep(350);
        // After the rest, a 2-pixel move delivers a fresh event over the same text.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, bound.centerX() + 2, bound.centerY() + 2, 0));
        ViewGroup bubble = ReflectionHelpers.getField(service, "bubbleView");
        AppTestSupport.idleUntil(() -> overlayTexts(bubble).contains("Gracias"), 20000);
        // Only the text under the ball is translated, so the bubble shows a single overlay.
        assertEquals(1, overlayTexts(bubble).size());
    }

    @Test
    public void anInputFieldGetsItsTranslationWrittenBackAndTheBallOpensItsMenuAgain() {
        // showBubble on the input field's node translates it and writes the result back into the
        // field through the forwarded action.
        service.showBubble(node("good evening"));
        AppTestSupport.idleUntil(() -> "Tarde buena".equals(other.input.getText().toString()), 20000);
        View ball = ReflectionHelpers.getField(FloatBallManager.getInstance(), "floatBallView");
        long t = SystemClock.uptimeMillis();
        // After the write-back, a single tap on the ball must open its menu within 2 seconds.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        AppTestSupport.idleUntil(() -> {
            View menu = ReflectionHelpers.getField(FloatBallManager.getInstance(), "expandedView");
            return menu != null && menu.isAttachedToWindow();
        }, 2000);
    }

    @Test
    public void aServiceThatTheSystemStartsAgainWritesBackToo() {
        // The first service is destroyed, and a second one is created and connected over the same
        // screen. The write-back must still reach the input field through the new service.
        controller.destroy();
        // The system's connection to the destroyed service is gone.
        shadowOf(service).setRootInActiveWindow(null);
        controller = Robolectric.buildService(MonitorAccessibilityService.class).create();
        service = controller.get();
        shadowOf(service).setRootInActiveWindow(nodes(((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0)));
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        service.showBubble(node("good evening"));
        AppTestSupport.idleUntil(() -> "Tarde buena".equals(other.input.getText().toString()), 20000);
    }

    @Test
    public void bubbleSettingsShowTheHomePageOfTheOpenMainScreen() {
        // Recording the first open as done lets launch reach MainActivity.
        GuideActivity.setFirstOpen(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.launch(MainActivity.class)).setup();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        // The user is in another app, then picks the ball's "Bubble settings".
        main.pause().stop();
        // The menu's settings entry starts MainActivity. The recorded intent reaches the stopped
        // activity as a new intent before it restarts, and the pager must then move to index 4,
        // the Home page.
        menu().findViewById(R.id.containerShowDetail).performClick();
        main.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
        AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 4, 2000);
    }

    @Test
    public void detailModeRedrawsAfterThePageChanges() {
        // Dismissing from the menu leaves the ball in detail mode, where a window change in the
        // other app makes the service draw the overlay list again.
        menu().findViewById(R.id.btnDismiss).performClick();
        assertTrue(FloatBallManager.getInstance().isDetailMode());
        // A window-state change from the other app's package, delivered straight to the service,
        // as the system would.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.other");
        service.onAccessibilityEvent(event);
        AppTestSupport.idleUntil(() -> ReflectionHelpers.getField(service, "bubbleListView") != null, 5000);
    }

    @Test
    public void turnOffRemovesTheBall() {
        AppTestSupport.idleUntil(() -> FloatBallManager.getInstance().isBallVisible(), 5000);
        // The turn-off entry sends a start request to the service. Requests recorded earlier are
        // skipped until the one whose action is ACTION_STOP.
        menu().findViewById(R.id.containerTurnOff).performClick();
        android.content.Intent stop;
        do {
            stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MonitorAccessibilityService.ACTION_STOP.equals(stop.getAction()));
        // The stop request is delivered to the same service through its controller.
        controller.withIntent(stop).startCommand(0, 2);
        // Handling the stop hides the ball and stores the bubble as disabled in AppPrefs.
        assertFalse(FloatBallManager.getInstance().isBallVisible());
        assertFalse(AppPrefs.isEnableFloatBallTranslation());
    }

    @Test
    public void anInterruptedServiceShowsTheErrorState() {
        // An interruption from the system leaves the ball expanded to show its error state.
        service.onInterrupt();
        assertTrue(FloatBallManager.getInstance().isBallExpanded());
    }
}

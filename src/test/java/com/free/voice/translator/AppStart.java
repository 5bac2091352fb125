/*
 * start runs a loop that feeds each newly started intent back into Robolectric.buildActivity. For
 * each screen, write renders the decor view into a bitmap and saves it as a PNG. The screen
 * counter gives the files their order, such as 1-<name>.png then 2-<name>.png. The loop gives each
 * screen a second of looper time before capture and up to 30000 for it to start the next one.
 */
package com.free.voice.translator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.free.voice.translator.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the host's part only. It starts the backend stand-in, lets
 * Robolectric create App and the manifest's providers, launches the manifest's LAUNCHER activity,
 * runs the main looper until the app reaches MainActivity or a screen that opens nothing by itself
 * (on a first open, the privacy screen) and writes a PNG of each screen to target/screens/.
 * Kept out of the normal test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.backend();
        AppTestSupport.createProviders();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        int screen = 0;
        while (intent != null) {
            // The class is loaded from the intent's component name, so any activity the app starts
            // can be built without being named here.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            AppTestSupport.idleUntil(() -> true, 1000);
            write(activity, new File(screens, (++screen) + "-" + activity.getClass().getSimpleName() + ".png"));
            if (activity instanceof MainActivity) {
                break;
            }
            Intent[] next = new Intent[1];
            try {
                AppTestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 30000);
            } catch (AssertionError waitsForTheUser) {
                break;
            }
            intent = next[0];
        }
    }

    private static void write(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0, and a bitmap needs sides of at least 1, so
        // each side is raised to 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is drawn first, so areas the views leave transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}

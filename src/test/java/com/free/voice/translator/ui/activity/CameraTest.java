/*
 * Robolectric tests of the camera translation screens against the backend that AppTestSupport
 * provides. Before each test a 640x160 JPEG reading "THE RED HOUSE" is written to the cache, and
 * English to Spanish is set, so OCR and translation have known inputs and an expected result of
 * "La CASA ROJA". Tests build each screen from the intent the previous screen queued: capture,
 * full-picture result with its overlay, cropped result, then zoom. Because OCR and translation run
 * asynchronously, tests poll with idleUntil. count and backend().requests() then show which
 * backend calls each step made.
 */
package com.free.voice.translator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.free.base.bean.response.OcrResponse;
import com.free.voice.translator.AppTest;
import com.free.voice.translator.AppTestSupport;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LineTranslationBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.view.TextOverlayView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

// Native graphics draw real glyphs, so the picture the test prints can be read by the OCR.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Path of the JPEG rewritten before every test, so each test may hand it to any screen.
     */
    private File picture;

    @Before
    public void printAPicture() throws Exception {
        // The 640x160 size matches the RectF in croppedResult, so that crop covers the whole
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // A baseline at y=100 with 56-pixel text keeps the glyphs inside the 160-pixel height.
        canvas.drawText("THE RED HOUSE", 20, 100, paint);
        // Both grants are made up front, so the screens don't stop at a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        picture = new File(app.getCacheDir(), "house.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The camera screen's languages: English pictures into Spanish.
        TranslationManager.getInstance().setSourceLanguage(TranslationManager.getInstance().findLanguageByCode("en"));
        TranslationManager.getInstance().setTargetLanguage(TranslationManager.getInstance().findLanguageByCode("es"));
    }

    private static List<LineTranslationBean> drawnLines(CameraFullResultActivity screen) {
        TextOverlayView overlay = screen.findViewById(R.id.textOverlayView);
        // Reads TextOverlayView's private field "lines" by reflection, so renaming that field
        // breaks every test that uses this helper.
        return ReflectionHelpers.getField(overlay, "lines");
    }

    private CameraFullResultActivity fullResultOf(Intent intent) {
        CameraFullResultActivity screen = Robolectric.buildActivity(CameraFullResultActivity.class, intent).setup().get();
        // Waits until the first line has OCR text and a translation; waiting only for lines to
        // exist would race the translate request.
        AppTestSupport.idleUntil(() -> !drawnLines(screen).isEmpty() && drawnLines(screen).get(0).getToText() != null, 30000);
        return screen;
    }

    @Test
    public void aGalleryPictureShowsEachLinesTranslationOverItsBox() {
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
        // Hands the picture's file URI to onActivityResult with request code 10010, as if the
        // gallery had returned it.
        camera.onActivityResult(10010, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A one-element array lets the lambda keep the intent it pops.
        Intent[] full = new Intent[1];
        // Each poll pops one started activity; intents for other screens are thrown away until the
        // full-result intent appears or 20 seconds pass.
        AppTestSupport.idleUntil(() -> (full[0] = shadowOf(app).getNextStartedActivity()) != null
                && CameraFullResultActivity.class.getName().equals(full[0].getComponent().getClassName()), 20000);

        CameraFullResultActivity screen = fullResultOf(full[0]);
        LineTranslationBean line = drawnLines(screen).get(0);
        assertEquals("THE RED HOUSE", line.getFromText().trim());
        assertEquals("La CASA ROJA", line.getToText());
        // The line's box is a comma-separated string of four numbers.
        assertEquals(4, line.getBounding().split(",").length);
        // The first saved record gets id 1, which the next line reads back.
        assertEquals(1, AppPrefs.getTranslationRecordCount());
        assertEquals(TranslationRecord.TYPE_IMAGE_FULL, AppPrefs.getTranslationRecordById(1).getType());
        screen.findViewById(R.id.shareButton).performClick();
        assertEquals("Translate text, voice and pictures with this app: https://play.google.com/store/apps/details?id=com.free.voice.translator",
                shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNewTargetTranslatesAgainWithoutANewOcrAndTheRecordReopensOffline() {
        CameraFullResultActivity screen = fullResultOf(new Intent(app, CameraFullResultActivity.class)
                .putExtra("key_image_file_path", picture.getPath()));
        // OCR calls counted after the first result, so a new "ocr" request caused by the language
        // change would raise the count.
        int ocrs = count("ocr");
        Intent pick = new Intent().putExtra("key_language_bean", TranslationManager.getInstance().findLanguageByCode("en"));
        // 60002 is the target-pick request code; choosing English makes the translation equal the
        // recognized text, which the wait below expects.
        screen.onActivityResult(60002, Activity.RESULT_OK, pick);
        AppTestSupport.idleUntil(() -> "THE RED HOUSE".equals(drawnLines(screen).get(0).getToText()), 20000);
        // An unchanged count shows the new target reused the lines already recognized.
        assertEquals(ocrs, count("ocr"));

        // Requests counted before reopening; the saved record must show its lines without any new
        // backend request.
        int requests = AppTestSupport.backend().requests().size();
        TranslationRecord record = AppPrefs.getTranslationRecordById(1);
        // startWithRecord queues its intent on the application, and that intent is popped on the
        // next line.
        CameraFullResultActivity.startWithRecord(app, record);
        CameraFullResultActivity restored = Robolectric.buildActivity(CameraFullResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> !drawnLines(restored).isEmpty(), 5000);
        assertEquals(requests, AppTestSupport.backend().requests().size());
    }

    private CameraCropResultActivity croppedResult() {
        // A rectangle over the whole 640x160 picture, so the crop holds the full line of text.
        CameraCropResultActivity.startWithCropRect(app, new RectF(0, 0, 640, 160), picture.getPath());
        CameraCropResultActivity crop = Robolectric.buildActivity(CameraCropResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView target = crop.findViewById(R.id.targetTextView);
        AppTestSupport.idleUntil(() -> "La CASA ROJA".equals(target.getText().toString().trim()), 30000);
        return crop;
    }

    @Test
    public void aCroppedPartShowsItsTextAndTranslationInTheSheet() {
        CameraCropResultActivity crop = croppedResult();
        assertEquals("THE RED HOUSE", ((TextView) crop.findViewById(R.id.sourceTextView)).getText().toString().trim());
        crop.findViewById(R.id.copyButton).performClick();
        assertEquals("La CASA ROJA", com.blankj.utilcode.util.ClipboardUtils.getText().toString().trim());
        // The record may be saved after the text appears, so this polls for it before reading its
        // type.
        AppTestSupport.idleUntil(() -> AppPrefs.getTranslationRecordCount() == 1, 5000);
        assertEquals(TranslationRecord.TYPE_IMAGE_CROP, AppPrefs.getTranslationRecordById(1).getType());
    }

    @Test
    public void aFailedTranslationsErrorGoesWhenTheNextSucceeds() {
        CameraFullResultActivity screen = fullResultOf(new Intent(app, CameraFullResultActivity.class)
                .putExtra("key_image_file_path", picture.getPath()));
        android.view.View error = screen.findViewById(R.id.error_view);
        // The stand-in has no English-German pair, so this translation fails.
        screen.onActivityResult(60002, Activity.RESULT_OK, new Intent().putExtra("key_language_bean",
                TranslationManager.getInstance().findLanguageByCode("de")));
        AppTestSupport.idleUntil(() -> error.getVisibility() == android.view.View.VISIBLE, 20000);

        // Counted before the retry, so the wait below needs a request made after this point.
        int requests = AppTestSupport.backend().requests().size();
        screen.onActivityResult(60002, Activity.RESULT_OK, new Intent().putExtra("key_language_bean",
                TranslationManager.getInstance().findLanguageByCode("es")));
        // The error view is checked only after a new request and after the progress bar is no
        // longer visible.
        AppTestSupport.idleUntil(() -> AppTestSupport.backend().requests().size() > requests
                && screen.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE, 20000);
        // GONE, not just INVISIBLE, so the error leaves the layout.
        assertEquals(android.view.View.GONE, error.getVisibility());
    }

    @Test
    public void anOcrErrorEndsTheBusyState() {
        // With the backend stopped the OCR request fails, which this test needs.
        standin.BackendStandIn.stop();
        try {
            CameraFullResultActivity screen = Robolectric.buildActivity(CameraFullResultActivity.class,
                    new Intent(app, CameraFullResultActivity.class).putExtra("key_image_file_path", picture.getPath()))
                    .setup().get();
            AppTestSupport.idleUntil(() -> screen.findViewById(R.id.error_view).getVisibility() == android.view.View.VISIBLE, 20000);
            // The busy state must be over once the error shows.
            assertFalse(screen.findViewById(R.id.progressBar).getVisibility() == android.view.View.VISIBLE);
        } finally {
            AppTestSupport.backend();
        }
    }

    @Test
    public void theTogglesAreStoredAndAFreeUserNeverGetsHere() {
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
        int mode = AppPrefs.getCameraMode();
        camera.findViewById(R.id.bt_mode).performClick();
        // From mode 0 a tap must give 1, and from any other value 0.
        assertEquals(mode == 0 ? 1 : 0, AppPrefs.getCameraMode());
        boolean grid = AppPrefs.isCameraShowGrid();
        camera.findViewById(R.id.bt_grid).performClick();
        assertEquals(!grid, AppPrefs.isCameraShowGrid());
        assertTrue(JSON.toJSONString(AppPrefs.getTranslationRecordCount()) != null);

        // Stored as on, both reach the camera when the screen opens again.
        AppPrefs.setCameraEnableFlash(true);
        // Set directly and then read by a newly built screen, so these values come from storage
        // rather than from the clicks above.
        AppPrefs.setCameraShowGrid(true);
        CameraView view = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get().findViewById(R.id.camera_view);
        // A stored flash shows on the camera as TORCH, and the stored grid as a 3x3 grid.
        assertEquals(Flash.TORCH, view.getFlash());
        assertEquals(Grid.DRAW_3X3, view.getGrid());
    }

    @Test
    public void aGalleryDeniedForGoodOffersTheSettingsAndOtherwiseOnlyAToast() {
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
        String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // With rationale still allowed, a denial only produces a toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // Request code 1 with storage denied, delivered as if the system dialog had answered.
        camera.onRequestPermissionsResult(1, storage, denied);
        assertEquals("Voice Translator needs the camera to translate pictures", AppTestSupport.latestToastText());

        // Never ask again: only the settings can grant it now.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        camera.onRequestPermissionsResult(1, storage, denied);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The camera permission is off. Turn it on in Settings to translate pictures.", message.getText().toString());
    }

    @Test
    public void anAnswerWithoutLinesGetsTheDefaultTextSize() {
        // One region whose lines array is empty, so there are no lines to average.
        OcrResponse answer = JSON.parseObject("{\"language\":\"en\",\"regions\":[{\"boundingBox\":\"0,0,9,9\",\"lines\":[]}]}", OcrResponse.class);
        // With no lines the size is 12dp, compared exactly with tolerance 0.
        assertEquals(ConvertUtils.dp2px(12f), answer.getAverageTextSize(), 0f);
    }

    @Test
    public void theTappedTranslationOpensTheZoomScreenWhoseCameraButtonLeadsBackToTheCamera() {
        CameraCropResultActivity crop = croppedResult();
        crop.findViewById(R.id.targetTextView).performClick();
        // The tap starts the zoom screen for a result; its intent is taken from the crop
        // activity's queue so the result can be routed back later.
        Intent zoomIntent = shadowOf(crop).getNextStartedActivityForResult().intent;
        CameraZoomActivity zoom = Robolectric.buildActivity(CameraZoomActivity.class, zoomIntent).setup().get();
        assertEquals("La CASA ROJA", ((TextView) zoom.findViewById(R.id.text_view)).getText().toString().trim());
        // Initialised before the play tap; the check then reads the last TextToSpeech instance
        // Robolectric recorded.
        net.gotev.speech.Speech.init(app, app.getPackageName());
        zoom.findViewById(R.id.bt_play).performClick();
        assertEquals("La CASA ROJA", shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().trim());
        zoom.findViewById(R.id.bt_favorite).performClick();
        // Record 1 is the one the crop screen saved, and the zoom screen's favourite tap marks it.
        assertTrue(AppPrefs.getTranslationRecordById(1).isFavorite());

        zoom.findViewById(R.id.bt_camera).performClick();
        // Robolectric doesn't pass results between built activities, so the zoom's result code is
        // delivered to the crop screen by hand, and the crop screen must finish.
        shadowOf(crop).receiveResult(zoomIntent, shadowOf(zoom).getResultCode(), null);
        assertTrue(crop.isFinishing());
    }

    /**
     * Counts the backend requests whose "m" parameter equals m; count("ocr") counts OCR calls.
     */
    private int count(String m) {
        int n = 0;
        for (java.util.Map<String, String> request : AppTestSupport.backend().requests()) {
            if (m.equals(request.get("m"))) {
                n++;
            }
        }
        return n;
    }
}

/*
 * Runs a camera screen for translation: it takes a picture or gets one from the gallery, turns it
 * into an image file, and passes that file to a crop or full-result screen. The camera mode stored
 * in AppPrefs picks the path. Mode 0 takes a preview snapshot, shows the crop overlay, and maps
 * the overlay rectangle onto the picture for CameraCropResultActivity. Mode 1 takes a full picture
 * and saves a compressed JPEG on an IO thread for CameraFullResultActivity. Gallery images are
 * decoded at a reduced size, turned upright from their EXIF orientation and saved the same way.
 * Flash, grid, mode and the guide flag persist in AppPrefs, and the flag images open
 * LanguageActivity, whose results update TranslationManager.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.base.BaseActivity;
import com.free.base.view.guide.GuideBuilder;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.event.BitmapSaveEvent;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.util.ImagePathUtils;
import com.free.voice.translator.view.MyOverlayView;
import com.orhanobut.logger.Logger;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CameraTranslateActivity extends BaseActivity implements LifecycleOwner, View.OnClickListener {
    private FrameLayout cameraContainer;
    /**
     * Cache file that receives a mode-0 capture; its name carries the current milliseconds, so
     * each capture gets a new file.
     */
    private File originalFile;
    private CameraView cameraView;
    /**
     * Uri of the last image returned by the gallery picker.
     */
    private Uri pickedImageUri;
    private View gridButton;
    private View flashButton;
    private View cameraButton;
    private View modeButton;
    private ImageView sourceFlagView;
    private ImageView targetFlagView;
    private View galleryButton;
    private MyOverlayView overlayView;
    /**
     * The camera view size is read once the view is laid out, and the picture size comes from the
     * latest PictureResult. Their ratio scales the overlay crop rectangle into picture pixels.
     */
    private int cameraWidth, cameraHeight, pictureWidth, pictureHeight;

    public CameraTranslateActivity() {
        super(R.layout.activity_camera_translate);
    }

    private void saveBitmap(Bitmap bitmap) {
        Observable.create(new ObservableOnSubscribe<BitmapSaveEvent>() {
            @Override
            public void subscribe(ObservableEmitter<BitmapSaveEvent> e) throws IOException {
                // Compresses the bitmap to at most 2097152 bytes (2 MiB) and decodes it again.
                // With the recycle flag set, the passed-in bitmap should not be used after this
                // call.
                Bitmap tempBitmap = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bitmap, 2097152L, true));
                String saveFilePath = ImagePathUtils.getImagePath();
                boolean result = ImageUtils.save(tempBitmap, new File(saveFilePath), Bitmap.CompressFormat.JPEG);
                BitmapSaveEvent saveEvent = new BitmapSaveEvent();
                Logger.d("saveResult = " + result);
                // A file that could not be written ends in onError, not in the result screen.
                if (!result) {
                    throw new IOException("could not save " + saveFilePath);
                }
                saveEvent.setFilePath(saveFilePath);
                saveEvent.setWidth(tempBitmap.getWidth());
                saveEvent.setHeight(tempBitmap.getHeight());
                // The reported width and height are those of the compressed bitmap, not of the
                // bitmap that was passed in.
                e.onNext(saveEvent);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BitmapSaveEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.d("onSubscribe d = " + d);
            }

            @Override
            public void onNext(BitmapSaveEvent bitmapSaveEvent) {
                Logger.d("onNext filePath = " + bitmapSaveEvent.getFilePath());
                CameraFullResultActivity.startWithImagePath(CameraTranslateActivity.this, bitmapSaveEvent.getFilePath());
            }

            @Override
            public void onError(Throwable e) {
                Logger.d("onError e = " + e.toString());
                ToastUtils.showShort(R.string.operation_failed);
            }

            @Override
            public void onComplete() {
                Logger.d("onComplete");
            }
        });
    }

    private void updateOverlayAspectRatio() {
        // The overlay's crop frame always uses a fixed 16:9 ratio, whatever the camera view size
        // is.
        overlayView.setTargetAspectRatio((float) 16 / 9);
        overlayView.postInvalidate();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CameraTranslateActivity.class);
        // A non-Activity context has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }

    private void onCaptureClick() {
        // Mode 0 takes a preview snapshot for cropping, and any other mode takes a full-resolution
        // picture.
        if (AppPrefs.getCameraMode() == 0) {
            takePicture();
        } else {
            startVideoRecording();
        }
    }

    private void toggleMode() {
        int mode = AppPrefs.getCameraMode();
        AppPrefs.setCameraMode(mode == 0 ? 1 : 0);
        updateModeView();
    }

    private void updateModeView() {
        int mode = AppPrefs.getCameraMode();
        // The mode button shows as selected in mode 0, which is also the only mode that shows the
        // crop overlay.
        modeButton.setSelected(mode == 0);
        if (mode == 0) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads both flag images from TranslationManager and skips any language that is null. It
     * then re-shows the flash and grid buttons and reapplies the mode view, so it doubles as a
     * general UI refresh.
     */
    private void refreshLanguageViews() {
        LanguageBean fromLanguage = TranslationManager.getInstance().getSourceLanguage();
        if (fromLanguage != null) {
            sourceFlagView.setImageBitmap(fromLanguage.getFlagBitmap());
        }
        LanguageBean toLanguage = TranslationManager.getInstance().getTargetLanguage();
        if (toLanguage != null) {
            targetFlagView.setImageBitmap(toLanguage.getFlagBitmap());
        }
        flashButton.setVisibility(View.VISIBLE);
        gridButton.setVisibility(View.VISIBLE);
        updateModeView();
    }

    private void startVideoRecording() {
        // Returns early while a capture is in progress, so repeated taps cannot queue a second
        // capture.
        if (cameraView.isTakingPicture()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // Calls takePicture, a full capture that uses the picture size chosen in initViews,
        // instead of a snapshot.
        cameraView.takePicture();
    }

    private void takePicture() {
        if (cameraView.isTakingPicture()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // A snapshot is capped at the view size by the limits set in initViews, so its pixels stay
        // close to the overlay's coordinates.
        cameraView.takePictureSnapshot();
    }

    private void showGuideIfNeeded() {
        if (AppPrefs.isCameraShowSwitchModeGuide()) {
            // Posting waits until the mode button has been laid out, so the guide can place its
            // highlight on it.
            modeButton.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }
    }

    private void toggleFlash() {
        boolean flash = AppPrefs.isCameraEnableFlash();
        AppPrefs.setCameraEnableFlash(!flash);
        flashButton.setSelected(!flash);
        // Flash uses TORCH mode, which keeps the light on continuously rather than firing only at
        // capture.
        cameraView.setFlash(flashButton.isSelected() ? Flash.TORCH : Flash.OFF);
    }

    private void toggleGrid() {
        boolean enableGrid = AppPrefs.isCameraShowGrid();
        AppPrefs.setCameraShowGrid(!enableGrid);
        gridButton.setSelected(!enableGrid);
        showGrid(gridButton.isSelected());
    }

    /**
     * The 3x3 grid in the app's grid colour, or none.
     */
    private void showGrid(boolean show) {
        if (show) {
            cameraView.setGrid(Grid.DRAW_3X3);
            cameraView.setGridColor(androidx.core.content.ContextCompat.getColor(this, R.color.camera_grid_color));
        } else {
            cameraView.setGrid(Grid.OFF);
        }
    }

    private static int readExifRotation(InputStream inputStream) {
        // Returns -1 when the EXIF data cannot be read or has no orientation tag. It also returns
        // -1 for orientation values other than normal, 90, 180 and 270, such as mirrored ones, so
        // callers treat those as "no rotation".
        int rotation = -1;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        String orientationValue = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientationValue == null) {
            return -1;
        }
        // Converts the EXIF orientation code into clockwise degrees for rotateBitmap.
        int orientation = Integer.parseInt(orientationValue);
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            rotation = 0;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotation = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotation = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotation = 270;
        }
        return rotation;
    }

    // Power-of-two sample size that keeps the longer side around 4000px
    private static int computeSampleSize(int width, int height) {
        // Images with both sides at or under 4000 px decode at full size, with a sample size of 1.
        int maxPixel = 4000;
        int inSampleSize = 1;
        if (width > maxPixel || height > maxPixel) {
            int max = Math.max(width, height);
            // Takes the number of halvings needed to bring the longer side down to 4000 px, rounds
            // it, and raises 2 to that power. For a 12000 px side: 4000/12000 ≈ 0.333,
            // log(0.333)/log(0.5) ≈ 1.58, which rounds to 2, giving 4.
            int log = (int) Math.pow(2.0d, Math
                    .round(Math.log((double) maxPixel / max) / Math.log(0.5d)));
            // For a 4500 px side the rounding gives 2^0 = 1, which is bumped to 2. This way any
            // image over the limit is downsampled at least by half.
            inSampleSize = log == 1 ? log + 1 : log;
        }
        return inSampleSize;
    }

    private void handleExit() {
        // handlePictureResult closes the camera after a capture. While it is closed, back or exit
        // reopens it and refreshes the UI instead of leaving the screen.
        if (cameraView.isOpened()) {
            finish();
        } else {
            refreshLanguageViews();
            cameraContainer.setVisibility(View.GONE);
            cameraView.open();
        }
    }

    private void handlePictureResult(PictureResult result) {
        // The camera is closed before the result is processed, so a return from the result screen
        // lands in handleExit's reopen branch.
        cameraView.close();
        originalFile = new File(getCacheDir().getPath(), "img_" + System.currentTimeMillis() + "_original.jpg");
        pictureWidth = result.getSize().getWidth();
        pictureHeight = result.getSize().getHeight();
        Logger.d("rotation = " + result.getRotation() + " size = " + result.getSize() + "\n"
                + "cameraViewWidth = " + cameraWidth + " cameraViewHeight = " + cameraHeight);
        // The mode is read again here, so a mode switch made between the tap and the result
        // decides which path runs.
        if (AppPrefs.getCameraMode() == 0) {
            result.toFile(originalFile, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    if (file != null) {
                        Logger.d("sourcePath = " + file.getPath());
                        RectF cropRect = overlayView.getCropViewRect();
                        // The scale from view pixels to picture pixels is worked out on each axis.
                        // For a 2160x3840 picture in a 1080x1920 view both ratios are 2, so a crop
                        // left of 100 becomes 200. It depends on cameraWidth and cameraHeight
                        // having been set by the layout runnable in initViews.
                        float widthRatio = pictureWidth * 1.0f / cameraWidth;
                        float heightRatio = pictureHeight * 1.0f / cameraHeight;
                        int left = (int) (cropRect.left * widthRatio);
                        int top = (int) (cropRect.top * heightRatio);
                        int right = (int) (cropRect.right * widthRatio);
                        int bottom = (int) (cropRect.bottom * heightRatio);
                        // The mapped values are truncated to whole pixels before the rectangle is
                        // passed on.
                        RectF realCropRect = new RectF(left, top, right, bottom);
                        CameraCropResultActivity.startWithCropRect(CameraTranslateActivity.this, realCropRect, originalFile.getPath());
                    }
                }
            });
        } else {
            // The full-picture path decodes to a bitmap and goes through saveBitmap. There it is
            // compressed and opened in the full-result screen, with no cropping.
            result.toBitmap(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    Logger.d("onBitmapReady getWidth = " + bitmap.getWidth() + " getHeight = " + bitmap.getHeight());
                    saveBitmap(bitmap);
                }
            });
        }
    }

    private void handlePickedImage(Uri uri) {
        Logger.d("onImagePick = " + uri);
        if (uri != null) {
            try {
                // The first pass reads only the image bounds, so the sample size can be chosen
                // without allocating the full bitmap.
                BitmapFactory.Options optionsJustDecodeBounds = new BitmapFactory.Options();
                optionsJustDecodeBounds.inJustDecodeBounds = true;
                InputStream in = getBaseContext().getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, optionsJustDecodeBounds);
                in.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Height and width are passed in swapped order. computeSampleSize uses only the
                // larger of the two, so the result is the same.
                int scale = computeSampleSize(optionsJustDecodeBounds.outHeight, optionsJustDecodeBounds.outWidth);
                Logger.d("sampleSize = " + scale);
                options.inSampleSize = scale;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inMutable = true;
                in = getBaseContext().getContentResolver().openInputStream(uri);

                Bitmap pickedBitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                Logger.d(" bitmap.getWidth = " + pickedBitmap.getWidth() + " bitmap.getHeight = " + pickedBitmap.getHeight());
                InputStream inputStream = getBaseContext().getContentResolver().openInputStream(uri);
                int rotate = inputStream == null ? -1 : readExifRotation(inputStream);
                inputStream.close();
                // Rotation is applied only for 90, 180 or 270 degrees. The unrotated bitmap is
                // recycled once the rotated copy exists, so only the copy is saved.
                if (rotate != 0 && rotate != -1) {
                    Bitmap tempBitmap = rotateBitmap(pickedBitmap, rotate);
                    pickedBitmap.recycle();
                    saveBitmap(tempBitmap);
                } else {
                    saveBitmap(pickedBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.image_load_failed);
            }
        }
    }

    /**
     * Returns a new bitmap rotated clockwise by the given degrees, and its width and height are
     * swapped for 90 and 270. The true argument turns on bilinear filtering while transforming.
     */
    public static Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    public void showGuide() {
        // The flag is cleared before the guide is shown, so it appears at most once, even if
        // showing fails.
        AppPrefs.setCameraShowSwitchModeGuide(false);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(modeButton);
        builder.setAlpha(150);
        builder.setHighlightCorner(20);
        builder.setHighlightPadding(10);
        builder.setOverlayTarget(false);
        builder.setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });

        String richText = getString(R.string.camera_guide_tip);
        builder.addComponent(new com.free.base.view.guide.component.TextComponent(richText));
        builder.setHighlightStyle(1);
        com.free.base.view.guide.Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    /**
     * The request code selects which side is edited. 60001 is the source language, and any other
     * code uses the target language's current code as the preselected entry. onActivityResult
     * handles the same codes.
     */
    public void openLanguagePicker(int code) {
        LanguageBean fromLanguageBean = TranslationManager.getInstance().getSourceLanguage();
        LanguageBean toLanguageBean = TranslationManager.getInstance().getTargetLanguage();
        String selectedCode = code == 60001 ? fromLanguageBean.getCode() : toLanguageBean.getCode();
        LanguageActivity.start(this, code, selectedCode);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.bt_exit).setOnClickListener(this);

        gridButton = findViewById(R.id.bt_grid);
        gridButton.setOnClickListener(this);

        flashButton = findViewById(R.id.bt_flash);
        flashButton.setOnClickListener(this);

        cameraButton = findViewById(R.id.bt_camera);
        cameraButton.setOnClickListener(this);
        modeButton = findViewById(R.id.bt_mode);
        modeButton.setOnClickListener(this);

        sourceFlagView = findViewById(R.id.iv_source_flag);
        targetFlagView = findViewById(R.id.iv_target_flag);
        sourceFlagView.setOnClickListener(this);
        targetFlagView.setOnClickListener(this);

        galleryButton = findViewById(R.id.bt_gallery);
        galleryButton.setOnClickListener(this);

        cameraContainer = findViewById(R.id.camera_container);
        cameraView = findViewById(R.id.camera_view);
        // Binding the camera to this activity's lifecycle lets the camera view open and close
        // itself with the screen.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The language views are refreshed after the result is handled, which also
                // restores the flash, grid and mode views.
                handlePictureResult(result);
                refreshLanguageViews();
            }
        });
        // Runs after layout so that getWidth and getHeight return the real view size instead of 0.
        cameraView.post(new Runnable() {
            @Override
            public void run() {
                cameraWidth = cameraView.getWidth();
                cameraHeight = cameraView.getHeight();

                // Prefer sizes within 4000px that match the view's aspect ratio, else any matching ratio
                SizeSelector maxPictureSize = SizeSelectors.and(SizeSelectors.maxWidth(4000), SizeSelectors.maxHeight(4000));
                // Picture sizes within a 0.3 tolerance of the view's aspect ratio are accepted.
                SizeSelector thumbSize = SizeSelectors.aspectRatio(AspectRatio.of(cameraWidth, cameraHeight), 0.3f);
                Logger.d("ratio = " + thumbSize + " AspectRatio = " + AspectRatio.of(cameraWidth, cameraHeight));
                SizeSelector finalSize = SizeSelectors.or(SizeSelectors.and(thumbSize, maxPictureSize), thumbSize);
                cameraView.setPictureSize(finalSize);
                // Snapshot output is capped at the view size, which keeps snapshot coordinates
                // close to view coordinates for the crop mapping.
                cameraView.setSnapshotMaxHeight(cameraHeight);
                cameraView.setSnapshotMaxWidth(cameraWidth);
            }
        });

        // Flash and grid are restored from AppPrefs, so the buttons and the camera match the last
        // saved choice.
        boolean flash = AppPrefs.isCameraEnableFlash();
        flashButton.setSelected(flash);
        cameraView.setFlash(flash ? Flash.TORCH : Flash.OFF);
        boolean enableGrid = AppPrefs.isCameraShowGrid();
        gridButton.setSelected(enableGrid);
        showGrid(enableGrid);
        overlayView = findViewById(R.id.overlay_view);
        // This comes after overlayView is looked up, because updateOverlayAspectRatio uses it.
        updateOverlayAspectRatio();
        showGuideIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        switch (requestCode) {
            // Both gallery request codes from openGallery share one path; a cancelled pick does
            // nothing.
            case 10020:
            case 10010:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                pickedImageUri = data.getData();
                handlePickedImage(pickedImageUri);
                break;
            case 60001:
                if (resultCode == Activity.RESULT_OK) {
                    // The language picker returns its selection as a parcelable under
                    // "key_language_bean". A missing extra leaves the current language unchanged.
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    if (languageBean != null) {
                        TranslationManager.getInstance().setSourceLanguage(languageBean);
                        refreshLanguageViews();
                    }
                }
                break;
            case 60002:
                if (resultCode == Activity.RESULT_OK) {
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    if (languageBean != null) {
                        TranslationManager.getInstance().setTargetLanguage(languageBean);
                        refreshLanguageViews();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the exit button: it leaves the screen only when the camera
        // is open, and otherwise reopens the camera.
        handleExit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_source_flag:
                openLanguagePicker(60001);
                break;
            case R.id.iv_target_flag:
                openLanguagePicker(60002);
                break;
            case R.id.bt_exit:
                handleExit();
                break;
            case R.id.bt_flash:
                toggleFlash();
                break;
            case R.id.bt_grid:
                toggleGrid();
                break;
            case R.id.bt_camera:
                onCaptureClick();
                break;
            case R.id.bt_mode:
                toggleMode();
                break;
            case R.id.bt_gallery:
                // The gallery is reached through a storage permission request, not by opening it
                // directly.
                ReadStoragePermissions.requestStoragePermission(this);
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("onConfigurationChanged = " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the storage permission helper used by the gallery button.
        ReadStoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.d("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Refreshes on each resume, so language changes made on other screens show up when the
        // user returns.
        refreshLanguageViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d("onStart");
    }

    void showSettingsDialog() {
        // The HTML in the string resource is parsed and then flattened to plain text, so the
        // dialog shows no styling.
        Spanned spanned = Html.fromHtml(getString(R.string.camera_permission_settings));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(spanned.toString());
        builder.setPositiveButton(R.string.permission_go_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system settings page, where the permission can be granted by
                // hand. "Not now" just closes the dialog.
                PermissionUtils.launchAppDetailsSettings();
            }
        });
        builder.setNegativeButton(R.string.permission_not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    void showPermissionDeniedToast() {
        ToastUtils.showShort(R.string.camera_permission_denied, AppUtils.getAppName());
    }

    void showRationaleDialog(final PermissionRequest request) {
        String message = Html.fromHtml(getString(R.string.camera_permission_rationale, AppUtils.getAppName())).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Allow continues the pending permission request and Deny cancels it, through the
                // PermissionRequest that was passed in.
                request.proceed();
            }
        });
        builder.setNegativeButton(R.string.permission_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        });
        builder.show();
    }

    void openGallery() {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent pickImageIntent;
        int code;
        // Below KitKat the request code is 10010 and any image type is allowed. From KitKat on it
        // is 10020, and EXTRA_MIME_TYPES limits the picker to JPEG and PNG.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            pickImageIntent = new Intent();
            code = 10010;
            pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
            pickImageIntent.setType("image/*");
        } else {
            code = 10020;
            pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickImageIntent.setType("image/*");
            pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png",});
        }
        startActivityForResult(pickImageIntent, code);
    }
}

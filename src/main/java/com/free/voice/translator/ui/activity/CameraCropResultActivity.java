/*
 * Shows a region cropped from a camera photo, reads its text through an OCR request, translates
 * that text and saves the result as a translation record. A crop start runs processCroppedImage on
 * an io thread. It emits a rounded preview, a blurred background and a saved JPEG of the crop, and
 * the saved file feeds recognizeImageText. OCR success fills sourceText and may replace
 * fromLanguage, then calls translateSourceText, whose success fills targetText and calls
 * saveRecord. A record start skips the network: restoreRecord rebuilds the same views from the
 * stored crop file and texts. Language pickers, the edit view and the zoom screen feed back
 * through onActivityResult and the listener set in initViews, which all rewrite the same shared
 * fields.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.base.bean.response.OcrResponse;
import com.free.base.util.ShareUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.TranslationBean;
import com.free.voice.translator.data.bean.TransliterationBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.event.BitmapProcessEvent;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.speech.BaseSpeechActivity;
import com.free.voice.translator.util.ImagePathUtils;
import com.free.voice.translator.view.EditTranslationView;
import com.free.voice.translator.view.LanguageButtonView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.squareup.picasso.Picasso;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The layout id goes to the base class through the constructor; initViews does all view lookups
 * and decides which of the two start paths runs.
 */
public class CameraCropResultActivity extends BaseSpeechActivity implements View.OnClickListener {

    private NestedScrollView scrollView;
    private LanguageButtonView fromLanguageButton;
    private LanguageButtonView toLanguageButton;
    private FrameLayout bottomSheetContainer;
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;
    private EditTranslationView editTranslationView;
    private View favoriteButton;
    private CoordinatorLayout rootLayout;
    /**
     * Null on the crop path until the first translation or save creates it. Until then favorite
     * and speak do nothing. On the record path it is loaded by id in initViews.
     */
    private TranslationRecord translationRecord;

    private ImageView cropImageView;
    /**
     * Path of the full photo passed by startWithCropRect. onDestroy deletes this file, but not the
     * saved crop.
     */
    private String imagePath;
    /**
     * The crop rectangle, in pixels of the bitmap Picasso loads, truncated to ints in
     * startWithCropRect. Each value stays 0 if its extra is missing.
     */
    private int rectX;
    private int rectY;
    private int rectWidth;
    private int rectHeight;

    private ProgressBar progressBar;
    private View resultContainer;
    private View errorView;
    private View translationResultView;

    private String sourceText;
    private TextView sourceTextView;
    /**
     * Kept in pixels and turned back into sp in updateViews. The default of 12sp becomes px here
     * and returns as 12 there.
     */
    private float ocrAverageTextSize = ConvertUtils.sp2px(12);
    private TextView targetTextView;
    private TextView transliterationTextView;
    private String targetText;
    private String targetTransliteration;
    /**
     * Path of the saved crop JPEG. It is set from the save event or from the restored record, and
     * saveRecord stores it in the record.
     */
    private String clipImagePath;

    private LanguageBean fromLanguage;
    private LanguageBean toLanguage;
    private SpinKitView loadingView;
    /**
     * -1 means no record id was passed.
     */
    private long translationRecordId;
    /**
     * Set when the edit view asks to switch the source language. onResume then reopens the edit
     * view once the picker screen closes.
     */
    private boolean showEditTranslationView;
    // The crop's processing on the io thread, disposed with the requests on cancel
    private Disposable processDisposable;

    public CameraCropResultActivity() {
        super(R.layout.activity_camera_crop_result);
    }

    /**
     * Disposes the crop's processing and cancels both request tags so their callbacks do not
     * update views after finish.
     */
    private void cancelAndFinish() {
        if (processDisposable != null) {
            processDisposable.dispose();
        }
        OkGo.getInstance().cancelTag("http_tag_ocr");
        OkGo.getInstance().cancelTag("http_tag_translate");
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    /**
     * The multipart post carries the form field m=ocr and the image file. The tag is what lets
     * cancelAndFinish drop the request, so any other call must keep the same tag.
     */
    private void recognizeImageText(File imageFile) {
        Logger.d("getLocalImageText sourceImageFileSize = " + FileUtils.getSize(imageFile));
        PostRequest<String> request = OkGo.<String>post(TranslationManager.getInstance().getOcrUrl())
                .params("m", "ocr")
                .params("file", imageFile)
                .tag("http_tag_ocr");
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Any exception while building the log text is caught, so showErrorState below is
                // still reached.
                try {
                    Logger.e("code = " + response.getRawResponse().code() + "\n" +
                            "rawMsg = " + response.getRawResponse().toString() + "\n" +
                            response.getException().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showErrorState();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Shows the progress bar and hides the result and error views until one of the
                // other callbacks decides.
                showLoadingState();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    Logger.json(body);
                    // A parse failure, or a null result, throws into the catch below and ends in
                    // the error state.
                    OcrResponse ocrResponse = JSON.parseObject(body, OcrResponse.class);
                    if (ocrResponse.getRegions() == null || ocrResponse.getRegions().isEmpty()) {
                        showErrorState();
                        return;
                    }
                    List<OcrResponse.RegionsBean> regionsBeans = ocrResponse.getRegions();
                    if (regionsBeans != null) {
                        StringBuilder result = new StringBuilder();
                        // Regions are joined with a blank line between them: regions "A" and "B"
                        // give "A\n\nB", and nothing is added after the last one.
                        for (int i = 0; i < regionsBeans.size(); i++) {
                            result.append(regionsBeans.get(i).getRegionText(ocrResponse.getLanguage()));
                            if (i != regionsBeans.size() - 1) {
                                result.append("\n\n");
                            }
                        }
                        String fromLanguageCode = ocrResponse.getLanguage();
                        // The language detected by OCR replaces the one chosen before the photo,
                        // unless the app does not list it.
                        LanguageBean detectedLanguage = TranslationManager.getInstance()
                                .findLanguageByCode(fromLanguageCode);
                        if (detectedLanguage != null) {
                            fromLanguage = detectedLanguage;
                        }
                        sourceText = result.toString();
                        //ocr识别得到的原文字的平均字体大小
                        ocrAverageTextSize = ocrResponse.getAverageTextSize();
                        //更新UI
                        showResultState();
                        // The source text is shown before translating starts. translateSourceText
                        // reads the fromLanguage just set, so the detected language is the one
                        // sent for translation.
                        updateViews();
                        translateSourceText();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorState();
                }
            }

        });
    }

    private void processCroppedImage() {
        // The emitter sends three events in a fixed order, and the third one starts OCR.
        // Reordering them would start the request before the preview exists.
        Observable.create(new ObservableOnSubscribe<BitmapProcessEvent>() {
            @Override
            public void subscribe(ObservableEmitter<BitmapProcessEvent> emitter)
                    throws IOException {
                // Picasso's get() blocks, and it may not run on the main thread, which is why this
                // work is subscribed on Schedulers.io().
                Bitmap rawBitmap = Picasso.with(CameraCropResultActivity.this)
                        .load(new File(imagePath))
                        .get();

                if (rawBitmap == null) {
                    emitter.onError(new Throwable("picasso load error"));
                    return;
                }

                BitmapProcessEvent event;

                event = new BitmapProcessEvent();
                Logger.d("bitmapWidth = " + rawBitmap.getWidth() + " bitmapHeight = " + rawBitmap.getHeight());
                // clipBitmap is reused unrounded for the blur and the saved file; only the preview
                // gets the 10dp corners.
                Bitmap clipBitmap = ImageUtils.clip(rawBitmap, rectX, rectY, rectWidth, rectHeight);
                Bitmap roundBitmap = ImageUtils.toRoundCorner(clipBitmap, ConvertUtils.dp2px(10));
                event.setCode(BitmapProcessEvent.CODE_CROP_RECT);
                event.setBitmap(roundBitmap);
                emitter.onNext(event);

                event = new BitmapProcessEvent();
                // 0.3f scales the bitmap and 25f is the blur radius passed to ImageUtils.fastBlur.
                Bitmap blurBitmap = ImageUtils.fastBlur(clipBitmap, 0.3f, 25f);
                event.setCode(BitmapProcessEvent.CODE_FAST_BLUR);
                event.setBitmap(blurBitmap);
                emitter.onNext(event);

                event = new BitmapProcessEvent();
                // This local shadows the field; the field is set only when the CODE_SAVE_TO_FILE
                // event reaches the main thread.
                final String clipImagePath = ImagePathUtils.getClipImagePath();
                // The result of the save is only logged. The path is emitted even when the save
                // fails, and OCR is then attempted on that path.
                boolean saveResult = ImageUtils.save(clipBitmap, clipImagePath, Bitmap.CompressFormat.JPEG);
                Logger.d("saveResult = " + saveResult);
                event.setFilePath(clipImagePath);
                event.setCode(BitmapProcessEvent.CODE_SAVE_TO_FILE);
                emitter.onNext(event);

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BitmapProcessEvent>() {
                    @Override
                    public void onComplete() {
                        Logger.d("onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("onError e = " + e.toString());
                        // Any failure in loading, clipping or saving closes the screen without
                        // showing a message.
                        finish();
                    }

                    @Override
                    public void onNext(BitmapProcessEvent bitmapProcessEvent) {
                        Logger.d("onNext");
                        switch (bitmapProcessEvent.getCode()) {
                            case BitmapProcessEvent.CODE_CROP_RECT:
                                cropImageView.setImageBitmap(bitmapProcessEvent.getBitmap());
                                //修改bottomSheetContainer的高度
                                bottomSheetContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int visibleHeight = rootLayout.getHeight() - bottomSheetContainer.getHeight();
                                        bottomSheetBehavior.setPeekHeight(visibleHeight);
                                    }
                                });
                                break;
                            case BitmapProcessEvent.CODE_FAST_BLUR:
                                rootLayout.setBackground(ImageUtils.bitmap2Drawable(bitmapProcessEvent.getBitmap()));
                                break;
                            case BitmapProcessEvent.CODE_SAVE_TO_FILE:
                                // The field is written here, on the main thread, before the crop
                                // is handed to OCR.
                                clipImagePath = bitmapProcessEvent.getFilePath();
                                Logger.d("clipImagePath = " + clipImagePath);
                                recognizeImageText(new File(clipImagePath));
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.d("onSubscribe d = " + d);
                        // Stored so cancelAndFinish can stop the io work and keep it from emitting
                        // after the screen closes.
                        processDisposable = d;
                    }
                });
    }

    /**
     * Rebuilds the screen from a stored record on the main thread, with no OCR or translation
     * request. A missing record or image path closes the screen.
     */
    private void restoreRecord() {
        if (translationRecord == null || TextUtils.isEmpty(translationRecord.getImagePath())) {
            finish();
            return;
        }

        // Either lookup returns null for a code the app does not list. updateViews then keeps the
        // button's current language.
        fromLanguage = TranslationManager.getInstance()
                .findLanguageByCode(translationRecord.getFromLanguageCode());
        toLanguage = TranslationManager.getInstance()
                .findLanguageByCode(translationRecord.getToLanguageCode());

        clipImagePath = translationRecord.getImagePath();
        Bitmap rawBitmap = ImageUtils.getBitmap(clipImagePath);
        // The record's picture may have been deleted since.
        if (rawBitmap == null) {
            finish();
            return;
        }
        // The same rounding and blur values as the live path, here applied to the stored crop.
        Bitmap roundBitmap = ImageUtils.toRoundCorner(rawBitmap, ConvertUtils.dp2px(10));
        Bitmap blurBitmap = ImageUtils.fastBlur(rawBitmap, 0.3f, 25f);
        cropImageView.setImageBitmap(roundBitmap);

        bottomSheetContainer.post(new Runnable() {
            @Override
            public void run() {
                int visibleHeight = rootLayout.getHeight() - bottomSheetContainer.getHeight();
                bottomSheetBehavior.setPeekHeight(visibleHeight);
            }
        });
        rootLayout.setBackground(ImageUtils.bitmap2Drawable(blurBitmap));

        // The record's source language and text replace anything set earlier in initViews.
        String fromLanguageCode = translationRecord.getFromLanguageCode();
        fromLanguage = TranslationManager.getInstance()
                .findLanguageByCode(fromLanguageCode);
        sourceText = translationRecord.getFromText();
        //ocr识别得到的原文字的平均字体大小
        ocrAverageTextSize = translationRecord.getFromOcrAvgTextSize();

        targetText = translationRecord.getToText();
        targetTransliteration = translationRecord.getToTransliteration();

        // The stored translation is shown directly, since no request will make it visible.
        translationResultView.setVisibility(View.VISIBLE);
        //更新UI
        showResultState();
        updateViews();
    }

    /**
     * The image path is written only when non-empty, so a path already in the record is kept
     * rather than cleared. The transliteration always follows the latest translation. Type 1 is
     * the value this screen stores for its records.
     */
    private void saveRecord() {
        if (translationRecord == null) {
            translationRecord = new TranslationRecord();
        }
        translationRecord.setToText(targetText);
        translationRecord.setToTransliteration(targetTransliteration);
        // The OCR text size is stored so a restored record shows its source at the same size.
        translationRecord.setFromOcrAvgTextSize(ocrAverageTextSize);
        translationRecord.setType(1);
        if (!TextUtils.isEmpty(clipImagePath)) {
            translationRecord.setImagePath(clipImagePath);
        }
        AppPrefs.saveTranslationRecord(translationRecord);
    }

    private void showEditLanguageView() {
        Logger.d("showEditLanguageView");
        // The edit view needs a source language to open, so nothing happens when none is set.
        if (fromLanguage == null) {
            return;
        }
        // The record may still be null here on the crop path before the first translation.
        editTranslationView.showEditingView("action_from", this, fromLanguage, translationRecord);
    }

    /**
     * Each of the three state methods leaves exactly one of the result container, the error view
     * and the progress bar visible.
     */
    private void showErrorState() {
        resultContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        resultContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showResultState() {
        resultContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The RectF is cast to ints, which truncates toward zero: left 10.7 and width 200.9 become 10
     * and 200.
     */
    public static void startWithCropRect(Context context, RectF rectF, String imagePath) {
        Intent intent = new Intent(context, CameraCropResultActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("key_image_file_path", imagePath);
        int rectX = (int) rectF.left;
        int rectY = (int) rectF.top;
        int rectWidth = (int) rectF.width();
        int rectHeight = (int) rectF.height();
        intent.putExtra("key_rect_x", rectX);
        intent.putExtra("key_rect_y", rectY);
        intent.putExtra("key_rect_width", rectWidth);
        intent.putExtra("key_rect_height", rectHeight);
        context.startActivity(intent);
    }

    /**
     * Only the record's id is sent; initViews reloads the record from AppPrefs. A null record
     * starts nothing.
     */
    public static void startWithRecord(Context context, TranslationRecord translationRecord) {
        if (translationRecord == null) {
            return;
        }
        Intent intent = new Intent(context, CameraCropResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("key_translation_record_id", translationRecord.getId());
        context.startActivity(intent);
    }

    /**
     * The new favorite state is saved right away and the button is synced from the saved record.
     */
    private void toggleFavorite() {
        Logger.d("translationRecord = " + translationRecord);
        if (translationRecord != null) {
            translationRecord.setFavorite(!translationRecord.isFavorite());
            AppPrefs.saveTranslationRecord(translationRecord);
            favoriteButton.setSelected(translationRecord.isFavorite());
        }
    }

    /**
     * Nothing is copied before a translation exists.
     */
    private void copyTargetText() {
        if (TextUtils.isEmpty(targetText)) {
            return;
        }
        ClipboardUtils.copyText(targetText);
        ToastUtils.showShort(R.string.toast_copy_success);
    }

    /**
     * Opens the translation large, once there is one and so a saved record.
     */
    private void zoomTargetText() {
        if (TextUtils.isEmpty(targetText)) {
            return;
        }
        // Request code 60003 is handled in onActivityResult, which reloads the record by its id.
        // That is why the record must exist by the time any target text does.
        CameraZoomActivity.start(this, 60003, targetText, translationRecord.getId());
    }

    private void shareTargetText() {
        ShareUtils.shareText(this, targetText);
    }

    /**
     * The language code comes from the record, which translateSourceText fills before any target
     * text is set.
     */
    private void speakTargetText() {
        if (translationRecord != null) {
            speakText(translationRecord.getToLanguageCode(), targetText);
        }
    }

    private void chooseFromLanguage() {
        fromLanguageButton.startChooseFromLanguageFromActivity(this);
    }

    private void chooseToLanguage() {
        toLanguageButton.startChooseToLanguageFromActivity(this);
    }

    /**
     * Empty source text does nothing. Otherwise the record is created if needed and its languages
     * and source are written before the request, so saveRecord later stores a complete record.
     */
    private void translateSourceText() {
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }
        Logger.d("sourceText = " + sourceText);

        if (translationRecord == null) {
            translationRecord = new TranslationRecord();
        }
        // Both languages must be non-null here, because their codes are read without a check.
        translationRecord.setFromLanguageCode(fromLanguage.getCode());
        translationRecord.setToLanguageCode(toLanguage.getCode());
        translationRecord.setFromText(sourceText);

        // The tag lets cancelAndFinish cancel this request along with the OCR one.
        TranslationManager.getInstance().translateWithTag(
                sourceText,
                fromLanguage.getCode(),
                toLanguage.getCode(),
                "http_tag_translate",
                new TranslationCallback() {
                    @Override
                    public void onError(String message) {
                        // Errors are only logged. The loading spinner is hidden in onFinish, and
                        // the previous translation stays on screen.
                        Logger.e(message);
                    }

                    @Override
                    public void onFinish() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<TranslationResponse> translationResponses) {
                        if (translationResponses == null || translationResponses.isEmpty()) {
                            return;
                        }

                        StringBuilder targetTextBuilder = new StringBuilder();
                        StringBuilder targetTransliterationBuilder = new StringBuilder();

                        // Only the first translation of each response is used. A newline is added
                        // only once a builder holds text: for responses "Hola", none and "Adios"
                        // the target is "Hola\n\nAdios". For transliterations none and "x" the
                        // result is just "x".
                        for (TranslationResponse translationResponse : translationResponses) {
                            List<TranslationBean> translationBeans = translationResponse.getTranslations();

                            if (targetTextBuilder.length() != 0) {
                                targetTextBuilder.append("\n");
                            }
                            if (targetTransliterationBuilder.length() != 0) {
                                targetTransliterationBuilder.append("\n");
                            }

                            if (translationBeans == null || translationBeans.isEmpty()) {
                                continue;
                            }
                            TranslationBean firstTranslationBean = translationBeans.get(0);
                            targetTextBuilder.append(firstTranslationBean.getText());
                            TransliterationBean transliterationBean = firstTranslationBean.getTransliteration();
                            if (transliterationBean != null && !TextUtils.isEmpty(transliterationBean.getText())) {
                                targetTransliterationBuilder.append(transliterationBean.getText());
                            }
                        }

                        targetText = targetTextBuilder.toString();
                        targetTransliteration = targetTransliterationBuilder.toString();
                        Logger.d("targetText = " + targetText + "\n" +
                                "targetTransliteration = " + targetTransliteration);

                        // The result view is shown and refreshed before saveRecord persists the
                        // new texts.
                        translationResultView.setVisibility(View.VISIBLE);
                        updateViews();
                        saveRecord();
                    }
                });
    }

    /**
     * Pushes every shared field into the views. It is called after OCR, translation, restore,
     * language changes and on each resume, so it must cope with any field still being null.
     */
    private void updateViews() {
        if (fromLanguage != null) {
            fromLanguageButton.setLanguageBean(fromLanguage);
        }
        if (toLanguage != null) {
            toLanguageButton.setLanguageBean(toLanguage);
        }

        // TextView.setTextSize(float) takes sp, so the pixel value from OCR is converted back
        // before use.
        sourceTextView.setTextSize(ConvertUtils.px2sp(ocrAverageTextSize));
        sourceTextView.setText(sourceText);
        targetTextView.setText(targetText);

        // Empty transliteration clears the text and hides the view; any other value shows it.
        transliterationTextView.setText(TextUtils.isEmpty(targetTransliteration) ? null : targetTransliteration);
        transliterationTextView.setVisibility(TextUtils.isEmpty(targetTransliteration) ? View.GONE
                : View.VISIBLE);

        if (translationRecord != null) {
            favoriteButton.setSelected(translationRecord.isFavorite());
        }
    }

    /**
     * A height of 0 or less means the keyboard closed, which hides the edit view. A positive
     * height moves the edit view above the keyboard.
     */
    public void onKeyboardHeightChanged(int height) {
        if (height <= 0) {
            editTranslationView.setVisibility(View.GONE);
        } else {
            if (editTranslationView != null) {
                editTranslationView.setKeyboardHeight(height);
            }
        }
    }

    @Override
    protected void initViews() {
        rootLayout = findViewById(R.id.rootLayout);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndFinish();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        cropImageView = findViewById(R.id.cropImageView);
        toLanguageButton = findViewById(R.id.toLanguageButton);
        toLanguageButton.setOnClickListener(this);
        fromLanguageButton = findViewById(R.id.fromLanguageButton);
        sourceTextView = findViewById(R.id.sourceTextView);
        targetTextView = findViewById(R.id.targetTextView);
        targetTextView.setOnClickListener(this);
        transliterationTextView = findViewById(R.id.transliterationTextView);
        findViewById(R.id.editButton).setOnClickListener(this);
        favoriteButton = findViewById(R.id.favoriteButton);
        favoriteButton.setOnClickListener(this);
        resultContainer = findViewById(R.id.resultContainer);
        errorView = findViewById(R.id.errorView);
        loadingView = findViewById(R.id.loadingView);
        translationResultView = findViewById(R.id.translationResultView);
        findViewById(R.id.copyButton).setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);
        findViewById(R.id.speakerButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        editTranslationView = rootLayout.findViewById(R.id.editTranslationView);
        // Each edit-view callback writes sourceText or the language flag. onTranslate and
        // updateTranslate retranslate with the current languages.
        editTranslationView.setListener(new EditTranslationView.FloatingActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSwitchFromLanguage(LanguageBean languageBean) {
                // The picker screen replaces this one, so the flag lets onResume reopen the edit
                // view afterwards.
                showEditTranslationView = true;
                chooseFromLanguage();
            }

            @Override
            public void onTranslate(String text) {
                sourceText = text;
                updateViews();
                translateSourceText();
            }

            @Override
            public void updateTranslate(TranslationRecord translationRecord) {
                // Takes the text from the record passed in, not from this screen's own record.
                sourceText = translationRecord.getFromText();
                updateViews();
                translateSourceText();
            }
        });
        scrollView = findViewById(R.id.scrollView);
        // The sheet's behavior is taken from the scroll view; its peek height is set later, once
        // the crop preview is laid out.
        bottomSheetBehavior = BottomSheetBehavior.from(scrollView);
        bottomSheetBehavior.setHideable(true);
        bottomSheetContainer = findViewById(R.id.bottomSheetContainer);

        // The languages the camera screen picks.
        fromLanguage = TranslationManager.getInstance().getSourceLanguage();
        toLanguage = TranslationManager.getInstance().getTargetLanguage();

        imagePath = getIntent().getStringExtra("key_image_file_path");
        Logger.d("path = " + imagePath);
        translationRecordId = getIntent().getLongExtra("key_translation_record_id",
                -1L);

        // An image path takes priority over a record id. When neither is given, the screen closes.
        if (!TextUtils.isEmpty(imagePath)) {
            rectX = getIntent().getIntExtra("key_rect_x", 0);
            rectY = getIntent().getIntExtra("key_rect_y", 0);
            rectWidth = getIntent().getIntExtra("key_rect_width", 0);
            rectHeight = getIntent().getIntExtra("key_rect_height", 0);
            Logger.d("rectX = " + rectX + " rectY = " + rectY + " rectWidth = " + rectWidth + " rectHeight = " + rectHeight);
            processCroppedImage();
        } else if (translationRecordId != -1L) {
            translationRecord = AppPrefs.getTranslationRecordById(translationRecordId);
            restoreRecord();
        } else {
            finish();
            // Returning here keeps updateViews from running on a finishing screen.
            return;
        }
        updateViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult requestCode = " + requestCode +
                " resultCode =  data = " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Code 60001 updates only the source language and does not retranslate. Code 60002 updates
        // the target language and retranslates at once.
        switch (requestCode) {
            case 60001:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                        if (languageBean != null) {
                            fromLanguage = languageBean;
                            updateViews();
                            Logger.d("isShowEditTranslationView = " + showEditTranslationView);
                        }
                    }
                }
                break;
            case 60002:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                        if (languageBean != null) {
                            toLanguage = languageBean;
                            updateViews();
                            translateSourceText();
                        }
                    }
                }
                break;
            // The zoom screen's star may have changed the record. Its camera button returns
            // RESULT_OK, and this screen closes so the user is back on the camera.
            case 60003:
                // Reads translationRecord.getId(), so this needs the record that zoomTargetText
                // ensured exists.
                translationRecord = AppPrefs.getTranslationRecordById(translationRecord.getId());
                if (resultCode == RESULT_OK) {
                    cancelAndFinish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view routes to one helper; the back button and the cancel button both end
        // in cancelAndFinish.
        switch (v.getId()) {
            case R.id.toLanguageButton:
                chooseToLanguage();
                break;
            case R.id.editButton:
                showEditLanguageView();
                break;
            case R.id.favoriteButton:
                toggleFavorite();
                break;
            case R.id.targetTextView:
                zoomTargetText();
                break;
            case R.id.copyButton:
                copyTargetText();
                break;
            case R.id.shareButton:
                shareTargetText();
                break;
            case R.id.speakerButton:
                speakTargetText();
                break;
            case R.id.cancelButton:
                cancelAndFinish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard listener is also removed here, in case the screen is destroyed without
        // passing through onPause.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
        // Only the full photo is deleted. The crop JPEG stays, because saved records point to it.
        if (!TextUtils.isEmpty(imagePath)) {
            boolean delete = new File(imagePath).delete();
            Logger.d("imagePath = " + imagePath + " delete = " + delete);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so keyboard changes are reported only while
        // this screen is in front.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume...");
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                onKeyboardHeightChanged(height);
            }
        });
        // Refreshes the views in case the zoom screen or a picker changed the shared fields.
        updateViews();
        if (showEditTranslationView) {
            // The flag is cleared before posting so the edit view reopens only once. Posting waits
            // until the view is laid out.
            showEditTranslationView = false;
            editTranslationView.post(new Runnable() {
                @Override
                public void run() {
                    showEditLanguageView();
                }
            });
        }
    }
}

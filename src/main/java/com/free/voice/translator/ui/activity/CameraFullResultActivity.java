/*
 * Shows a freshly captured photo or a saved history image in a zoomable frame, with translated
 * text laid over the spots where the words were found. A new capture takes this path:
 * loadCapturedImage scales and saves the image, recognizeText uploads it for text recognition and
 * fills `lines`, and translateText sends the joined text for translation, writes the results back
 * into `lines`, redraws the overlay and saves a record. A history entry instead rebuilds `lines`
 * from the JSON stored in its record and makes no network call. The progress bar's visibility acts
 * as the shared busy flag that isBusy checks before favorite, share and language changes. Picking
 * a new language re-translates the lines already recognized.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.free.base.bean.response.OcrResponse;
import com.free.voice.translator.R;
import com.free.voice.translator.app.TranslationManager;
import com.free.voice.translator.callback.TranslationCallback;
import com.free.voice.translator.data.bean.LanguageBean;
import com.free.voice.translator.data.bean.LineTranslationBean;
import com.free.voice.translator.data.bean.TranslationBean;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.data.response.TranslationResponse;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.speech.BaseSpeechActivity;
import com.free.voice.translator.util.ImagePathUtils;
import com.free.voice.translator.view.TextOverlayView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示拍摄后的图片文件的详情
 */
public class CameraFullResultActivity extends BaseSpeechActivity implements View.OnClickListener {
    /**
     * Request codes handed to LanguageActivity through chooseLanguage; onActivityResult matches
     * them to decide whether the returned language replaces the source or the target.
     */
    private static final int REQUEST_CODE_FROM_LANGUAGE = 60001;
    private static final int REQUEST_CODE_TO_LANGUAGE = 60002;
    /**
     * Tag put on the recognition request so exitAndCancel and backToCamera can cancel it;
     * translation requests are cancelled through a separate literal tag string.
     */
    private static final String TAG_HTTP_OCR = "http_tag_ocr";

    // 存放从服务器端取回来的文本内容
    private final List<LineTranslationBean> lines = new ArrayList<>();

    // 转换来源语言
    private LanguageBean fromLanguage;
    /**
     * Source flag: tapping it opens the picker for the source language, and refreshViews redraws
     * it from fromLanguage.
     */
    private ImageView fromFlag;

    // 转换目标语言
    private LanguageBean toLanguage;
    /**
     * Target flag: tapping it opens the picker for the target language, and refreshViews redraws
     * it from toLanguage.
     */
    private ImageView toFlag;

    // 收藏标记
    private View favoriteButton;
    // 记录ID
    private long recordId;

    // 所要显示的图片文件路径
    private String imagePath;
    // 错误界面
    private View errorView;
    // 控制面板的容器view
    private View controlPanel;
    // 图片
    private ImageView imageView;
    // 文本框叠加显示的容器
    private TextOverlayView overlayView;
    // 图片可滑动或缩放容器
    private GestureFrameLayout gestureLayout;
    // 最根本的容器
    private FrameLayout container;
    /**
     * Its visibility is the busy state: showProgress sets it, while hideProgress and showError
     * clear it, and isBusy reads it.
     */
    private ProgressBar progressBar;
    // 翻译使用的来源文本
    private String sourceText;

    // 图片的宽度
    private int imageWidth;
    // 图片的高度
    private int imageHeight;
    // 图片文件的保存路径
    private String savedImagePath;

    // 当前显示的翻译记录对象
    private TranslationRecord translationRecord;
    // 记录手势容器的宽度
    private int screenWidth;
    // 记录手势容器的高度
    private int screenHeight;
    // 用于截图分享的容器
    private ViewGroup captureContainer;
    /**
     * JPEG written by shareImage; onDestroy deletes it, so a shared file only lasts as long as
     * this screen.
     */
    private String shareImagePath;

    /**
     * Layout resource whose views initViews looks up by id.
     */
    public CameraFullResultActivity() {
        super(R.layout.activity_camera_full_result);
    }

    /**
     * 判断是否正在网络识别
     *
     * @return true表示正忙，false表示不忙
     */
    private boolean isBusy() {
        // Busy lasts from a request's onStart until onFinish or showError hides the bar. The toast
        // is a side effect, so this is only called when reacting to a user tap.
        boolean isBusy = progressBar.getVisibility() == View.VISIBLE;
        if (isBusy) {
            ToastUtils.showShort(R.string.busy_translation);
        }
        return isBusy;
    }

    /**
     * 取消所有的网络请求并退出
     */
    private void exitAndCancel() {
        // Both pending requests are cancelled before finishing, so no recognition or translation
        // keeps running after the screen closes.
        OkGo.getInstance()
                .cancelTag(TAG_HTTP_OCR);
        OkGo.getInstance()
                .cancelTag("http_tag_translate");
        finish();
    }

    /**
     * 调用远程协议获取所要识别的图片文件内容
     *
     * @param sourceImageFile 需要识别的图片文件
     */
    private void recognizeText(File sourceImageFile) {
        // The readable size string is used only in the log line below.
        String imageFileSize = FileUtils.getSize(sourceImageFile);
        String url = TranslationManager.getInstance()
                .getOcrUrl();
        Logger.d("getLocalImageText sourceImageFileSize = " + imageFileSize + " ocrUrl = " + url);

        // Multipart post carrying the form field "m"="ocr" and the image as a file part, tagged so
        // it can be cancelled.
        PostRequest<String> request = OkGo.<String>post(url)
                .params("m", "ocr")
                .params("file", sourceImageFile)
                .tag(TAG_HTTP_OCR);

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // If the raw response or the exception is null, building this message throws; the
                // catch makes sure showError still runs and the busy state ends.
                try {
                    Logger.e("code = " + response.getRawResponse()
                            .code() + "\nrawMsg = " + response.getRawResponse()
                            .toString() + "\n" + response.getException()
                            .toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showError();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Progress becomes visible here, so isBusy reports true until showError or the
                // translation's onFinish hides it.
                showProgress();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // 执行成功后的操作
                try {
                    String jsonString = response.body();
                    Logger.d("result code = " + response.code());

                    // A malformed body throws here and falls into the catch below, which shows the
                    // error view.
                    OcrResponse ocrResponse = JSON.parseObject(jsonString, OcrResponse.class);

                    // fromLanguage is replaced by the language the server reports, so the lines
                    // built below and the following translation use the detected language, not the
                    // default. A language the app does not list keeps the default.
                    String language = ocrResponse.getLanguage();
                    LanguageBean detectedLanguage = TranslationManager.getInstance()
                            .findLanguageByCode(language);
                    if (detectedLanguage != null) {
                        fromLanguage = detectedLanguage;
                    }

                    // 第一步判断是否为空，如果为空则直接进行错误提示
                    // 该判断可以覆盖null，以及对象不为Null，但是无数据内容的情形
                    if (ocrResponse.getRegions() == null || ocrResponse.getRegions()
                            .isEmpty()) {
                        showError();
                    } else {
                        // 将获取到的文本内容保存到本地缓存中
                        List<OcrResponse.RegionsBean> regions = ocrResponse.getRegions();
                        if (regions != null) {
                            for (OcrResponse.RegionsBean region : regions) {
                                // Lines from every region are flattened into `lines` in server
                                // order. That order matters, because translateText joins them in
                                // this order and maps the responses back by index.
                                List<OcrResponse.RegionsBean.LinesBean> regionsLines = region.getLines();
                                for (OcrResponse.RegionsBean.LinesBean line : regionsLines) {
                                    LineTranslationBean bean = new LineTranslationBean();
                                    bean.setFromLanguage(fromLanguage.getCode());
                                    bean.setToLanguage(toLanguage.getCode());
                                    bean.setFromText(line.getLineText(fromLanguage.getCode()));
                                    // The bounding box and line height are kept so the overlay can
                                    // place each translation over its source line at scale 1.0.
                                    // This lines up because the uploaded image has the same pixel
                                    // size as the displayed one.
                                    bean.setBounding(line.getBoundingBox());
                                    bean.setLineHeight(line.getLineHeight());
                                    // `lines` is appended to and never cleared here, so a single
                                    // recognition pass fills it.
                                    lines.add(bean);
                                }
                            }
                        }

                        // The source flag is redrawn first, because fromLanguage may have just
                        // been replaced by the detected language.
                        refreshViews();
                        // The translation's own callbacks take over the progress bar from here;
                        // hideProgress runs in its onFinish.
                        translateText();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable answer ends the busy state like a failed request.
                    showError();
                }
            }
        });
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        // Only the spinner is hidden; the error view keeps whatever state it had.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 返回拍照翻译界面
     */
    private void backToCamera() {
        // recordId stays -1 for a fresh capture (getLongExtra's default in initViews). In that
        // case finishing just returns to the caller, while a history entry starts the camera
        // screen anew.
        if (recordId != -1) {
            CameraTranslateActivity.launch(this);
        }
        OkGo.getInstance()
                .cancelTag(TAG_HTTP_OCR);
        OkGo.getInstance()
                .cancelTag("http_tag_translate");
        finish();
    }

    /**
     * 保存或更新翻译记录
     */
    private void saveRecord() {
        // Reusing the same object lets a later re-translation update one record instead of adding
        // another.
        if (translationRecord == null) {
            translationRecord = new TranslationRecord();
        }
        // Type 2 is set on every save, whether the record is new or loaded from history.
        translationRecord.setType(2);
        // The image path is set only once a scaled image has been saved, so an existing path is
        // not overwritten with an empty one.
        if (!TextUtils.isEmpty(savedImagePath)) {
            translationRecord.setImagePath(savedImagePath);
        }
        AppPrefs.saveTranslationRecord(translationRecord);
        Logger.d("currentTranslationRecord = " + translationRecord);
    }

    /**
     * 显示错误提示界面
     */
    private void showError() {
        // Hiding the spinner here also clears the busy state, so the user can change languages or
        // retry.
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        // The error view is hidden first, so a retry after a failure never shows the error and the
        // spinner at once.
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 从历史记录中打开某条记录
     */
    public static void startWithRecord(Context context, TranslationRecord record) {
        // A null record starts nothing. Only the id travels in the intent, and initViews reloads
        // the record through AppPrefs.
        if (record != null) {
            Intent starter = new Intent(context, CameraFullResultActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            starter.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            starter.putExtra("key_translation_record_id", record.getId());
            context.startActivity(starter);
        }
    }

    /**
     * 从图片文件中打开，展示其入参
     */
    public static void startWithImagePath(Context context, String path) {
        // An empty path starts nothing; otherwise initViews takes the capture path because the
        // path extra is present.
        if (!TextUtils.isEmpty(path)) {
            Intent starter = new Intent(context, CameraFullResultActivity.class);
            if (!(context instanceof Activity)) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            starter.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            starter.putExtra("key_image_file_path", path);
            context.startActivity(starter);
        }
    }

    /**
     * 切换收藏记录
     */
    private void toggleFavorite() {
        // Favorite changes are refused while a request runs, since translateText's success would
        // save the record again.
        if (isBusy()) {
            return;
        }

        Logger.d("translationRecord = " + translationRecord);
        // Null on a fresh capture until a translation has finished, so there is nothing to mark
        // yet.
        if (translationRecord == null) {
            return;
        }

        // 反转收藏标记
        translationRecord.setFavorite(!translationRecord.isFavorite());
        // The flipped flag is saved at once, apart from saveRecord, so it persists even if no
        // further translation happens.
        AppPrefs.saveTranslationRecord(translationRecord);

        // 刷新界面状态
        favoriteButton.setSelected(translationRecord.isFavorite());
    }

    /**
     * 分享图片
     */
    private void shareImage() {
        if (isBusy()) {
            return;
        }

        // The capture container is drawn into its drawing cache, so the shared picture is what is
        // on screen: the image with its overlay at the current zoom.
        captureContainer.setDrawingCacheEnabled(true);
        captureContainer.buildDrawingCache();
        Bitmap bitmap = captureContainer.getDrawingCache(true);
        shareImagePath = ImagePathUtils.getShareImagePath();
        ImageUtils.save(bitmap, shareImagePath, Bitmap.CompressFormat.JPEG);

        // The cache is destroyed and the bitmap recycled only after the JPEG is written; the file
        // is what gets shared.
        captureContainer.destroyDrawingCache();
        bitmap.recycle();

        String shareContent = getString(R.string.app_share);
        // The share text is the app_share string followed by the store page address built from
        // this app's package name.
        String path = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName();

        shareContent = shareContent + path;

        File photoOutputFile = new File(shareImagePath);
        // A content URI from FileProvider lets the receiving app read the private file; the
        // authority is the package name plus ".fileprovider" and must match the one declared for
        // the provider.
        Uri photoOutputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoOutputFile);
        Logger.d("shareImagePath = " + shareImagePath + "\nphotoOutputUri = " + photoOutputUri + "\nexist = " + photoOutputFile.exists());

        // 分享
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoOutputUri);
        shareIntent.setType("image/*");
        startActivity(shareIntent);
    }

    /**
     * 将识别出的每一行文本合并后进行翻译；
     * 笔记：执行翻译后，得到包含有来源文本内容、来源语言、已经翻译完成后的文本内容的对象
     */
    private void translateText() {
        // Nothing recognized means no request, so the busy state is never entered.
        if (lines.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();

        // Example: lines "A", "B" and "C" join to "A\n\nB\n\nC". onSuccess treats response i as
        // belonging to lines.get(i), so the joined order must match the list order.
        for (int i = 0; i < lines.size(); i++) {
            builder.append(lines.get(i)
                    .getFromText());
            if (i != lines.size() - 1) {
                builder.append("\n\n");
            }
        }

        sourceText = builder.toString();
        // This only catches a single empty line; two empty lines still give "\n\n", which is not
        // empty and is sent.
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }

        Logger.d("sourceText = " + sourceText);

        // 保存
        if (translationRecord == null) {
            translationRecord = new TranslationRecord();
        }

        // Languages and source text go into the record before the request, so saveRecord in
        // onSuccess stores them together with the translation.
        translationRecord.setFromLanguageCode(fromLanguage.getCode());
        translationRecord.setToLanguageCode(toLanguage.getCode());
        translationRecord.setFromText(sourceText);

        TranslationCallback responseCallback = new TranslationCallback() {
            @Override
            public void onError(String message) {
                // Any translation failure shows the error view, which also clears the busy state.
                Logger.e(message);
                showError();
            }

            @Override
            public void onFinish() {
                // onFinish hides the spinner whether the request succeeded or failed.
                hideProgress();
            }

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(List<TranslationResponse> responses) {
                // An empty answer leaves the lines, the overlay and the stored record unchanged.
                if (responses == null || responses.isEmpty()) {
                    return;
                }
                Logger.d("responseSize = " + responses.size() + " lineSize = " + lines.size());

                // 将新的翻译文本保存到对象中
                for (int i = 0; i < responses.size(); i++) {
                    List<TranslationBean> translations = responses.get(i)
                            .getTranslations();

                    // Response i fills line i. A line whose response has no translations keeps its
                    // previous toText, which may come from an earlier language choice.
                    LineTranslationBean bean = lines.get(i);

                    if (translations != null && !translations.isEmpty()) {
                        bean.setToText(translations.get(0)
                                .getText());
                    }
                }

                // 更新叠加层的翻译文本
                overlayView.setLineTranslation(lines, 1.0f);

                // The whole list, with boxes and both texts, is stored as JSON so loadRecordImage
                // can rebuild the overlay without recognizing the image again.
                String lineTranslationString = JSON.toJSONString(lines);

                translationRecord.setLineTranslationStr(lineTranslationString);
                // 更新界面显示
                refreshViews();

                // 保存记录
                saveRecord();
            }
        };

        // The text goes out as paragraphs joined by blank lines; the responses are handled by the
        // callback above.
        TranslationManager.getInstance()
                .translateParagraphs(sourceText, fromLanguage.getCode(), toLanguage.getCode(), responseCallback);
    }

    /**
     * 加载拍照后的图片文件
     */
    private void loadCapturedImage() {
        // Posting to gestureLayout defers the work until after layout, when getWidth and getHeight
        // give the real container size instead of 0.
        gestureLayout.post(new Runnable() {
            @Override
            public void run() {
                // If the file cannot be decoded, nothing is shown and no upload or progress ever
                // starts.
                Bitmap bitmap = ImageUtils.getBitmap(imagePath);
                if (bitmap == null) {
                    return;
                }

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // 获取初始化的图片宽高比
                float widthHeightRatio = bitmapWidth * 1f / bitmapHeight;

                // 重新计算图片的最佳宽高比，使其能够完整显示到容器中
                screenWidth = gestureLayout.getWidth();
                screenHeight = gestureLayout.getHeight();

                imageWidth = bitmapWidth;
                imageHeight = bitmapHeight;

                // 判断是否超过容器宽度，若超过则进行像素缩放
                if (imageWidth > screenWidth) {
                    imageWidth = screenWidth;
                    imageHeight = (int) (imageWidth / widthHeightRatio);
                }
                // 判断是否超过容器高度，若超过进行像素缩放
                if (imageHeight > screenHeight) {
                    imageHeight = screenHeight;
                    imageWidth = (int) (imageHeight * widthHeightRatio);
                }

                // 进行缩放
                bitmap = ImageUtils.scale(bitmap, imageWidth, imageHeight);
                // 修改为缩放后的值
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();

                imageView.setImageBitmap(bitmap);
                // 将内存中的内容保存为本地文件
                savedImagePath = ImagePathUtils.getImagePath();
                ImageUtils.save(bitmap, savedImagePath, Bitmap.CompressFormat.JPEG);
                Logger.d("bitmapWidth = " + bitmapWidth + " bitmapHeight = " + bitmapHeight + "\ntargetImageWidth = " + imageWidth + " targetImageHeight = " + imageHeight);

                // 原始文件删除
                File tempFile = new File(imagePath);
                // Once the scaled copy is written, the original capture is deleted, so
                // savedImagePath holds the only copy.
                tempFile.delete();

                // 修改所要显示的容器尺寸
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = imageHeight;
                        imageView.setLayoutParams(layoutParams);
                    }
                });

                // 修改叠加文本框容器的大小
                overlayView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = imageHeight;
                        overlayView.setLayoutParams(layoutParams);
                    }
                });

                // 上传缩放后的图片进行文字识别
                recognizeText(new File(savedImagePath));
            }
        });
    }

    /**
     * 加载数据库中的历史文件
     */
    private void loadRecordImage() {
        // A missing record or one without an image closes the screen right away.
        if (translationRecord == null || TextUtils.isEmpty(translationRecord.getImagePath())) {
            finish();
            return;
        }

        // 重新进行来源语言和目标语言标记
        fromLanguage = TranslationManager.getInstance()
                .findLanguageByCode(translationRecord.getFromLanguageCode());
        toLanguage = TranslationManager.getInstance()
                .findLanguageByCode(translationRecord.getToLanguageCode());

        gestureLayout.post(new Runnable() {
            @Override
            public void run() {
                // The stored image was already scaled when it was captured, so it is shown at its
                // own size with no fitting step.
                savedImagePath = translationRecord.getImagePath();
                Bitmap bitmap = ImageUtils.getBitmap(savedImagePath);
                // 图片文件已不存在时不再继续
                if (bitmap == null) {
                    return;
                }

                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();

                Logger.d("targetImageWidth = " + imageWidth + " targetImageHeight = " + imageHeight + "\ngetScreenWidth = " + ScreenUtils.getScreenWidth() + " getScreenHeight = " + ScreenUtils.getScreenHeight());

                // Unlike the capture path, this image is not rescaled, deleted or uploaded.
                imageView.setImageBitmap(bitmap);

                // 修改所要显示的容器尺寸
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = imageHeight;
                        imageView.setLayoutParams(layoutParams);
                    }
                });

                // 修改叠加文本框容器的大小
                overlayView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
                        layoutParams.width = imageWidth;
                        layoutParams.height = imageHeight;
                        overlayView.setLayoutParams(layoutParams);
                    }
                });

                // 查询数据库
                translationRecord = AppPrefs.getTranslationRecordById(recordId);
                if (translationRecord != null) {
                    try {
                        // 恢复转换数据；在这之前，需要设置正确的控件宽高
                        String lineTranslationString = translationRecord.getLineTranslationStr();
                        Logger.d("lineTranslationStr = " + lineTranslationString);
                        // Invalid stored JSON lands in the catch below, and the image is then
                        // shown without an overlay.
                        List<LineTranslationBean> beans = JSON.parseArray(lineTranslationString, LineTranslationBean.class);
                        if (beans != null && !beans.isEmpty()) {
                            lines.addAll(beans);

                            // 更新显示
                            overlayView.setLineTranslation(lines, 1.0f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新界面上的显示
     */
    private void refreshViews() {
        // 刷新来源，目标语言图标
        if (fromLanguage != null) {
            // A null language leaves its flag as it was.
            fromFlag.setImageBitmap(fromLanguage.getFlagBitmap());
        }
        if (toLanguage != null) {
            toFlag.setImageBitmap(toLanguage.getFlagBitmap());
        }
        // This keeps the favorite button in step with the record, including on every onResume.
        if (translationRecord != null) {
            favoriteButton.setSelected(translationRecord.isFavorite());
        }
    }

    /**
     * 选择语言
     *
     * @param requestCode 请求码
     * @param oldLanguage 旧的语种
     */
    public void chooseLanguage(int requestCode, LanguageBean oldLanguage) {
        // A null current language opens no picker.
        if (oldLanguage != null) {
            LanguageActivity.start(this, requestCode, oldLanguage.getCode());
        }
    }

    @Override
    protected void initViews() {
        // Views are looked up before any loading, because both loaders and the request callbacks
        // use these fields.
        container = findViewById(R.id.rootFullResultContainer);
        findViewById(R.id.returnImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAndCancel();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        captureContainer = findViewById(R.id.captureContainer);
        errorView = findViewById(R.id.error_view);
        controlPanel = findViewById(R.id.controlPanel);
        imageView = findViewById(R.id.capturedImageView);
        overlayView = findViewById(R.id.textOverlayView);
        // 可缩放面板显示
        gestureLayout = findViewById(R.id.gestureLayout);
        Logger.d("path = " + imagePath);

        fromFlag = findViewById(R.id.fromLanguageFlag);
        fromFlag.setOnClickListener(this);
        toFlag = findViewById(R.id.toLanguageFlag);
        toFlag.setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);
        favoriteButton = findViewById(R.id.favoriteButton);
        favoriteButton.setOnClickListener(this);
        findViewById(R.id.retakeButton).setOnClickListener(this);

        // Zooming is capped at 3x the fitted size.
        gestureLayout.getController()
                .getSettings()
                .setMaxZoom(3.0f);
        // 在GesturePanel面板上处理单击、双击事件
        gestureLayout.getController()
                .setOnGesturesListener(new GestureController.OnGestureListener() {
                    @Override
                    public void onUpOrCancel(MotionEvent e) {

                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onDown(MotionEvent e) {

                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Logger.d("onSingleTapConfirmed");
                        // 切换显示或隐藏控制面板
                        TransitionManager.beginDelayedTransition(captureContainer, new Fade());
                        if (controlPanel.getVisibility() == View.VISIBLE) {
                            controlPanel.setVisibility(View.INVISIBLE);
                        } else {
                            controlPanel.setVisibility(View.VISIBLE);
                        }
                        // Returning false leaves the tap unconsumed for the gesture controller.
                        return false;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }
                });

        // Default languages for a new capture; detection in recognizeText or a history record may
        // replace them.
        fromLanguage = TranslationManager.getInstance()
                .getSourceLanguage();
        toLanguage = TranslationManager.getInstance()
                .getTargetLanguage();

        imagePath = getIntent().getStringExtra("key_image_file_path");
        recordId = getIntent().getLongExtra("key_translation_record_id", -1);
        // An image path wins over a record id if both are present; with neither, the screen
        // closes.
        if (!TextUtils.isEmpty(imagePath)) {
            loadCapturedImage();
        } else if (recordId != -1) {
            translationRecord = AppPrefs.getTranslationRecordById(recordId);
            loadRecordImage();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult requestCode = " + requestCode + " resultCode = " + " data = " + data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FROM_LANGUAGE:
                if (resultCode == RESULT_OK && data != null) {
                    // Only a non-null language from a successful pick changes anything; a
                    // cancelled picker leaves both languages as they were.
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    if (languageBean != null) {
                        // The new source language re-runs translateText on the lines already
                        // recognized, with no new upload.
                        fromLanguage = languageBean;
                        refreshViews();
                        translateText();
                    }
                }
                break;
            case REQUEST_CODE_TO_LANGUAGE:
                if (resultCode == RESULT_OK && data != null) {
                    LanguageBean languageBean = data.getParcelableExtra("key_language_bean");
                    if (languageBean != null) {
                        // A new target language likewise re-translates the existing lines and
                        // saves the record again on success.
                        toLanguage = languageBean;
                        refreshViews();
                        translateText();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The share and retake buttons handle their own busy checks, while the favorite button's
        // check sits inside toggleFavorite.
        switch (v.getId()) {
            case R.id.favoriteButton:
                toggleFavorite();
                break;
            case R.id.fromLanguageFlag:
                if (!isBusy()) {
                    chooseLanguage(REQUEST_CODE_FROM_LANGUAGE, fromLanguage);
                }
                break;
            case R.id.shareButton:
                shareImage();
                break;
            case R.id.toLanguageFlag:
                if (!isBusy()) {
                    chooseLanguage(REQUEST_CODE_TO_LANGUAGE, toLanguage);
                }
                break;
            case R.id.retakeButton:
                backToCamera();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared JPEG is deleted when the screen is destroyed; the scaled image stays, because
        // records point to it.
        if (!TextUtils.isEmpty(shareImagePath)) {
            File shareFile = new File(shareImagePath);
            boolean delete = shareFile.delete();
            Logger.d("imagePath = " + shareImagePath + " delete = " + delete);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any soft-input listener on this window is removed while the screen is paused.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume...");
        // Redrawing on resume restores the flags and favorite state after returning from the
        // language picker or another screen.
        refreshViews();
    }
}

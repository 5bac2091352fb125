/*
 * Shows a translated text in large form and lets the user favourite, share or speak it. The text
 * comes from the launching intent, and the record is looked up through AppPrefs by the id passed
 * with it. Favourite changes are saved back at once. If no record matches the id, the favourite
 * and play buttons do nothing. The camera button ends the screen with RESULT_OK so the caller can
 * act on it, while back ends it without setting a result.
 */
package com.free.voice.translator.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.free.base.util.ShareUtils;
import com.free.voice.translator.R;
import com.free.voice.translator.data.record.TranslationRecord;
import com.free.voice.translator.prefs.AppPrefs;
import com.free.voice.translator.speech.BaseSpeechActivity;

import com.orhanobut.logger.Logger;

public class CameraZoomActivity extends BaseSpeechActivity implements View.OnClickListener {
    private TextView zoomTextView;
    private TranslationRecord translationRecord;
    private View favoriteButton;
    /**
     * The text shown on screen, which is also the text shared and spoken.
     */
    private String zoomText;

    public CameraZoomActivity() {
        super(R.layout.activity_camera_zoom);
    }

    /**
     * The text travels under "key_zoom_text" and the record under "key_record_id", which
     * initViews reads back. RESULT_OK comes back to the caller when the user picks the camera.
     */
    public static void start(Activity activity, int requestCode, String zoomText, long recordId) {
        Intent intent = new Intent(activity, CameraZoomActivity.class);
        intent.putExtra("key_zoom_text", zoomText);
        intent.putExtra("key_record_id", recordId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void toggleFavorite() {
        Logger.d("translationRecord = " + translationRecord);
        if (translationRecord != null) {
            // Flips the flag, saves the whole record to AppPrefs, then syncs the button from the
            // stored value.
            translationRecord.setFavorite(!translationRecord.isFavorite());
            AppPrefs.saveTranslationRecord(translationRecord);
            favoriteButton.setSelected(translationRecord.isFavorite());
        }
    }

    private void copyText() {
        // Hands the text to ShareUtils.shareText.
        ShareUtils.shareText(this, zoomText);
    }

    private void playTranslation() {
        if (translationRecord != null) {
            // Speaks in the record's target language code, which needs the record as well as the
            // text.
            speakText(translationRecord.getToLanguageCode(), zoomText);
        }
    }

    private void closeWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initViews() {
        zoomText = getIntent().getStringExtra("key_zoom_text");
        zoomTextView = findViewById(R.id.text_view);
        zoomTextView.setText(zoomText);
        // An intent without an id falls back to -1; whatever lookup returns for it, a null record
        // leaves favourite and play inactive.
        translationRecord = AppPrefs.getTranslationRecordById(getIntent().getLongExtra("key_record_id", -1));
        findViewById(R.id.text_view).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        favoriteButton = findViewById(R.id.bt_favorite);
        favoriteButton.setOnClickListener(this);
        if (translationRecord != null) {
            favoriteButton.setSelected(translationRecord.isFavorite());
        }
        findViewById(R.id.bt_camera).setOnClickListener(this);
        findViewById(R.id.bt_play).setOnClickListener(this);
        findViewById(R.id.bt_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_favorite:
                toggleFavorite();
                break;
            case R.id.bt_copy:
                copyText();
                break;
            case R.id.bt_play:
                playTranslation();
                break;
            case R.id.bt_camera:
                closeWithResult();
                break;
            default:
        }
    }
}

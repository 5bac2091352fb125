/*
 * Stores one translation as an ObjectBox entity: source and target language codes and texts,
 * transliteration, timestamps, a favourite flag, a session id, an input type and image and OCR
 * file paths. TranslationRecordCursor writes the stored fields using the property ids in
 * TranslationRecord_, reading the package-private fields directly rather than through the getters.
 * equals and hashCode rest on id alone, and the store assigns id on the first put.
 */
package com.free.voice.translator.data.record;

import com.alibaba.fastjson.annotation.JSONField;

import io.objectbox.annotation.Entity;

@Entity
public class TranslationRecord {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE_CROP = 1;
    public static final int TYPE_IMAGE_FULL = 2;

    /**
     * Stays 0 until the record is first put; TranslationRecordCursor.put then writes the
     * store-assigned id back here, which changes both equals and hashCode.
     */
    public long id;
    String fromLanguageCode;
    String fromText;
    String toLanguageCode;
    String toText;
    String toTransliteration;
    String toTransliterationScript;
    long createTime;
    long updateTime;
    boolean favorite;
    boolean isFrom;
    public long sessionId;
    int type = TYPE_TEXT; //0: text 1: imageCrop 2: imageFull;
    String imagePath;
    String ocrResultPath;
    /**
     * Fastjson skips this flag when serializing; it also has no property in TranslationRecord_, so
     * TranslationRecordCursor.put does not write it.
     */
    @JSONField(serialize = false)
    boolean isSelect;
    /**
     * This field and isLoading below have no property in TranslationRecord_ either, so they are
     * never written to the store.
     */
    int dateSetPosition;
    String lineTranslationStr;
    float fromOcrAvgTextSize;

    boolean isLoading;

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDateSetPosition() {
        return this.dateSetPosition;
    }

    public String getFromLanguageCode() {
        return this.fromLanguageCode;
    }

    public float getFromOcrAvgTextSize() {
        return this.fromOcrAvgTextSize;
    }

    public String getFromText() {
        return this.fromText;
    }

    public long getId() {
        return this.id;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getLineTranslationStr() {
        return this.lineTranslationStr;
    }

    public String getOcrResultPath() {
        return this.ocrResultPath;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public String getToLanguageCode() {
        return this.toLanguageCode;
    }

    public String getToText() {
        return this.toText;
    }

    public String getToTransliteration() {
        return this.toTransliteration;
    }

    public String getToTransliterationScript() {
        return this.toTransliterationScript;
    }

    public int getType() {
        return this.type;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isFrom() {
        return this.isFrom;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Also sets updateTime, so setCreateTime(1000) leaves both at 1000; call setUpdateTime
     * afterwards, because calling it first loses the update time.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    public void setDateSetPosition(int dateSetPosition) {
        this.dateSetPosition = dateSetPosition;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFrom(boolean isFrom) {
        this.isFrom = isFrom;
    }

    public void setFromLanguageCode(String fromLanguageCode) {
        this.fromLanguageCode = fromLanguageCode;
    }

    public void setFromOcrAvgTextSize(float fromOcrAvgTextSize) {
        this.fromOcrAvgTextSize = fromOcrAvgTextSize;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLineTranslationStr(String lineTranslationStr) {
        this.lineTranslationStr = lineTranslationStr;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOcrResultPath(String ocrResultPath) {
        this.ocrResultPath = ocrResultPath;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setToLanguageCode(String toLanguageCode) {
        this.toLanguageCode = toLanguageCode;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public void setToTransliteration(String toTransliteration) {
        this.toTransliteration = toTransliteration;
    }

    public void setToTransliterationScript(String toTransliterationScript) {
        this.toTransliterationScript = toTransliterationScript;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Omits lineTranslationStr and fromOcrAvgTextSize but includes isSelect, dateSetPosition and
     * isLoading.
     */
    public String toString() {
        return "TranslationRecord{id=" + this.id + ", fromLanguageCode='" + this.fromLanguageCode + '\'' + ", fromText='" + this.fromText + '\'' + ", toLanguageCode='" + this.toLanguageCode + '\'' + ", toText='" + this.toText + '\'' + ", toTransliteration='" + this.toTransliteration + '\'' + ", toTransliterationScript='" + this.toTransliterationScript + '\'' + ", createTime=" + this.createTime + ", updateTime=" + this.updateTime + ", favorite=" + this.favorite + ", isFrom=" + this.isFrom + ", sessionId=" + this.sessionId + ", type=" + this.type + ", imagePath='" + this.imagePath + '\'' + ", ocrResultPath='" + this.ocrResultPath + '\'' + ", isSelect=" + this.isSelect + ", dateSetPosition=" + this.dateSetPosition + ", isLoading=" + this.isLoading + '}';
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does:
     * for id 0x100000002 that gives 1 ^ 2 = 3. An unsaved record hashes to 0, and its hash changes
     * once put assigns an id.
     */
    public int hashCode() {
        long id = this.id;
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Compares ids only, to match hashCode: records with the same id are equal whatever their
     * texts, and any two records not yet put both have id 0 and compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof TranslationRecord)) {
            return false;
        }
        if (this.id != ((TranslationRecord) obj).id) {
            return false;
        }
        return true;
    }
}

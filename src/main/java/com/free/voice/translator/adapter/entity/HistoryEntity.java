/*
 * Wraps one translation record as a row of a multi-type history list, tagging it with one of three
 * view kinds so a multi-item adapter can choose its layout; the kind is fixed at construction and
 * the record is attached afterwards.
 */
package com.free.voice.translator.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.voice.translator.data.record.TranslationRecord;

public class HistoryEntity implements MultiItemEntity {
    public static final int ITEM_HISTORY = 0;
    public static final int ITEM_HISTORY_CROP_IMAGE = 1;
    public static final int ITEM_HISTORY_FULL_IMAGE = 2;

    private TranslationRecord translationRecord;
    private int itemType;

    /**
     * The record stays null until setTranslationRecord is called.
     */
    public HistoryEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public TranslationRecord getTranslationRecord() {
        return translationRecord;
    }

    public void setTranslationRecord(TranslationRecord translationRecord) {
        this.translationRecord = translationRecord;
    }
}

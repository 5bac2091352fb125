/*
 * Wraps one translation record as a chat-style list row whose item type, left or right, tells a
 * multi-item adapter which side to draw it on.
 */
package com.free.voice.translator.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.voice.translator.data.record.TranslationRecord;

public class MessageEntity implements MultiItemEntity {
    public static final int ITEM_TRANSLATION_LEFT = 0;
    public static final int ITEM_TRANSLATION_RIGHT = 1;

    private TranslationRecord translationRecord;
    private int itemType;

    /**
     * The item type is fixed here; the record is attached later and stays null until then.
     */
    public MessageEntity(int itemType) {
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

/*
 * Writes TranslationRecord objects into an ObjectBox store and reports their ids, labelling each
 * value with a property id taken from TranslationRecord_. put passes the stored fields to the
 * native cursor in three collect calls that must run in this order. The last call returns the id
 * the store assigned, and put writes that id back onto the entity. The nested Factory is exposed
 * through TranslationRecord_ so the store can build one of these cursors for a transaction.
 */
package com.free.voice.translator.data.record;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "TranslationRecord". Note that Cursors are not thread-safe, so you should only use them single-threaded.
 */
public final class TranslationRecordCursor extends Cursor<TranslationRecord> {
    /**
     * These are resolved once when the class loads, so renumbering a property in
     * TranslationRecord_ changes which property put writes without any edit here.
     */
    private static final TranslationRecord_.TranslationRecordIdGetter ID_GETTER = TranslationRecord_.__ID_GETTER;
    private static final int __ID_fromLanguageCode = TranslationRecord_.fromLanguageCode.id;
    private static final int __ID_fromText = TranslationRecord_.fromText.id;
    private static final int __ID_toLanguageCode = TranslationRecord_.toLanguageCode.id;
    private static final int __ID_toText = TranslationRecord_.toText.id;
    private static final int __ID_toTransliteration = TranslationRecord_.toTransliteration.id;
    private static final int __ID_toTransliterationScript = TranslationRecord_.toTransliterationScript.id;
    private static final int __ID_lineTranslationStr = TranslationRecord_.lineTranslationStr.id;
    private static final int __ID_sessionId = TranslationRecord_.sessionId.id;
    private static final int __ID_type = TranslationRecord_.type.id;
    private static final int __ID_favorite = TranslationRecord_.favorite.id;
    private static final int __ID_isFrom = TranslationRecord_.isFrom.id;
    private static final int __ID_fromOcrAvgTextSize = TranslationRecord_.fromOcrAvgTextSize.id;
    private static final int __ID_imagePath = TranslationRecord_.imagePath.id;
    private static final int __ID_ocrResultPath = TranslationRecord_.ocrResultPath.id;
    private static final int __ID_createTime = TranslationRecord_.createTime.id;
    private static final int __ID_updateTime = TranslationRecord_.updateTime.id;

    public TranslationRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TranslationRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TranslationRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A property id of 0 tells the native side to skip that slot, so a null string is left out of
     * the stored object rather than written. The first collect passes flag 1 to begin the put, and
     * the middle one passes 0.
     */
    @Override
    public final long put(TranslationRecord entity) {
        int __id1 = entity.fromLanguageCode != null ? __ID_fromLanguageCode : 0;
        int __id2 = entity.fromText != null ? __ID_fromText : 0;
        int __id3 = entity.toLanguageCode != null ? __ID_toLanguageCode : 0;
        int __id5 = entity.toText != null ? __ID_toText : 0;
        collect400000(this.cursor, 0, 1, __id1, entity.fromLanguageCode, __id2, entity.fromText, __id3, entity.toLanguageCode, __id5, entity.toText);

        int __id8 = entity.toTransliteration != null ? __ID_toTransliteration : 0;
        int __id9 = entity.toTransliterationScript != null ? __ID_toTransliterationScript : 0;
        int __id10 = entity.lineTranslationStr != null ? __ID_lineTranslationStr : 0;
        int __id15 = entity.imagePath != null ? __ID_imagePath : 0;
        collect400000(this.cursor, 0, 0, __id8, entity.toTransliteration, __id9, entity.toTransliterationScript, __id10, entity.lineTranslationStr, __id15, entity.imagePath);

        int __id16 = entity.ocrResultPath != null ? __ID_ocrResultPath : 0;
        // The final call passes flag 2 to complete the write and uses entity.id as the key, which
        // is 0 for a new record. Unused slots are padded with id 0 and null or 0.0, and booleans
        // are sent as ints 1 or 0.
        long __assignedId = collect313311(this.cursor, entity.id, 2, __id16, entity.ocrResultPath, 0, null, 0, null, 0, null, __ID_createTime, entity.createTime, __ID_updateTime, entity.updateTime, __ID_sessionId, entity.sessionId, __ID_type, entity.type, __ID_favorite, entity.favorite ? 1 : 0, __ID_isFrom, entity.isFrom ? 1 : 0, __ID_fromOcrAvgTextSize, entity.fromOcrAvgTextSize, 0, 0.0);
        // With the id written back, a second put of the same object updates the stored record
        // instead of adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * A factory to create TranslationRecordCursor instances
     */
    static final class Factory implements CursorFactory<TranslationRecord> {
        /**
         * Receives the native cursor handle for the given transaction; the store reaches this
         * method through TranslationRecord_.__CURSOR_FACTORY and getCursorFactory.
         */
        @Override
        public Cursor<TranslationRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TranslationRecordCursor(tx, cursor, boxStore);
        }
    }
}

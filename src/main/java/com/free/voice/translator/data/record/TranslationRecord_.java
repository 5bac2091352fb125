/*
 * Describes the TranslationRecord entity to ObjectBox: one Property per stored field, which of
 * them is the id, the entity's name and numeric id, how to read an object's id and how to build
 * its cursor. A static block creates the properties in a fixed order and fills __ALL_PROPERTIES.
 * TranslationRecordCursor reads each property's id from here to label the values it writes, so the
 * two classes must agree on which fields exist.
 */
package com.free.voice.translator.data.record;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TranslationRecord". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TranslationRecord_ implements EntityInfo<TranslationRecord> {

// Constants for properties
    public static final Property<TranslationRecord> id;

    public static final Property<TranslationRecord> fromLanguageCode;

    public static final Property<TranslationRecord> fromText;

    public static final Property<TranslationRecord> fromOcrAvgTextSize;

    public static final Property<TranslationRecord> toLanguageCode;

    public static final Property<TranslationRecord> toText;

    public static final Property<TranslationRecord> toTransliteration;

    public static final Property<TranslationRecord> toTransliterationScript;

    public static final Property<TranslationRecord> lineTranslationStr;

    public static final Property<TranslationRecord> createTime;

    public static final Property<TranslationRecord> updateTime;

    public static final Property<TranslationRecord> favorite;

    public static final Property<TranslationRecord> isFrom;

    public static final Property<TranslationRecord> sessionId;

    public static final Property<TranslationRecord> type;

    public static final Property<TranslationRecord> imagePath;

    public static final Property<TranslationRecord> ocrResultPath;

    /**
     * Reads the id field directly, returning 0 for a record not yet put;
     * TranslationRecordCursor.getId goes through __ID_GETTER to reach it.
     */
    static final class TranslationRecordIdGetter implements IdGetter<TranslationRecord> {
        @Override
        public long getId(TranslationRecord object) {
            return object.id;
        }
    }

    /**
     * Internal use only...
     */
    static final TranslationRecordIdGetter __ID_GETTER = new TranslationRecordIdGetter();

    /**
     * Declared above the static block, which passes it to every Property constructor; Java runs
     * static initializers in textual order.
     */
    public static final TranslationRecord_ __INSTANCE = new TranslationRecord_();

    public static final Property<TranslationRecord> __ID_PROPERTY;

    public static final Class<TranslationRecord> __ENTITY_CLASS = TranslationRecord.class;

    public static final CursorFactory<TranslationRecord> __CURSOR_FACTORY = new TranslationRecordCursor.Factory();

    public static final Property<TranslationRecord>[] __ALL_PROPERTIES;

    public static final String __DB_NAME = "TranslationRecord";

    /**
     * getEntityId returns the literal 1 rather than this constant, so changing the entity id means
     * changing both places.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "TranslationRecord";

    static {
        // The length must equal the number of assignments below, 17. A shorter array throws
        // ArrayIndexOutOfBoundsException during class initialization, and a longer one leaves null
        // entries.
        @SuppressWarnings("unchecked") Property<TranslationRecord>[] allProperties = new Property[17];
        // The arguments are the entity info, the ordinal (the index in __ALL_PROPERTIES), the
        // model property id, the Java type and the name. The id property also passes true to mark
        // it as the primary key, along with its database name.
        id =
                new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        fromLanguageCode =
                new Property<>(__INSTANCE, 1, 2, String.class, "fromLanguageCode");
        fromText =
                new Property<>(__INSTANCE, 2, 3, String.class, "fromText");
        // Ordinal and id differ here: fromOcrAvgTextSize sits fourth in the array (ordinal 3) but
        // has property id 18, and TranslationRecordCursor labels its value with 18. The property
        // ids in this block run from 1 to 18, with no property using 6.
        fromOcrAvgTextSize = new Property<>(__INSTANCE, 3, 18, Float.TYPE, "fromOcrAvgTextSize");
        toLanguageCode =
                new Property<>(__INSTANCE, 4, 4, String.class, "toLanguageCode");
        toText =
                new Property<>(__INSTANCE, 5, 5, String.class, "toText");
        toTransliteration =
                new Property<>(__INSTANCE, 6, 12, String.class, "toTransliteration");
        toTransliterationScript =
                new Property<>(__INSTANCE, 7, 13, String.class, "toTransliterationScript");
        lineTranslationStr =
                new Property<>(__INSTANCE, 8, 17, String.class, "lineTranslationStr");
        createTime = new Property<>(__INSTANCE, 9, 9, Long.TYPE, "createTime");
        updateTime = new Property<>(__INSTANCE, 10, 10, Long.TYPE, "updateTime");
        favorite = new Property<>(__INSTANCE, 11, 7, Boolean.TYPE, "favorite");
        isFrom = new Property<>(__INSTANCE, 12, 11, Boolean.TYPE, "isFrom");
        sessionId = new Property<>(__INSTANCE, 13, 8, Long.TYPE, "sessionId");
        type = new Property<>(__INSTANCE, 14, 14, Integer.TYPE, "type");
        imagePath =
                new Property<>(__INSTANCE, 15, 15, String.class, "imagePath");
        ocrResultPath = new Property<>(__INSTANCE, 16, 16, String.class, "ocrResultPath");
        // Each slot index matches the ordinal passed to that property's constructor above.
        allProperties[0] = id;
        allProperties[1] = fromLanguageCode;
        allProperties[2] = fromText;
        allProperties[3] = fromOcrAvgTextSize;
        allProperties[4] = toLanguageCode;
        allProperties[5] = toText;
        allProperties[6] = toTransliteration;
        allProperties[7] = toTransliterationScript;
        allProperties[8] = lineTranslationStr;
        allProperties[9] = createTime;
        allProperties[10] = updateTime;
        allProperties[11] = favorite;
        allProperties[12] = isFrom;
        allProperties[13] = sessionId;
        allProperties[14] = type;
        allProperties[15] = imagePath;
        allProperties[16] = ocrResultPath;
        __ALL_PROPERTIES = allProperties;
        __ID_PROPERTY = id;
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the property list
     * for every user of this class.
     */
    @Override
    public Property<TranslationRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<TranslationRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TranslationRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TranslationRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<TranslationRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }
}

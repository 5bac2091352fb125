/*
 * Describes SessionRecord to ObjectBox: entity name, class, database name, entity id 2, and one
 * Property for each of its four fields. A single __INSTANCE is shared; the Property fields,
 * SessionRecordCursor and MyObjectBox.builder all refer to it. The id getter reads the public id
 * field directly. __ALL_PROPERTIES lists the properties in field order, with id first, and
 * getIdProperty returns that same id property.
 */
package com.free.voice.translator.data.record;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for {@link SessionRecord}.
 */
public final class SessionRecord_ implements EntityInfo<SessionRecord> {
    public static final String __ENTITY_NAME = "SessionRecord";

    public static final Class<SessionRecord> __ENTITY_CLASS = SessionRecord.class;

    public static final String __DB_NAME = "SessionRecord";

    public static final int __ENTITY_ID = 2;

    public static final CursorFactory<SessionRecord> __CURSOR_FACTORY = new SessionRecordCursor.Factory();

    static final SessionRecordIdGetter __ID_GETTER = new SessionRecordIdGetter();

    /**
     * Declared before the Property fields because each Property constructor takes __INSTANCE;
     * static fields initialize in textual order.
     */
    public static final SessionRecord_ __INSTANCE = new SessionRecord_();

    /**
     * The second argument counts 0 to 3 across the four properties, while the third matches the
     * property ids 1 to 4 set in MyObjectBox. Only id has the true flag, and it is also the
     * property used as __ID_PROPERTY.
     */
    public final static Property<SessionRecord> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<SessionRecord> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public final static Property<SessionRecord> fromLanguage = new Property<>(__INSTANCE, 2, 3, String.class, "fromLanguage");

    public final static Property<SessionRecord> toLanguage = new Property<>(__INSTANCE, 3, 4, String.class, "toLanguage");

    public final static Property<SessionRecord>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            fromLanguage,
            toLanguage
    };

    public final static Property<SessionRecord> __ID_PROPERTY = id;

    @Override
    public Property<SessionRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<SessionRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<SessionRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<SessionRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SessionRecord> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Returns the public id field as is, so an entity not yet stored reports whatever id it
     * currently holds.
     */
    final static class SessionRecordIdGetter implements IdGetter<SessionRecord> {
        @Override
        public long getId(SessionRecord object) {
            return object.id;
        }
    }
}

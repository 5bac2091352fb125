/*
 * Writes SessionRecord objects into an ObjectBox store. Property ids are cached from
 * SessionRecord_ once, when the class loads. put passes each string field with its id, or with id
 * 0 when the field is null, stores the record, and copies the id returned by the store back into
 * the entity. The nested Factory creates these cursors for SessionRecord_.__CURSOR_FACTORY.
 */
package com.free.voice.translator.data.record;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor used for "pulling" data from the DB
 */
public final class SessionRecordCursor extends Cursor<SessionRecord> {
    private final static SessionRecord_.SessionRecordIdGetter ID_GETTER = SessionRecord_.__ID_GETTER;

    private final static int __ID_name = SessionRecord_.name.id;
    private final static int __ID_fromLanguage = SessionRecord_.fromLanguage.id;
    private final static int __ID_toLanguage = SessionRecord_.toLanguage.id;

    public SessionRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SessionRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SessionRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null name, fromLanguage or toLanguage gets property id 0, which pairs it with an id
     * matching no property in SessionRecord_.
     */
    @Override
    public final long put(SessionRecord entity) {
        String name = entity.name;
        int __id1 = name != null ? __ID_name : 0;
        String fromLanguage = entity.fromLanguage;
        int __id2 = fromLanguage != null ? __ID_fromLanguage : 0;
        String toLanguage = entity.toLanguage;
        int __id3 = toLanguage != null ? __ID_toLanguage : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, name, __id2, fromLanguage, __id3, toLanguage, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back means a later put of the same object carries that id, not
        // the one it had before.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Referenced by SessionRecord_.__CURSOR_FACTORY, which getCursorFactory returns.
     */
    static final class Factory implements CursorFactory<SessionRecord> {
        @Override
        public Cursor<SessionRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SessionRecordCursor(tx, cursor, boxStore);
        }
    }
}

/*
 * Marks SessionRecord as an ObjectBox entity holding an id plus a name and two language strings.
 */
package com.free.voice.translator.data.record;

import io.objectbox.annotation.Entity;

@Entity
public class SessionRecord {
    public long id;
    String name;
    String fromLanguage;
    String toLanguage;
}

package com.free.voice.translator.data.record;

import io.objectbox.b;
import io.objectbox.e_2;

/**
 * Describes the stored model for SessionRecord and TranslationRecord and hands it to the store
 * builder. Entity and property numbers here must match the EntityInfo classes; e.g. SessionRecord_
 * uses entity id 2 and property ids 1 to 4.
 */
public class MyObjectBox {

    private static byte[] getModel() {
        e_2 modelBuilder = new e_2();
        modelBuilder.d(3, 4598508716823728307L);
        modelBuilder.e(1, 1041440236105455466L);
        modelBuilder.f(0, 0L);
        // Both entities are added before a() produces the returned bytes.
        buildEntitySessionRecord(modelBuilder);
        buildEntityTranslationRecord(modelBuilder);
        return modelBuilder.a();
    }
    private static void buildEntitySessionRecord(e_2 modelBuilder) {
        e_2.a entityBuilder = modelBuilder.c("SessionRecord");
        // This 2 matches SessionRecord_.__ENTITY_ID.
        entityBuilder.e(2, 1929712756444280024L);
        // Repeats the number and long given to the highest-numbered property, toLanguage (4).
        entityBuilder.f(4, 6695340598889802350L);
        entityBuilder.d(1);
        // Each name and first number must match its Property in SessionRecord_: id 1, name 2,
        // fromLanguage 3, toLanguage 4.
        e_2.b propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.d(1, 4995393155037482098L);
        propertyBuilder.c(1);
        propertyBuilder = entityBuilder.g("name", 9);
        propertyBuilder.d(2, 8746095045512373293L);
        propertyBuilder = entityBuilder.g("fromLanguage", 9);
        propertyBuilder.d(3, 484465056670019530L);
        propertyBuilder = entityBuilder.g("toLanguage", 9);
        propertyBuilder.d(4, 6695340598889802350L);
        entityBuilder.c();
    }
    private static void buildEntityTranslationRecord(e_2 modelBuilder) {
        e_2.a entityBuilder = modelBuilder.c("TranslationRecord");
        entityBuilder.e(1, 3302884966902889320L);
        // Repeats the pair given to fromOcrAvgTextSize, whose 18 is the highest property number
        // here.
        entityBuilder.f(18, 5020283336503009691L);
        entityBuilder.d(1);
        // Property numbers are not in listing order, and 6 does not appear.
        e_2.b propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.d(1, 7815287663507894202L);
        propertyBuilder.c(1);
        propertyBuilder = entityBuilder.g("fromLanguageCode", 9);
        propertyBuilder.d(2, 8589174837302741008L);
        propertyBuilder = entityBuilder.g("fromText", 9);
        propertyBuilder.d(3, 5972189458419033229L);
        propertyBuilder = entityBuilder.g("fromOcrAvgTextSize", 7);
        propertyBuilder.d(18, 5020283336503009691L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("toLanguageCode", 9);
        propertyBuilder.d(4, 1663840902585053082L);
        propertyBuilder = entityBuilder.g("toText", 9);
        propertyBuilder.d(5, 214118384527592260L);
        propertyBuilder = entityBuilder.g("toTransliteration", 9);
        propertyBuilder.d(12, 2150089448315454269L);
        propertyBuilder = entityBuilder.g("toTransliterationScript", 9);
        propertyBuilder.d(13, 1566670878894952328L);
        propertyBuilder = entityBuilder.g("lineTranslationStr", 9);
        propertyBuilder.d(17, 1826402847672538986L);
        propertyBuilder = entityBuilder.g("createTime", 6);
        propertyBuilder.d(9, 3321532464444487054L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("updateTime", 6);
        propertyBuilder.d(10, 7858953349853335735L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("favorite", 1);
        propertyBuilder.d(7, 8421970287237948135L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("isFrom", 1);
        propertyBuilder.d(11, 8498318057083982835L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("sessionId", 6);
        propertyBuilder.d(8, 7335667870332511029L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("type", 5);
        propertyBuilder.d(14, 8509666664524150582L);
        propertyBuilder.c(4);
        propertyBuilder = entityBuilder.g("imagePath", 9);
        propertyBuilder.d(15, 9069549672092530370L);
        propertyBuilder = entityBuilder.g("ocrResultPath", 9);
        propertyBuilder.d(16, 8104448837854202562L);
        entityBuilder.c();
    }

    public static b builder() {
        // Every entity added in getModel also has its EntityInfo passed here.
        b builder = new b(getModel());
        builder.e(SessionRecord_.__INSTANCE);
        builder.e(TranslationRecord_.__INSTANCE);
        return builder;
    }
}

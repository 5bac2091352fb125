/*
 * Builds the ObjectBox model for the two stored entities and hands it to a BoxStoreBuilder.
 * getModel adds SessionRecord and then TranslationRecord to one ModelBuilder, giving each entity
 * and property an id paired with a long uid, and build() turns this into the byte array that
 * builder() passes to BoxStoreBuilder. builder() then registers the EntityInfo singletons of both
 * entities. The entity and property ids here must agree with those declared in SessionRecord_,
 * e.g. entity id 2 and property ids 1 to 4.
 */
package com.free.voice.translator.data.record;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id recorded is 3, although only ids 1 and 2 are defined below.
        modelBuilder.lastEntityId(3, 4598508716823728307L);
        modelBuilder.lastIndexId(1, 1041440236105455466L);
        modelBuilder.lastRelationId(0, 0L);
        // Both entities are added before build() produces the returned bytes.
        buildEntitySessionRecord(modelBuilder);
        buildEntityTranslationRecord(modelBuilder);
        return modelBuilder.build();
    }
    /**
     * Entity id 2 and property ids 1 to 4 match SessionRecord_.__ENTITY_ID and the id arguments of
     * its Property fields. lastPropertyId repeats the id and uid of the final property,
     * toLanguage.
     */
    private static void buildEntitySessionRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SessionRecord");
        entityBuilder.id(2, 1929712756444280024L);
        entityBuilder.lastPropertyId(4, 6695340598889802350L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 4995393155037482098L);
        propertyBuilder.flags(1);
        propertyBuilder = entityBuilder.property("name", 9);
        propertyBuilder.id(2, 8746095045512373293L);
        propertyBuilder = entityBuilder.property("fromLanguage", 9);
        propertyBuilder.id(3, 484465056670019530L);
        propertyBuilder = entityBuilder.property("toLanguage", 9);
        propertyBuilder.id(4, 6695340598889802350L);
        entityBuilder.entityDone();
    }
    private static void buildEntityTranslationRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TranslationRecord");
        entityBuilder.id(1, 3302884966902889320L);
        // The last property id, 18, is that of fromOcrAvgTextSize, which is added fourth. Property
        // ids therefore do not follow declaration order, and no property here uses id 6.
        entityBuilder.lastPropertyId(18, 5020283336503009691L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 7815287663507894202L);
        propertyBuilder.flags(1);
        propertyBuilder = entityBuilder.property("fromLanguageCode", 9);
        propertyBuilder.id(2, 8589174837302741008L);
        propertyBuilder = entityBuilder.property("fromText", 9);
        propertyBuilder.id(3, 5972189458419033229L);
        propertyBuilder = entityBuilder.property("fromOcrAvgTextSize", 7);
        propertyBuilder.id(18, 5020283336503009691L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("toLanguageCode", 9);
        propertyBuilder.id(4, 1663840902585053082L);
        propertyBuilder = entityBuilder.property("toText", 9);
        propertyBuilder.id(5, 214118384527592260L);
        propertyBuilder = entityBuilder.property("toTransliteration", 9);
        propertyBuilder.id(12, 2150089448315454269L);
        propertyBuilder = entityBuilder.property("toTransliterationScript", 9);
        propertyBuilder.id(13, 1566670878894952328L);
        propertyBuilder = entityBuilder.property("lineTranslationStr", 9);
        propertyBuilder.id(17, 1826402847672538986L);
        propertyBuilder = entityBuilder.property("createTime", 6);
        propertyBuilder.id(9, 3321532464444487054L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("updateTime", 6);
        propertyBuilder.id(10, 7858953349853335735L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("favorite", 1);
        propertyBuilder.id(7, 8421970287237948135L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("isFrom", 1);
        propertyBuilder.id(11, 8498318057083982835L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("sessionId", 6);
        propertyBuilder.id(8, 7335667870332511029L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("type", 5);
        propertyBuilder.id(14, 8509666664524150582L);
        propertyBuilder.flags(4);
        propertyBuilder = entityBuilder.property("imagePath", 9);
        propertyBuilder.id(15, 9069549672092530370L);
        propertyBuilder = entityBuilder.property("ocrResultPath", 9);
        propertyBuilder.id(16, 8104448837854202562L);
        entityBuilder.entityDone();
    }

    /**
     * Combines the serialized model with both EntityInfo singletons. Each singleton supplies the
     * cursor factory and id getter for its entity.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SessionRecord_.__INSTANCE);
        builder.entity(TranslationRecord_.__INSTANCE);
        return builder;
    }
}

/*
 * Two checks deciding whether a given field or whole class is skipped.
 */
package fr.jalravik.nxcodex.libs.gson;

public interface ExclusionStrategy {

    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}

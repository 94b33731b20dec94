/*
 * Maps each reflected field to the name it gets in JSON.
 */
package fr.jalravik.nxcodex.libs.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {

    String translateName(Field f);
}

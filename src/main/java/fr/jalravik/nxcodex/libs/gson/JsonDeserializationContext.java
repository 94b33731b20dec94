package fr.jalravik.nxcodex.libs.gson;

import java.lang.reflect.Type;

/**
 * Context for deserialization that is passed to a custom deserializer during invocation of its
 * {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)} method.
 */
public interface JsonDeserializationContext {

    <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}

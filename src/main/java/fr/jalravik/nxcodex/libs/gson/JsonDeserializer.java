package fr.jalravik.nxcodex.libs.gson;

import java.lang.reflect.Type;

/**
 * Interface representing a custom deserializer for Json.  You should write a custom deserializer, if you are not satisfied with
 * the default serialization logic that Gson uses.  Some of the common use cases are:
 * <ul>
 *  <li>You are dealing with library classes that need to be coerced into a certain structure
 *  that is different from their default deserialization, <i>e.g.</i> you may like your
 *  {@link java.util.Date} objects to be in an easily understandable format in your JSON.</li>
 *  <li>You want to enforce a field naming convention only for some time (if you want to enforce
 *  this for all fields for all objects, then use
 *  {@link FieldNamingPolicy#LOWER_CASE_WITH_UNDERSCORES} or {@link FieldNamingPolicy#UPPER_CAMEL_CASE}.</li>
 * </ul>
 *
 * <p>Here is an example of how to write a custom deserializer for a java URL  (this is
 * an over simplified example only). Notice that the example uses the context given <code>deserialize()</code>
 * method to construct a simple JsonObject wrapper of type <code>URL</code>.</p>
 * <pre>private class URLAdapter implements JsonDeserializer&lt;URL&gt; {
 *   public URL deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
 *     String urlString = json.getAsJsonObject().get("url").getAsString();
 *     try {
 *       return new URL(urlString);
 *     } catch (MalformedURLException e) {
 *       throw new JsonParseException(e);
 *     }
 *   }
 * }</pre>
 *
 * <p>In addition, you should also consider registering this deserializer for all subclasses of
 * <code>URL</code> in order to provide the deserializer for those classes,
 * unless they are redundant.</p>
 *
 */
public interface JsonDeserializer<T> {

    /**
     * Called when Gson meets JSON for a type this deserializer is registered for. typeOfT is the
     * expected generic type. Parsing failures should be reported as JsonParseException. Calling
     * context.deserialize on the same element with the same type would call this method again and
     * recurse without end.
     */
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException;
}

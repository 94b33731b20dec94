package fr.jalravik.nxcodex.libs.gson;

import java.lang.reflect.Type;

/**
 * Interface representing a custom serializer for Json.  You should write a custom serializer, if you are not satisfied with
 * the default serialization logic that Gson provides.  Some of the common use cases for writing a custom serializer are:
 * <ul>
 *  <li>You are dealing with a class that you really do not own so you can not (OR do not want to) modify its source</li>
 *  <li>You are dealing with library classes that need to be coerced into a certain structure
 *  that is different from their default serialization, <i>e.g.</i> you may like your
 *  {@link java.util.Date} objects to be in an easily understandable format in your JSON.</li>
 *  <li>You want to enforce a field naming convention only for some time (if you want to enforce
 *  this for all fields for all objects, then use
 *  {@link FieldNamingPolicy#LOWER_CASE_WITH_UNDERSCORES} or
 *  {@link FieldNamingPolicy#UPPER_CAMEL_CASE}.</li>
 * </ul>
 *
 * <p>Here is an example of how to write a custom serializer for a java URL  (this is
 * an over simplified example only). Notice that the example uses the context given <code>serialize()</code>
 * method to construct a simple JsonObject wrapper.</p>
 * <pre>private class URLAdapter implements JsonSerializer&lt;URL&gt; {
 *   public JsonElement serialize(URL src, Type typeOfSrc, JsonSerializationContext context) {
 *     return new JsonPrimitive(src.toExternalForm());
 *   }
 * }</pre>
 *
 * <p>In addition, you should also consider registering this serializer for all subclasses of
 * <code>URL</code>, unless they are redundant.</p>
 *
 * <p>If some object of <code>URL</code> (or its subclasses) is an element of a different class then it is not a concern;
 * perhaps the containing class has already registered a serializer in which case Gson will use that, or Gson will use
 * the default serializer.  <code>JsonSerializer</code> are used when FIRST the Json structure is being created.</p>
 *
 * <p>Another use case for using this functionality is when you want to register a superclass serializer for all its subclasses.</p>
 * <pre>private class EventAdapter implements JsonSerializer&lt;Event&gt; {
 *   public JsonElement serialize(Event src, Type typeOfSrc, JsonSerializationContext context) {
 *     JsonObject eventJson = new JsonObject();
 *     eventJson.addProperty("eventName", src.getEventName());
 *     eventJson.add("eventDate", context.serialize(src.getEventDate()));
 *     return eventJson;
 *   }
 * }</pre>
 * <p>In the above example, the <code>EventAdapter</code> will be used to serialize all subclasses of <code>Event</code>.</p>
 *
 * <p>Note: do not register a JsonSerializer for a class and then attempt to use the <code>context.serialize(src)</code>
 * method to automatically handle the members in the <code>src</code> instance; that will cause an infinite recursion
 * if you register the serializer using {@code GsonBuilder}.  You should write explicit serialization for fields in the <code>src</code>
 * instance.</p>
 *
 */
public interface JsonSerializer<T> {

    /**
     * Gson invokes this call-back method during serialization when it encounters a field of the
     * specified type.
     *
     * <p>In the implementation of this call-back method, you should consider invoking
     * {@link JsonSerializationContext#serialize(Object, Type)} method to create JsonElements for any
     * non-trivial field of the {@code src} object. However, you should never invoke it on the
     * {@code src} object itself since that will cause an infinite loop (Gson will call your
     * call-back method again).</p>
     *
     * @param src the object that needs to be converted to Json.
     * @param typeOfSrc the actual type (fully genericized version) of the source object.
     * @return a JsonElement corresponding to the specified object.
     */
    JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}

package fr.jalravik.nxcodex.libs.gson;

import fr.jalravik.nxcodex.libs.gson.reflect.TypeToken;

/**
 * Creates type adapters for set of related types. Type adapter factories are
 * most useful when several types share similar functionality, such as
 * serialization and deserialization, or a common superclass or interface.
 *
 * <h3>Example: Related Types</h3>
 * This type adapter factory works for any type which has the {@code @Routed}
 * annotation:
 * <pre>   {@code
 *
 *   public class RoutingTypeAdapterFactory implements TypeAdapterFactory {
 *
 *     public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
 *       Routed routed = type.getRawType().getAnnotation(Routed.class);
 *       return routed != null
 *           ? (TypeAdapter<T>) RoutingTypeAdapter.get(gson, this, routed)
 *           : null;
 *     }
 *   }
 * }</pre>
 */
public interface TypeAdapterFactory {

    /**
     * Returns a type adapter for {@code type}, or null if this factory doesn't
     * support {@code type}.
     */
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}

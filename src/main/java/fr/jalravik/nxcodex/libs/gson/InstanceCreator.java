package fr.jalravik.nxcodex.libs.gson;

import java.lang.reflect.Type;

/**
 * <p>Interface representing the contract for constructor deferred object creation.
 * This is used during deserialization to construct the
 * {@link java.util.Collection} or {@link java.util.Map} where the child elements are
 * deserialized into and added to.</p>
 *
 * <p>One of the primary use cases is when an appropriate default implementation of a
 * type does not exist. e.g. {@link java.util.SortedSet} does not have a default
 * implementation and hence you will need to register an instance creator for this type.</p>
 */
public interface InstanceCreator<T> {

    /**
     * Receives the full generic type being deserialized. The returned instance is then filled with
     * the JSON contents.
     */
    T createInstance(Type type);
}

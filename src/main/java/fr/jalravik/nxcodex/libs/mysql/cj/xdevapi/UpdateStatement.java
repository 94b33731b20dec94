package fr.jalravik.nxcodex.libs.mysql.cj.xdevapi;

import java.util.Map;

/**
 * API for building an update statement.
 */
public interface UpdateStatement extends Statement<UpdateStatement, Result> {

    /**
     * Assign one or more keys with values to update in rows matched by update operation.
     *
     * @param map
     *            A map of key-value pairs.
     * @return an UpdateStatement instance suitable for further chaining
     */
    UpdateStatement set(Map<String, Object> map);

    /**
     * Assign value to a key-value pair for update operation.
     *
     * @param key
     *            the key used in update operation
     * @param value
     *            the value to perform an update operation
     * @return an UpdateStatement instance suitable for further chaining
     */
    UpdateStatement set(String key, Object value);

    /**
     * Set the search condition to filter rows or documents to update in update() operation.
     *
     * @param expression
     *            search condition
     * @return an UpdateStatement instance suitable for further chaining
     */
    UpdateStatement where(String expression);

    /**
     * Set order to sort rows or documents to update in update() operation.
     *
     * @param expression
     *            order to sort rows or documents
     * @return an UpdateStatement instance suitable for further chaining
     */
    UpdateStatement orderBy(String... expression);

    /**
     * Set limit on rows or documents to update in update() operation.
     *
     * @param numberOfRows
     *            A limit number of rows to update
     * @return an UpdateStatement instance suitable for further chaining
     */
    UpdateStatement limit(long numberOfRows);
}

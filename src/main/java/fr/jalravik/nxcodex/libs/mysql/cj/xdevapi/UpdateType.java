package fr.jalravik.nxcodex.libs.mysql.cj.xdevapi;

/**
 * Types of updating operations.
 */
public enum UpdateType {

    /**
     * Set a value.
     * 
     * Syntax: SET <path> <value>
     * 
     * Path: The path string of the item to set.
     * 
     * Value: Any valid JSON value.
     * 
     * Sets the new value <value> at <path> of the document in the column. If the path does not exist in the document, it is autocreated. If the column already
     * exists in the document, its current value is replaced.
     */
    SET,

    /**
     * Remove a value
     * 
     * Syntax: ITEM_REMOVE <path>
     * 
     * Path: The path string of the item to remove.
     * 
     * Removes the value at <path> in the document in the column.
     */
    ITEM_REMOVE,

    /**
     * Set only an exists value.
     * 
     * Syntax: ITEM_SET <path> <value>
     * 
     * Path: The path string of the item to set.
     * 
     * Value: Any valid JSON value.
     * 
     * Sets the new <value> at <path> of the document in the column. If the column already exists in the document, its current value is replaced. If the path does
     * not exist in the document, no operation is performed.
     */
    ITEM_SET,

    /**
     * Replace only an exists value.
     * 
     * Syntax: ITEM_REPLACE <path> <value>
     * 
     * Path: The path string of the item to set.
     * 
     * Value: Any valid JSON value.
     * 
     * Replaces the previous value <value> at <path> of the document in the column. If the path does not exist in the document, no operation is performed.
     */
    ITEM_REPLACE,

    /**
     * Perform merging.
     * 
     * Syntax: ITEM_MERGE <path> <document specification>
     * 
     * Path: The path string of the item to set.
     * 
     * Document specification: A valid JSON value.
     * 
     * Merges the document specified in <document specification> to the <path> in the document in the target column.
     */
    ITEM_MERGE,

    /**
     * Perform insertion.
     * 
     * Syntax: ARRAY_INSERT <path> <value>
     * 
     * Path: The path string pointing to an array element of the document in the column.
     * 
     * Value: Any valid JSON value.
     * 
     * If the <path> references an element in a JSON array, the function adds the value <value> at the position <path>. If the path contains an index and the
     * index is beyond the end of the array, the array is padded with null values up to the specified index and then the value <value> is added.
     */
    ARRAY_INSERT,

    /**
     * Perform appending.
     * 
     * Syntax: ARRAY_APPEND <path> <value>
     * 
     * Path: The path string pointing to an array element of the document in the column.
     * 
     * Value: Any valid JSON value.
     * 
     * If the <path> references an array, the <value> is appended as the last element of this array. If the <path> references a single value, this value is
     * autowrapped into an array, and <value> is appended as the second element. If the <path> does not identify any target location, the <path> is independently
     * autocreated, and <value> is appended to this array.
     */
    ARRAY_APPEND,

    /*
     * Perform RFC 7396 merge patch.
     * 
     * Syntax: MERGE_PATCH <path> <document specification>
     * 
     * Path: Root path only
     * 
     * Document specification: A valid JSON value.
     * 
     * Perform RFC 7396 MergePatch actions to the target document.
     */
    MERGE_PATCH;
}

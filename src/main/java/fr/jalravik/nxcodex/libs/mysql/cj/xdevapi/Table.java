package fr.jalravik.nxcodex.libs.mysql.cj.xdevapi;

import java.util.Map;

/**
 * Interface for working with tables.
 *
 * <p>
 *  The following example shows how to perform various CRUD operations on a table:
 *
 * <pre>
 * <code>
 *   // get table reference
 *   Table t = schema.getTable("mytable");
 *
 *   // insert one row
 *   t.insert("_id","name","age")
 *    .values(1,"hello",23)
 *    .execute();
 *
 *   // insert multiple rows in one go
 *   t.insert("_id", "name", "age")
 *    .values(2,"foo",22)
 *    .values(3,"bar",23)
 *    .values(4,"somename",24)
 *    .execute();
 *
 *   // count rows
 *   long nRows = t.count();
 *
 *   // update age for row with _id = 2
 *   t.update().set("age",22).where("_id=2").execute();
 *
 *   // retrieve row with _id = 2
 *
 *   Row r = t.select("_id", "name", "age").where("_id=2").execute().fetchOne();
 *
 *   int id = r.getInt(0);
 *   String name = r.getString(1);
 *   int age = r.getInt(2);
 *
 *   // delete the row
 *   t.delete().where("_id=2").execute();
 * </code>
 * </pre>
 *
 * <p>
 * <strong>Filtering</strong>
 * </p>
 * <p>
 *  Filtering can be applied to operations that read or modify rows in a table or view.
 *  It is done using the {@link FilterParams#where(String)} method that enables the user to set the filter condition expression.
 *  In the condition expression columns are referred to by their names in the table or view being targeted by the operation,
 * and the methods {@link FilterParams#bind(String, Object)} and {@link FilterParams#bind(Map)} are used to bind query parameter placeholders to real values.
 * </p>
 * <p>
 *  The following example demonstrates all these concepts on the example of a select operation that has multiple parameter placeholders
 *  in its filter condition expression (:name and :age).
 *  When the query is executed the filter condition is evaluated with these placeholders bound to the values <code>"John Smith"</code> and <code>42</code>
 *  that are passed to the {@link FilterParams#bind(String, Object)} method.
 * </p>
 *
 * <pre>
 * <code>
 *   // get movies table reference
 *   Table t = schema.getTable("movies", true);
 *
 *   // select movies directed by John Smith made in given year.
 *   Result r = t.select("title", "year")
 *               .where("year > :year and name = :name")
 *               .bind("year", 1990)
 *               .bind("name", "John Smith").execute();
 * </code>
 * </pre>
 *
 * <p>
 * See {@link FilterParams} for the syntax of filter condition expressions.
 * </p>
 */
public interface Table extends DatabaseObject {
    /**
     * Create an insert statement for the table.
     *
     * @return {@link InsertStatement}
     */
    InsertStatement insert();

    /**
     * Create an insert statement for the table.
     *
     * @param columns
     *            varargs list of columns
     * @return {@link InsertStatement}
     */
    InsertStatement insert(String... columns);

    /**
     * Create an insert statement for the table.
     *
     * @param columns
     *            {@link Map} of columns
     * @return {@link InsertStatement}
     */
    InsertStatement insert(Map<String, Object> columns);

    /**
     * Create a select statement for the table.
     *
     * @param fields
     *            varargs list of field expressions
     * @return a {@link SelectStatement}
     */
    SelectStatement select(String... fields);

    /**
     * Create an update statement for the table.
     *
     * @return {@link UpdateStatement}
     */
    UpdateStatement update();

    /**
     * Create a delete statement for the table.
     *
     * @return {@link DeleteStatement}
     */
    DeleteStatement delete();

    /**
     * Get the number of rows in this table.
     *
     * @return the number of rows in this table
     */
    long count();

    /**
     * Tells if this object represents a View
     *
     * @return true if view objects otherwise false
     */
    boolean isView();
}

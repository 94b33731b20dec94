package fr.jalravik.nxcodex.libs.mysql.cj.xdevapi;

/**
 * Supported data types.
 */
public enum Type {

    /** A BIT type which represents bit values. */
    BIT,

    /** A TINYINT type which represents byte integer values. */
    TINYINT,

    /** A SMALLINT type which represents short integer values. */
    SMALLINT,

    /** A MEDIUMINT type which represents medium integer values. */
    MEDIUMINT,

    /** An INT type which represents integer values. */
    INT,

    /** A BIGINT type which represents long integer values. */
    BIGINT,

    /** A FLOAT type which represents float values. */
    FLOAT,

    /** A DECIMAL type which represents decimal values. */
    DECIMAL,

    /** A DOUBLE type which represents double values. */
    DOUBLE,

    /** A JSON data which represents JavaScript Object Notation values. */
    JSON,

    /** A STRING type which represents String values (i.e.&nbsp;TEXT). */
    STRING,

    /** A BYTES type which represents byte array values (i.e.&nbsp;BLOB). */
    BYTES,

    /** A TIME type which represents time values. */
    TIME,

    /** A DATE type which represents date values. */
    DATE,

    /** A DATETIME type which represents date and time values. */
    DATETIME,

    /** A TIMESTAMP type which represents date and time values. */
    TIMESTAMP,

    /** A SET type which represents strings with values form a predefined set. */
    SET,

    /** An ENUM type which represents string that one of predefined enumeration values. */
    ENUM,

    /** A GEOMETRY type which represents geometry value. */
    GEOMETRY,
}

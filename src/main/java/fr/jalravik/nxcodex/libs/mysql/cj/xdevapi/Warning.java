package fr.jalravik.nxcodex.libs.mysql.cj.xdevapi;

/**
 * A generic diagnostic warning for an operation.
 *
 */
public interface Warning extends fr.jalravik.nxcodex.libs.mysql.cj.protocol.Warning {

}

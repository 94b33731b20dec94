/*
 * Wraps a protocol-level warning so it can be used as an xdevapi Warning, forwarding the level,
 * code and message reads to it unchanged.
 */
package fr.jalravik.nxcodex.libs.mysql.cj.xdevapi;

/**
 * Default implementation of {@link Warning}.
 */
public class WarningImpl implements Warning {

    private fr.jalravik.nxcodex.libs.mysql.cj.protocol.Warning message;

    public WarningImpl(fr.jalravik.nxcodex.libs.mysql.cj.protocol.Warning message) {
        this.message = message;
    }

    @Override
    public int getLevel() {
        return this.message.getLevel();
    }

    @Override
    public long getCode() {
        return this.message.getCode();
    }

    @Override
    public String getMessage() {
        return this.message.getMessage();
    }

}

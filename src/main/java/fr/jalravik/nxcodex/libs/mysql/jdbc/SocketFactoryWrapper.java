/*
 * Adapts a legacy SocketFactory to the newer protocol SocketFactory by extending
 * StandardSocketFactory. Connecting and both handshake hooks are delegated to the legacy factory,
 * while the TLS handshake stays with the inherited implementation.
 */
package fr.jalravik.nxcodex.libs.mysql.jdbc;

import fr.jalravik.nxcodex.libs.mysql.cj.conf.PropertySet;
import fr.jalravik.nxcodex.libs.mysql.cj.log.Log;
import fr.jalravik.nxcodex.libs.mysql.cj.protocol.ServerSession;
import fr.jalravik.nxcodex.libs.mysql.cj.protocol.SocketConnection;
import fr.jalravik.nxcodex.libs.mysql.cj.protocol.StandardSocketFactory;

import java.io.Closeable;
import java.io.IOException;

public class SocketFactoryWrapper extends StandardSocketFactory implements fr.jalravik.nxcodex.libs.mysql.cj.protocol.SocketFactory {

    SocketFactory socketFactory;

    public SocketFactoryWrapper(SocketFactory legacyFactory) {
        this.socketFactory = legacyFactory;
    }

    @Override
    public <T extends Closeable> T connect(String hostname, int portNumber, PropertySet pset, int loginTimeout) throws IOException {
        // The property set is flattened to Properties for the legacy call, and the socket is kept
        // in the inherited rawSocket field so inherited code works on the legacy connection.
        this.rawSocket = this.socketFactory.connect(hostname, portNumber, pset.exposeAsProperties());
        // Unchecked cast: the caller's chosen T must fit the returned Socket.
        return (T) this.rawSocket;
    }


    @Override
    public <T extends Closeable> T performTlsHandshake(SocketConnection socketConnection, ServerSession serverSession, Log log) throws IOException {
        return super.performTlsHandshake(socketConnection, serverSession, log);
    }

    @Override
    public void beforeHandshake() throws IOException {
        // The Socket returned by the legacy hook is discarded because the newer hook returns
        // nothing.
        this.socketFactory.beforeHandshake();
    }

    @Override
    public void afterHandshake() throws IOException {
        this.socketFactory.afterHandshake();
    }

}

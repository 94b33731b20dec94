/*
 * Legacy socket-factory contract: connect opens a socket from host, port and Properties, and two
 * hooks run around the handshake, each returning a Socket.
 */
package fr.jalravik.nxcodex.libs.mysql.jdbc;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

@Deprecated
public interface SocketFactory {

    public Socket connect(String hostname, int portNumber, Properties props) throws SocketException, IOException;

    public Socket beforeHandshake() throws SocketException, IOException;

    public Socket afterHandshake() throws SocketException, IOException;

}

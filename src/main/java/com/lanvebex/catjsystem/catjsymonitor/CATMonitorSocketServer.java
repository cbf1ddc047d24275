package com.lanvebex.catjsystem.catjsymonitor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serveur de la console de trace (catjsyconsole.CATMCApplication).
 * Chaque connexion est un client CATIMonitorListener : les messages circulent dans les deux
 * sens sous la forme longueur (4 octets big-endian) suivie des octets du texte.
 */
public class CATMonitorSocketServer extends Thread {

  // **** Port par defaut de la console (propriete systeme CATMonitorPort) *******
  static public final int DEFAULT_PORT = 7300;

  static private CATMonitorSocketServer defaultServer;

  private ServerSocket serverSocket;

  /**
   * Ecoute sur le port donne de la machine locale (0 : port libre).
   */
  public CATMonitorSocketServer(int port) throws IOException {
    super("CATMonitorSocketServer");
    // As a daemon, the server does not keep the JVM alive.
    setDaemon(true);
    // Bound to the loopback address only, so only local processes can connect. The backlog is 50.
    serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
  }

  /**
   * Demarre une seule fois le serveur du port CATMonitorPort ; un port occupe est signale et
   * le serveur continue sans console.
   */
  public static synchronized void startDefault() {
    // The synchronized check keeps a single default server. A failed start leaves it null, so a
    // later call tries again.
    if (defaultServer != null) return;
    // Falls back to DEFAULT_PORT when the property is missing or not an integer.
    int port = Integer.getInteger("CATMonitorPort", DEFAULT_PORT).intValue();
    try {
      defaultServer = new CATMonitorSocketServer(port);
      defaultServer.start();
      System.out.println("CATMonitorSocketServer: console port "+defaultServer.getPort());
    }
    catch (IOException e) {
      System.err.println("CATMonitorSocketServer: cannot listen on port "+port+": "+e);
    }
  }

  public int getPort() {
    return serverSocket.getLocalPort();
  }

  public void close() {
    try { serverSocket.close(); } catch (IOException e) {}
  }

  public void run() {
    while (!serverSocket.isClosed()) {
      try {
        Socket socket = serverSocket.accept();
        Thread t = new Thread(new Client(socket), "CATMonitorClient "+socket.getRemoteSocketAddress());
        t.setDaemon(true);
        t.start();
      }
      catch (IOException e) {
        // close() makes accept throw. The isClosed test then hides the trace and ends the loop.
        if (!serverSocket.isClosed()) e.printStackTrace();
      }
    }
  }

  /**
   * Un client de la console : recoit les commandes, renvoie les reponses et les traces.
   */
  static private class Client implements CATIMonitorListener, Runnable {
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;

    Client(Socket socket) throws IOException {
      this.socket = socket;
      input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public void run() {
      try {
        while (true) {
          int length = input.readInt();
          // Any IOException, end of stream included, ends the connection.
          if (length < 0) throw new IOException("invalid message length: "+length);
          byte[] bytes = new byte[length];
          input.readFully(bytes);
          // Meme charset que la console (defaut de la plate-forme)
          CATMonitorManager.executeCommand(this, new String(bytes));
        }
      }
      catch (IOException e) {
        // fin de connexion
      }
      finally {
        // The listener is removed however the loop ended.
        CATMonitorManager.removeListener(this);
        try { socket.close(); } catch (IOException e) {}
      }
    }

    /**
     * Synchronized so that two writers cannot interleave the length and bytes of their messages.
     */
    public synchronized void writeToClient(String message) {
      try {
        // Default charset, as on reading. The length counts bytes, not characters.
        byte[] bytes = message.getBytes();
        output.writeInt(bytes.length);
        output.write(bytes, 0, bytes.length);
        output.flush();
      }
      catch (IOException e) {
        // Le gestionnaire retire le listener en erreur
        throw new RuntimeException(e.toString());
      }
    }
  }
}

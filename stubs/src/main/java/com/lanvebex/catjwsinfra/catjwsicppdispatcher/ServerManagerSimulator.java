// Stand-in for the C++ Web Server Manager program and the C++ servers it starts: each server is a new JVM.
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Answers the requests of ServerManagerClient on its HTTP port: /Authenticate gives a client id,
 * /StartServer starts a server with the arguments arg0, arg1... and gives its server id,
 * /StopServer stops it. Answers hold "?key=value" pairs between &lt;HTML&gt; and &lt;/HTML&gt;; a
 * refusal holds error, errorId and errorMsg. A started server is {@link CppServer} in a new JVM
 * with this process's class path, library path, monitor port setting and environment.
 */
public class ServerManagerSimulator implements HttpHandler
{
    private HttpServer _server;
    private Set _clients = new HashSet();
    private Hashtable _processes = new Hashtable();
    private int _lastId;

    public ServerManagerSimulator(int httpPort) throws IOException
    {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Stops listening and stops the servers still running.
     */
    public synchronized void terminate()
    {
        _server.stop(0);
        for (Object process : _processes.values())
            ((Process) process).destroy();
        _processes.clear();
    }

    public synchronized void handle(HttpExchange exchange) throws IOException
    {
        Hashtable params = new Hashtable();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&"))
        {
            int i = pair.indexOf('=');
            if (i > 0)
                params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String command = exchange.getRequestURI().getPath();
        String clientId = (String) params.get("clientId");
        String answer;
        if ("/Authenticate".equals(command))
        {
            if (params.get("user") == null || params.get("pwd") == null)
                answer = error("Authenticate", "user and pwd are required");
            else
            {
                clientId = "client" + (++_lastId);
                _clients.add(clientId);
                answer = "clientId=" + clientId;
            }
        }
        else if (!_clients.contains(clientId))
            answer = error(command.substring(1), "unknown client " + clientId);
        else if ("/StartServer".equals(command))
        {
            List cmd = new ArrayList();
            cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
            cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
            if (System.getProperty("CATMonitorPort") != null)
                cmd.add("-DCATMonitorPort=" + System.getProperty("CATMonitorPort"));
            cmd.add("-cp");
            cmd.add(System.getProperty("java.class.path"));
            cmd.add(CppServer.class.getName());
            for (int i = 0; params.get("arg" + i) != null; i++)
                cmd.add(params.get("arg" + i));
            String serverId = "server" + (++_lastId);
            System.out.println("ServerManagerSimulator: " + serverId + " " + params.get("name") + " " + cmd.subList(cmd.indexOf(CppServer.class.getName()) + 1, cmd.size()));
            _processes.put(serverId, new ProcessBuilder(cmd).inheritIO().start());
            answer = "serverId=" + serverId;
        }
        else if ("/StopServer".equals(command))
        {
            Process process = (Process) _processes.remove(params.get("serverId"));
            if (process == null)
                answer = error("StopServer", "unknown server " + params.get("serverId"));
            else
            {
                process.destroy();
                answer = "stopped=" + params.get("serverId");
            }
        }
        else
            answer = error(command, "unknown command");

        byte[] body = ("<HTML>?" + answer + "</HTML>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String error(String id, String message)
    {
        return "error=1?errorId=" + id + "?errorMsg=" + message;
    }

    /**
     * Starts the simulator the way the web server does: java -DCATJWS_SIMULATION_SERVER=true ... ServerManagerSimulator port
     */
    public static void main(String[] args) throws IOException
    {
        final ServerManagerLauncher launcher = new ServerManagerLauncher();
        launcher.start(Integer.parseInt(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(launcher::stop));
    }

    /**
     * A started server, doing what the C++ host does for the web services: the environment from
     * the native host (CATJWSJNIBridgeCpp), then the connection back to the web server given by
     * -as_host, -as_port and -as_token.
     */
    public static class CppServer
    {
        public static void main(String[] args) throws IOException
        {
            Environment.setup();
            Hashtable options = new Hashtable();
            for (int i = 0; i + 1 < args.length; i += 2)
                options.put(args[i], args[i + 1]);
            ServerListener.bind((String) options.get(ServerManagerClient.AS_HOST_OPTION),
                                Integer.parseInt((String) options.get(ServerManagerClient.AS_PORT_OPTION)),
                                (String) options.get(ServerManagerClient.AS_TOKEN_OPTION));
        }
    }
}

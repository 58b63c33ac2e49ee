// Stand-in for the app's backend API (not the real service): the route servers and their encoding.
package com.zensalio.stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Route lists, as the API hands them out (AdInfo of api/getAdGlobal and api/getAdInfo, and the ad
 * fields of every TunnelConfig):
 * <ul>
 * <li>adType is always 1 (one digit).</li>
 * <li>adInfo is standard Base64 (RFC 4648, padded, no line breaks) of the UTF-8 JSON
 * {"servers":[{"name":..,"title":..,"host":"127.0.0.1","port":..},..],"route":{"name":..,"title":..}}
 * where "servers" are the routes of that kind (TURBO = media, GAME = game) and "route" is the one the
 * user bound with api/bindServer, else the first.</li>
 * <li>adToken is "turbo.&lt;hex&gt;" or "game.&lt;hex&gt;": an opaque session id holding no route data.</li>
 * </ul>
 * The app runs the engine with "-token &lt;adToken&gt; -extra &lt;adType&gt;&lt;adInfo&gt;", so "-extra" reads
 * "1eyJ...": drop the leading "1", Base64-decode, parse the JSON; RouteConfig is that JSON without
 * host/port. Each route's host:port is a TCP echo listener on 127.0.0.1 (every byte sent comes back),
 * for latency and reachability probes; a route stopped with {@link #stop(String)} refuses connections.
 * TunnelConfig.servers lists the same listeners (protocol "echo").
 */
final class RouteTable {
    /** One route server: kind TURBO or GAME, its name/title and its echo listener. */
    record Route(String kind, String name, String title, ServerSocket socket) {
        int port() { return socket.getLocalPort(); }
    }

    private final List<Route> routes = new ArrayList<>();

    RouteTable() throws IOException {
        String[][] table = {
            {"TURBO", "hk-1", "Hong Kong 1"}, {"TURBO", "jp-1", "Tokyo 1"}, {"TURBO", "us-1", "Los Angeles 1"},
            {"GAME", "hk-g", "Hong Kong Game"}, {"GAME", "sg-g", "Singapore Game"}, {"GAME", "jp-g", "Tokyo Game"},
        };
        for (String[] r : table) {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Route route = new Route(r[0], r[1], r[2], socket);
            routes.add(route);
            daemon("echo-" + r[1], () -> acceptLoop(socket));
            ApiServer.log("route " + r[1] + " (" + r[0] + ") echoes on 127.0.0.1:" + route.port());
        }
    }

    List<Route> of(String kind) {
        return routes.stream().filter(r -> r.kind.equals(kind)).toList();
    }

    Route find(String kind, String name) {
        return of(kind).stream().filter(r -> r.name.equals(name)).findFirst().orElse(null);
    }

    /** The adInfo text for the routes of kind, with selected as "route" (see the class comment). */
    String encode(String kind, Route selected) {
        JsonArray servers = new JsonArray();
        for (Route r : of(kind)) {
            JsonObject s = Json.named(r);
            s.addProperty("host", "127.0.0.1");
            s.addProperty("port", r.port());
            servers.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("servers", servers);
        o.add("route", Json.named(selected));
        return Base64.getEncoder().encodeToString(o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Closes one route's listener, so probes find it unreachable; true if the route exists. */
    boolean stop(String name) {
        for (Route r : routes) {
            if (r.name.equals(name)) { close(r.socket); return true; }
        }
        return false;
    }

    void close() {
        routes.forEach(r -> close(r.socket));
    }

    private static void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon("echo-client", () -> {
                    try (client; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) { out.write(buf, 0, n); out.flush(); }
                    } catch (IOException ignored) {
                        // the prober went away
                    }
                });
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private static void close(ServerSocket s) {
        try { s.close(); } catch (IOException ignored) { }
    }

    static void daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }
}

// Stand-in for the native tunnel engine libwormhole.so (not the real engine). It takes the
// arguments ProxyAgent and WormholeLauncher pass:
// -ad-mode 1: prints the route list (RouteConfig JSON) it decodes from -extra, which is the ad type
//   digit and the Base64 route list the stand-in API server issues (see its RouteTable);
// -ad-mode 2: prints an EchoResult line per route (name, latency in ms, lossTolerance = % of probes
//   lost), measured against the route's echo server;
// -ad-mode 3: prints a ReachableResult line per route: OK when it echoes, MAINTAIN when it connects
//   but does not echo, BLOCK when it can't be reached;
// no -ad-mode (tunnel mode): serves the RPC socket -rpc-sock (one JSON command per connection, such
//   as UpdateConfig and UpdateUnderlyingNetwork) and writes each command to the -log file, until it
//   is stopped. It forwards no traffic (-socks, -dnsgw) and asks no socket to be protected (-guard-sock).
package com.zensalio.stub.engine;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Wormhole {
    private static final int PROBES = 10;
    /** A JSON object holding no other object, and one "key":value of it (value as JSON text). */
    private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\":(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}]*)");

    public static void main(String[] args) throws IOException {
        Map<String, String> opt = options(args);
        String mode = opt.getOrDefault("-ad-mode", "");
        if (mode.isEmpty()) {
            serveRpc(opt);
            return;
        }
        String json = new String(Base64.getDecoder().decode(opt.get("-extra").substring(1)), StandardCharsets.UTF_8);
        int split = json.indexOf("\"route\":");
        List<Map<String, String>> servers = objects(json.substring(0, split));
        if (mode.equals("1")) {
            String list = servers.stream().map(Wormhole::named).collect(Collectors.joining(","));
            System.out.println("{\"servers\":[" + list + "],\"route\":" + named(objects(json.substring(split)).get(0)) + "}");
            return;
        }
        for (Map<String, String> server : servers) {
            long[] probe = probe(server);
            long answered = probe == null ? 0 : probe[0];
            if (mode.equals("2")) {
                long latency = answered == 0 ? 0 : Math.max(1, Math.round(probe[1] / 1e6 / answered));
                System.out.println("{\"name\":" + server.get("name") + ",\"latency\":" + latency
                    + ",\"lossTolerance\":" + (100 - answered * 100 / PROBES) + "}");
            } else {
                String status = probe == null ? "BLOCK" : answered == 0 ? "MAINTAIN" : "OK";
                System.out.println("{\"name\":" + server.get("name") + ",\"status\":\"" + status + "\"}");
            }
            System.out.flush();
        }
    }

    /** "-name value" pairs; a name followed by another name, or by nothing, is a flag with value "". */
    static Map<String, String> options(String[] args) {
        Map<String, String> opt = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            boolean hasValue = i + 1 < args.length && !args[i + 1].startsWith("-");
            opt.put(args[i], hasValue ? args[++i] : "");
        }
        return opt;
    }

    /**
     * Binds path as seen from the working directory (the app starts the engines in the folder of
     * their sockets): a unix socket address holds at most 107 bytes, fewer than some test folders take.
     */
    static ServerSocketChannel listen(String path) throws IOException {
        Files.deleteIfExists(Path.of(path));
        Path relative = Path.of("").toAbsolutePath().relativize(Path.of(path));
        return ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(relative));
    }

    private static void serveRpc(Map<String, String> opt) throws IOException {
        Path log = Path.of(opt.get("-log"));
        try (ServerSocketChannel server = listen(opt.get("-rpc-sock"))) {
            log(log, "wormhole stand-in: rule " + opt.get("-rule") + ", rpc socket " + opt.get("-rpc-sock"));
            while (true) {
                try (SocketChannel client = server.accept()) {
                    log(log, "rpc " + new String(Channels.newInputStream(client).readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void log(Path file, String line) throws IOException {
        System.out.println(line);
        Files.writeString(file, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static List<Map<String, String>> objects(String json) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Matcher object = OBJECT.matcher(json); object.find(); ) {
            Map<String, String> fields = new HashMap<>();
            for (Matcher field = FIELD.matcher(object.group(1)); field.find(); ) fields.put(field.group(1), field.group(2));
            list.add(fields);
        }
        return list;
    }

    private static String named(Map<String, String> route) {
        return "{\"name\":" + route.get("name") + ",\"title\":" + route.get("title") + "}";
    }

    /** Sends PROBES one-byte echoes to the route's server: {answered, nanoseconds in all}, or null when it can't be reached. */
    private static long[] probe(Map<String, String> server) {
        String host = server.get("host").replace("\"", "");
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(server.get("port"))), 1000);
            socket.setSoTimeout(500);
            long answered = 0, nanos = 0;
            for (int i = 0; i < PROBES; i++) {
                long start = System.nanoTime();
                socket.getOutputStream().write(i);
                try {
                    if (socket.getInputStream().read() == i) {
                        answered++;
                        nanos += System.nanoTime() - start;
                    }
                } catch (SocketTimeoutException e) {
                    // lost
                }
            }
            return new long[] {answered, nanos};
        } catch (IOException e) {
            return null;
        }
    }
}

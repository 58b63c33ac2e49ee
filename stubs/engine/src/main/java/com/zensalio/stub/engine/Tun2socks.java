// Stand-in for the native tun2socks program (not the real one): it serves --sock-path, where the
// app sends the VPN interface's descriptor (one byte with the descriptor attached), notes each such
// message on its output and keeps running until it is stopped. Java's unix sockets can't take the
// attached descriptor, so it reads and forwards no packets.
package com.zensalio.stub.engine;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public final class Tun2socks {
    public static void main(String[] args) throws IOException {
        try (ServerSocketChannel server = Wormhole.listen(Wormhole.options(args).get("--sock-path"))) {
            while (true) {
                try (SocketChannel client = server.accept()) {
                    System.out.println("tun2socks stand-in: descriptor message " + Channels.newInputStream(client).read());
                }
            }
        }
    }
}

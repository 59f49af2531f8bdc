package com.lorneno.qipai;

import standin.server.StandInServer;

/** Test helper: one in-process server stand-in per JVM, on free ports, which the app's settings point at. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer("{}");
            try {
                server.start(0, 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("qipai.server.port", String.valueOf(server.httpPort()));
            System.setProperty("qipai.socket.port", String.valueOf(server.socketPort()));
            System.setProperty("qipai.ad.url", "http://127.0.0.1:" + server.httpPort() + "/json/guanggao.json");
        }
        return server;
    }

    /** Drops all state and loads this seed. */
    public static StandInServer reset(String seedJson) {
        server().reset(seedJson);
        return server;
    }
}

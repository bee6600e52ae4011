package com.drarano.noticeking.server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;

/**
 * Starts the one stand-in server (that AppClient uses) and sets the noticeking.server setting
 * before each Robolectric test sets up the app, so that ConfigIP, whichever test loads it first,
 * points at it. Touches no OkHttp class: OkHttp picks its platform when first used, and this runs
 * before the Android environment is set up.
 */
public class StandInServerPlugin implements TestEnvironmentLifecyclePlugin {

    private static StandInServer server;

    static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer().start(0);
            System.setProperty(StandInServer.PROPERTY, server.baseUrl());
        }
        return server;
    }

    @Override
    public void onSetupApplicationState() {
        try {
            server();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

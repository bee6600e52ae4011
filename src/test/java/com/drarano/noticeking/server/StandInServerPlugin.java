package com.drarano.noticeking.server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts AppClient's one stand-in server (and sets the noticeking.server setting) before each
 * Robolectric test sets up the app, so that ConfigIP, whichever test loads it first, points at it.
 */
public class StandInServerPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AppClient.SERVER.baseUrl();
    }
}

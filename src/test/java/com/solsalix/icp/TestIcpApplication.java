package com.solsalix.icp;

import com.solsalix.localserver.LocalServers;

import java.io.IOException;

/**
 * The application under Robolectric (robolectric.properties): starts the local server replacements
 * before the app's own IcpApplication, so every request class reads their addresses whatever test
 * loads it first.
 */
public class TestIcpApplication extends IcpApplication {

    @Override
    public void onCreate() {
        try {
            LocalServers.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

package com.xuexiang.xui;

import android.app.Application;

/**
 * Stand-in for the XUI UI library, which no registry reachable here serves: it keeps what
 * MyApp hands it and nothing more.
 */
public class XUI {
    private static Application application;
    private static boolean debug;

    public static void init(Application app) {
        application = app;
    }

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }
}

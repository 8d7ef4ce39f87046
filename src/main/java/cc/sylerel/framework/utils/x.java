package cc.sylerel.framework.utils;

import android.app.Application;

/** Holds the game's application; the game's Application.onCreate calls init first. */
public class x {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application app() {
        return sApp;
    }
}

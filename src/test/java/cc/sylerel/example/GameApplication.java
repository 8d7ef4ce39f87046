package cc.sylerel.example;

import android.app.Application;

import cc.raltato.mi.ProxyPluginSDK;
import cc.sylerel.framework.utils.x;

/** The game's application: hands the framework the application, then starts the plug-in's part. */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.init(this);
        ProxyPluginSDK.getInstance().applicationOnCreate(this);
    }
}

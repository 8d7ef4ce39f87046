/*
 * Base for the game's Robolectric tests. Before each test it resets the results list and the
 * static login state, starts BackendServer at the configured address with payType 1 and no
 * channels, and builds GameActivity through create, start and resume. After each test it stops the
 * server. Subclasses drive the SDK, then use await to run the main looper until asynchronous
 * answers arrive.
 */
package cc.sylerel.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cc.raltato.mi.ProxyPluginSDK;
import cc.sylerel.backend.BackendServer;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.PlatformConfig;

/** The game as the example joins it: the backend stand-in running, the game's activity started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public abstract class GameTest {
    protected BackendServer backend;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startGame() throws IOException {
        // Static state outlives a test, so it is reset before the activity is built and starts
        // adding new results.
        GameActivity.results.clear();
        AkSDKConfig.sUid = null;
        AkSDKConfig.getInstance().setIsLogin(false);
        startBackend(1);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void startBackend(int payType, String... payChannels) throws IOException {
        if (backend != null) {
            backend.stop();
        }
        // The previous server is stopped first so that its port is free again. The address is read
        // from the settings key AK_SERVER_URL.
        backend = BackendServer.start(PlatformConfig.getInstance().getData("AK_SERVER_URL", ""), payType, payChannels);
    }

    protected void login() {
        ProxyPluginSDK.getInstance().login();
        await(() -> AkSDKConfig.getInstance().isLogin());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        // Each pass checks the condition, idles the main looper and sleeps 10 ms, giving both
        // posted work and background answers a chance to run. The final assert fails only if the
        // condition is still false after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Sets a key of the settings file as read, and gives back the value it had. */
    protected static String setConfig(String key, String value) throws ReflectiveOperationException {
        // Writes straight into PlatformConfig's private mData Properties by reflection.
        // setProperty returns the previous value, or null when the key was absent.
        Field data = PlatformConfig.class.getDeclaredField("mData");
        data.setAccessible(true);
        return (String) ((Properties) data.get(PlatformConfig.getInstance())).setProperty(key, value);
    }
}

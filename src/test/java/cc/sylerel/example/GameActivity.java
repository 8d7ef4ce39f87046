/*
 * Registers the game's activity with AkSDK in onCreate, handing it a callback that prints each
 * code and data pair and appends it to a static list that tests read. Back presses and destruction
 * are forwarded to ProxyPluginSDK.
 */
package cc.sylerel.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cc.raltato.mi.ProxyPluginSDK;
import cc.sylerel.openapi.AkSDK;

/** The game's activity: hands AkSDK itself and a callback that prints and keeps each result. */
public class GameActivity extends Activity {
    /**
     * The list is static so tests can read it without holding the activity. Nothing here clears
     * it, so GameTest empties it before each test.
     */
    public static final List<Pair<Integer, JSONObject>> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AkSDK.getInstance().init(this, new AkSDK.ResultCallback() {
            @Override
            public void onResult(int code, JSONObject data) {
                System.out.println("game got code " + code + " " + data);
                results.add(Pair.create(code, data));
            }
        });
    }

    @Override
    public void onBackPressed() {
        ProxyPluginSDK.getInstance().onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
        super.onDestroy();
    }
}

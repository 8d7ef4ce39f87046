package cc.sylerel.openapi;

import android.app.Activity;

import org.json.JSONObject;

import cc.raltato.mi.ProxyPluginSDK;

/**
 * The framework's open API: the game hands it its activity and result callback, and it starts the
 * channel plug-in.
 */
public class AkSDK {
    /** Receives the results: 1 init done, 4 login failed, 7 logout, 9 pay success, 11 pay failed. */
    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    private static AkSDK instance;
    private Activity mActivity;
    private ResultCallback mResultCallback;

    public static AkSDK getInstance() {
        if (instance == null) {
            instance = new AkSDK();
        }
        return instance;
    }

    public void init(Activity activity, ResultCallback callback) {
        mActivity = activity;
        mResultCallback = callback;
        ProxyPluginSDK.getInstance().initChannelSDK();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ResultCallback getResultCallback() {
        return mResultCallback;
    }
}

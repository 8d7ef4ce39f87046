/*
 * Posts URL-encoded forms to the backend for login checks and order creation. post starts one
 * thread per call and request does the blocking HTTP exchange on it. The outcome is posted to the
 * main looper, so callbacks may touch views. authLogin wraps the caller's callback so the user is
 * stored first.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;

/**
 * Requests to the framework's backend (AK_SERVER_URL of the settings). Each runs off the main
 * thread and answers on it: an answer {"code":0,"data":{…}} gives onSuccess with the data, any
 * other code or a failed connection gives onFaile.
 */
public class AKHttpUtil {
    /**
     * Answers arrive on the main thread; onFaile gets the backend's msg, the answer text, or an
     * exception's text.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /** Verifies the channel's cp_uid and cp_token; on success fills AkSDKConfig.sUid and sAccount. */
    public static void authLogin(SortedMap<String, String> param, final SuccessCallback callback) {
        post("login", param, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Stored before the caller's onSuccess runs, so that callback already sees the new
                // user.
                AkSDKConfig.sUid = data.optString("uid");
                AkSDKConfig.sAccount = data.optString("account");
                callback.onSuccess(data);
            }

            @Override
            public void onFaile(String msg) {
                callback.onFaile(msg);
            }
        });
    }

    /** Creates the order of the logged-in user; the data holds orderId, payType and payChannel. */
    public static void SdkParentOrderId(Context context, AkPayParam param, SuccessCallback callback) {
        // A TreeMap sends the fields in key order: cp_bill, price, product_name, uid.
        Map<String, String> form = new TreeMap<>();
        // Before login sUid is null, and request then leaves uid out of the body, as it does with
        // any null value.
        form.put("uid", AkSDKConfig.sUid);
        form.put("price", String.valueOf(param.getPrice()));
        form.put("product_name", param.getProductName());
        form.put("cp_bill", param.getCpBill());
        post("order", form, callback);
    }

    private static void post(final String path, final Map<String, String> form, final SuccessCallback callback) {
        final String url = PlatformConfig.getInstance().getData("AK_SERVER_URL", "") + path;
        // Built on the calling thread but bound to the main looper, so results land on the main
        // thread whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    final JSONObject answer = new JSONObject(request(url, form));
                    // A missing code reads as -1, so only an explicit 0 counts as success.
                    if (answer.optInt("code", -1) == 0) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(answer.optJSONObject("data"));
                            }
                        });
                        // Returning here keeps the failure post below from also running.
                        return;
                    }
                    // Without a msg field, the whole answer text becomes the failure message.
                    error = answer.optString("msg", answer.toString());
                } catch (IOException | JSONException e) {
                    // Connection errors, timeouts and non-JSON bodies all end in onFaile with the
                    // exception text.
                    error = e.toString();
                }
                // A final copy for the Runnable, since error is assigned on more than one path.
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFaile(msg);
                    }
                });
            }
        }).start();
    }

    private static String request(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are UTF-8 form-encoded, so a space becomes + and & becomes %26,
            // joined as k1=v1&k2=v2.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Five seconds to connect and ten to read; either timeout surfaces as an IOException
            // and so as onFaile.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up read the error stream, so a JSON error body still reaches the
            // code check. That stream may be null, which both try-with-resources and the loop
            // condition allow, giving an empty answer.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

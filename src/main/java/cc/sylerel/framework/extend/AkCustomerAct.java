/*
 * Opens a web view on the backend's customer-service page each time the screen is created.
 */
package cc.sylerel.framework.extend;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.paysdk.R;

/** The customer-service screen: shows the backend's customer-service page. */
public class AkCustomerAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltato_website_customer);
        WebView page = findViewById(R.id.sylerel_customer_webview);
        // The path is appended with no separator, so AK_SERVER_URL must end in a slash to give a
        // URL such as base/customer.
        page.loadUrl(PlatformConfig.getInstance().getData("AK_SERVER_URL", "") + "customer");
    }
}

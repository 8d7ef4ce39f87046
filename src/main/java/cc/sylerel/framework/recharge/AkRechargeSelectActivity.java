/*
 * Shows the pay channels stored in AkPayChannelList as a plain list, titled with the product and
 * price. A tap swaps the content for a web view on the backend's pay page for that order and
 * channel. The pay parameter comes through a static field, which must be set before the activity
 * starts.
 */
package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.paysdk.R;

/**
 * The channel picker: lists the backend's pay channels for the order, and opens the backend's pay
 * page for the one chosen.
 */
public class AkRechargeSelectActivity extends Activity {
    private static AkPayParam sAkPayParam;

    public static void setAkPayParam(AkPayParam param) {
        sAkPayParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into a final local so the click handler uses the order shown on screen, even if
        // the static field is replaced later.
        final AkPayParam param = sAkPayParam;
        setTitle(param.getProductName() + " " + param.getPrice());
        setContentView(R.layout.raltato_d_dialog_qudao_select);
        ListView channels = findViewById(R.id.raltato_id_channel_list);
        channels.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                AkPayChannelList.getServerPayList()));
        channels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // appendQueryParameter encodes each value; a 6.99 price gives
                // base/pay?order=…&channel=…&amount=6.99.
                String url = Uri.parse(PlatformConfig.getInstance().getData("AK_SERVER_URL", "") + "pay").buildUpon()
                        .appendQueryParameter("order", param.getOrderID())
                        .appendQueryParameter("channel", (String) parent.getItemAtPosition(position))
                        .appendQueryParameter("amount", String.valueOf(param.getPrice()))
                        .build().toString();
                // Replacing the content view drops the list, so this screen allows one channel
                // choice.
                setContentView(R.layout.sylerel_pay_website);
                WebView page = findViewById(R.id.sylerel_pay_webview);
                page.loadUrl(url);
            }
        });
    }
}

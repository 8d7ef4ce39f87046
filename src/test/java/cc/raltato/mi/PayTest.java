/*
 * Robolectric tests of the pay flow through ProxyPluginSDK.localpay. Each test starts with a role
 * in the game, then checks the game-center purchase, the result codes sent to the game, the
 * statistics log, the channel picker and a backend failure.
 */
package cc.raltato.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import cc.sylerel.example.GameActivity;
import cc.sylerel.example.GameTest;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.paysdk.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class PayTest extends GameTest {
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    /**
     * A price of 6.99 lets a test below show the game center receiving the amount 6.
     */
    private final AkPayParam param = new AkPayParam(6.99f, "60 gems", "bill-1");

    @Before
    public void enterGame() {
        // Each test starts with a role entered, as a paying game would.
        AkSDKConfig.onEnterRoleInfo = new AkRoleParam("r1", "Hero", 5, "s1", "Server 1");
        sdk.enterGame();
    }

    @Test
    public void payBeforeLoginTurnsIntoLogin() {
        sdk.localpay(param);
        // Paying while logged out starts a login instead; no order is made and no result beyond
        // init reaches the game.
        await(() -> AkSDKConfig.getInstance().isLogin());
        assertEquals("", param.getOrderID());
        assertEquals(1, GameActivity.results.size());
    }

    @Test
    public void gameCenterPayIsUnpaidByDefault() {
        login();
        sdk.localpay(param);
        await(() -> GameActivity.results.size() == 2);
        // The game center answers unpaid by default, and the flow reports that as code 11, pay
        // failed.
        assertEquals(11, (int) GameActivity.results.get(1).first);
        MiBuyInfo buyInfo = MiCommplatform.getInstance().getBuyInfo();
        assertTrue(param.getOrderID().startsWith("AK"));
        assertEquals(param.getOrderID(), buyInfo.getCpOrderId());
        // The 6.99 price reaches the game center as 6, with the fraction dropped.
        assertEquals(6, buyInfo.getAmount());
    }

    @Test
    public void gameCenterPaidSendsCodeNineAndStatistics() {
        login();
        MiCommplatform.getInstance().answerNextPayPaid();
        sdk.localpay(param);
        await(() -> GameActivity.results.size() == 2);
        assertEquals(9, (int) GameActivity.results.get(1).first);
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AKStatistics.TAG)) {
            events.append(item.msg.split(" ")[0]).append(',');
        }
        // The four events must be logged in this order, each start before its completion.
        assertEquals("paymentStart,gamePaymentStart,payment,gamePayment,", events.toString());
    }

    @Test
    public void payTypeTwoOpensPickerThatLoadsPayPage() throws Exception {
        login();
        // The backend answers with pay type 2 and these two channels.
        startBackend(2, "alipay", "wechat");
        sdk.localpay(param);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        AkRechargeSelectActivity picker = Robolectric.buildActivity(AkRechargeSelectActivity.class, intent).setup().get();
        ListView channels = picker.findViewById(R.id.raltato_id_channel_list);
        assertEquals(2, channels.getCount());
        assertEquals("alipay", channels.getItemAtPosition(0));

        // Position 1 is the second channel, which the loaded URL must carry.
        channels.performItemClick(null, 1, 1);
        WebView page = picker.findViewById(R.id.sylerel_pay_webview);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/pay", url.getPath());
        assertEquals(param.getOrderID(), url.getQueryParameter("order"));
        assertEquals("wechat", url.getQueryParameter("channel"));
        // The picker flow sends no pay result to the game; only the init result is there.
        assertEquals(1, GameActivity.results.size());
    }

    @Test
    public void payTypeThreeSendsNothingAndFailedOrderSendsPayFailed() throws Exception {
        login();
        // With pay type 3 the order is created, but nothing further opens or reports.
        startBackend(3);
        sdk.localpay(param);
        await(() -> !param.getOrderID().isEmpty());
        // Stopping the backend makes the next order request fail, which reaches the game as code
        // 11.
        backend.stop();
        sdk.localpay(new AkPayParam(1f, "1 gem", "bill-2"));
        await(() -> GameActivity.results.size() == 2);
        assertEquals(11, (int) GameActivity.results.get(1).first);
        assertNull(shadowOf(game).getNextStartedActivity());
        // The first order's id is kept; the failed second payment does not touch it.
        assertFalse(param.getOrderID().isEmpty());
    }
}

/*
 * Logs payment events at error level under the AKStatistics tag, one line per event. The first
 * word of each line is the event name, which PayTest reads to check their order. A singleton made
 * on first use holds the one shared instance.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.AKLogUtil;

/** Payment statistics; with no analytics SDK in the project, each event is written to the log. */
public class AKStatistics {
    /**
     * Public so that log readers can filter on this tag.
     */
    public static final String TAG = "AKStatistics";
    private static AKStatistics instance;

    public static AKStatistics getInstance() {
        if (instance == null) {
            instance = new AKStatistics();
        }
        return instance;
    }

    /**
     * Each start-and-completion pair differs only in the event name passed to the shared
     * formatter.
     */
    public void setPaymentStart(String orderId, String channel, String currency, float price) {
        payment("paymentStart", orderId, channel, currency, price);
    }

    public void setPayment(String orderId, String channel, String currency, float price) {
        payment("payment", orderId, channel, currency, price);
    }

    public void setGamePaymentStart(AkRoleParam role, AkPayParam param, String orderId, String channel,
                                    String currency, float price, float discount, String productName, int count) {
        gamePayment("gamePaymentStart", role, orderId, channel, currency, price, discount, productName, count);
    }

    public void setGamePayment(AkRoleParam role, AkPayParam param, String orderId, String channel,
                               String currency, float price, float discount, String productName, int count) {
        gamePayment("gamePayment", role, orderId, channel, currency, price, discount, productName, count);
    }

    private void payment(String event, String orderId, String channel, String currency, float price) {
        AKLogUtil.e(TAG, event + " order=" + orderId + " channel=" + channel + " currency=" + currency
                + " price=" + price);
    }

    /**
     * Only the role's id and server id are logged; the role must not be null, or building the
     * message throws.
     */
    private void gamePayment(String event, AkRoleParam role, String orderId, String channel, String currency,
                             float price, float discount, String productName, int count) {
        // Example: role r1 on server s1 paying 6.99 for 60 gems logs "gamePayment role=r1
        // server=s1 order=… price=6.99 … product=60 gems".
        AKLogUtil.e(TAG, event + " role=" + role.getRoleId() + " server=" + role.getServerId() + " order=" + orderId
                + " channel=" + channel + " currency=" + currency + " price=" + price + " discount=" + discount
                + " product=" + productName + " count=" + count);
    }
}

/*
 * Runs one Robolectric test that takes the game through start, channel init, login, role
 * reporting, three payments, the channel picker, customer service, a camera request, logout, back
 * and destroy, and prints each outcome without asserting it. It can fail only when an await times
 * out or a call throws. It builds on GameTest, which has already started BackendServer and
 * GameActivity. It reads answers from the static GameActivity.results list that the game's
 * callback fills. Steps must stay in this order, because each screen is built from the intent the
 * SDK call just before it started.
 */
package cc.sylerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import cc.raltato.mi.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.paysdk.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** The example game: goes through every feature once and prints what comes back. */
public class ExampleGame extends GameTest {
    /**
     * MiCommplatform.getInstance returns one shared instance, so answerNextPayPaid called here
     * steers whichever caller next calls miUniPay on it.
     */
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    private final MiCommplatform gameCenter = MiCommplatform.getInstance();

    @Test
    public void everyFeature() throws Exception {
        // getAppInfo returns whatever Init last stored, so this shows what was handed over at
        // start. It throws a NullPointerException if Init never ran.
        print("app start", "game center app info " + MiCommplatform.getAppInfo().getAppId() + " "
                + MiCommplatform.getAppInfo().getOrientation());
        print("channel init", "init flag " + AkSDKConfig.getInstance().isInit() + ", results " + GameActivity.results);

        login();
        print("login", "uid " + AkSDKConfig.sUid + ", account " + AkSDKConfig.sAccount);

        // The role data is placed in static fields of AkSDKConfig before the three calls that are
        // expected to report it. Enter reuses the create role, and level-up differs only in level
        // 2.
        AkSDKConfig.onCreateRoleInfo = new AkRoleParam("r1", "Hero", 1, "s1", "Server 1");
        AkSDKConfig.onEnterRoleInfo = AkSDKConfig.onCreateRoleInfo;
        AkSDKConfig.onLevelUpRoleInfo = new AkRoleParam("r1", "Hero", 2, "s1", "Server 1");
        sdk.createRole();
        sdk.enterGame();
        sdk.roleUpLevel();
        // MiCommplatform keeps only the last RoleData given to submitRoleData, so this shows the
        // data from whichever call reached it last.
        print("role data", "last submitted " + gameCenter.getRoleData());

        AkPayParam param = new AkPayParam(6.99f, "60 gems", "bill-1");
        sdk.localpay(param);
        // await keeps pumping the main looper until the list holds two entries, so index 1 is the
        // newest result.
        await(() -> GameActivity.results.size() == 2);
        print("pay (game center, unpaid)", "order " + param.getOrderID() + ", result " + GameActivity.results.get(1));
        // Makes only the next miUniPay answer 0. The flag is cleared after one use, so later
        // payments answer -18004 again.
        gameCenter.answerNextPayPaid();
        sdk.localpay(param);
        await(() -> GameActivity.results.size() == 3);
        print("pay (game center, paid)", "order " + param.getOrderID() + ", result " + GameActivity.results.get(2));

        // Replaces the server with one whose orders carry payType 2 and two channels. The next
        // payment is expected to open the channel picker rather than the game center.
        startBackend(2, "alipay", "wechat");
        sdk.localpay(param);
        // peek leaves the started intent in place for the next line to take.
        // getNextStartedActivity removes one intent per call, so screens must be built in the
        // order they were started.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity picker = Robolectric.buildActivity(AkRechargeSelectActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        ListView channels = picker.findViewById(R.id.raltato_id_channel_list);
        // Clicks position 1 (the second row) with id 1, passing no row view.
        channels.performItemClick(null, 1, 1);
        WebView page = picker.findViewById(R.id.sylerel_pay_webview);
        print("channel picker", "channels " + channels.getCount() + ", pay page " + shadowOf(page).getLastLoadedUrl());

        sdk.openCustomerserviceCenter();
        Activity service = Robolectric.buildActivity(AkCustomerAct.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView servicePage = service.findViewById(R.id.sylerel_customer_webview);
        print("customer service", "page " + shadowOf(servicePage).getLastLoadedUrl());

        // Collects the word from whichever callback method the permission screen calls.
        StringBuilder outcome = new StringBuilder();
        PermissionFragmentActivity.request(game, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                outcome.append("granted");
            }

            @Override
            public void permissionDenied() {
                outcome.append("denied");
            }

            @Override
            public void permissionNeverAskAgain() {
                outcome.append("never ask again");
            }
        });
        PermissionFragmentActivity screen = Robolectric.buildActivity(PermissionFragmentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Robolectric shows no real dialog, so the test calls the result handler itself with the
        // screen's request code and a granted answer.
        screen.onRequestPermissionsResult(PermissionFragmentActivity.BASIC_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        print("permissions", "camera " + outcome + ", screen finishing " + screen.isFinishing());

        sdk.logout();
        // Reads the last callback result, which logout is expected to have added.
        print("logout", "result " + GameActivity.results.get(GameActivity.results.size() - 1)
                + ", login flag " + AkSDKConfig.getInstance().isLogin());

        game.onBackPressed();
        // wasKilled is true only if Process.killProcess was called for this pid.
        print("back", "process killed " + ShadowProcess.wasKilled(Process.myPid()));
        // Destroying runs GameActivity.onDestroy, and so ProxyPluginSDK.onDestroy. The main
        // activity reads null only once onMainActivityDestory has been called.
        controller.destroy();
        print("destroy", "game center main activity " + gameCenter.getMainActivity());
    }

    private static void print(String feature, String result) {
        System.out.println(feature + ": " + result);
    }
}

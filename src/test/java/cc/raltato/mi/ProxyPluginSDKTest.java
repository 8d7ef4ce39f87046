/*
 * Robolectric tests of the channel plug-in's lifecycle against the game-center SDK: app start and
 * its process check, channel init, login with backend verification, logout, role data, back press
 * and destroy. Checks go through the results the game receives and through state read back from
 * the game center and AkSDKConfig.
 */
package cc.raltato.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import cc.sylerel.example.GameActivity;
import cc.sylerel.example.GameTest;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.utils.x;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class ProxyPluginSDKTest extends GameTest {
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    private final MiCommplatform gameCenter = MiCommplatform.getInstance();

    @Test
    public void appStartInitsGameCenterFromConfig() {
        // Set during app start, with no call in the test itself.
        MiAppInfo appInfo = MiCommplatform.getAppInfo();
        assertEquals("2882303761500000000", appInfo.getAppId());
        assertEquals("5630000000000", appInfo.getAppKey());
        assertEquals(ScreenOrientation.horizontal, appInfo.getOrientation());
    }

    @Test
    public void orientationOtherThanZeroIsVertical() throws Exception {
        // setConfig returns the old value, which finally restores so later tests see the file's
        // setting.
        String before = setConfig("orientation", "1");
        try {
            // Running app start again applies the changed orientation.
            sdk.applicationOnCreate(x.app());
        } finally {
            setConfig("orientation", before);
        }
        assertEquals(ScreenOrientation.vertical, MiCommplatform.getAppInfo().getOrientation());
    }

    @Test
    public void onlyTheMainProcessInitsGameCenter() {
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.pid = Process.myPid();
        // A process with this pid but a :push suffix is not the main process.
        other.processName = x.app().getPackageName() + ":push";
        ActivityManager manager = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        MiAppInfo before = MiCommplatform.getAppInfo();

        shadowOf(manager).setProcesses(Collections.singletonList(other));
        sdk.applicationOnCreate(x.app());
        // App start in that process leaves the game center's app info untouched.
        assertSame(before, MiCommplatform.getAppInfo());
        // A pid with no running process entry gives a null name.
        assertNull(ProxyPluginSDK.getProcessName(x.app(), Process.myPid() + 1));

        other.processName = x.app().getPackageName();
        // Once the name equals the package, app start sets new app info.
        sdk.applicationOnCreate(x.app());
        assertNotSame(before, MiCommplatform.getAppInfo());
    }

    @Test
    public void channelInitSendsCodeOneAndTellsGameCenter() throws Exception {
        // Init happens during setup; its code-1 result carries the ids from the settings and the
        // package name.
        assertTrue(AkSDKConfig.getInstance().isInit());
        assertEquals(1, GameActivity.results.size());
        assertEquals(1, (int) GameActivity.results.get(0).first);
        JSONObject data = GameActivity.results.get(0).second;
        assertEquals("101", data.getString("game_id"));
        assertEquals("1", data.getString("partner_id"));
        assertEquals("mi", data.getString("channel_id"));
        assertEquals("cc.sylerel.example", data.getString("game_pkg"));
        // The game center holds the game's activity after init.
        assertSame(game, gameCenter.getMainActivity());
    }

    @Test
    public void loginVerifiedByBackendSetsUserAndFlag() {
        login();
        assertEquals("akmi-user-1", AkSDKConfig.sUid);
        assertEquals("mi_mi-user-1", AkSDKConfig.sAccount);
        // A successful login sends no result of its own; only the init result is stored.
        assertEquals(1, GameActivity.results.size());
    }

    @Test
    public void loginFailureCodesSendCodeFour() {
        for (int code : new int[]{-102, -12, -1}) {
            gameCenter.answerNextLogin(code);
            // Each of these three answers adds one code-4 result.
            sdk.login();
        }
        gameCenter.answerNextLogin(-18006);
        // This answer adds no result, so the list ends at init plus three.
        sdk.login();
        assertEquals(4, GameActivity.results.size());
        for (int i = 1; i < 4; i++) {
            assertEquals(4, (int) GameActivity.results.get(i).first);
        }
        // None of these failures sets the login flag.
        assertFalse(AkSDKConfig.getInstance().isLogin());
    }

    @Test
    public void gameId664ResendsInitResultAtLogin() throws Exception {
        // With AK_GAMEID set to 664, a login repeats the code-1 init result as the second result.
        String before = setConfig("AK_GAMEID", "664");
        try {
            login();
        } finally {
            setConfig("AK_GAMEID", before);
        }
        assertEquals(2, GameActivity.results.size());
        assertEquals(1, (int) GameActivity.results.get(1).first);
    }

    @Test
    public void logoutSendsCodeSevenAndClearsFlag() throws Exception {
        login();
        sdk.logout();
        assertEquals(7, (int) GameActivity.results.get(1).first);
        // The code-7 data carries the uid and account of the user who had logged in.
        assertEquals("akmi-user-1", GameActivity.results.get(1).second.getString("uid"));
        assertEquals("mi_mi-user-1", GameActivity.results.get(1).second.getString("account"));
        assertFalse(AkSDKConfig.getInstance().isLogin());
    }

    @Test
    public void roleDataGoesToGameCenter() {
        AkSDKConfig.onCreateRoleInfo = new AkRoleParam("r1", "Hero", 1, "s1", "Server 1");
        AkSDKConfig.onEnterRoleInfo = new AkRoleParam("r1", "Hero", 5, "s1", "Server 1");
        AkSDKConfig.onLevelUpRoleInfo = new AkRoleParam("r1", "Hero", 6, "s1", "Server 1");
        // Each call passes its stored role to the game center, checked here by level: 1, then 5,
        // then 6.
        sdk.createRole();
        assertEquals("1", gameCenter.getRoleData().getLevel());
        sdk.enterGame();
        assertEquals("5", gameCenter.getRoleData().getLevel());
        sdk.roleUpLevel();
        assertEquals("6", gameCenter.getRoleData().getLevel());
        assertEquals("r1", gameCenter.getRoleData().getRoleId());
    }

    @Test
    public void backEndsTheProcessOnExitCode() {
        game.onBackPressed();
        // Pressing back in the game ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyTellsGameCenter() {
        controller.destroy();
        // Destroying the game activity clears the game center's reference to it.
        assertNull(gameCenter.getMainActivity());
    }
}

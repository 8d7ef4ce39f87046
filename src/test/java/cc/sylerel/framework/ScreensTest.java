/*
 * Checks the customer-service page and the permission screen against the game that GameTest
 * starts. Each permission request launches PermissionFragmentActivity from the game. The test
 * builds that screen from the started intent and calls onRequestPermissionsResult itself. One
 * shared callback appends a token per answer, so each test ends by checking the whole sequence of
 * answers in order.
 */
package cc.sylerel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.raltato.mi.ProxyPluginSDK;
import cc.sylerel.example.GameTest;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.paysdk.R;

public class ScreensTest extends GameTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final StringBuilder outcome = new StringBuilder();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            outcome.append("granted;");
        }

        @Override
        public void permissionDenied() {
            outcome.append("denied;");
        }

        @Override
        public void permissionNeverAskAgain() {
            outcome.append("never;");
        }
    };

    @Test
    public void customerServiceShowsConfiguredPage() {
        ProxyPluginSDK.getInstance().openCustomerserviceCenter();
        AkCustomerAct screen = Robolectric.buildActivity(AkCustomerAct.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        WebView page = screen.findViewById(R.id.sylerel_customer_webview);
        // The page is expected at the configured server address with "customer" appended, a path
        // BackendServer serves.
        assertEquals(PlatformConfig.getInstance().getData("AK_SERVER_URL", "") + "customer",
                shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Starts a request and builds the screen it launched. Taking the intent removes it, so each
     * call gets its own screen.
     */
    private PermissionFragmentActivity request(String... permissions) {
        PermissionFragmentActivity.request(game, permissions, callback);
        return Robolectric.buildActivity(PermissionFragmentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void permissionAnswersReachTheCallback() {
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] camera = {CAMERA};
        // While the rationale flag is true, a denial is expected to count as denied. Once it is
        // set to false below, the same denial is expected to count as never ask again.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        for (int[] answer : new int[][]{granted, denied}) {
            PermissionFragmentActivity screen = request(CAMERA);
            // The screen must have asked for the camera itself during setup, as the shadow
            // recorded.
            assertEquals(CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
            screen.onRequestPermissionsResult(PermissionFragmentActivity.BASIC_PERMISSION_REQUEST_CODE, camera, answer);
            assertTrue(screen.isFinishing());
        }
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        PermissionFragmentActivity screen = request(CAMERA);
        screen.onRequestPermissionsResult(PermissionFragmentActivity.BASIC_PERMISSION_REQUEST_CODE, camera, denied);
        assertTrue(screen.isFinishing());
        assertEquals("granted;denied;never;", outcome.toString());
    }

    @Test
    public void emptyOrAlreadyGrantedCountsAsGranted() {
        // An empty request is expected to report granted and finish at once, as is a permission
        // already granted through the shadow application.
        assertTrue(request().isFinishing());
        shadowOf(game.getApplication()).grantPermissions(CAMERA);
        assertTrue(request(CAMERA).isFinishing());
        assertEquals("granted;granted;", outcome.toString());
    }
}

/*
 * Runs a runtime permission request on a translucent screen and reports the result to a caller
 * through a static callback. The request method stores the callback and starts this activity with
 * the permission array as an extra. onCreate copies that array into static fields and calls
 * requestMyPermission, which hands the array to DcPermissionCheck. The system's answer comes back
 * through onRequestPermissionsResult and is forwarded to DcPermissionCheck, which calls the
 * matching annotated handler. Each handler tells the callback and finishes, and onDestroy then
 * clears the shared state.
 */
package cc.sylerel.framework.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Arrays;

import cc.sylerel.framework.util.AKLogUtil;

public class PermissionFragmentActivity extends FragmentActivity {


    /**
     * This code must match the one passed to DcPermissionCheck and the one in each handler
     * annotation, or the result will not reach these handlers.
     */
    public static final int BASIC_PERMISSION_REQUEST_CODE = 0xc1;
    public static final String KEY_PERMISSIONS = "com/dkm/sdk/permissions";

    /**
     * Set by request and read by every handler. A second request made before the first finishes
     * replaces it, so the earlier caller hears nothing.
     */
    private static PermissionCallback mPermissionCallback;
    static String[] permissions;
    static Activity myActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置window背景全透明，避免闪屏
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        DmPermissionsUtil.setActivity(this);
        myActivity = this;

        if (getIntent().hasExtra(KEY_PERMISSIONS)) {
            permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
            requestMyPermission();
        }
    }


    /**
     * 授权列表
     * @param activity
     * @param permissions
     */
    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        // The callback is stored before the launch, so it is already in place when onCreate starts
        // the request.
        mPermissionCallback = callback;
        Intent intent = new Intent(activity, PermissionFragmentActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    public static void requestMyPermission() {
        AKLogUtil.d("授权弹窗00000000-需要授权的列表："+Arrays.toString(permissions));
         // A null or empty array is treated as already granted. The callback is told at once and
         // the screen closes without asking the user.
         if (permissions != null && permissions.length > 0) {
            DcPermissionCheck
                    .with(myActivity)
                    .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                    .permissions(permissions)
                    .request();
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.permissionGranted();
            }
            if (myActivity != null) {
                myActivity.finish();
            }
        }
    }

    /**
     * 授权成功
     */
    @OnDcPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        AKLogUtil.d("授权成功之后的处理");
        if (mPermissionCallback != null) {
            mPermissionCallback.permissionGranted();
        }
        // Finishing leads to onDestroy, which clears the static callback and activity reference.
        finish();
    }

    /**
     * 授权失败
     */
    @OnDcPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        AKLogUtil.d("授权失败的处理");
        if (mPermissionCallback != null) {
            mPermissionCallback.permissionDenied();
        }
        finish();
    }

    /**
     * 用户拒绝了权限并且勾选了不在提醒的
     */
    @OnDcPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionAgain() {
        AKLogUtil.d("用户拒绝了权限并且勾选了不在提醒的");
        if (mPermissionCallback != null) {
            mPermissionCallback.permissionNeverAskAgain();
        }
        finish();
    }


    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // DcPermissionCheck dispatches on requestCode, so results for other codes do not reach the
        // handlers bound to BASIC_PERMISSION_REQUEST_CODE.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate grant result to DcPermissionCheck
        DcPermissionCheck.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Let go of this screen and its caller's callback, unless a newer screen has taken its place.
        if (myActivity == this) {
            myActivity = null;
            mPermissionCallback = null;
            DmPermissionsUtil.setActivity(null);
        }
    }
}

/* Stand-in for the phone maker's game-center SDK (sign-in and billing), which no registry serves. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Keeps what it is handed. Sign-in answers code 0 with a stand-in account unless answerNextLogin
 * gives another code; pay answers unpaid (-18004) unless a test's own call to answerNextPayPaid
 * makes the next one paid; the exit dialog answers 10001.
 */
public class MiCommplatform {
    private static MiCommplatform instance;
    private static MiAppInfo sAppInfo;
    private Activity mMainActivity;
    private RoleData mRoleData;
    private MiBuyInfo mBuyInfo;
    private int mNextLoginCode = 0;
    private boolean mNextPayPaid;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        sAppInfo = appInfo;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static MiAppInfo getAppInfo() {
        return sAppInfo;
    }

    public void onMainActivityCreate(Activity activity) {
        mMainActivity = activity;
    }

    public void onMainActivityDestory() {
        mMainActivity = null;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public void answerNextLogin(int code) {
        mNextLoginCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = mNextLoginCode;
        mNextLoginCode = 0;
        listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo("mi-user-1", UUID.randomUUID().toString()) : null);
    }

    public void answerNextPayPaid() {
        mNextPayPaid = true;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        mBuyInfo = buyInfo;
        int code = mNextPayPaid ? 0 : -18004;
        mNextPayPaid = false;
        listener.finishPayProcess(code);
    }

    public MiBuyInfo getBuyInfo() {
        return mBuyInfo;
    }

    public void submitRoleData(Activity activity, RoleData data) {
        mRoleData = data;
    }

    public RoleData getRoleData() {
        return mRoleData;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}

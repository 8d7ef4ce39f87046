/*
 * Bridges the AkSDK framework's calls onto the MiCommplatform channel SDK, covering init, login
 * with a server token check, order creation and payment, role reporting and exit. Results go back
 * to the game through AkSDK's result callback as integer codes plus a small JSON object. The
 * activity stored by initChannelSDK is reused by login, payment, role submission and exit, so
 * initChannelSDK has to run before them. After a server check succeeds, the uid and account are
 * kept and later reported by logout. applicationOnCreate initializes the channel SDK earlier, at
 * application start, and only in the main process.
 */
package cc.raltato.mi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {
    /**
     * Filled from AkSDKConfig only when the server accepts the login token. Until then it stays
     * empty, and logout reports it as it is.
     */
    private String mUid = "";
    private String mAccount = "";
    private String mToken = "";
    /**
     * Created on the first getInstance call, so every caller shares the same fields.
     */
    private static ProxyPluginSDK instance = null;
    /**
     * Taken from AkSDK in initChannelSDK. It stays null until that method runs, yet login,
     * payment, role submission and exit all pass it to the channel SDK.
     */
    private Activity mActivity;


    /**
     * Scans ActivityManager's running-process list for the entry whose pid matches and returns its
     * process name. Returns null when the list is null or no entry matches.
     */
    public static String getProcessName(Context ctx, int pID) {
        String processName = null;

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list can be null here, so null is returned rather than iterating.
        if (processes == null) {
            return processName;
        }

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();

            // Stops at the first match, since a pid belongs to one running process at a time.
            if (info.pid == pID) {
                processName = info.processName;
                break;
            }

        }

        return processName;
    }


    /**
     * Reads appId, appKey and orientation from PlatformConfig and calls the channel SDK's Init
     * with them. Init runs only when the current process name equals the package name, so other
     * processes of the app skip it. When the process name can't be found, nothing is initialized.
     */
    public void applicationOnCreate(Context paramContext) {
        AKLogUtil.e("result", "init start");
        String appId = PlatformConfig.getInstance().getData("appId", "");
        String appKey = PlatformConfig.getInstance().getData("appKey", "");

        String currentProcess = getProcessName(x.app(), android.os.Process.myPid());
        if (currentProcess != null) {
            boolean isMainProcess = x.app().getPackageName().equals(currentProcess);
            AKLogUtil.e("onCreate: " + currentProcess + "----" + x.app().getPackageName());

            // run on the main process only
            if (isMainProcess) {
                MiAppInfo appInfo = new MiAppInfo();
                appInfo.setAppId(appId);
                appInfo.setAppKey(appKey);
                // An orientation of "0", which is also the default when the key is unset, selects
                // horizontal. Any other value selects vertical.
                String orientation = PlatformConfig.getInstance().getData("orientation", "0");
                if (orientation.equals("0")) {
                    appInfo.setOrientation(ScreenOrientation.horizontal);
                } else {
                    appInfo.setOrientation(ScreenOrientation.vertical);
                }
                // Both init callbacks are empty, so nothing is reported to the game from here.
                // initChannelSDK sends the init result instead.
                MiCommplatform.Init(x.app(), appInfo, new OnInitProcessListener() {
                    @Override
                    public void onMiSplashEnd() {
                    }

                    @Override
                    public void finishInitProcess(List<String> loginMethod, int resultCode) {
                    }
                });
            }
        }
    }

    private ProxyPluginSDK() {
    }

    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            instance = new ProxyPluginSDK();
        }
        return instance;
    }

    public void init() {
    }

    /**
     * Marks the framework as initialized and reports code 1 with the game, partner and channel ids
     * and the game package. It then tells the channel SDK that the main activity was created. If
     * building the JSON throws, the callback is skipped, but onMainActivityCreate still runs.
     */
    public void initChannelSDK() {

        mActivity = AkSDK.getInstance().getActivity();
        AKLogUtil.e("result", "init start");
        AKLogUtil.e("XiaoMi", "Init success");
        AkSDKConfig.getInstance().setIsInit(true);

        JSONObject initData = new JSONObject();
        try {
            initData.put("game_id", AkSDKConfig.AK_GAMEID);
            initData.put("partner_id", AkSDKConfig.AK_PARTNERID);
            initData.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
            // When AK_GAME_PKG is missing from the config, an empty string is sent.
            initData.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
            AkSDK.getInstance().getResultCallback().onResult(1, initData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiCommplatform.getInstance().onMainActivityCreate(mActivity);

    }

    /**
     * Starts channel login. A code of 0 leads to a server check of the channel credentials, and
     * most other codes report result 4 to the game.
     */
    public void login() {
        // For one particular configured game id, the init result with code 1 is sent again before
        // login starts.
        if (PlatformConfig.getInstance().getData("AK_GAMEID", "").equals("664")) {
            JSONObject initData = new JSONObject();
            try {

                initData.put("game_id", AkSDKConfig.AK_GAMEID);
                initData.put("partner_id", AkSDKConfig.AK_PARTNERID);
                initData.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
                initData.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
                AkSDK.getInstance().getResultCallback().onResult(1, initData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AKLogUtil.e("resultMI开始登陆");
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    // This code is only logged, and the game gets no result for it.
                    case -18006:
                        AKLogUtil.e("MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                        break;
                    // 登录失败
                    case -102:
                        AKLogUtil.e("login failed", "登录失败");
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));

                        break;
                    case -12:
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                        break;
                    // 登录成功
                    case 0:

                        AKLogUtil.e("login success", "登录成功");
                        // The channel uid and session id become cp_uid and cp_token for the server
                        // check. The TreeMap keeps these keys in alphabetical order.
                        String uid = miAccountInfo.getUid();
                        String session = miAccountInfo.getSessionId();

                        SortedMap<String, String> param = new TreeMap<>();
                        param.put("cp_uid", uid);
                        param.put("cp_token", session);
                        loginVerifyToken(param);
                        break;
                    // Any code not listed above reports login failure, the same way -102 and -12
                    // do.
                    default:
                        AKLogUtil.e("login failed", "登录失败");
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                        break;
                }

            }

        });
    }


    /**
     * On success, the uid and account are copied from AkSDKConfig, which is expected to have been
     * filled in during authLogin, and the login flag is set. A failure is logged and reported with
     * the login-failed code 4.
     */
    public void loginVerifyToken(SortedMap<String, String> param) {
        // On success this only updates local state and the login flag. No result callback is sent
        // to the game from this method on success.
        AKHttpUtil.authLogin(param,
                new AKHttpUtil.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        AKLogUtil.e("loginVerifyToken", "onSuccess data: " + data);
                        AKLogUtil.e("校验成功！");

                        // These are the values that logout later reports.
                        mUid = AkSDKConfig.sUid;
                        mAccount = AkSDKConfig.sAccount;


                        AkSDKConfig.getInstance().setIsLogin(true);


                    }

                    @Override
                    public void onFaile(String msg) {
                        AKLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
                        AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                    }
                });


    }


    /**
     * Clears the login flag and reports code 7 with the uid and account from the last accepted
     * login. Before any login, both are empty strings. The channel SDK itself is not called here.
     */
    public void logout() {
        JSONObject userData = new JSONObject();
        try {
            userData.put("uid", mUid);
            userData.put("account", mAccount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AkSDKConfig.getInstance().setIsLogin(false);
        AkSDK.getInstance().getResultCallback().onResult(7, userData);

    }

    /**
     * Asks the server for an order, then picks a payment path from the payType in the response.
     * When no uid is stored, login is started instead and this payment request is not carried out.
     */
    public void localpay(final AkPayParam param) {

        // TextUtils.isEmpty is true for both null and the empty string.
        if (AkSDKConfig.sUid == null || TextUtils.isEmpty(AkSDKConfig.sUid)) {
            login();
        } else {
            AKHttpUtil.SdkParentOrderId(null, param, new AKHttpUtil.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        // If the response has no orderId, the param gets an empty order id, and
                        // the later payment still uses it.
                        String orderid = "";
                        if (data.has("orderId")) {
                            orderid = data.getString("orderId");
                        }
                        param.setOrderID(orderid);
                        // payType defaults to 1 when the server omits it. For example, a response
                        // of {"orderId":"A1"} pays directly through SdkPay with order id A1.
                        int paytype = 1;
                        if (data.has("payType")) {
                            paytype = data.getInt("payType");
                        }

                        switch (paytype) {
                            case 1:
                                SdkPay(param);
                                break;
                            // Type 2 shows the framework's own channel picker. The server's
                            // payChannel names are copied in order into AkPayChannelList, and the
                            // param is handed to AkRechargeSelectActivity through a static setter
                            // before that activity starts.
                            case 2:

                                AKLogUtil.d(data.toString());
                                JSONArray payChannels = new JSONArray();
                                if (data.has("payChannel")) {
                                    payChannels = data.getJSONArray("payChannel");
                                }
                                ArrayList<String> paylist = new ArrayList<String>();
                                for (int i = 0; i < payChannels.length(); i++) {
                                    // Each entry is cast to String, so every payChannel element
                                    // must be a JSON string.
                                    paylist.add(i, (String) payChannels.get(i));
                                }
                                AkPayChannelList.setServerPayList(paylist);


                                Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);
                                AkRechargeSelectActivity.setAkPayParam(param);

                                mActivity.startActivity(intent);

                                break;
                            // Type 3 ends the flow here, with no client payment and no result
                            // callback.
                            case 3:
                                break;
                            // Any other payType value falls back to direct channel payment.
                            default:
                                SdkPay(param);
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaile(String msg) {
                    // Order-creation failure is logged and reported to the game as a failed payment.
                    AKLogUtil.e("payOrderId", "创建订单失败：" + msg);
                    AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            });
        }

    }

    /**
     * Builds the channel purchase from the pay param and the entered role, records the payment
     * start with AKStatistics, and launches channel payment. The result code maps to 9 on success
     * and to 11 on failure, except for one code that reports nothing.
     */
    public void SdkPay(final AkPayParam param) {
        AKLogUtil.e("AkPayParam", param.toString());

        Bundle extraInfo = new Bundle();

        extraInfo.putString("balance", "");
        extraInfo.putString("vip", "");

        // AkSDKConfig.onEnterRoleInfo must already be set, as it is after enterGame; if it is
        // null, these calls throw a NullPointerException.
        extraInfo.putString("lv", "" + AkSDKConfig.onEnterRoleInfo.getRoleLevel());
        extraInfo.putString("partyName", "");
        extraInfo.putString("roleName", AkSDKConfig.onEnterRoleInfo.getRoleName());
        extraInfo.putString("roleId", AkSDKConfig.onEnterRoleInfo.getRoleId());
        // The serverName key receives the role's server id, not its server name.
        extraInfo.putString("serverName", AkSDKConfig.onEnterRoleInfo.getServerId());

        AKStatistics.getInstance().setPaymentStart(param.getOrderID(), "mi", "CNY", param.getPrice());
        AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "mi", "CNY", param.getPrice(), 0.0f, param.getProductName(), 1);

        AKLogUtil.e(param.getCpBill());
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(param.getOrderID());
        // The framework order id is also used as the cp user info.
        miBuyInfo.setCpUserInfo(param.getOrderID());
        // If getPrice returns a fractional type, the cast truncates toward zero, so 6.5 would be
        // sent as 6.
        miBuyInfo.setAmount((int) param.getPrice());
        miBuyInfo.setExtraInfo(extraInfo); // 设置用户扩展信息

        AKLogUtil.e("Pay", miBuyInfo.toString());
        try {
            MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    AKLogUtil.e("miUniPay", "" + code);
                    switch (code) {
                        case -18006:
                            // 不回调支付结果
                            break;
                        case -18004:
                            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                            break;
                        case -18003:
                            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                            break;
                        // 用户兑换成功
                        case 0:
                            AKStatistics.getInstance().setPayment(param.getOrderID(), "mi", "CNY", param.getPrice());
                            AKStatistics.getInstance().setGamePayment(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "mi", "CNY", param.getPrice(), 0.0f, param.getProductName(), 1);

                            AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
                            break;
                        // Every code not listed above reports failure 11, the same as -18004 and
                        // -18003.
                        default:
                            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void CheckUpdateStart() {

    }

    public void CheckUpdateFinish() {

    }

    public void ClickEnterGameButton() {

    }

    /**
     * Opens the framework's customer-service screen from the current AkSDK activity. It does
     * nothing when there is no activity.
     */
    public void openCustomerserviceCenter() {

        if (AkSDK.getInstance().getActivity() != null) {
            Intent intent = new Intent(AkSDK.getInstance().getActivity(), AkCustomerAct.class);
            AkSDK.getInstance().getActivity().startActivity(intent);
        }
    }

    /**
     * createRole, enterGame and roleUpLevel each submit the matching role stored in AkSDKConfig
     * and skip when that role is null.
     */
    public void createRole() {

        if (AkSDKConfig.onCreateRoleInfo != null) {

            subRoleData(AkSDKConfig.onCreateRoleInfo);
        }

    }

    public void enterGame() {
        if (AkSDKConfig.onEnterRoleInfo != null) {
            subRoleData(AkSDKConfig.onEnterRoleInfo);
        }
    }

    public void roleUpLevel() {

        if (AkSDKConfig.onLevelUpRoleInfo != null) {
            subRoleData(AkSDKConfig.onLevelUpRoleInfo);
        }
    }

    /**
     * Copies a framework role into the channel's RoleData. The level is sent as a string, and the
     * zone id and name are always empty.
     */
    private void subRoleData(AkRoleParam roleParam) {
        RoleData data = new RoleData();
        data.setLevel("" + roleParam.getRoleLevel());
        data.setRoleId(roleParam.getRoleId());
        data.setRoleName(roleParam.getRoleName());
        data.setServerId(roleParam.getServerId());
        data.setServerName(roleParam.getServerName());
        data.setZoneId("");
        data.setZoneName("");

        MiCommplatform.getInstance().submitRoleData(mActivity, data);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStart() {

    }


    public void onCreate(Bundle bundle) {
    }


    public void onPause() {

    }

    public void onResume() {

    }

    public void onNewIntent(Intent newIntent) {

    }

    public void onStop() {

    }

    /**
     * Channel teardown runs only if initChannelSDK stored an activity. mActivity is not cleared
     * afterward.
     */
    public void onDestroy() {
        if (mActivity != null) {
            MiCommplatform.getInstance().onMainActivityDestory();
        }
    }

    public void onRestart() {

    }


    /**
     * Always returns true, so the back press counts as handled here. The channel SDK runs its exit
     * flow, and the process is killed only when its callback reports 10001.
     */
    public boolean onBackPressed() {
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

        });
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}

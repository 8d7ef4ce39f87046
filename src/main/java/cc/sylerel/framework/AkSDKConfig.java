package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.PlatformConfig;

/** The framework's state: ids from the settings, the logged-in user, the game's role data. */
public class AkSDKConfig {
    public static String AK_GAMEID = PlatformConfig.getInstance().getData("AK_GAMEID", "");
    public static String AK_PARTNERID = PlatformConfig.getInstance().getData("AK_PARTNERID", "");
    public static String AK_CHANNEL_ID = PlatformConfig.getInstance().getData("AK_CHANNEL_ID", "");

    /** Filled by AKHttpUtil.authLogin when the backend accepts a login. */
    public static String sUid;
    public static String sAccount;

    /** Set by the game when a role is created, enters the game or levels up. */
    public static AkRoleParam onCreateRoleInfo;
    public static AkRoleParam onEnterRoleInfo;
    public static AkRoleParam onLevelUpRoleInfo;

    private static AkSDKConfig instance;
    private boolean mIsInit;
    private boolean mIsLogin;

    public static AkSDKConfig getInstance() {
        if (instance == null) {
            instance = new AkSDKConfig();
        }
        return instance;
    }

    public boolean isInit() {
        return mIsInit;
    }

    public void setIsInit(boolean isInit) {
        mIsInit = isInit;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }
}

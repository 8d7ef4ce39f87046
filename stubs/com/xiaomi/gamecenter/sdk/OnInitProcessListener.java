/* Stand-in for the phone maker's game-center SDK (sign-in and billing), which no registry serves. */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int resultCode);

    void onMiSplashEnd();
}

/* Stand-in for the phone maker's game-center SDK (sign-in and billing), which no registry serves. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}

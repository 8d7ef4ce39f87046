package cc.sylerel.framework.recharge;

import java.util.ArrayList;

/** The pay channels that the backend offers for the current order, kept for the picker. */
public class AkPayChannelList {
    private static ArrayList<String> sServerPayList = new ArrayList<>();

    public static void setServerPayList(ArrayList<String> list) {
        sServerPayList = list;
    }

    public static ArrayList<String> getServerPayList() {
        return sServerPayList;
    }
}

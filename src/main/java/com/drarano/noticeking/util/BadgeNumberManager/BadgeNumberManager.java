/*
 * Picks one launcher badge strategy per process from the device manufacturer string and forwards
 * badge counts to it. A static initializer compares Build.MANUFACTURER, ignoring case, against a
 * fixed list and stores one Impl in a static field. from(Context) then wraps a context, and
 * setBadgeNumber passes that context and the count to the chosen strategy's helper. Because the
 * choice is made when the class loads, every instance shares the same strategy for the life of the
 * process.
 */
package com.drarano.noticeking.util.BadgeNumberManager;

import android.content.Context;
import android.os.Build;

/**
 * desc:  角标管理类
 */

public class BadgeNumberManager {
    private Context mContext;
    /**
     * Assigned only by the static initializer and never reassigned, so every instance delegates to
     * the same strategy.
     */
    private static Impl IMPL;
    /**
     * Each implementation is a thin adapter that calls the static setBadgeNumber of one helper
     * class, so the manufacturer check runs once rather than on every update.
     */
    interface Impl {
        void setBadgeNumber(Context context, int notifyNum);
    }
    static class ImplHuaWei implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerHuaWei.setBadgeNumber(context, notifyNum);
        }
    }

    static class ImplXiaoMi implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerXiaoMi.setBadgeNumber(context, notifyNum);
        }
    }
    static class ImplVIVO implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerVIVO.setBadgeNumber(context, notifyNum);
        }
    }
    static class ImplOPPO implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerOPPO.setBadgeNumber(context, notifyNum);
        }
    }
    static class ImplSamsumg implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerSamsumg.setBadgeNumber(context,notifyNum);
        }
    }
    static class ImplLG implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerLG.setBadgeNumber(context,notifyNum);
        }
    }

    static class ImplSONY implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerSONY.setBadgeNumber(context,notifyNum);
        }
    }

    static class ImplHTC implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerHTC.setBadgeNumber(context,notifyNum);
        }
    }
    static class ImplNOVA implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerNOVA.setBadgeNumber(context,notifyNum);
        }
    }
    static class ImplZUK implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerZUK.setBadgeNumber(context,notifyNum);
        }
    }
    static class ImplBase implements Impl {
        @Override
        public void setBadgeNumber(Context context, int notifyNum) {
            BadgeNumberManagerDefault.setBadgeNumber(context,notifyNum);
        }
    }

    static {
        // The comparisons ignore case, so upper- or lower-case forms of a listed name pick the
        // same branch. The first branch accepts two names, and the first match in this order wins.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("Huawei") || manufacturer.equalsIgnoreCase("HONOR")) {
            IMPL = new ImplHuaWei();
        } else if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            IMPL = new ImplXiaoMi();
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            IMPL = new ImplVIVO();
        } else if (manufacturer.equalsIgnoreCase("OPPO")) {
            IMPL = new ImplOPPO();
        }else if (manufacturer.equalsIgnoreCase("samsung")) {
            IMPL = new ImplSamsumg();
        }else if (manufacturer.equalsIgnoreCase("LG")) {
            IMPL = new ImplLG();
        }else if (manufacturer.equalsIgnoreCase("Sony")) {
            IMPL = new ImplSONY();
        }else if (manufacturer.equalsIgnoreCase("HTC")) {
            IMPL = new ImplHTC();
        }else if (manufacturer.equalsIgnoreCase("NOVA")) {
            IMPL = new ImplNOVA();
        }else if (manufacturer.equalsIgnoreCase("ZUK")) {
            IMPL = new ImplZUK();
        }else {
            // This branch covers every manufacturer not matched above, so IMPL is never null once
            // the class has loaded.
            IMPL = new ImplBase();
        }
    }

    /**
     * The constructor is private, so instances come only from from(Context). The context is kept
     * as given and reused for every later badge update.
     */
    private BadgeNumberManager(Context context) {
        mContext = context;
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    /**
     * 设置角标
     * @param badgenumber 角标数字
     */
    public void setBadgeNumber(int badgenumber){
        // The count goes unchanged to the strategy chosen at class load. Any meaning of 0 or a
        // negative count is left to that helper.
        IMPL.setBadgeNumber(mContext, badgenumber);
    }
}

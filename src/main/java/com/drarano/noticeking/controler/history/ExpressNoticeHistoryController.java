/*
 * Keeps a per-user history of express notice texts, at most five entries deep, and reuses the base
 * adapter logic for the popup list. No window helper is supplied. The save helper is created
 * during the base constructor and kept in mSaveController for typed access.
 */
package com.drarano.noticeking.controler.history;

import android.text.TextUtils;

import com.drarano.noticeking.bean.expressNotice.ExpressNoticeHistoryBean;
import com.drarano.noticeking.bean.stack.LimitDeepStack;
import com.drarano.noticeking.util.LoginResponseUtil;

public class ExpressNoticeHistoryController extends BaseHistoryController {
    public static final String KEY_EXPRESS_HISTORY = "key_express_history";
    private SaveExpressNoticeController mSaveController;

    @Override
    protected SaveController createSaveContrller() {
        mSaveController = new SaveExpressNoticeController();
        return mSaveController;
    }

    @Override
    protected AdapterController createAdapterController() {
        return new HistoryAdapterController();
    }

    @Override
    public SaveExpressNoticeController getSaveController() {
        if (mSaveController == null) {
            mSaveController = new SaveExpressNoticeController();
        }
        return mSaveController;
    }

    @Override
    protected WindowController createWindowController() {
        // Returns null, so getWindowController gives null for this history.
        return null;
    }

    public class SaveExpressNoticeController extends SaveController<ExpressNoticeHistoryBean> {
        public SaveExpressNoticeController() {
            super();
            // A depth of 5 replaces the base default before any read. The key appends the
            // logged-in user's phone, so each account has its own history.
            MAX_DEEP = 5;
            SAVE_KEY = KEY_EXPRESS_HISTORY + LoginResponseUtil.getLoginResonse().getPhone();
        }

        public void saveHistory(String expressNotice) {
            // Null or empty text is ignored and nothing is written.
            if (TextUtils.isEmpty(expressNotice)) {
                return;
            }
            ExpressNoticeHistoryBean historyBean = new ExpressNoticeHistoryBean();
            historyBean.setContent(expressNotice);
            saveToSp(historyBean);
        }

        @Override
        protected LimitDeepStack<ExpressNoticeHistoryBean> fliterSameLocation(ExpressNoticeHistoryBean historyBean, LimitDeepStack<ExpressNoticeHistoryBean> locationHistoryBeanLimitDeepStack) {
            if (locationHistoryBeanLimitDeepStack == null) {
                return locationHistoryBeanLimitDeepStack;
            }
            LimitDeepStack<ExpressNoticeHistoryBean> listLimitStack = new LimitDeepStack<>(MAX_DEEP);
            for (ExpressNoticeHistoryBean h2 : locationHistoryBeanLimitDeepStack) {
                if (h2.getContent().equals(historyBean.getContent())) {
                    listLimitStack.remove(h2);
                } else {
                    listLimitStack.add(h2);
                }
            }
            listLimitStack.push(historyBean);
            return listLimitStack;
        }
    }

    private class HistoryAdapterController extends AdapterController {
        @Override
        public boolean isShow() {
            return !showState.equals(SHOW_STATE_HIDE);
        }
    }
}

/*
 * Checks sign-up item edits against the current item list: duplicate titles compared after
 * trimming, items already published to the server, and the cap on item count. The checks keep no
 * state of their own. The Activity passed in is used only to load strings and show toasts, and
 * only the duplicate check for the add-item window and the size check use it.
 */
package com.drarano.noticeking.controler.notice;

import android.app.Activity;
import android.text.TextUtils;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignUpItemBean;
import com.drarano.noticeking.util.ToolToast;

import java.util.List;

/**
 * 报名项设置的校验：重名、已上线的报名项、报名项个数上限
 */
public class ReportNameController {
    private static final String TAG = "ReportNameController";

    /** 报名项（含姓名、手机、身份证、邮箱四个固定项）最多的个数 */
    public static final int MAX_ITEM_COUNT = 20;

    private Activity mActivity;

    public ReportNameController(Activity activity) {
        mActivity = activity;
    }

    /**
     * 报名项列表中是否已有同名的项（去掉首尾空格后比较）
     */
    public boolean checkHasSameTitle(String title, List<SignUpItemBean> itemList) {
        // An empty title or a null list counts as no duplicate, so the caller goes on and accepts
        // the title.
        if (TextUtils.isEmpty(title) || itemList == null) {
            return false;
        }
        String target = title.trim();
        for (SignUpItemBean bean : itemList) {
            // Items with a null title are skipped; " Name " and "Name" count as the same title.
            if (bean.getItemTitle() != null && target.equals(bean.getItemTitle().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加报名项窗口的候选列表中是否已有同名的项，有则提示
     */
    public boolean checkHasSameTitleWindow(String title, List<String> itemList) {
        if (TextUtils.isEmpty(title) || itemList == null) {
            return false;
        }
        String target = title.trim();
        for (String item : itemList) {
            if (item != null && target.equals(item.trim())) {
                // Unlike checkHasSameTitle, this variant shows the duplicate-name toast itself, so
                // callers must not toast again.
                ToolToast.showToast(mActivity, mActivity.getString(R.string.report_name_has));
                return true;
            }
        }
        return false;
    }

    /**
     * 已发布到服务器的报名项（服务器给了paramName），编辑时不能取消或改必填
     */
    public boolean checkIsOnlineItem(SignUpItemBean bean) {
        // A null bean or an empty paramName counts as not yet online, so the item stays fully
        // editable.
        return bean != null && !TextUtils.isEmpty(bean.getParamName());
    }

    /**
     * 还能否再加一项：未到上限返回true，到上限时提示并返回false
     */
    public boolean checkListSizeNotLong(List<SignUpItemBean> itemList) {
        // A null list is treated as having room, so adding is allowed.
        if (itemList == null || itemList.size() < MAX_ITEM_COUNT) {
            return true;
        }
        // MAX_ITEM_COUNT is inserted into the alter_max_arg format string, so that string needs
        // one placeholder for it.
        ToolToast.showToast(mActivity, String.format(mActivity.getString(R.string.alter_max_arg), MAX_ITEM_COUNT));
        return false;
    }
}

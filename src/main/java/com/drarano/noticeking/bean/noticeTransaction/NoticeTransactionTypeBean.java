/*
 * List item for choosing a notice transaction type. Each item holds its display text, a selected
 * flag and a numeric affairType. The static converTypeToText maps a type code to a localized label
 * through the app's string resources.
 */
package com.drarano.noticeking.bean.noticeTransaction;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.BaseBean;

public class NoticeTransactionTypeBean extends BaseBean {
    String itemText;
    /**
     * Selection state for the list item, changed through setSelected.
     */
    boolean isSelected;
    /**
     * Numeric type code for this item, in the same code range that converTypeToText accepts.
     */
    int affairType;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setAffairType(int affairType) {
        this.affairType = affairType;
    }

    public int getAffairType() {
        return affairType;
    }

    /**
     * Codes 1 to 13 each look up a string resource through App.getInstance().getString. For
     * example, 4 gives the notice_before_metting text and 10 gives the cancel_notice text. Codes 9
     * and 13 both give the live_hotel string. Any other code, such as 0 or 14, returns "", so
     * callers get an empty label instead of an exception.
     */
    public static String converTypeToText(int type) {
        switch (type) {
            case 1:
                return App.getInstance().getString(R.string.first_notice);
            case 2:
                return App.getInstance().getString(R.string.second_notice);
            case 3:
                return App.getInstance().getString(R.string.sign_push);
            case 4:
                return App.getInstance().getString(R.string.notice_before_metting);
            case 5:
                return App.getInstance().getString(R.string.training);
            case 6:
                return App.getInstance().getString(R.string.trafic);
            case 7:
                return App.getInstance().getString(R.string.use_food);
            case 8:
                return App.getInstance().getString(R.string.sit_seat);
            case 9:
                return App.getInstance().getString(R.string.live_hotel);
            case 10:
                return App.getInstance().getString(R.string.cancel_notice);
            case 11:
                return App.getInstance().getString(R.string.notice_change);
            case 12:
                return App.getInstance().getString(R.string.type_gather);
            case 13:
                return App.getInstance().getString(R.string.live_hotel);
            default:
                return "";
        }
    }

}

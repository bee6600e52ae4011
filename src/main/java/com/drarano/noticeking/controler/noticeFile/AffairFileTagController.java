/*
 * Builds the outgoing message for the transaction-notice upload. It wraps the typed content in a
 * sentence made from the notice title, a type label derived from affairType, and the title field.
 * It appends the location only when the location-detail field is non-empty.
 */
package com.drarano.noticeking.controler.noticeFile;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.noticeTransaction.NoticeTransactionTypeBean;

/**
 * description：事务短信编辑控制器
 */
public class AffairFileTagController extends BaseNoticeFileTagController {


    /**
     * The notice and input views are held here and read only inside handlerContent, so the result
     * reflects what the fields contain when the upload runs.
     */
    private final Notice mNotice;
    private final TextView mTv_area;
    private final EditText et_title;
    private final EditText mEt_location_info;
    private final int affairType;

    public AffairFileTagController(Activity activity, Notice notice
            , int affairType, EditText et_title, TextView tv_area, EditText et_location_info) {
        super(activity);
        mNotice = notice;
        mEt_location_info = et_location_info;
        mTv_area = tv_area;
        this.et_title = et_title;
        this.affairType = affairType;
    }

    @Override
    public String handlerContent(String originContent) {
        // Both branches share the same prefix. With an empty detail field, the text ends at the
        // content. Otherwise it continues with ",<location label>:" followed by the area text and
        // the detail text joined directly, with no separator between them.
        return TextUtils.isEmpty(mEt_location_info.getText().toString()) ? mNotice.getTitle()
                + App.getInstance().getString(R.string.new_add)
                + NoticeTransactionTypeBean.converTypeToText(affairType)
                + App.getInstance().getString(R.string.text_affair_alter) + ","
                + App.getInstance().getString(R.string.title) + ": "
                + et_title.getText().toString()
                + "," + App.getInstance().getString(R.string.text_content)
                + ": " + originContent
                : mNotice.getTitle()
                + App.getInstance().getString(R.string.new_add)
                + NoticeTransactionTypeBean.converTypeToText(affairType)
                + App.getInstance().getString(R.string.text_affair_alter) + ","
                + App.getInstance().getString(R.string.title) + ": "
                + et_title.getText().toString()
                + "," + App.getInstance().getString(R.string.text_content)
                + ": " + originContent +
                "," + App.getInstance().getString(R.string.loaction_is) +
                ":" + mTv_area.getText() + mEt_location_info.getText().toString();
    }

}

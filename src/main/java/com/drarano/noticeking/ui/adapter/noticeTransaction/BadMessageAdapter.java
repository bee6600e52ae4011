/*
 * Binds each rejected row from a transaction-file upload response to one item_bad_message row.
 * BaseQuickAdapter inflates the layout and calls convert with the bean for each bound position.
 */
package com.drarano.noticeking.ui.adapter.noticeTransaction;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.UploadTransactionFileResponse;

import java.util.List;

public class BadMessageAdapter extends BaseQuickAdapter<UploadTransactionFileResponse.RowBean, BaseViewHolder> {

    public BadMessageAdapter(@Nullable List<UploadTransactionFileResponse.RowBean> data) {
        super(R.layout.item_bad_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadTransactionFileResponse.RowBean bean) {
        // The first column shows the row reference and the second shows the error text reported
        // for that row, both taken unchanged from the bean.
        helper.setText(R.id.tv_content01, bean.getRow());
        helper.setText(R.id.tv_content02, bean.getErrorMsg());

    }

}

/*
 * Displays the rows of a transaction file that failed, as a list in a RecyclerView. Callers start
 * the screen through the static startActivity(), which puts the row list into the intent as a
 * Serializable extra. initView() first attaches BadMessageAdapter to the mBadList field and then
 * fills that list from the intent in handIntent(). The back view simply finishes the screen.
 * initData() and destroy() do nothing.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.UploadTransactionFileResponse.RowBean;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.noticeTransaction.BadMessageAdapter;

import java.util.ArrayList;

/**
 * 文件异常界面
 *
 */

public class FileExceptionActivity extends BaseActivity {
    /**
     * This same list object is handed to the adapter, and handIntent() later adds the rows into
     * it.
     */
    private ArrayList<RowBean> mBadList = new ArrayList<>();
    public static String INTENT_BAD_LIST = "intent_bad_list";

    /**
     * The list travels as a Serializable extra under INTENT_BAD_LIST, which handIntent() reads
     * back.
     */
    public static void startActivity(Activity activity, ArrayList<RowBean> badList) {
        Intent intent = new Intent(activity, FileExceptionActivity.class);
        intent.putExtra(INTENT_BAD_LIST,badList);
        activity.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_file_exception;
    }

    @Override
    protected void initView() {
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.file_exception_detail);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_veiw_bad_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BadMessageAdapter(mBadList));
        // Runs after the adapter is attached, so rows are added to the list the adapter already
        // holds.
        handIntent();
    }

    private void handIntent() {
        Intent intent = getIntent();
        ArrayList<RowBean> badList = (ArrayList<RowBean>) intent.getSerializableExtra(INTENT_BAD_LIST);
        // addAll appends, so the list receives the rows from this intent once per initView() call.
        mBadList.addAll(badList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroy() {

    }

}

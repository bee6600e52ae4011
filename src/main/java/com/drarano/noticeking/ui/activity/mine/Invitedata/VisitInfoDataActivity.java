/*
 * Shows a customer's return-visit records as a table with a fixed first column and horizontally
 * scrolling columns, and opens the form for adding a new visit. initData reads the customer's
 * name, phone and company from the launching Intent and requests the records by phone. The reply
 * arrives as a VisitDetailDataResponse event on the main thread. That handler takes the column
 * definitions from the reply only if none are held yet, turns them into header titles and a key
 * list, converts each record into a row of strings in key order, and creates the table once or
 * refreshes it afterwards. A SubmitVisitDataEvent clears the rows and requests them again.
 */
package com.drarano.noticeking.ui.activity.mine.Invitedata;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ColumnList;
import com.drarano.noticeking.bean.response.VisitDetailDataResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.SubmitVisitDataEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.CommonViewHolder;
import com.drarano.noticeking.ui.adapter.VisitCustomAdapter;
import com.drarano.noticeking.ui.view.HRecyclerView;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitInfoDataActivity extends BaseActivity implements View.OnClickListener {

    private  final String TAG ="VisitInfoDataActivity";

    private LinearLayout linearBack;
    private TextView tvTitle,tvRecord,tvVisit;

    private ArrayList<ColumnList> columnList;                   //从回访表中获取的列显示名集合(供Intent上传使用)
    private List<String> englishNameList;                       //要显示的列的英文名
    private HRecyclerView recyclerView;
    private VisitCustomAdapter adapter;

    //回访客户的姓名、电话、公司名
    private String name = "", phone = "" , mCompanyName = "";
    /**
     * Rows of the table, one list of strings per record in englishNameList order; the adapter is
     * given this same list, so rows added or cleared here show after notifyDataSetChanged.
     */
    private List<List<String>> listData = new ArrayList<>();
    /**
     * index and count are sent as strings, "1" and "1000", on every request, so each reload asks
     * for the same range.
     */
    private int index = 1;
    private int count = 1000;
    private ContactApi contactApi;

    /**
     * Header titles for every column after the first; the first column's name is passed to the
     * table separately as its fixed header.
     */
    private String[] titleData;
    /**
     * Set by initRecyclerView so the table and adapter are built only once; later replies only
     * notify the adapter.
     */
    private boolean initRecycler = false;

    /**
     * These keys are used both to read this activity's launch extras and to pass extras on to
     * SubmitVisitInfoDataActivity.
     */
    public static final String INTNET_KEY_NAME = "INTNET_KEY_NAME";
    public static final String INTNET_KEY_COMPANYNAME = "INTNET_KEY_COMPANYNAME";
    public static final String INTNET_KEY_PHONE = "INTNET_KEY_PHONE";
    public static final String INTNET_KEY_TITLELIST = "INTNET_KEY_TITLELIST";

    @Override
    protected int bindLayout() {
        return R.layout.activity_visit_info_data;
    }

    @Override
    protected void initView() {
        linearBack = (LinearLayout) getView(R.id.linear_back);
        tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText(getString(R.string.custom_return_visit));

        linearBack.setOnClickListener(this);

        tvRecord = (TextView) getView(R.id.activity_visit_info_data_tv_record);
        tvVisit = (TextView) getView(R.id.activity_visit_info_data_tv_visit);

        tvVisit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        columnList = new ArrayList<>();

        englishNameList = new ArrayList<>();
        // The records are not returned from the request call; they are handled in VisitDetailData
        // when the response event arrives.
        contactApi = new ContactApi(null);

        name = getIntent().getStringExtra(INTNET_KEY_NAME);
        phone = getIntent().getStringExtra(INTNET_KEY_PHONE);
        mCompanyName = getIntent().getStringExtra(INTNET_KEY_COMPANYNAME);

        // The record label gets the company in brackets only when one was supplied, e.g. company
        // "X" gives the label text followed by "(X)".
        if (!TextUtils.isEmpty(mCompanyName)) {
            tvRecord.setText(getString(R.string.visit_record) + "(" + mCompanyName + ")");
        }

        getData();
    }

    private void getData() {
        contactApi.getVisitDetailData(phone, index + "", count + "");
    }

    /**
     * Splits the column definitions: column 0 becomes the fixed column, so titleData gets size()-1
     * entries, while englishNameList receives every column's key in order, including column 0.
     * With seven columns, titleData holds names 1 to 6 and englishNameList holds seven keys. The
     * early return keeps repeated replies from adding the keys again. An empty column list makes
     * the array size negative and throws, which the caller's catch logs.
     */
    private void initTableTitle() {
        if (titleData != null && titleData.length > 0) {
            return;
        }
        titleData = new String[columnList.size() - 1];

        englishNameList.add(columnList.get(0).getColumnEnglistName());
        for (int i = 1; i < columnList.size(); i++) {
            titleData[i - 1] = columnList.get(i).getColumnName();
            englishNameList.add(columnList.get(i).getColumnEnglistName());
        }

    }

    /**
     * 需要表头列表名+数据列表
     */
    private void initRecyclerView() {

        initRecycler = true;

        recyclerView = (HRecyclerView) getView(R.id.activity_visit_info_data_hrecyclerview);
        // The fixed header is an array holding only column 0's display name; the scrolling headers
        // come from titleData, so initTableTitle must run first.
        recyclerView.setHeaderListData(new String[] {columnList.get(0).getColumnName()}, titleData);
        recyclerView.setShow(false);
        // The adapter is given listData itself; the item click and long-click handlers take no
        // action.
        adapter = new VisitCustomAdapter(this, listData, R.layout.item_layout_table, new CommonViewHolder.onItemCommonClickListener() {
            @Override
            public void onItemClickListener(View view, int itemId) {
                switch (view.getId()) {
                }
            }

            @Override
            public void onItemLongClickListener(int itemId) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads records from JSON text instead of an array: each element is logged, reparsed as a
     * JSONObject and read by the same keys, with createTime reformatted by DateUtil; an empty
     * string adds nothing.
     */
    private void parse(String response) {

        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONArray lists = JSON.parseArray(response);
        for (Object json : lists) {
            String jsonString = json.toString();
            MontLog.e(TAG, jsonString);
            JSONObject jsonObject = JSON.parseObject(jsonString);

            List<String> listItem = new ArrayList<>();
            for (String englistName : englishNameList) {
                // A key missing from the record gives null in that cell.
                String value = jsonObject.getString(englistName);
                if ("createTime".equals(englistName)) {
                    value = DateUtil.getYYYYMMDDHHmmBySecondday(value);
                }
                listItem.add(value);
            }

            listData.add(listItem);
        }


    }

    /**
     * Appends one row per element of the reply's record array, reading each element as a
     * LinkedTreeMap by the englishNameList keys so cells line up with the header order; createTime
     * is passed through DateUtil before storing. Rows are appended, never replaced, so callers
     * clear listData before a reload. A null array adds nothing; an element that is not a
     * LinkedTreeMap throws ClassCastException, which VisitDetailData catches.
     */
    private void parse2(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        for (Object map : jsonArray) {
            List<String> listItem = new ArrayList<>();
            for (String englistName : englishNameList) {
                String value = ((LinkedTreeMap<String, String>) map).get(englistName);
                if ("createTime".equals(englistName)) {
                    value = DateUtil.getYYYYMMDDHHmmBySecondday(value);
                }
                listItem.add(value);
            }
            listData.add(listItem);
        }
    }

    /**
     * Builds seven column definitions and appends them with the phone column ahead of the
     * customer-name column, so the list order differs from the order they are created in.
     */
    private void testData() {
        ColumnList columnList1 = new ColumnList();
        columnList1.setColumnName("回访人");
        columnList1.setReminder("");
        columnList1.setColumnEnglistName("contacts");
        columnList1.setIsMust("");
        columnList1.setColumnLength("");
        columnList1.setType("");
        ColumnList columnList2 = new ColumnList();
        columnList2.setColumnName("回访时间");
        columnList2.setReminder("");
        columnList2.setColumnEnglistName("createTime");
        columnList2.setIsMust("");
        columnList2.setColumnLength("");
        columnList2.setType("");
        ColumnList columnList3 = new ColumnList();
        columnList3.setColumnName("客户姓名");
        columnList3.setReminder("请输入客户名称");
        columnList3.setColumnEnglistName("userName");
        columnList3.setIsMust("1");
        columnList3.setColumnLength("10");
        columnList3.setType("1");
        ColumnList columnList4 = new ColumnList();
        columnList4.setColumnName("客户手机号");
        columnList4.setReminder("请输入客户手机号");
        columnList4.setColumnEnglistName("phone");
        columnList4.setIsMust("1");
        columnList4.setColumnLength("18");
        columnList4.setType("2");
        ColumnList columnList5 = new ColumnList();
        columnList5.setColumnName("微信");
        columnList5.setReminder("请输入微信");
        columnList5.setColumnEnglistName("wechat");
        columnList5.setIsMust("2");
        columnList5.setColumnLength("20");
        columnList5.setType("1");
        ColumnList columnList6 = new ColumnList();
        columnList6.setColumnName("QQ");
        columnList6.setReminder("请输入QQ");
        columnList6.setColumnEnglistName("qq");
        columnList6.setIsMust("2");
        columnList6.setColumnLength("20");
        columnList6.setType("1");
        ColumnList columnList7 = new ColumnList();
        columnList7.setColumnName("内容");
        columnList7.setReminder("请输入内容");
        columnList7.setColumnEnglistName("recContent");
        columnList7.setIsMust("1");
        columnList7.setColumnLength("200");
        columnList7.setType("1");

        columnList.add(columnList1);
        columnList.add(columnList2);
        columnList.add(columnList4);
        columnList.add(columnList3);
        columnList.add(columnList5);
        columnList.add(columnList6);
        columnList.add(columnList7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.activity_visit_info_data_tv_visit:         //提交回访信息

                Intent intent = new Intent(this, SubmitVisitInfoDataActivity.class);
                // columnList is the one taken from the reply, or still the empty list from
                // initData if no successful reply has set it.
                intent.putExtra(INTNET_KEY_TITLELIST, columnList);
                intent.putExtra(INTNET_KEY_NAME, name);
                intent.putExtra(INTNET_KEY_PHONE, phone);
                this.startActivity(intent);

                break;
        }
    }

    /**
     * Handles the records reply on the main thread; a null or unsuccessful reply changes nothing.
     * Any exception while building the table is logged rather than thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VisitDetailData(VisitDetailDataResponse response) {
        if (response == null) {
            return;
        }
        try {
            if (response.isSuccess()) {
                JSONArray visitRecordList = response.getVisitRecordList();

                // The column list is taken from the reply only when none is held, so the headers
                // and keys stay fixed across reloads.
                if (this.columnList == null || this.columnList.size() <= 0) {
                    this.columnList = response.getColumnList();
                }
                initTableTitle();

                parse2(visitRecordList);

                // The first successful reply creates the table; later ones only refresh it, since
                // parse2 has already put the new rows into listData.
                if (!initRecycler) {
                    initRecyclerView();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            MontLog.e(TAG, "VisitDetailData: " + e);
        }

    }

    /**
     * After a visit is submitted, clears the rows before fetching again; because parse2 appends,
     * skipping the clear would show every record twice. The adapter check covers an event arriving
     * before the first reply has built the table.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void SubmitVisitInfoEvent(SubmitVisitDataEvent event) {
        listData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    protected void destroy() {
    }

}

/*
 * A full-width popup where the user picks sign-up fields from a grid of tags and can type new
 * ones. The grid uses a four-column GridLayoutManager that gives each tag a span based on its text
 * length, and an adapter over eight preset string resources. The list mItemlist is shared: the
 * adapter, the add button and deleteItem all work on it. The input box is capped at 20 characters,
 * and the add button appends a name only if the controller finds no duplicate. Tapping a tag
 * toggles it in the adapter's select list, and setItemOnSelect seeds that list from beans.
 */
package com.drarano.noticeking.ui.popupWindow;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.SignUpItemBean;
import com.drarano.noticeking.controler.notice.ReportNameController;
import com.drarano.noticeking.ui.adapter.WindowAddSignUpItemListAdpater;
import com.drarano.noticeking.util.MaxTextLengthFilter;

import java.util.ArrayList;
import java.util.List;

public class AddSignUpItemWindow extends BasePopupWindow {

    private ReportNameController mController;
    private EditText mEtInput;
    private TextView mTvAdd;
    private RecyclerView mItemListView;
    private List<String>mItemlist;
    private WindowAddSignUpItemListAdpater mAdpater;
    private GridLayoutManager manger;
    private View mButtonCancel;
    private View mButtonOk;

    @Override
    protected void preSetContentView(Activity activity, View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public AddSignUpItemWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.window_add_sign_up_item;
    }

    @Override
    protected void initView(View view) {
        mController = new ReportNameController(mActivity);
        mButtonCancel = view.findViewById(R.id.tv_cancel);
        mButtonOk = view.findViewById(R.id.tv_ok);
        mItemListView = (RecyclerView)view.findViewById(R.id.item_list);
        // Four columns in total, and each tag takes one to four of them by text length, so short
        // labels share a row and long ones fill it.
        manger = new GridLayoutManager(mActivity,4);
        GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The text is read from mItemlist when the layout asks, not when the lookup is
                // made, so tags added later are sized too. Example: a 6-character name gets 2
                // columns, 12 characters gets 3, and anything over 15 gets all 4.
                String text = mItemlist.get(position);
                if (text.length() <=4 ){
                    return 1;
                }else if (text.length() <=9){
                    return 2;
                }else if (text.length() <=15){
                    return 3;
                }
                if (text.length() <=20){
                    return 4;
                }
                return 4;
            }
        };
        mItemListView.setLayoutManager(manger);
        // The adapter is built on this same list object, so adds and removes on mItemlist show in
        // the grid once the adapter is notified.
        mItemlist = initItemList();
        mAdpater = new WindowAddSignUpItemListAdpater(mItemlist);
        mItemListView.setAdapter(mAdpater);
        manger.setSpanSizeLookup(mSpanSizeLookup);
    }

    /**
     * Eight preset field names from string resources, in fixed order. An ArrayList is used so the
     * add button and deleteItem can grow and shrink it.
     */
    private List<String> initItemList() {
        List<String>list = new ArrayList<>();
        list.add(new String(mActivity.getString(R.string.report_wei_xin)
                ));
        list.add(new String(mActivity
                .getString(R.string.report_company)));
        list.add(new String(mActivity
                .getString(R.string.report_job_positon)));
        list.add(new String(mActivity
                .getString(R.string.report_industrial)));
        list.add(new String(mActivity
                .getString(R.string.report_age)));
        list.add(new String(mActivity
                .getString(R.string.report_gender)));
        list.add(new String(mActivity
                .getString(R.string.report_qq)));
        list.add(new String(mActivity
                .getString(R.string.report_remark)));
        return list;
    }

    @Override
    protected void initListener(View view) {
        mEtInput = (EditText)view.findViewById(R.id.et_input);
        mTvAdd = (TextView)view.findViewById(R.id.tv_add);
        // Typed names are limited to 20 characters, and the filter is given the too-long message
        // string from resources.
        MaxTextLengthFilter maxTextLengthFilter = new MaxTextLengthFilter(20,mActivity.getString(R.string.report_name_words_length_too_long));
        InputFilter[] filters = new InputFilter[]{maxTextLengthFilter};
        mEtInput.setFilters(filters);
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etInput = getEtInput();
                // Empty input adds nothing, but the outside add listener below still fires either
                // way.
                if (!TextUtils.isEmpty(etInput.getText())){
                   String newName =  etInput.getText().toString();
                    // The controller decides whether newName matches an existing entry. Only new
                    // names are appended, and the grid scrolls to the last position so the new tag
                    // is in view.
                    if (!mController.checkHasSameTitleWindow(newName,mItemlist)){
                        mItemlist.add(newName);
                        mAdpater.notifyDataSetChanged();
                        mItemListView.scrollToPosition(mItemlist.size()-1);
                    }
                }
                if (mOnAddButtonClickListener!=null){
                    mOnAddButtonClickListener.onClick(view);
                }
            }
        });

        mItemListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is kept by text, not by position, in the adapter's select list. A tap
                // removes the text if it is there and adds it otherwise, then the grid redraws.
                String mItemText = mItemlist.get(position);
                if (mAdpater.getSelectList().contains(mItemText)){
                    WindowAddSignUpItemListAdpater mAdpater =  getAdpater();
                    mAdpater.removeSelect(mItemText);
                }else{
                    mAdpater.getSelectList().add(mItemText);
                }
                mAdpater.notifyDataSetChanged();
                if (mOnItemClcikListener!=null){
                    mOnItemClcikListener.onItemClick(adapter,view,position);
                }
            }
        });
    }

    @Override
    public void onWindowShowUp() {
        super.onWindowShowUp();
        // The input is cleared each time the window shows, so an earlier entry is not left in the
        // box.
        mEtInput.setText("");
    }

    /**
     * Replaces the adapter's whole selection with the titles of the beans flagged as selected;
     * unflagged beans are dropped. An empty list leaves nothing selected.
     */
    public void setItemOnSelect(List<SignUpItemBean> list){
        ArrayList<String> list1 = new ArrayList<>();
        for (int i =0;i<list.size();i++){
            SignUpItemBean mItemBean = list.get(i);
            if (mItemBean.isHasSelect()){
                list1.add(mItemBean.getItemTitle());
            }
        }

        mAdpater.setSelectList(list1);
        mAdpater.notifyDataSetChanged();
    }

    public GridLayoutManager getManger() {
        return manger;
    }

    public RecyclerView getItemListView() {
        return mItemListView;
    }

    public EditText getEtInput() {
        return mEtInput;
    }

    public List<String> getItemlist() {
        return mItemlist;
    }

    public View getButtonCancel() {
        return mButtonCancel;
    }

    public View getButtonOk() {
        return mButtonOk;
    }

    public WindowAddSignUpItemListAdpater getAdpater() {
        return mAdpater;
    }



    /**
     * Optional; when it is null, add clicks are handled only inside this window.
     */
    OnAddButtonClickListener mOnAddButtonClickListener;
    public void setOnAddButtonClickListener(OnAddButtonClickListener onAddButtonClickListener) {
        mOnAddButtonClickListener = onAddButtonClickListener;
    }

    public interface OnAddButtonClickListener {
        void onClick(View v);
    }

    /**
     * Removes the entries equal to title from mItemlist. The adapter is not notified here, so the
     * grid shows the change only after a later refresh.
     */
    public void deleteItem(String title){
        for (int i=0;i<mItemlist.size();i++){
            String text  = mItemlist.get(i);
            if (title.equals(text)){
                mItemlist.remove(i);
            }
        }
    }

    /**
     * Optional; it is called after the tapped tag's selection has been toggled and redrawn.
     */
    OnItemClcikListener mOnItemClcikListener;
    public void setOnItemClcikListener(OnItemClcikListener onItemClcikListener) {
        mOnItemClcikListener = onItemClcikListener;
    }

    public interface OnItemClcikListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}

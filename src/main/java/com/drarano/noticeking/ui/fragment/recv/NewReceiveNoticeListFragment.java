/*
 * Shows a paged list of notices for one sync type and one notice type, and lets the user select
 * several at once to delete them or change their focus state. onCreate reads the arguments that
 * choose the adapter in createAdapter, and loadDataOnce first shows rows cached in the local
 * database. ReceiveNoticeResponse results then flow through handlerResponseData: page 1 replaces
 * the list and later pages append to it, and the adapter's data is saved back to the database.
 * Selection mode shares the adapter's data and selected lists, the select-all image's selected
 * flag and the delete count and icon, and every handler keeps these in step. Delete and focus
 * results come back as EventBus events or through changeFocusCallBack, and those handlers update
 * the list on the main thread.
 */
package com.drarano.noticeking.ui.fragment.recv;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.response.BaseResponse;
import com.drarano.noticeking.bean.response.BatchDeleteNoticeResponse;
import com.drarano.noticeking.bean.response.DeleteNoticeResponse;
import com.drarano.noticeking.bean.response.ReceiveNoticeResponse;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.controler.notice.RecieveAndSendNoticeListController;
import com.drarano.noticeking.event.CancelAndReturnEvent;
import com.drarano.noticeking.event.RefreshNoticeFocusEvent;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.event.SelectedNoticeCountEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateFileNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.recv.SendAndReceiveNoticeActivityNew;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.BaseSendAndRecieveAdapter;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.HomeMutiLayoutModelAdapter;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.NewReceiveNoticeAdapter;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.NoticeListModelAdapter;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.NoticeScheduleModelAdapter;
import com.drarano.noticeking.ui.popupWindow.ListWindow;
import com.drarano.noticeking.ui.view.clicklistener.LongClickListener;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.NoticeCreateCacheUtil;
import com.drarano.noticeking.util.NoticeDbUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收到的通知页面
 */

public class NewReceiveNoticeListFragment extends BaseReceiveNoticeFragment{


    /**
     * Values used for syncType: "1" maps to the sent source (FROM_SEND_NOTICE) and "2" to the
     * received source (FROM_RECIEVE_NOTICE) in getCachDataFromLocal and saveIntoDb. The code below
     * compares against literal strings with these same values.
     */
    public static final String SYNC_TYPE_SEND = "1";
    public static final String SYNC_TYPE_RECIEVE = "2";
    private String TAG = "NewReceiveNoticeListFragment";
    /**
     * Starts as "2" (received). onCreate overwrites it whenever arguments exist, and
     * Bundle.getString gives null if the key is missing.
     */
    private String syncType = "2";
    private boolean canWriteCalendar = false;

    /**
     * Packs sync type, notice type and browse mode into the arguments. No notice or history state
     * is stored, so onCreate leaves mNoticeFromLasePage null and mStateShowHistory at the value
     * the base class gives it.
     */
    public static NewReceiveNoticeListFragment newInstance(String syncType,String noticeType,String scanModel){
        NewReceiveNoticeListFragment fragment = new NewReceiveNoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SYNC_TYPE_DRARANO", syncType);
        bundle.putString("KEY_NOTICE_TYPE_DRARANO", noticeType);
        bundle.putString("key_notice_model_type", scanModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the shorter factory, but it also stores the notice passed from the previous page and
     * a history state. onCreate applies the history state only in "model_list_second" mode.
     */
    public static NewReceiveNoticeListFragment newInstance(String syncType,String noticeType,
                                                           Notice notice,String scanModel,String stateHistory){
        NewReceiveNoticeListFragment fragment = new NewReceiveNoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SYNC_TYPE_DRARANO", syncType);
        bundle.putString("KEY_NOTICE_TYPE_DRARANO", noticeType);
        bundle.putString("key_notice_model_type", scanModel);
        bundle.putSerializable("KEY_NOTICE_DRARANO", notice);
        bundle.putString("key_history_state",stateHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mScanModel is dereferenced right away and again in createAdapter, so the scanModel
        // argument must not be null.
        if (getArguments() != null) {
            syncType = getArguments().getString("KEY_SYNC_TYPE_DRARANO");
            noticeType = getArguments().getString("KEY_NOTICE_TYPE_DRARANO");
            mScanModel = getArguments().getString("key_notice_model_type");
            mNoticeFromLasePage = (Notice) getArguments().getSerializable("KEY_NOTICE_DRARANO");
            // The history state is read only for the second-level list. A missing or empty value
            // keeps the inherited default, so a caller cannot clear it to an empty string.
            if(mScanModel.equals("model_list_second")){
                String stateHistory = getArguments().getString("key_history_state");
                if(!TextUtils.isEmpty(stateHistory)){
                    mStateShowHistory = stateHistory;
                }
            }

        }
    }


    /**
     * Maps the browse mode to an adapter type, and every adapter is built over the same mData
     * list. For example, "model_list" gives NoticeListModelAdapter. Any mode not named here,
     * including "model_image", falls through to HomeMutiLayoutModelAdapter. The result is also
     * stored in receiveAdapter, which every other method in this file uses.
     */
    @Override
    protected BaseSendAndRecieveAdapter createAdapter() {
        if(mScanModel.equals("model_schedule")){
            receiveAdapter = new NoticeScheduleModelAdapter(getActivity(),mData,syncType,noticeType);
        }else if(mScanModel.equals("model_list")){
            receiveAdapter = new NoticeListModelAdapter(getActivity(),mData,syncType,noticeType);
        }else if(mScanModel.equals("model_list_second")){
            receiveAdapter = new NewReceiveNoticeAdapter(getActivity(),mData,syncType,noticeType);
        }else{
            receiveAdapter =  new HomeMutiLayoutModelAdapter(getActivity(),mData,syncType,noticeType);
        }
        return receiveAdapter;

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The edit button and a long press on any item both enter selection mode through the same
        // method.
        mButtonEditList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToSelectModel();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        receiveAdapter.setOnSelectClickListener(new BaseSendAndRecieveAdapter.onSelectClickListener() {
            @Override
            public void onSelect(int selectedCount, int adapterPosition, Notice itemNotice) {
                // Only itemType 0 rows update the delete label and the focus count; other row
                // types reach this callback without effect. With 3 selected, the label reads the
                // delete string followed by "(3)". The null check covers a layout where the count
                // view was never bound.
                if(itemNotice.getItemType() == 0){
                    if(tv_del_count != null){
                        tv_del_count.setText(App.getContext().getString(R.string.delete) + "(" + selectedCount + ")");
                    }
                    setFocusSelectNum(selectedCount);
                    
                }
            }
        });

        // The pressed item and position are ignored: a long press only switches modes and selects
        // nothing by itself.
        receiveAdapter.setLongClickListener(new LongClickListener() {
            @Override
            public void onLongClick(View view, Notice notice, BaseSendAndRecieveAdapter.BaseNoticeViewHolder baseNoticeViewHolder, int position) {
                changeToSelectModel();
            }
        });

        // An empty selection makes the delete button a no-op, so no confirm dialog appears.
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(receiveAdapter.getSelectedNotices().size() == 0){
                    return;
                }
                new CustomDialog.Builder(getActivity())
                        .setTitle(R.string.is_delete)
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                // 5秒后隐藏加载
                                ll_del.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                    }
                                },5000);
                                // The code below narrows this list in place, clearing and
                                // refilling it, before handing it to batchDelNotice.
                                List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
                                // 发送的全部通知中，保存在草稿箱的（非发送中的）直接在本地删除
                                if( "1".equals(getSyncType())
                                        &&"0".equals(getNoticeType()) ){
                                    // Only on the sent list of all types ("1" and "0"), the
                                    // selection is split by noticestatus. Notices whose status
                                    // equals NoticeCreateCacheUtil.CACHETYPE are removed from the
                                    // local create cache only. For example, 2 cached plus 1 other
                                    // gives 2 deleteNoticeCache calls and a server delete for the
                                    // remaining one.
                                    List<Notice> createNotices = new ArrayList<Notice>();
                                    List<Notice> sendOldNotices = new ArrayList<Notice>();
                                    for(int i=0;i<selectedNotices.size();i++){
                                        Notice notice = selectedNotices.get(i);
                                        if(NoticeCreateCacheUtil.CACHETYPE.equals(notice.getNoticestatus())){
                                            createNotices.add(notice);
                                        }else{
                                            sendOldNotices.add(notice);
                                        }
                                    }
                                    for (int i=0;i<createNotices.size();i++){
                                        Notice notice = createNotices.get(i);
                                        NoticeCreateCacheUtil.deleteNoticeCache(notice);
                                    }
                                    // When some non-cached notices remain, the cached ones are
                                    // taken out of the adapter right away, because the
                                    // batch-delete result handler only removes what is left in the
                                    // selection. When every selected notice was cached, no server
                                    // call is made and the method returns after posting a refresh
                                    // event with tag 100 and type "0".
                                    if(sendOldNotices.size()>0){
                                        receiveAdapter.getData().removeAll(createNotices);
                                        receiveAdapter.notifyDataSetChanged();
                                        selectedNotices.clear();
                                        selectedNotices.addAll(sendOldNotices);
                                    }else{
                                        //此处发送到全部往上发通知列表删除刷新事件
                                        RefreshNoticeFragmentEvent event = new RefreshNoticeFragmentEvent();
                                        event.setRefreshTag(100);
                                        event.setNoticeType("0");
                                        EventBus.getDefault().post(event);
                                        return;
                                    }
                                }
                                // No callback is passed here; getData(BatchDeleteNoticeResponse)
                                // below is the handler that updates the list and leaves selection
                                // mode after a batch delete.
                                NoticeManager manager = new NoticeManager(App.getContext());
                                manager.batchDelNotice(App.getContext(), selectedNotices, syncType);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create().show();
            }
        });

        // As with delete, nothing happens while the selection is empty.
        mLlFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(receiveAdapter.getSelectedNotices().size() == 0){
                    return;
                }
                // 判断是否全体关注页面是，需要弹出二次提示框
                if(noticeType.equals("99")) {
                    // Only the "99" page asks for confirmation and shows a progress dialog, with
                    // the same 5-second fallback hide used for delete. noticeType must be
                    // non-null, since equals is called on it directly. Both branches send the same
                    // selection to setFocusState, and changeFocusCallBack handles the reply.
                    new CustomDialog.Builder(getActivity())
                            .setTitle(R.string.is_cancel_focus)
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                    showProgressDialog();
                                    mLlFocus.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                        }
                                    }, 5000);
                                    List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
                                    NoticeManager manager = new NoticeManager(App.getContext());
                                    manager.setFocusState(App.getContext(), selectedNotices, syncType, noticeType, changeFocusCallBack);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            }).create().show();
                }else{
                    // On every other notice type the focus change is sent at once, with no dialog
                    // and no progress indicator.
                    List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
                    NoticeManager manager = new NoticeManager(App.getContext());
                    manager.setFocusState(App.getContext(), selectedNotices, syncType, noticeType, changeFocusCallBack);
                }

            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAndReturn();
            }
        });

        // The select-all image's selected flag holds the select-all state. When it is set, every
        // item is unchecked and the selection emptied. Otherwise the selection is rebuilt from
        // every entry of getData(), which includes the add-notice entry when addCreateItem placed
        // one. For example, 5 rows with none selected give a selection of 5 and a flag of true.
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_select_all.isSelected()){
                    List<Notice> list = receiveAdapter.getData();
                    for (Notice notice : list) {
                        notice.setChecked(false);
                    }
                    List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
                    selectedNotices.clear();
                    iv_select_all.setImageResource(R.drawable.notice_selected_normal);
                    tv_select_all.setText(getString(R.string.select_all));
                    tv_select_all.setTextColor(Color.parseColor("#000000"));
                }else{
                    int size = receiveAdapter.getData().size();
                    List<Notice>  selectedNotices = receiveAdapter.getSelectedNotices();
                    selectedNotices.clear();
                    for (int i = 0; i < size; i++) {
                        Notice notice = receiveAdapter.getData().get(i);
                        notice.setChecked(true);
                        selectedNotices.add(notice);
                    }

                    iv_select_all.setImageResource(R.drawable.queding);
                    tv_select_all.setText(getString(R.string.select_not_all));
                    tv_select_all.setTextColor(Color.parseColor("#1296db"));
                }
                // The flag flips after both branches, so each branch above tests the state from
                // before the click.
                iv_select_all.setSelected(!iv_select_all.isSelected());
                receiveAdapter.notifyDataSetChanged();
                setDelCount();
                switchDelIcon(receiveAdapter.getSelectedNotices().size());
            }
        });

        // Type 0 opens the second-level list only in "model_list" mode on the received side ("2"),
        // passing the current history state along. Type 1 opens the create page for this notice
        // type. Any other type is ignored.
        receiveAdapter.setOnItemTypeClickListener(new BaseSendAndRecieveAdapter.OnItemTypeClickListener() {
            @Override
            public void onClick(View v, int itemType, Notice nt, int pos) {
                switch (itemType){
                    case 0:
                        if(mScanModel.equals("model_list") && getSyncType().equals("2")){
                            SendAndReceiveNoticeActivityNew.startActivity(getActivity(),getSyncType(),noticeType+"","model_list_second",nt,mStateShowHistory);
                        }
                        break;
                    case 1:
                        jumpToCreateNotice();
                        break;
                }
            }
        });

        receiveAdapter.setOnItemChildClickListener(new BaseSendAndRecieveAdapter.OnItemChildClickListener() {
            // One NoticeManager is created with the listener and reused for every alarm-time
            // click.
            NoticeManager manager = new NoticeManager(App.getContext());
            @Override
            public void callSelectClockSelectTime(View v, List<Notice> notices,int pos) {
                // notices and pos come from the adapter's click, and pos must index into notices.
                showSetAlterWindow(notices.get(pos), manager,pos);

            }


            // Picks the alarm to show in this order: the first receiver alarm, then the notice's
            // own first alarm, then none (null). For example, an empty receiver list plus two own
            // alarms uses alms.get(0). Each branch runs the same three steps: build the window,
            // attach the select handler for pos, then show it at the bottom.
            private void showSetAlterWindow(Notice notice, NoticeManager manager, int pos) {
                List<Notice.AlterBean> alerts = notice.getReceiverAlms();
                if (alerts != null && alerts.size() > 0) {
                    Notice.AlterBean clock = alerts.get(0);
                    String tm = clock.getAlmtm();
                    String phone = clock.getNtfphone();
                    String app = clock.getNtfyapp();
                    String sms = clock.getNtfysms();
                    ListWindow listWindow = receiveAdapter.getBussinisHandlerMethod().initClockSelectTimeWindow(getActivity(), notice, clock);
                    receiveAdapter.getBussinisHandlerMethod().handlerOnCloclWindowSelect(listWindow, receiveAdapter, manager, pos);
                    listWindow.showAtBottom();
                } else {
                    List<Notice.AlterBean> almStrings = notice.getAlms();
                    if (almStrings != null && almStrings.size() > 0) {
                        Notice.AlterBean clock = almStrings.get(0);
                        String tm = clock.getAlmtm();
                        String phone = clock.getNtfphone();
                        String app = clock.getNtfyapp();
                        String sms = clock.getNtfysms();
                        ListWindow listWindow = receiveAdapter.getBussinisHandlerMethod().initClockSelectTimeWindow(getActivity(), notice, clock);
                        receiveAdapter.getBussinisHandlerMethod().handlerOnCloclWindowSelect(listWindow, receiveAdapter, manager, pos);
                        listWindow.showAtBottom();
                    } else {
                        ListWindow listWindow = receiveAdapter.getBussinisHandlerMethod().initClockSelectTimeWindow(getActivity(), notice, null);
                        receiveAdapter.getBussinisHandlerMethod().handlerOnCloclWindowSelect(listWindow, receiveAdapter, manager, pos);
                        listWindow.showAtBottom();
                    }

                }
            }
        });

    }

    /**
     * Appends a placeholder add-notice row only in "model_list_second" mode for types "1" to "4".
     * These are the same types jumpToCreateNotice handles. Callers run it right after clearing the
     * list, so the row ends up at position 0. Its createtm is the current time in whole seconds.
     */
    private void addCreateItem(List<Notice> list){
        // 二级列表中有创建页面的类型（会议、活动、速递、文件），首位加添加通知的item
        if("model_list_second".equals(mScanModel) && Arrays.asList("1", "2", "3", "4").contains(noticeType)){
            Notice addNotice = new Notice();
            addNotice.setItemType(Notice.ADD_NOTICE_TYPE);
            addNotice.setCreatetm(String.valueOf(System.currentTimeMillis() / 1000));
            list.add(addNotice);
        }
    }


    /**
     * Opens the create screen for types "1" to "4". Any other type, including "0", does nothing.
     */
    private void jumpToCreateNotice() {
        switch (noticeType) {
            case "1":
                forward(CreateMeetingNoticeNewActivity.class);
                break;
            case "2":
                forward(CreateActivityNoticeNewActivity.class);
                break;
            case "3":
                forward(CreateExpressNoticeNewActivity.class);
                break;
            case "4":
                forward(CreateFileNoticeNewActivity.class);
                break;
        }
    }

    /**
     * 改变到选择模式
     */
    public void changeToSelectModel() {
        // Hides the add/option bar, switches the adapter to show selection controls and shows the
        // batch bar. switchDelIcon gets the current count, so a selection kept from before decides
        // whether delete is enabled.
        mLayoutAddAndOption.setVisibility(View.GONE);
        receiveAdapter.isDisplayDelBtn(true);
        receiveAdapter.notifyDataSetChanged();
        recycle_view_main.requestLayout();
        ll_batch_del.setVisibility(View.VISIBLE);
        switchDelIcon(receiveAdapter.getSelectedNotices().size());// 初始化判断是否可以点击
    }

    /**
     * When getCachDataFromLocal has filled localNotices, the cached rows are shown, with the add
     * row first, before the base class starts its load. When localNotices is null, the list is
     * left untouched.
     */
    @Override
    protected void loadDataOnce() {
        if(localNotices!=null){
            hideEmptyView();
            receiveAdapter.getData().clear();
            addCreateItem(receiveAdapter.getData());
            receiveAdapter.getData().addAll(localNotices);
            receiveAdapter.notifyDataSetChanged();
        }
        super.loadDataOnce();
    }

    /**
     * Chooses the database source by syncType. Notice type "0" loads every row of that source, and
     * any other type filters by it; for example, "1" and "3" call findByParam(FROM_SEND_NOTICE,
     * "3"). A syncType other than "1" or "2" leaves localNotices unchanged.
     */
    public void getCachDataFromLocal() {
        if("2".equals(syncType)){
            if("0".equals(getNoticeType())){
                localNotices = NoticeDbUtil.getNotices(Notice.FROM_RECIEVE_NOTICE);
            }else{
                localNotices = NoticeDbUtil.findByParam(Notice.FROM_RECIEVE_NOTICE, getNoticeType());
            }
        }else if("1".equals(syncType)){
            if("0".equals(getNoticeType())){
                localNotices = NoticeDbUtil.getNotices(Notice.FROM_SEND_NOTICE);
            }else{
                localNotices = NoticeDbUtil.findByParam(Notice.FROM_SEND_NOTICE, getNoticeType());
            }
        }
    }

    /**
     * A response whose synctype differs from this fragment's is ignored before anything changes,
     * including the progress dialog. On success the selected notices leave the list and the
     * fragment exits selection mode. On failure it shows the server's desc, or a default text when
     * that is empty, and selection mode stays on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(final  BatchDeleteNoticeResponse response) {
        if(!syncType.equals(response.getSynctype())){
            return;
        }
        hideProgressDialog();
        if (response.isSuccess()) {
            MontLog.i(TAG, "delete success");
            List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
            receiveAdapter.getData().removeAll(selectedNotices);
            receiveAdapter.notifyDataSetChanged();
            selectedNotices.clear();
            setDelCount();
            switchDelIcon(selectedNotices.size());
            resetSelectAll();
            cancelAndReturn();


        } else {
            MontLog.e(TAG, "delete fail");
            ToolToast.showToast(App.getContext(), StrUtil.isEmpty(response.getDesc()) ? getString(R.string.delete_show) : response.getDesc());
        }
    }

    /**
     * Lets other screens end selection mode through an event; it does the same work as the cancel
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelAndReturn(CancelAndReturnEvent event) {
        cancelAndReturn();
    }

    /**
     * 取消选择并返还
     */
    private void cancelAndReturn() {
        // Unchecks every row and empties the selection before turning off the adapter's selection
        // display, so no stale check marks remain when the row controls reappear. It then restores
        // the normal bottom bar and hides the option container.
        List<Notice> list = receiveAdapter.getData();
        for (Notice notice : list) {
            notice.setChecked(false);
        }
        List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
        selectedNotices.clear();
        receiveAdapter.isDisplayDelBtn(false);
        receiveAdapter.notifyDataSetChanged();
        setDelCount();
        resetSelectAll();
        ll_batch_del.setVisibility(View.GONE);
        mLayoutAddAndOption.setVisibility(View.VISIBLE);
        mIvAddNoticeButton.setVisibility(View.VISIBLE);
        mOptionContainer.setVisibility(View.GONE);
    }

    /**
     * 重置全选按钮
     */
    private void resetSelectAll() {
        // Clearing the selected flag matters as well as the look: the select-all click and
        // isSelectAll both decide what to do from this flag.
        iv_select_all.setImageResource(R.drawable.notice_selected_normal);
        iv_select_all.setSelected(false);
        tv_select_all.setText(getString(R.string.select_all));
        tv_select_all.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Matches the select-all look to the selection after each change. For example, 4 of 4 data
     * rows selected shows the "select not all" state, and 3 of 4 resets it. The count is compared
     * with the whole data list, add row included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seitchDelIcon(SelectedNoticeCountEvent event) {
        switchDelIcon(event.selectedNoticeCount);
        if(receiveAdapter.getSelectedNotices().size()==receiveAdapter.getData().size()){
            iv_select_all.setImageResource(R.drawable.queding);
            tv_select_all.setText(getString(R.string.select_not_all));
            tv_select_all.setTextColor(Color.parseColor("#1296db"));
        }else{
            resetSelectAll();
        }
    }

    /**
     * Swaps the backing list first and then reports the move, so the adapter's rows and its data
     * stay aligned. Positions are adapter positions.
     */
    @Override
    protected void swapData(int fromPosition, int toPosition) {
        Collections.swap(receiveAdapter.getData(), fromPosition, toPosition);
        receiveAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * position indexes the adapter's data directly, so it counts the add row when one sits at
     * position 0.
     */
    @Override
    protected Notice getDelNotice(int position) {
        return receiveAdapter.getData().get(position);
    }

    @Override
    protected void returnNoticeResonpse(ReceiveNoticeResponse response) {
        handlerResponseData(response);
    }

    /**
     * The refresh and load-more indicators stop first, so they stop even when the response is
     * dropped. The method returns early for a null response, or when no request is pending and the
     * response carries no seqid.
     */
    private void handlerResponseData(ReceiveNoticeResponse response){
        setRefresh(false);
        setLoadMoreState(false);
        if(response == null || (request == null && response.getSeqid() == null)){
            return;
        }

        List<Notice> responseNotices = response.getNotices();

        // 当没有数据或者加载出错的时候
        if (responseNotices == null || responseNotices.size() == 0) {
            // On an empty page, an active selection is cleared only during a pull-to-refresh. For
            // page 2 or later, pageIndex steps back so the next load asks for the same page again.
            // On page 1, addListData(null) empties the list and still adds the add row and drafts,
            // and exactly one footer is left attached.
            recycle_view_main.loadMoreFinish(false, false);
            List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
            if (receiveAdapter.isDisplayDelBtn() && isRefreshing) {
                selectedNotices.clear();
                setDelCount();
                switchDelIcon(selectedNotices.size());
            }
            if(pageIndex>1){
                pageIndex--;
            }else{
                addListData(responseNotices);
                recycle_view_main.loadMoreFinish(false, false);
                if (recycle_view_main.getFooterItemCount() != 0) recycle_view_main.removeFooterView(defaultLoadMoreView);
                recycle_view_main.addFooterView(defaultLoadMoreView);

            }
            receiveAdapter.notifyDataSetChanged();
        } else {
            // 10 is the full-page threshold. A page of 7 means no more data: the footer is added
            // once and load-more is turned off. A page of 10 or more leaves load-more on and
            // removes the footer. For page 1, it also registers the one-shot check that loads more
            // when the screen is not filled.
            if (responseNotices.size() < 10) {

                if (recycle_view_main.getFooterItemCount() == 0) {
                    // 只有count==0才判断一下
                    recycle_view_main.addFooterView(defaultLoadMoreView);
                }


                recycle_view_main.loadMoreFinish(false, false);// 都没有更多了
            } else {

                recycle_view_main.loadMoreFinish(false, true);
                if (recycle_view_main.getFooterItemCount() != 0) {
                    recycle_view_main.removeFooterView(defaultLoadMoreView);
                }

                if(pageIndex == 1){
                    recycle_view_main.addOnLayoutChangeListener(checkFullDataListener);
                }
            }
            receiveAdapter.notifyDataSetChanged();


            // All-type pages accept every page. Otherwise only the first notice's type is checked,
            // and the whole page is appended or dropped on that basis. "302" accepts a type "3"
            // page when checkIsRichNotice passes on its first notice, and "303" when
            // checkIsVoiceNotice passes. A dropped page does not change pageIndex.
            if (RecieveAndSendNoticeListController.checkIsAllNoticeTypePage(noticeType)) {
                addListData(responseNotices);
            } else {
                String responseNoticeType = responseNotices.get(0).getNoticetype();
                if (noticeType.equals(responseNoticeType)) {
                    addListData(responseNotices);
                } else if (noticeType.equals("302") ) {
                    if(responseNoticeType.equals("3")&&
                            RecieveAndSendNoticeListController.checkIsRichNotice(responseNotices.get(0))){
                        addListData(responseNotices);
                    }
                } else if (noticeType.equals("303") && responseNoticeType.equals("3")) {
                    if(RecieveAndSendNoticeListController.checkIsVoiceNotice(responseNotices.get(0))){
                        addListData(responseNotices);
                    }
                }
            }

            // For the all-type list, page 1 first calls NoticeDbUtil.delete(0). The whole adapter
            // list is then saved, not only this page, so on later pages earlier rows are written
            // again.
            if (pageIndex == 1&&"0".equals(getNoticeType())) {
                NoticeDbUtil.delete(0);
            }
            MontLog.e(TAG, "save database");
            saveIntoDb(receiveAdapter.getData());
        }

        // 空界面
        if (receiveAdapter.getData().size() == 0) {
            if(mStateShowHistory.equals(STATE_HISTORY_SHOW_HISTORY)){
                showEmptyView();
            }
        } else {
            hideEmptyView();
            isSelectAll(responseNotices);
        }
    }

    /**
     * 添加列表数据
     */
    private void addListData(List<Notice> responseNotices) {
        // Page 1 replaces the list. Any selection is cleared when selection mode is on, then the
        // data is emptied, and the add row plus, for the sent all-type list, the cached drafts go
        // in before the server notices. Later pages only append. A null or empty page still
        // triggers a redraw.
        List<Notice> data = receiveAdapter.getData();
        if (pageIndex == 1) {
            List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
            if (receiveAdapter.isDisplayDelBtn()) {
                selectedNotices.clear();
                setDelCount();
                switchDelIcon(selectedNotices.size());
            }
            data.clear();
            addCreateItem(data);

            if("1".equals(getSyncType()) && "0".equals(getNoticeType())){
                ArrayList<Notice> noticeCreateCacheList = NoticeCreateCacheUtil.getNoticeCreateCacheList();
                receiveAdapter.getData().addAll(noticeCreateCacheList);
            }
        }
        if (responseNotices != null && responseNotices.size() > 0) {
            data.addAll(responseNotices);
        }

        receiveAdapter.notifyDataSetChanged();

    }



    @Override
    protected String getNoticeType() {
        return noticeType;
    }

    @Override
    protected String getSyncType() {
        return syncType;
    }

    /**
     * Responses that arrive over EventBus take the same path as those passed to
     * returnNoticeResonpse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ReceiveNoticeResponse response) {
        handlerResponseData(response);
    }

    /**
     * The rows are stored under the source that matches syncType and tagged with the current
     * noticeType. Any other syncType saves nothing.
     */
    private void saveIntoDb(List<Notice> notices) {
        if("1".equals(syncType)){
            NoticeDbUtil.saveNoticesWithThread(notices, Notice.FROM_SEND_NOTICE, noticeType);
        }else if("2".equals(syncType)){
            NoticeDbUtil.saveNoticesWithThread(notices, Notice.FROM_RECIEVE_NOTICE, noticeType);
        }
    }

    /**
     * Acts only on the reply to the pending single delete, matched by seqid. The first row with
     * the reply's noticeid is removed, but the removal is reported at willDelPosition, so that
     * field must still hold the row's position. The selection is cleared whether or not a row was
     * found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(DeleteNoticeResponse response) {
        if(delNoticeRequest == null || !delNoticeRequest.getSeqid().equals(response.getSeqid())){
            return;
        }
        Notice temp_delNotice = null;
        List<Notice> data = receiveAdapter.getData();
        for (Notice data1 : data) {
            if (response.getNoticeid().equals(data1.getNoticeid())) {
                temp_delNotice = data1;
                break;
            }
        }
        if (temp_delNotice != null) {
            data.remove(temp_delNotice);
            receiveAdapter.notifyItemRemoved(willDelPosition);
            saveIntoDb(data);
        }
        if(receiveAdapter.getData().size() == 0){
            if(mStateShowHistory.equals(STATE_HISTORY_SHOW_HISTORY)){
                showEmptyView();
            }
        }else{
            hideEmptyView();
        }
        List<Notice> delNotices = receiveAdapter.getSelectedNotices();
        delNotices.clear();
        if (receiveAdapter.isDisplayDelBtn()) {
            switchDelIcon(delNotices.size());
            setDelCount();
        }

    }

    /**
     * When select-all is on, every row is checked and the selection is rebuilt from the whole data
     * list, so rows loaded by paging join it.
     */
    private void isSelectAll(List<Notice> responseNotices) {

        if (iv_select_all.isSelected()) {
            List<Notice> list = receiveAdapter.getData();
            for (Notice notice : list) {
                notice.setChecked(true);
            }
            List<Notice> selectedNotices = receiveAdapter.getSelectedNotices();
            selectedNotices.clear();
            selectedNotices.addAll(receiveAdapter.getData());
            receiveAdapter.notifyDataSetChanged();
            setDelCount();
            switchDelIcon(receiveAdapter.getSelectedNotices().size());
        }
    }

    /**
     * 修改关注状态回调
     */
    private ICommonCallBack changeFocusCallBack = new ICommonCallBack() {
        // An empty response does nothing. Otherwise the text is parsed as a BaseResponse, and ret
        // "0" counts as success. Any other ret shows desc without hiding the progress dialog,
        // leaving that to the 5-second hide on the "99" page. A parse failure is only logged.
        @Override
        public void onSuccess(Call call, final String response) {

            MontLog.e(TAG, "修改关注状态成功 : " + response);
            if (!StrUtil.isEmpty(response)) {

                try {

                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if ("0".equals(baseResponse.getRet())) {
                        // The UI steps run through runOnUiThread. The toast text depends on the
                        // page ("99" uses the cancel-focus message), then selection mode ends and
                        // a focus refresh event is posted.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                //判断当前页面是否是取消关注或者关注的添加提示
                                hideProgressDialog();
                                if(getNoticeType().equals("99")){
                                    //取消关注
                                    ToolToast.showToast(App.getContext(),getString(R.string.cancel_focus_success));
                                }else{
                                    //添加关注
                                    ToolToast.showToast(App.getContext(),getString(R.string.add_focus_success));
                                }
                                cancelAndReturn();
                                refreshFocusListData();

                            }
                        });

                    } else {
                        ToolToast.showToast(App.getContext(), baseResponse.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, "修改关注状态失败" + e);
                }

            }
        }

        // The progress dialog is not hidden here; on the "99" page the 5-second delayed hide
        // closes it.
        @Override
        public void onFailure(Call call, Object e) {
            MontLog.e(TAG, "修改关注状态失败: " + e);
            ToolToast.showToast(App.getContext(), getString(R.string.not_network_connection));
        }
    };

    /**
     * This fragment also subscribes to this event, so a "99" page reloads after its own focus
     * change.
     */
    private void refreshFocusListData(){
        RefreshNoticeFocusEvent event = new RefreshNoticeFocusEvent();
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFoucsData(RefreshNoticeFocusEvent event){
        // Only the "99" page reloads on a focus refresh; every other notice type ignores the
        // event.
        if("99".equals(noticeType)){
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setItemBackToTop(){
        // Does nothing until recycle_view_main has been set.
        if(recycle_view_main != null){
            recycle_view_main.scrollToPosition(0);
        }
    }
    /**
     * 决策了 如果滑动到某项，发现没有填满，就占满整体，形成播放流
     */
    View.OnLayoutChangeListener checkFullDataListener = new View.OnLayoutChangeListener() {
        // Runs once per registration: it removes itself on its first call, whatever the mode. In
        // "model_schedule" or "model_image" mode it loads the next page when the last visible
        // position equals the last data index, meaning the whole list fits on screen. For example,
        // 10 rows with row 9 visible starts page 2. In those modes the layout manager must be a
        // GridLayoutManager, because of the cast.
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //只有日程或图片模式
            if(((pageIndex==1&&mScanModel.equals("model_schedule"))||mScanModel.equals("model_schedule")||mScanModel.equals("model_image"))){
                //需要判断当前layout状态，是否还能有数据继续轮序下去
                if( ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition() == receiveAdapter.getData().size()-1){
                    defaultLoadMoreView.onLoading();
                    mLoadMoreListener.onLoadMore();
                }
            }

            //取消监听listener
            recycle_view_main.removeOnLayoutChangeListener(this);
        }
    };
}

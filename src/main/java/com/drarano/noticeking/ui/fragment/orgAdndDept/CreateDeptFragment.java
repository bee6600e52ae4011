/*
 * Shows an editable organization tree: when the view is created, stored departments and members
 * are read from the LitePal database, given item types and expand flags, and handed as one flat
 * list to CompanySubListAdapter, with a single placeholder department when nothing is stored. The
 * list can later be replaced by a file picked through a file manager (handled in onActivityResult
 * with request code 1000) or by a GetDeptListResponse delivered over EventBus. Both paths refill a
 * list, then call refreshAllData before notifyDataSetChanged. On Android M and later, storage
 * permission is requested before the file manager opens. The root department's name is reported to
 * a listener and posted as a RefreshOrgTitleEvent whenever departments are loaded.
 */
package com.drarano.noticeking.ui.fragment.orgAdndDept;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.event.org.RefreshOrgTitleEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.subListAdatper.CompanySubListAdapter;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseCompanyDataBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseSubListDataBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.CompanyGropBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.CompanyMember;
import com.drarano.noticeking.ui.adapter.subListAdatper.controller.SubListFileParseController;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ScreenUtils;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class CreateDeptFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The list given to the adapter; the EventBus handler clears and refills this same object
     * instead of assigning a new list.
     */
    private List<BaseSubListDataBean> mAllDataList;
    private RecyclerView mRecyclerList;
    private CompanySubListAdapter mCompanyAdapter;
    private SubListFileParseController mFileController;
    /**
     * Set only when the first grant result of a permission request is granted, and never reset to
     * false.
     */
    private boolean mIsGetReadPermission;
    private static final String TAG = "CreateDeptFragment";
    /**
     * Receives the root department name from loadDepList; it must be set before initView runs to
     * get the name from the initial database load.
     */
    OnCompayInfoListener mOnCompayInfoListener;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_create_dep;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        intList(contentView, savedInstanceState);
    }

    @Override
    protected void loadDataOnce() {
    }

    protected void intList(View contentView, Bundle savedInstanceState) {
        // The hosting activity is cast to BaseActivity, so a host of any other type throws
        // ClassCastException here.
        mFileController = new SubListFileParseController(mContext, (BaseActivity) getActivity());
        mRecyclerList = contentView.findViewById(R.id.sub_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerList.setLayoutManager(linearLayoutManager);
        mAllDataList = new ArrayList<>();
        // Departments come first, then members; an exception while reading leaves whatever was
        // already added.
        List<? extends BaseSubListDataBean> beans = getLocalDeptList();
        mAllDataList.addAll(beans);
        // With an empty database, one department of item type 400 (the type loadDepList gives
        // departments) is shown expanded with no children, so the list is never empty after this
        // method.
        if (mAllDataList.size() == 0) {
            Dept dept = new Dept("10001", "0", "0",
                    "0", "", "", "", "");
            dept.setItemType(400);
            dept.setOrgname("新的组织");
            dept.setShowSubList(true);
            dept.setSubList(null);
            mAllDataList.add(dept);
        }
        mCompanyAdapter = new CompanySubListAdapter(mAllDataList, getContext(), (BaseActivity) getActivity());
        mRecyclerList.setAdapter(mCompanyAdapter);
        TextView loadFileTV = contentView.findViewById(R.id.tv_load_file);
        loadFileTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M there are no runtime permissions, so scanning starts at once;
                // otherwise this tap only asks for permission, and the user must tap again once
                // mIsGetReadPermission is set.
                if (mIsGetReadPermission || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    scanFile();
                } else {
                    requesetReadPermission();
                }
            }
        });
        // The template-download button is handled by this fragment's onClick.
        this.contentView.findViewById(R.id.tv_down_load_model_file).setOnClickListener(this);
    }

    // Scrolls the given container horizontally while the list is dragged sideways
    private void setHorizontalScroller(View scroller) {
        // Only the press position and the scroller's x at ACTION_DOWN are stored; MOVE events
        // measure from that point.
        mRecyclerList.setOnTouchListener(new View.OnTouchListener() {
            float xStart;
            float viewXstart;
            float yStart;
            float xMove;
            float yMove;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xStart = ev.getX();
                        yStart = ev.getY();
                        viewXstart = scroller.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        xMove = ev.getX();
                        yMove = ev.getY();
                        MontLog.d("withis", "" + scroller.getMeasuredWidth());
                        // Distances are start minus current, so moving the finger left gives a
                        // positive value: xStart 300 and xMove 250 give distentX 50, which scrolls
                        // content 50 px to the right.
                        float distentX = xStart - xMove;
                        float distentY = yStart - yMove;
                        MontLog.d(TAG, "xStart " + xStart);
                        MontLog.d(TAG, "yStart " + yStart);
                        MontLog.d(TAG, "xMove " + xMove);
                        MontLog.d(TAG, "yMove " + yMove);
                        // Only drags that are more horizontal than vertical scroll the container,
                        // so vertical list scrolling is left alone.
                        if (Math.abs(distentX) > Math.abs(distentY)) {
                            Rect rect = new Rect();
                            scroller.getDrawingRect(rect);
                            // Clamps at the left edge: if the starting x plus the drag would go
                            // below 0, the container snaps back to scroll position 0.
                            if (viewXstart + distentX < 0) {
                                scroller.scrollTo(0, 0);
                                break;
                            }
                            // Clamps at the right edge: past the screen width, the scroll is set
                            // to screen width minus the list's layout width.
                            if (viewXstart + distentX > ScreenUtils.getInstance(mContext).getScreenWidth()) {
                                int rightOffset = ScreenUtils.getInstance(mContext).getScreenWidth() - mRecyclerList.getLayoutParams().width;
                                scroller.scrollTo(rightOffset, 0);
                                break;
                            }
                            // Drags of 3 px or less are ignored to filter jitter.
                            if (Math.abs(distentX) > 3) {
                                MontLog.d(TAG, "DISTENT " + distentX);
                                scroller.scrollBy((int) distentX, 0);
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the RecyclerView still process every event, so its own
                // scrolling keeps working.
                return false;
            }
        });
    }

    /**
     * Builds 30 sample items: index 0 is a root department, indexes 1 to 5 are child departments,
     * and 6 to 29 are members of item type 100.
     */
    private List<BaseCompanyDataBean> generateTestDeptList() {
        List<BaseCompanyDataBean> list = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            if (i == 0) {
                Dept dept = new Dept("100001", "0", "100001",
                        "", "根机构", "0", "", "0");
                dept.setItemType(400);
                list.add(dept);
            } else if (i < 6) {
                Dept dept = new Dept("100001", "100001", i + "",
                        "", "吊死扶伤法国队法国队vavafj阿斯顿发生地方发生大幅安塞懂法守法机构" + i, "0", "", "0");     //子机构
                dept.setItemType(400);
                list.add(dept);
            } else {
                // The member's ninth constructor argument is "100001" when i is divisible by 4,
                // otherwise i % 4 as text; for example i = 7 gives "3" and i = 8 gives "100001".
                int worker = i % 4;
                DeptMember deptMember;
                if (worker == 0) {
                    deptMember = new DeptMember(i + "", "", "171000000" + i, i + "", "",
                            i + "", "", "", "100001",
                            "", "");
                } else {
                    deptMember = new DeptMember(i + "", "", "171000000" + i, i + "", "",
                            i + "", "", "", worker + "",
                            "", "");
                }
                deptMember.setItemType(100);
                list.add(deptMember);
            }
        }
        return list;
    }

    /**
     * Builds a non-business item of type 101 at level 1, owned by the first list entry; that entry
     * is cast to CompanyGropBean, so any other type there throws ClassCastException.
     */
    private CompanyMember generateAddItem() {
        CompanyGropBean belongBean = (CompanyGropBean) mAllDataList.get(0);
        List<BaseCompanyDataBean> allList = new ArrayList<>();
        CompanyMember memberAddItem = new CompanyMember();
        memberAddItem.setBussinessData(false);
        memberAddItem.setSubListOwner(belongBean);
        memberAddItem.setItemType(101);
        memberAddItem.setNameBelong(belongBean.getItemName());
        memberAddItem.setLevel(1);
        memberAddItem.setSubList(null);
        allList.add(memberAddItem);
        return memberAddItem;
    }

    /**
     * Database errors are caught and printed, so callers always get a list, possibly empty or
     * holding departments only.
     */
    private List<? extends BaseSubListDataBean> getLocalDeptList() {
        List<BaseSubListDataBean> beans = new ArrayList<>();
        List<Dept> list = null;
        List<DeptMember> members = null;
        try {
            list = DataSupport.findAll(Dept.class);
            loadDepList(beans, list);
            members = DataSupport.findAll(DeptMember.class);
            loadDeptMemberList(beans, members);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Every stored member is marked as business data of item type 100 and set to show its sub
     * list.
     */
    private void loadDeptMemberList(List<BaseSubListDataBean> beans, List<DeptMember> list) {
        for (int i = 0; i < list.size(); i++) {
            DeptMember member = list.get(i);
            member.setItemType(100);
            member.setBussinessData(true);
            member.setShowSubList(true);
            beans.add(member);
        }
    }

    /**
     * A department whose forgid is "0" counts as root: its name goes to the listener and to an
     * EventBus title event, and only roots start expanded. Each such root triggers both, so
     * several roots post several events.
     */
    private void loadDepList(List<BaseSubListDataBean> beans, List<Dept> list) {
        for (int i = 0; i < list.size(); i++) {
            Dept dept = list.get(i);
            if (dept.getForgid().equals("0")) {
                //根目录
                if (mOnCompayInfoListener != null) {
                    mOnCompayInfoListener.retunrCompanyName(dept.getOrgname());
                }
                EventBus.getDefault().post(new RefreshOrgTitleEvent(dept.getOrgname()));
            }
            dept.setItemType(400);
            dept.setBussinessData(true);
            if (dept.getForgid().equals("0")) {
                dept.setShowSubList(true);
            } else {
                dept.setShowSubList(false);
            }
            beans.add(dept);
        }
    }

    /**
     * The permission request is sent again even if already granted, and the file manager opens
     * without waiting for the permission result.
     */
    private void scanFile() {
        requesetReadPermission();
        FileManagerUtil.OpenFileManager(getActivity());
    }

    /**
     * True when the adapter's full list holds at least one item; used to decide whether importing
     * needs confirmation.
     */
    private boolean checkHasInputFile() {
        if (mCompanyAdapter.getTotlalList() != null && mCompanyAdapter.getTotlalList().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Asks for read and write storage together with request code 1001; nothing is done below
     * Android M.
     */
    private void requesetReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A value of 0 is PERMISSION_GRANTED; only the first entry (read storage) is checked, and
        // the request code is not compared.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            mIsGetReadPermission = true;
        }
    }

    /**
     * Builds a root group named "0", six groups named "1" to "6" belonging to "0", then members
     * named "7" to "30" whose owner is i % 5; for example i = 12 belongs to "2".
     */
    private List<? extends BaseCompanyDataBean> generateTestList() {
        List<BaseCompanyDataBean> list = new ArrayList<>();
        CompanyGropBean bean = new CompanyGropBean();
        bean.setItemType(400);
        bean.setItemName("0");
        list.add(bean);
        // setShowSubList changes the same object already added to the list, so the root still
        // appears expanded.
        bean.setShowSubList(true);
        for (int i = 0; i < 30; i++) {
            int groupIndex = i % 5;
            if (i < 6) {
                CompanyGropBean group = new CompanyGropBean();
                group.setShowSubList(true);
                group.setItemName(i + 1 + "");
                group.setNameBelong("0");
                list.add(group);
            } else {
                CompanyMember member = new CompanyMember();
                member.setItemName(i + 1 + "");
                member.setNameBelong(groupIndex + "");
                list.add(member);
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the file-manager result (code 1000) when the user picked something and data
        // is present.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            if (checkHasInputFile()) {
                // When the list already has content, the positive button (labelled cancel) only
                // closes the dialog and the negative button (labelled ok) runs the import.
                new CustomDialog.Builder(getContext())
                        .setTitle(App.getInstance().getString(R.string.upload_file_create_org_alter))
                        .setCancelable(true).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadFile(data);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create().show();
            } else {
                uploadFile(data);
            }

        }
    }

    /**
     * The parsed list replaces the adapter's full list in place; refreshAllData runs before
     * notifyDataSetChanged so the adapter rebuilds its state before redrawing.
     */
    private void uploadFile(Intent data) {
        mFileController.parseFileData(data.getData());
        mFileController.setOnParseResultListener(new SubListFileParseController.OnParseResultListener() {
            @Override
            public void onFileResult(ArrayList<BaseSubListDataBean> newDataList) {
                mCompanyAdapter.getTotlalList().clear();
                mCompanyAdapter.getTotlalList().addAll(newDataList);
                mCompanyAdapter.refreshAllData();
                mCompanyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on a background thread. The shared list is cleared and refilled, and the adapter
     * notified, inside runOnUiThread because RecyclerView updates must happen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getOrganizationListAndMenberResult(final GetDeptListResponse response) {
        // A ret of "0" is treated as success; any other value, including null, shows desc in a
        // toast.
        String ret = response.getRet();
        String desc = response.getDesc();
        if (ret != null && "0".equals(ret)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Server data replaces everything, including the placeholder department, and
                    // loadDepList reports the root name again.
                    mAllDataList.clear();
                    List<Dept> orglist = response.getOrglist();
                    loadDepList(mAllDataList, orglist);
                    List<DeptMember> orgmemlist = response.getOrgmemlist();
                    loadDeptMemberList(mAllDataList, orgmemlist);
                    mCompanyAdapter.refreshAllData();
                    mCompanyAdapter.notifyDataSetChanged();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread because Toast must be shown from a thread with a
                    // Looper.
                    ToolToast.showToast(mContext, response.getDesc());
                }
            });
        }
    }

    /**
     * Replaces any previous listener; passing null stops name callbacks, while the EventBus title
     * event is still posted.
     */
    public void setOnCompayInfoListener(OnCompayInfoListener listener) {
        this.mOnCompayInfoListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Starts downloading the organization template spreadsheet through the file controller.
        if (v.getId() == R.id.tv_down_load_model_file) {
            //模板文件下载
            mFileController.downLoadFromUrl("https://files.example/%E7%BB%84%E7%BB%87%E6%9E%B6%E6%9E%84%E6%A8%A1%E6%9D%BF%E8%A1%A8.xlsx");
        }
    }

    /**
     * Called with the orgname of each department whose forgid is "0", once per load.
     */
    public interface OnCompayInfoListener {
        void retunrCompanyName(String name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller created in intList is released after the base class finishes its own
        // teardown.
        mFileController.onDestroy();

    }

}

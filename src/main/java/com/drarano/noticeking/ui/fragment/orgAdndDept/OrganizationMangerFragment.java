/*
 * Shows an organization tree as a two-pane browser: a horizontal path bar built from mTabList, a
 * left list of the current level and a right list holding the children or member of the selected
 * left entry. The arguments bundle supplies the starting Dept and the path. handleArgs turns them
 * into an OrgListDataController whose cache keys depend on path depth, and the controller's
 * callbacks refill both lists. Tapping a sub-department pushes a path entry and promotes the right
 * list to the left. Tapping a path entry, or doBack, pops entries and reloads through rebackOrg.
 * Without a Dept only the no-organization layout is set up.
 */
package com.drarano.noticeking.ui.fragment.orgAdndDept;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.OrgTabBean;
import com.drarano.noticeking.controler.org.OrgListDataController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.contact.CreateOrgDeptActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_org;
import com.drarano.noticeking.ui.activity.contact.strategy.BaseProfileSendImMsgStrategy;
import com.drarano.noticeking.ui.activity.mine.cert.SubmitCorporateAuthActivity;
import com.drarano.noticeking.ui.adapter.GalleryAdapter;
import com.drarano.noticeking.ui.adapter.orgAndDept.FirshtOrgListAdapter;
import com.drarano.noticeking.ui.adapter.orgAndDept.SubOrgListAdatper;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.clicklistener.OnItemClickListener;
import com.drarano.noticeking.util.UserAccessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录 | 组织管理 | 组织列表
 */
public class OrganizationMangerFragment extends BaseFragment {

    /**
     * Bundle key shared by generateSettingArgs, which writes the flag, and handleArgs, which reads
     * it back.
     */
    public static final String INTENT_NEED_SHOW_CREATE_BUTTON = "showCreateButton";

    /**
     * Numeric tags that setKey embeds so the left-list key and the right-list key differ at the
     * same depth.
     */
    private static final int DEPTLIST = 10;
    private static final int SUBDEPTLIST = 11;
    protected TextView mEmptyString;
    private View mNoOrgLayout;
    // 是否需要显示创建组织的按钮
    private boolean mNeedShowCreateOrgButton;

    /**
     * Keys must match the ones handleArgs reads: "dept" for the starting Dept and "orgname" for
     * the path list. When dept is non-null the path list must be non-null, because setKey reads
     * its size.
     */
    public static Bundle generateSettingArgs(Dept dept, ArrayList<OrgTabBean> orgTabBeanList, boolean showCreateButton) {
        Bundle args = new Bundle();
        args.putSerializable("dept", dept);
        args.putSerializable("orgname", orgTabBeanList);
        args.putSerializable(INTENT_NEED_SHOW_CREATE_BUTTON, showCreateButton);
        return args;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_organization_manger;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Must run first, since it fills mDdept, mTabList and the controller that the view setup
        // below relies on.
        handleArgs();
        if (mDdept == null) {
            initNoOrgLayout(rootView);
        } else {
            RecyclerView navigationList = rootView.findViewById(R.id.navigation_list);
            RecyclerView firshtOrgView = rootView.findViewById(R.id.first_org_list);
            RecyclerView subOrgView = rootView.findViewById(R.id.sub_org_list);
            initNavigationList(navigationList);
            initFirshtOrgListView(firshtOrgView);
            initSubListView(subOrgView);
            initListener();
            // Data is requested only after initListener has registered the callbacks, so results
            // reach the lists.
            mOrgListDataController.initData();
        }
        View ivCreateORg = rootView.findViewById(R.id.iv_create_org);
        // Hidden by default. The flag is only read when a Dept was passed, so the no-organization
        // path keeps the button hidden.
        ivCreateORg.setVisibility(View.GONE);
        if (mNeedShowCreateOrgButton) {
            bindCreateOrgButton(ivCreateORg);
        }
    }

    @Override
    protected void loadDataOnce() {
    }

    /**
     * Visibility and the click handler both check isAuth7. The click repeats the check, so a
     * hidden button never opens the create screen.
     */
    private void bindCreateOrgButton(View ivCreateOrg) {
        // 创建组织功能(需要7权限)
        if (UserAccessUtil.isAuth7()) {
            ivCreateOrg.setVisibility(View.VISIBLE);
        } else {
            ivCreateOrg.setVisibility(View.GONE);
        }
        ivCreateOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建组织
                if (UserAccessUtil.isAuth7()) {
                    CreateOrgDeptActivity.startActivity(getActivity());
                }
            }
        });
    }

    /**
     * The prompt text and the tap action both depend on isAuth7: authorised users go to org
     * creation, others are sent to corporate authentication.
     */
    private void initNoOrgLayout(View rootView) {
        mNoOrgLayout = rootView.findViewById(R.id.linear_no_organization);
        ImageView ivNoOrg = rootView.findViewById(R.id.iv_no_org);
        TextView tvOnOrgText = rootView.findViewById(R.id.tv_on_org_text);
        if (UserAccessUtil.isAuth7()) {
            tvOnOrgText.setText(R.string.click_to_create_org);

        } else {
            tvOnOrgText.setText(R.string.text_only_admin_enable_manage_org);
        }
        ivNoOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建组织
                if (UserAccessUtil.isAuth7()) {
                    CreateOrgDeptActivity.startActivity(getActivity());
                } else {// 引导去认证为企业
                    forward(SubmitCorporateAuthActivity.class);
                }
            }
        });
        // initView only calls this method when mDdept is null, so in that flow the layout is
        // always made visible.
        if (mDdept == null) {
            mNoOrgLayout.setVisibility(View.VISIBLE);
        } else {
            mNoOrgLayout.setVisibility(View.GONE);
        }
    }

    private void initFirshtOrgListView(RecyclerView firshtOrgView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        firshtOrgView.setLayoutManager(layoutManager);
        // Listeners clear and refill this same list instance and then notify the adapter; they
        // never assign a new list.
        mFirstOrgList = new ArrayList<>();
        mFirshtOrgListAdapter = new FirshtOrgListAdapter(mFirstOrgList);
        firshtOrgView.setAdapter(mFirshtOrgListAdapter);

    }

    /**
     * 初始化导航栏
     *
     * @param view
     */
    private void initNavigationList(RecyclerView view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
        mNavigationAdapter = new GalleryAdapter(getContext(), mTabList);
        view.setAdapter(mNavigationAdapter);
        // Scrolls to the last path entry, the current level; with three entries it scrolls to
        // position 2.
        view.scrollToPosition(mNavigationAdapter.getItemCount() - 1);
    }

    /**
     * Starting department from the arguments; null selects the no-organization layout and leaves
     * the controller null.
     */
    private Dept mDdept;
    private OrgListDataController mOrgListDataController;
    private FirshtOrgListAdapter mFirshtOrgListAdapter;
    protected SubOrgListAdatper mSubListAdapter;

    private GalleryAdapter mNavigationAdapter;
    /**
     * Path from the root to the current level. Its last entry is the current level, and that
     * entry's selectPosition remembers the selection in the left list.
     */
    private ArrayList<OrgTabBean> mTabList;
    protected List<Object> mSubOrgList;
    private List<Object> mFirstOrgList;

    private String orgid;
    private String key;
    private String subKey;
    private String rootorgid;
    private String forgid;

    protected void initSubListView(RecyclerView subOrglistview) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subOrglistview.setLayoutManager(layoutManager);

        mSubOrgList = new ArrayList<>();
        mSubListAdapter = new SubOrgListAdatper(mSubOrgList, (BaseActivity) getActivity());
        subOrglistview.setAdapter(mSubListAdapter);
        // The adapter is bound to its RecyclerView before the empty view is attached below.
        mSubListAdapter.bindToRecyclerView(subOrglistview);
        View view = View.inflate(mContext, R.layout.layout_empty_list_view, null);
        ImageView ivEmpty = view.findViewById(R.id.iv_iamge);
        ivEmpty.setImageResource(R.drawable.no_group);
        mEmptyString = view.findViewById(R.id.tv_empty_text);
        // Initial empty-list text; refreshEmptString swaps it by depth whenever the right list is
        // refreshed.
        mEmptyString.setText(R.string.empty_org_menber);
        mSubListAdapter.setEmptyView(view);
    }

    /**
     * 处理过来的 data
     * 初始化控制类
     */
    protected void handleArgs() {
        mTabList = new ArrayList<>();
        Bundle args = getArguments();
        // Arguments are assumed present; a missing "dept" entry leaves mDdept null and returns
        // before any keys are built.
        Dept dept = (Dept) args.getSerializable("dept");
        mDdept = dept;
        if (mDdept == null) {
            return;
        }
        rootorgid = mDdept.getRootorgid();
        forgid = mDdept.getForgid();
        orgid = mDdept.getOrgid();

        // Replaces the empty list created above with the passed path, so the path bar and keys
        // start at the passed depth.
        mTabList = (ArrayList<OrgTabBean>) args.getSerializable("orgname");

        setKey(mTabList);
        // Read only when a Dept exists, which is why the early return above leaves the create
        // button off.
        mNeedShowCreateOrgButton = args.getBoolean(INTENT_NEED_SHOW_CREATE_BUTTON, false);
        // The controller receives the keys for the current depth and the starting orgid. Later
        // moves go through reFreshKey and refreshOrgId rather than a new controller.
        mOrgListDataController = new OrgListDataController(getActivity(), key, subKey, orgid);
    }

    /**
     * 设置key
     *
     * @param tabList
     */
    private void setKey(List tabList) {
        // Keys depend only on path depth; with two entries key is
        // "OrganizationManageActivity#10@2" and subKey is "OrganizationManageActivity#11@2".
        // Branches at the same depth therefore get the same keys.
        key = "OrganizationManageActivity" + "#" + String.valueOf(DEPTLIST) + "@" + String.valueOf(tabList.size());
        subKey = "OrganizationManageActivity" + "#" + String.valueOf(SUBDEPTLIST) + "@" + String.valueOf(tabList.size());
    }

    private void initListener() {

        mOrgListDataController.setOnDataNotifyListener(new OrgListDataController.OnDataNotifyListener() {
            @Override
            public void refreshMainOrgList(List<?> mlist, boolean isHaveChild) {
                // Refilled in place so the adapter's data stays the same list instance.
                mFirstOrgList.clear();
                mFirstOrgList.addAll(mlist);
                mFirshtOrgListAdapter.notifyDataSetChanged();

            }

            @Override
            public void refreshSubOrgList(List<?> mlist, boolean isHaveChild) {
                // 根据层级刷新空列表提示
                refreshEmptString();

                mSubOrgList.clear();
                mSubOrgList.addAll(mlist);
                mSubListAdapter.notifyDataSetChanged();
            }

            @Override
            public void callFirstOrgLastSelect() {
                // The controller asks the fragment to reapply the remembered left-list selection
                // after loading.
                callLastselect();
            }
        });


        // The controller's empty-layout signal is received but causes no change.
        mOrgListDataController.setOnHideOrShowEmpytLayoutListener(new OrgListDataController.OnHideOrShowEmpytLayoutListener() {
            @Override
            public void showEmpty(boolean show) {
            }
        });

        mNavigationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Truncates the path to end at the tapped entry. With four entries and position 1,
                // deleteCount is 2 and indices 3 then 2 are removed, leaving 0 and 1. Tapping the
                // last entry removes nothing but still reloads.
                int deleteCount = mTabList.size() - 1 - position;
                int index = mTabList.size() - 1;
                for (int i = 0; i < deleteCount; i++) {
                    mTabList.remove(index);
                    index--;
                }
                mNavigationAdapter.notifyDataSetChanged();
                rebackOrg();
            }
        });

        mFirshtOrgListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the choice in the current path entry so callLastselect can restore it
                // when this level is shown again.
                mFirshtOrgListAdapter.setSelectedPosition(position);
                mFirshtOrgListAdapter.notifyDataSetChanged();
                mTabList.get(mTabList.size() - 1).setSelectPosition(position);
                List<?> datum = adapter.getData();
                Object o = datum.get(position);
                // A Dept loads its children into the right list through the controller; a
                // DeptMember is shown alone in the right list without a request.
                if (o instanceof Dept) {
                    Dept org = (Dept) o;
                    mOrgListDataController.getSubOrgData(org);
                } else if (o instanceof DeptMember) {
                    mSubOrgList.clear();
                    mSubOrgList.add(o);
                    mSubListAdapter.notifyDataSetChanged();
                }


            }
        });
        mSubListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                       // Ignores positions past the data, so a click that
                                                       // lands outside the rows does nothing.
                                                       if (position >= mSubOrgList.size()) {
                                                           return;
                                                       }
                                                       Object o = mSubOrgList.get(position);
                                                       if (o instanceof Dept) {
                                                           // Casts the left-list selection to Dept. The new
                                                           // path entry records that parent's id and name,
                                                           // while selectPosition is set to the tapped
                                                           // sub-department's index, which becomes the
                                                           // left-list selection one level down.
                                                           Dept dept = (Dept) mFirstOrgList.get(mFirshtOrgListAdapter.getSelectedPosition());
                                                           Dept subDept = (Dept) o;

                                                           if (dept instanceof Dept) {
                                                               String orgid1 = dept.getOrgid();
                                                               String orgname = dept.getOrgname();
                                                               OrgTabBean orgTabBean = new OrgTabBean();
                                                               orgTabBean.setOrgname(orgname);
                                                               orgTabBean.setOrgid(orgid1);
                                                               orgTabBean.setSelectPosition(position);
                                                               mTabList.add(orgTabBean);
                                                               mNavigationAdapter.notifyDataSetChanged();
                                                           }
                                                           // Keys are rebuilt after the push so the controller
                                                           // caches the deeper level under a depth one greater.
                                                           setKey(mTabList);
                                                           mOrgListDataController.reFreshKey(key, subKey);
                                                           // The right list becomes the left list, the tapped
                                                           // row is selected, and the right list is emptied
                                                           // until the controller returns subDept's children.
                                                           mFirstOrgList.clear();
                                                           mFirstOrgList.addAll(mSubOrgList);
                                                           mFirshtOrgListAdapter.setSelectedPosition(position);
                                                           mFirshtOrgListAdapter.notifyDataSetChanged();
                                                           mSubOrgList.clear();
                                                           mSubListAdapter.notifyDataSetChanged();
                                                           mOrgListDataController.getSubOrgData(subDept);

                                                       } else if (o instanceof DeptMember) {
                                                           DeptMember member = (DeptMember) o;
                                                           // A member opens its profile for a result. The
                                                           // position is passed as a string extra.
                                                           Intent intent = new Intent(mContext, ProfileActivity_org.class);
                                                           intent.putExtra("acc", member.getAcc());
                                                           intent.putExtra("phoneTemp", member.getPhone());
                                                           intent.putExtra("nameTemp", member.getOrgname());
                                                           intent.putExtra("orgid", member.getDid());
                                                           intent.putExtra("key_position", position + "");
                                                           startActivityForResult(intent, BaseProfileSendImMsgStrategy.REQUEST_CHANGE_NICK_NAME);
                                                       }
                                                   }
                                               }
        );

    }

    /**
     * 重新构建 key
     * 从集合最后一个获取 orgid
     */
    private void rebackOrg() {
        // Rebuilds the keys for the shortened path, points the controller at the last entry's
        // orgid and reloads. mTabList must not be empty here.
        setKey(mTabList);
        // 从集合最后一个获取 orgid
        OrgTabBean orgTabBean = mTabList.get(mTabList.size() - 1);
        mOrgListDataController.reFreshKey(key, subKey);
        mOrgListDataController.refreshOrgId(orgTabBean.getOrgid());
        mOrgListDataController.initData();
    }


    private void refreshEmptString() {
        if (mEmptyString != null) {
            // More than one entry means the view is below the root level, so the member-oriented
            // empty text applies; at the root the root-specific text is shown.
            if (mTabList != null && mTabList.size() > 1) {
                mEmptyString.setText(R.string.empty_org_menber);
            } else {
                mEmptyString.setText(R.string.empty_root_org);
            }
        }
    }

    private void callLastselect() {
        // 再次恢复最后一次的 选择
        OrgTabBean lastOrgTabBean = mTabList.get(mTabList.size() - 1);
        int selectPosition = lastOrgTabBean.getSelectPosition();
        // A selectPosition of -1 means nothing was chosen, so the first row is used.
        if (selectPosition == -1) {
            selectPosition = 0;
        }
        mFirshtOrgListAdapter.setSelectedPosition(selectPosition);
        mFirshtOrgListAdapter.notifyDataSetChanged();
        if (mFirstOrgList != null && mFirstOrgList.size() > 0) {
            Object content;
            // Falls back to row 0 when the saved index exceeds the reloaded list; for example, a
            // saved 5 with three rows selects the first item's content.
            if (mFirstOrgList.size() > selectPosition) {
                content = mFirstOrgList.get(selectPosition);
            } else {
                content = mFirstOrgList.get(0);
            }
            if (content instanceof Dept) {
                Dept org = (Dept) content;
                mOrgListDataController.getSubOrgData(org);
            } else if (content instanceof DeptMember) {
                mSubOrgList.clear();
                mSubOrgList.add(content);
                mSubListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 响应后退键
     */
    public boolean doBack() {
        // Pops one level and reloads, returning true so the host consumes the back press. At the
        // root, or with no Dept, it returns false and the host handles back itself.
        if (mTabList.size() > 1) {
            int index = mTabList.size() - 1;
            mTabList.remove(index);
            mNavigationAdapter.notifyDataSetChanged();
            rebackOrg();

            return true;
        }
        // 无路可走
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null when no Dept was passed, so EventBus unregistration runs only
        // when a controller was created.
        if (mOrgListDataController != null) {
            mOrgListDataController.unRegistEventBus();
        }
    }
}

/*
 * Loads one level of an organisation tree, made of sub-departments followed by members. Any cached
 * Orgnazition for the org id is shown at once, and a server request is sent either way. The
 * response arrives as a GetOrganizationListEvent on the main thread. Its event key decides whether
 * it feeds the main list (key) or the sub list (subKey). Matching responses replace the locally
 * stored rows for that org id, go to OnDataNotifyListener, and refresh the contact-name dictionary
 * on BackgroundExecutor. The instance registers with EventBus in its constructor and keeps
 * receiving events until unRegistEventBus is called.
 */
package com.drarano.noticeking.controler.org;

import android.app.Activity;

import com.drarano.noticeking.bean.Dept;
import com.drarano.noticeking.bean.DeptMember;
import com.drarano.noticeking.bean.Orgnazition;
import com.drarano.noticeking.bean.request.GetOrganzitionListRequest;
import com.drarano.noticeking.bean.response.GetDeptListResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class OrgListDataController {

    private static final String TAG = "OrgListDataController";
    /**
     * Event key for main-list responses; changed by reFreshKey.
     */
    private String key = "";
    /**
     * Event key for sub-list responses. An event whose key matches neither key nor subKey is
     * ignored.
     */
    private String subKey = "";
    private final ContactApi contactApi;
    /**
     * Org id loaded by initData; replaced by refreshOrgId.
     */
    String orgid;

    /**
     * The isRegistered check keeps EventBus from registering this instance twice.
     */
    public OrgListDataController(Activity mActivity,String key, String subKey, String orgid) {
        this.key = key;
        this.subKey = subKey;
        this.orgid = orgid;
        contactApi = new ContactApi(mActivity);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * On a cache hit, departments are placed before members, the main list is refreshed, the empty
     * layout is updated, and the request is still sent so fresh data replaces the cache. On a
     * miss, only the request is sent, and the empty-layout decision waits for the response.
     */
    public void initData(){

        Orgnazition orgMap = OrgnazitionUtil.getOrgnazition(orgid);
        ArrayList<Object> lastOne = new ArrayList<Object>();
        if (orgMap == null){

            getOrganizationList(key,orgid);
        }else {

            List<Dept> deptList = orgMap.getDeptList();
            if (deptList != null) {
                lastOne.addAll(deptList);
            }

            List<DeptMember> deptMemberList = orgMap.getDeptMemberList();

            if (deptMemberList != null) {
                lastOne.addAll(deptMemberList);
            }

            if (mOnDataNotifyListener != null){
                mOnDataNotifyListener.refreshMainOrgList(lastOne,true);
            }

            checkListToShowEmptyLayout(lastOne);

            /**
             * 如果是获取数据成功
             * 缓存到下面
             */
            getOrganizationList(key,orgid);
        }

    }

    /**
     * The key parameter shadows the field. ContactApi carries the key and orgid back inside the
     * event, which is how getOrganizationListResult routes the reply.
     */
    public void getOrganizationList(final String key,String orgid){

        GetOrganzitionListRequest getOrgnzitionListRequest = createGetOrganzitionListRequest(orgid);
        MontLog.i(TAG, "GetOrganzitionListRequest:"+getOrgnzitionListRequest);
        contactApi.getOrganizationList(getOrgnzitionListRequest,key,orgid);
    }

    /**
     * 创建组织架构列表请求
     * @param orgid 部门id
     */
    private GetOrganzitionListRequest createGetOrganzitionListRequest(String orgid){
        String reqid = RandomNumberUtil.getRandomReqNo();
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String userName = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufId = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufId, apptoken, reqtime);
        return new GetOrganzitionListRequest(reqid, reqtime, ufId, userName, orgid, "100", "1", sign);
    }

    /**
     * 创建组织架构list请求回调
     *
     * @param getOrganizationEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrganizationListResult(final Event.GetOrganizationListEvent getOrganizationEvent) {

        final ArrayList<Object> lastList = new ArrayList<>();
        String eventKey = getOrganizationEvent.getEventKey();

        /**
         * 受到Event中带出当前Event的key,用来做差异化的前端更新
         */
        if (eventKey.equals(key)){
            String orgid = getOrganizationEvent.getOrgid();
            GetDeptListResponse response = getOrganizationEvent.getResponse();
            String ret = response.getRet();
            response.getDesc();

            if (ret != null && "0".equals(ret)) {
                final List<Dept> orglist = response.getOrglist();
                if (orglist != null) {
                    lastList.addAll(orglist);

                    // Stored departments whose forgid equals this orgid are deleted before saving,
                    // so the local copy is replaced rather than merged. A save that returns false
                    // is tried once more.
                    DataSupport.deleteAll(Dept.class, "forgid = ?", orgid);

                    for (Dept dept : orglist) {
                        boolean save = dept.save();
                        if (!save){
                            dept.save();
                        }
                    }
                }

                // The dictionary conversion runs off the main thread. The final orglist is
                // captured for the Runnable.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true,
                                ContactDictionaryUtil.converDept(orglist));
                    }
                });

                //Orgmemlist
                final List<DeptMember> orgmemlist = response.getOrgmemlist();
                if (orgmemlist != null) {
                    lastList.addAll(orgmemlist);

                    // Members are stored per parent through the did column, which is cleared for
                    // this orgid before saving.
                    DataSupport.deleteAll(DeptMember.class, "did = ?", orgid);

                    for (DeptMember deptMember : orgmemlist) {
                        boolean save = deptMember.save();
                        if (!save){
                            deptMember.save();
                        }
                    }
                }

                // The list is refreshed before the empty check, so callFirstOrgLastSelect only
                // runs after the listener already has the new data.
                if (mOnDataNotifyListener != null){
                    mOnDataNotifyListener.refreshMainOrgList(lastList,true);
                }
                //Orgmemlist
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true,
                                ContactDictionaryUtil.convertDemenber(orgmemlist));
                    }
                });

                checkListToShowEmptyLayout(lastList);

            } else {
                checkListToShowEmptyLayout(lastList);
            }

        }else if (eventKey.equals(subKey)){

            String orgid = getOrganizationEvent.getOrgid();
            GetDeptListResponse response = getOrganizationEvent.getResponse();
            String ret = response.getRet();
            response.getDesc();

            if (ret != null && "0".equals(ret)) {

                ArrayList<Object> lastList_sub = new ArrayList<>();
                final List<Dept> orglist = response.getOrglist();
                if (orglist != null) {
                    lastList_sub.addAll(orglist);

                    DataSupport.deleteAll(Dept.class, "forgid = ?", orgid);

                    for (Dept dept : orglist) {
                        boolean save = dept.save();
                        if (!save){
                            dept.save();
                        }
                    }
                }

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true,
                                ContactDictionaryUtil.converDept(orglist));
                    }
                });

                final List<DeptMember> orgmemlist = response.getOrgmemlist();
                if (orgmemlist != null) {
                    lastList_sub.addAll(orgmemlist);

                    DataSupport.deleteAll(DeptMember.class, "did = ?", orgid);

                    for (DeptMember deptMember : orgmemlist) {
                        boolean save = deptMember.save();
                        if (!save){
                            deptMember.save();
                        }
                    }

                }
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ContactNameUitls.setContactInforHasRefresh(true,
                                ContactDictionaryUtil.convertDemenber(orgmemlist));
                    }
                });

                if (mOnDataNotifyListener != null){
                    mOnDataNotifyListener.refreshSubOrgList(lastList_sub,true);
                }
            }
        }

    }

    /**
     * A non-empty list hides the empty view and asks the listener to restore the first-level
     * selection. An empty list only shows the empty view.
     */
    private void checkListToShowEmptyLayout(ArrayList<Object> lastList) {

        if (lastList.size() > 0){

            if (mOnHideOrShowEmpytLayoutListener != null){
                mOnHideOrShowEmpytLayoutListener.showEmpty(false);
            }
            if (mOnDataNotifyListener != null){
                mOnDataNotifyListener.callFirstOrgLastSelect();
            }

        }else {
            if (mOnHideOrShowEmpytLayoutListener != null){
                mOnHideOrShowEmpytLayoutListener.showEmpty(true);
            }
        }
    }

    /**
     * Call this when the owner is torn down; until then EventBus keeps delivering events to this
     * instance.
     */
    public void unRegistEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    OnDataNotifyListener mOnDataNotifyListener;
    public void setOnDataNotifyListener(OnDataNotifyListener onRefreshListener){

        mOnDataNotifyListener = onRefreshListener;
    }

    /**
     * Receives the combined department and member list. Every call in this class passes true for
     * isFirstPage.
     */
    public interface OnDataNotifyListener{

        void refreshMainOrgList(List<? extends Object> dataList, boolean isFirstPage);
        void refreshSubOrgList(List<? extends Object> dataList, boolean isFirstPage);

        void callFirstOrgLastSelect();
    }

    /**
     * Works like initData, but uses the department's own org id and subKey and feeds
     * refreshSubOrgList. No empty-layout check happens on either the cache or the response path.
     */
    public void getSubOrgData(Dept dept) {

        Orgnazition orgMap = OrgnazitionUtil.getOrgnazition(dept.getOrgid());
        ArrayList<Object> lastOne = new ArrayList<Object>();
        if (orgMap == null){

            getOrganizationList(subKey,dept.getOrgid());
        }else {


            List<Dept> deptList = orgMap.getDeptList();
            if (deptList != null) {
                lastOne.addAll(deptList);
            }

            List<DeptMember> deptMemberList = orgMap.getDeptMemberList();

            if (deptMemberList != null) {
                lastOne.addAll(deptMemberList);
            }

            if (mOnDataNotifyListener != null){
                mOnDataNotifyListener.refreshSubOrgList(lastOne,true);
            }

            /**
             * 如果是获取数据成功
             * 缓存到下面
             */
            getOrganizationList(subKey,dept.getOrgid());
        }
    }

    /**
     * Requests still in flight under the old keys will match neither branch after this, so their
     * responses are dropped.
     */
    public void reFreshKey(String msgListKey,String subOrgKey){
        this.key = msgListKey;
        this.subKey = subOrgKey;
    }

    /**
     * Only affects the next initData; requests already sent keep their own orgid.
     */
    public void refreshOrgId(String orgid) {
        this.orgid = orgid;
    }

    /**
     * Told whether the main list has anything to show; only checkListToShowEmptyLayout calls it.
     */
    public interface OnHideOrShowEmpytLayoutListener{

        void showEmpty(boolean isShow);
    }
    OnHideOrShowEmpytLayoutListener mOnHideOrShowEmpytLayoutListener;
    public void setOnHideOrShowEmpytLayoutListener(OnHideOrShowEmpytLayoutListener onHideOrShowEmpytLayoutListener) {
        mOnHideOrShowEmpytLayoutListener = onHideOrShowEmpytLayoutListener;
    }
}

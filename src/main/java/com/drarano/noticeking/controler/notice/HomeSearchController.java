/*
 * Drives a combined search screen with three result sections: contacts matched locally, and
 * received and sent notices queried from the server. The bind methods attach the views, and each
 * list gets an adapter capped at MAX_SHOW_NUM rows plus a show-more controller wired to that
 * adapter. requestSearch runs the contact search at once, then, for each bound notice list, resets
 * the page to 1, clears the adapter and sends a query whose callback routes the reply into
 * handlerResponse on the UI thread. After each update a section's title shows only when that
 * section has items, and the whole empty layout shows only when all three sections are empty. The
 * bind methods must run before searching, because the show-more controllers and contact list are
 * used without null checks.
 */
package com.drarano.noticeking.controler.notice;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.request.QueryNoticeByTypeRequest;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.SearchNoticeMainPageResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.controler.base.BaseSearchBussinessController;
import com.drarano.noticeking.controler.base.ShowMoreController;
import com.drarano.noticeking.controler.contact.SearchContactController;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.SearchContactAdapter;
import com.drarano.noticeking.ui.adapter.sendAndRecieve.HomeMutiLayoutModelAdapter;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Overrides clearSearchList from BaseSearchBussinessController and exposes OnTopBarChangeListener
 * so the host can refresh its top bar after each result update.
 */
public class HomeSearchController extends BaseSearchBussinessController  {

    private static final String TAG= "HomeSearchController";
    /**
     * 最多显示条目
     */
    public  static final int MAX_SHOW_NUM=3;
    BaseActivity mActivity;
    /**
     * One instance issues the notice queries for both sync types; only the callback passed with
     * each request differs.
     */
    private final NoticeApi meetingApi;
    private final Gson gson;
    /**
     * Created in the constructor on the caller's thread; searchContact uses it only to post a
     * delayed empty-layout check.
     */
    private final Handler mHandler;
    private RecyclerView recievieListView;
    private RecyclerView sendListView;
    private ShowMoreController mSendShowMoreController;
    private ShowMoreController mRecieveShowMoreController;
    private ShowMoreController mContactShowMoreController;
    OnTopBarChangeListener mOnTopBarChangeListener;
    private HomeMutiLayoutModelAdapter mRecieveAdapter;
    private HomeMutiLayoutModelAdapter mSendAdapter;
    private List<Notice> mSendList;
    private List<Notice> mReciveList;
    /**
     * Page index of the latest send query; requestSearch sets it to 1, and handlerResponse clears
     * the list only when the index it receives is 1.
     */
    private int mMSendIndex;
    /**
     * Page index of the latest received query, with the same page-1 clearing rule as mMSendIndex.
     */
    private int mRecieveIndex;
    private TextView wholeTile;
    private View contactTile;
    private View receiveTitle;
    private View sendTitle;
    /**
     * Holds whichever request seachNotice built last, of either sync type; both failure callbacks
     * read its seqid.
     */
    private QueryNoticeByTypeRequest mRecieveNoticeRequest;
    private SearchContactController mSearchContactController;
    /**
     * The contact adapter is built on this list, so clearing or filling it and then notifying the
     * adapter changes the rows; the click handler also passes it whole to jumpToContactDetail.
     */
    private ArrayList<SearchRecvObjectBean> mContactList;
    private SearchContactAdapter mContactAdapter;
    /**
     * 最上面为了防止空白的情况，空白全显示
     */
    private View wholeEmptyLayout;
    private LinearLayoutManager mContactRecylerManager;
    private LinearLayoutManager mSendRecylerManager;
    private LinearLayoutManager mRecieveRecylerManager;
    /**
     * A single decoration instance is added to all three recyclers, so they share divider colour,
     * height and padding.
     */
    private final DefaultItemDecoration mDefaultItemDecoration;
    private RecyclerView contactListView;
    /**
     * Builds the API client, parser, handler and decoration; the 10dp divider height and padding
     * are converted to pixels with dip2px for this activity.
     */
    public HomeSearchController(BaseActivity activity) {
        super(activity);
        this.mActivity=activity;
        meetingApi = new NoticeApi(activity);
        gson = new Gson();
        mHandler=new Handler();
        int dividerColor = ContextCompat.getColor(activity, R.color.white);
        int dividerHeight =  SystemUtil.dip2px(activity,10);
        int padding =  SystemUtil.dip2px(activity,10);
        mDefaultItemDecoration = new DefaultItemDecoration(dividerColor, dividerHeight, padding, -1);
    }

    /**
     * Title setters only store the view; leaving one unset is tolerated because
     * setTitleViewVisible and checkShowWholeEmptyLayout skip null views.
     */
    public void bindWholeTitle(TextView title) {
        wholeTile=title;
    }
    public void bindContactTitle(View title) {
        contactTile=title;
    }

    public void bindRecievieTitle(View title) {
        receiveTitle=title;
    }
    public void bindSendTitle(View title) {
        sendTitle=title;
    }
    /**
     * Creating mContactAdapter here is what marks the contact section as bound, so requestSearch
     * skips contact search until this has run.
     */
    public void bindContactRecycler(RecyclerView mAddRecyclerView) {
        mAddRecyclerView.addItemDecoration(mDefaultItemDecoration);
        mSearchContactController=new SearchContactController(mActivity);
        mContactRecylerManager = new LinearLayoutManager(mActivity);
        mContactRecylerManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddRecyclerView.setLayoutManager(mContactRecylerManager);
        mAddRecyclerView.setHasFixedSize(true);
        mAddRecyclerView.setNestedScrollingEnabled(false);
        mContactList =new ArrayList<>();
        mContactAdapter = new SearchContactAdapter(mActivity, mContactList);
        mContactAdapter.setMaxShowCount(MAX_SHOW_NUM);
        mAddRecyclerView.setAdapter(mContactAdapter);
        mContactAdapter.setClickListener(new SearchContactAdapter.ClickListener() {
            @Override
            public void OnClickListener(View view, int position) {

                // The handler gets the tapped position together with the full list, so positions
                // must index mContactList as currently filled.
                mSearchContactController.jumpToContactDetail(mContactList,position);
            }
        });
        contactListView = mAddRecyclerView;
    }

    /**
     * True once bindContactRecycler has run; this is the only guard requestSearch uses for the
     * contact section.
     */
    private boolean checkBindContactList() {
        if(mContactAdapter!=null){
            return true;
        }
        return false;
    }
    /**
     * Sets up the received list with its own layout manager; the adapter is given "2", the same
     * value seachNotice uses as the received sync type.
     */
    public void bindReciverNoticeRecycler(RecyclerView mAddRecyclerView) {
        mAddRecyclerView.addItemDecoration(mDefaultItemDecoration);
        mRecieveRecylerManager = new LinearLayoutManager(mActivity);
        mRecieveRecylerManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddRecyclerView.setLayoutManager(mRecieveRecylerManager);
        mAddRecyclerView.setHasFixedSize(true);
        mAddRecyclerView.setNestedScrollingEnabled(false);
        mReciveList =new ArrayList<>();
        mRecieveAdapter = new HomeMutiLayoutModelAdapter(mActivity, mReciveList, "2", "0");
        mRecieveAdapter.setMaxShowCount(MAX_SHOW_NUM);
        mAddRecyclerView.setAdapter(mRecieveAdapter);
        recievieListView = mAddRecyclerView;
    }

    /**
     * Same setup as the received list, but the adapter is given "1", the value seachNotice uses as
     * the send sync type.
     */
    public void bindSendNoticeRecycler(RecyclerView mAddRecyclerView) {
        mAddRecyclerView.addItemDecoration(mDefaultItemDecoration);
        mSendRecylerManager = new LinearLayoutManager(mActivity);
        mSendRecylerManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAddRecyclerView.setLayoutManager(mSendRecylerManager);
        mAddRecyclerView.setHasFixedSize(true);
        mAddRecyclerView.setNestedScrollingEnabled(false);
        mSendList =new ArrayList<>();
        mSendAdapter = new HomeMutiLayoutModelAdapter(mActivity, mSendList, "1", "0");
        mSendAdapter.setMaxShowCount(MAX_SHOW_NUM);
        mAddRecyclerView.setAdapter(mSendAdapter);
        sendListView = mAddRecyclerView;
    }

    /**
     * Call after bindContactRecycler: mContactAdapter is handed to the controller at this moment,
     * so binding earlier gives it null; the arrow drawables and label strings are the controller's
     * two display states.
     */
    public void bindContactShowMore(View mAddShowMore, ImageView mAddImageView, TextView mAddTextView) {
        mContactShowMoreController = new ShowMoreController(mAddShowMore, MAX_SHOW_NUM);
        mContactShowMoreController.setOnShowMoreClickMission(mContactAdapter);
        mContactShowMoreController.bindArrow(mAddImageView, R.drawable.icon_arrow_down, R.drawable.icon_arrow_right);
        mContactShowMoreController.bindTextView(mAddTextView, App.getInstance().getString(R.string.text_scan_more), App.getInstance().getString(R.string.file_up));
    }
    /**
     * Must follow bindReciverNoticeRecycler for the same reason: it captures mRecieveAdapter when
     * called.
     */
    public void bindRecieveShowMore(View mAddShowMore, ImageView mAddImageView, TextView mAddTextView) {
        mRecieveShowMoreController = new ShowMoreController(mAddShowMore, MAX_SHOW_NUM);
        mRecieveShowMoreController.setOnShowMoreClickMission(mRecieveAdapter);
        mRecieveShowMoreController.bindArrow(mAddImageView, R.drawable.icon_arrow_down, R.drawable.icon_arrow_right);
        mRecieveShowMoreController.bindTextView(mAddTextView, App.getInstance().getString(R.string.text_scan_more), App.getInstance().getString(R.string.file_up));
    }
    /**
     * Must follow bindSendNoticeRecycler, since it captures mSendAdapter when called.
     */
    public void bindSendShowMore(View mAddShowMore, ImageView mAddImageView, TextView mAddTextView) {
        mSendShowMoreController = new ShowMoreController(mAddShowMore, MAX_SHOW_NUM);
        mSendShowMoreController.setOnShowMoreClickMission(mSendAdapter);
        mSendShowMoreController.bindArrow(mAddImageView, R.drawable.icon_arrow_down, R.drawable.icon_arrow_right);
        mSendShowMoreController.bindTextView(mAddTextView, App.getInstance().getString(R.string.text_scan_more), App.getInstance().getString(R.string.file_up));
    }


    /**
     * Only stored; checkShowWholeEmptyLayout is the only code that changes its visibility.
     */
    public void bindEmptyLayout(View mAddEmptyLayout) {
        wholeEmptyLayout =mAddEmptyLayout;
    }

    /**
     * True once bindSendNoticeRecycler has run; gates the send query in requestSearch.
     */
    private boolean checkBindSendList() {
        if(mSendAdapter!=null){
            return true;
        }
        return false;
    }
    private boolean checkBindRecieveList() {
        if(mRecieveAdapter!=null){
            return true;
        }
        return false;
    }

    /**
     * Each bound section is searched independently with the same key. Notice adapters are emptied
     * and notified before their request goes out, so old rows vanish while waiting. Example: with
     * only contacts and received bound, the contact search runs, a page-1 query with sync type "2"
     * is sent, and the send section is skipped.
     */
    public void requestSearch(String key) {
        if(checkBindContactList()){
            searchContact(key);
        }
        if(checkBindRecieveList()){
            mRecieveIndex=1;
            mRecieveAdapter.getData().clear();
            mRecieveAdapter.notifyDataSetChanged();
            seachNotice(key, "2",mRecieveIndex);

        }
        if(checkBindSendList()){
            mMSendIndex=1;
            mSendAdapter.getData().clear();
            mSendAdapter.notifyDataSetChanged();
            seachNotice(key,"1",mMSendIndex);
        }
    }

    /**
     *
     * @param key ,搜索key
     * @param syncType ，1为发出的通知，2为收到的通知；
     */
    private void seachNotice(String key, String syncType, int pageIndex) {
        // Overwrites the shared request field; because requestSearch issues "2" before "1", after
        // a full search the field holds the send request.
        mRecieveNoticeRequest=getQueryNoticeRequest(pageIndex,key,syncType);
        // A sync type other than "1" or "2" builds a request but sends nothing.
        if("2".equals(syncType)){
            meetingApi.queryNoticeByCondition(mRecieveNoticeRequest,recievieNoticeCallBack);
        }else if("1".equals(syncType)){
            meetingApi.queryNoticeByCondition(mRecieveNoticeRequest,sendNoticeCallBack);
        }


    }

    /**
     * Builds a signed query from the stored login session, which must exist because its fields are
     * read without checks. The sign is computed from ufid, token and a fresh timestamp; the page
     * index travels as a string; and the key goes through StrUtil.handleStr before use.
     */
    private QueryNoticeByTypeRequest getQueryNoticeRequest(int index, String key, String syncType) {
        String randomNo = RandomNumberUtil.getRandomReqNo();
        String timeStmp = CommonUtil.getTimeStmp();
        LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
        String uid = loginResonse.getAcc();
        String ufid = loginResonse.getUfid();
        String token = loginResonse.getApptoken();
        String sign = CommonUtil.getSign(ufid, token, timeStmp);
        String appId="300";
        QueryNoticeByTypeRequest request = new QueryNoticeByTypeRequest(randomNo, timeStmp,
                ufid, uid, sign,appId, index+"", "0", StrUtil.handleStr(key),syncType);
        return request;
    }

    /**
     * Handles received-notice replies. An empty body returns early and leaves the list as
     * requestSearch cleared it; a parse error is only logged, with the same result.
     */
    ICommonCallBack recievieNoticeCallBack=new ICommonCallBack() {
        @Override
        public void onSuccess(Call call, String responseStr) {
            MontLog.e(TAG,"搜索已收通知成功: " + responseStr);
            if (StrUtil.isEmpty(responseStr)) {
                return;
            }
            try {


                SearchNoticeMainPageResponse response
                        = gson.fromJson(responseStr, SearchNoticeMainPageResponse.class);
                handlerResponse(response,recievieListView,receiveTitle,mReciveList,mRecieveAdapter,mRecieveIndex,"2");

            } catch (Exception ex) {
                ex.printStackTrace();
                MontLog.e(TAG,"数据解析失败"+ex);
            }
        }

        @Override
        public void onFailure(Call call, Object obj) {
            MontLog.e(TAG,  "搜索通知失败: " + obj);
            // Builds a reply with code "-1", the last request's seqid and the no-network text,
            // adds an empty notice list, and feeds it through the same path as a parsed reply.
            SearchNoticeMainPageResponse response
                    = new SearchNoticeMainPageResponse(mRecieveNoticeRequest.getSeqid(),
                    "-1",
                    mActivity.getResources().getString(R.string.not_network_connection));

            response.setNotices(new ArrayList<Notice>(0));
            handlerResponse(response,recievieListView,receiveTitle,mReciveList,mRecieveAdapter, mRecieveIndex,"2");
        }
    };
    /**
     * Mirror of the received callback, but it targets the send list, title, adapter and page index
     * with sync type "1".
     */
    ICommonCallBack sendNoticeCallBack=new ICommonCallBack() {
        @Override
        public void onSuccess(Call call, String responseStr) {
            MontLog.e(TAG,"搜索已发通知成功: " + responseStr);
            if (StrUtil.isEmpty(responseStr)) {
                return;
            }
            try {


                SearchNoticeMainPageResponse response
                        = gson.fromJson(responseStr, SearchNoticeMainPageResponse.class);
                handlerResponse(response,sendListView,sendTitle,mSendList,mSendAdapter,mMSendIndex,"1");


            } catch (Exception ex) {
                ex.printStackTrace();
                MontLog.e(TAG,"数据解析失败"+ex);
            }
        }

        @Override
        public void onFailure(Call call, Object obj) {
            MontLog.e(TAG,  "搜索通知失败: " + obj);
            // Same synthetic reply as the received failure path, taking its seqid from
            // mRecieveNoticeRequest.
            SearchNoticeMainPageResponse response
                    = new SearchNoticeMainPageResponse(mRecieveNoticeRequest.getSeqid(),
                    "-1",
                    mActivity.getResources().getString(R.string.not_network_connection));

            response.setNotices(new ArrayList<Notice>(0));
            handlerResponse(response,sendListView,sendTitle,mSendList,mSendAdapter,mMSendIndex,"1");
        }
    };

    /**
     * 真实地处理回调
     */
    private <T,S>void handlerResponse(final SearchNoticeMainPageResponse searchNoticeMainPageResponse,
                          final RecyclerView listView,
                          final View titleView,
                          final List<T> list,
                          final HomeMutiLayoutModelAdapter adapter,
                          final int indexRequest,final String syncType) {
        // Network callbacks may arrive off the main thread, and views and adapters must only be
        // changed on it, so all handling is posted to the activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (searchNoticeMainPageResponse.isSuccess()) {
                    // Page 1 starts a fresh result set; later pages would append to what is
                    // already there.
                    if(indexRequest==1){
                        list.clear();
                    }
                    List<Notice> noticeList = searchNoticeMainPageResponse.getNotices();
                    // A reply without a notices field is treated as an empty page, so addAll and
                    // the size check below cannot fail on null.
                    if (noticeList == null) {
                        noticeList = new ArrayList<Notice>(0);
                    }
                    adapter.getData().addAll(noticeList);
                    // The list stays visible on success even with no rows; only its title is
                    // hidden below.
                    listView.setVisibility(View.VISIBLE);
                    // Runs before notifyDataSetChanged, but it reads the adapter data, which
                    // already includes this page.
                    checkShowWholeEmptyLayout();
                    if("1".equals(syncType)){
                        // Only the page just received, not the adapter's accumulated data, is
                        // passed to checkShowShowMoreLayout, so the show-more state reflects this
                        // page's count.
                        mSendShowMoreController.setShowMore(true);
                        mSendShowMoreController.callOnClick();
                        mSendShowMoreController.checkShowShowMoreLayout(noticeList);
                    }else if("2".equals(syncType)){
                        mRecieveShowMoreController.setShowMore(true);
                        mRecieveShowMoreController.callOnClick();
                        mRecieveShowMoreController.checkShowShowMoreLayout(noticeList);
                    }
                    // The title follows this page's count alone: an empty page hides it even if
                    // earlier pages had added rows.
                    if (noticeList == null || noticeList.size() == 0) {
                        setTitleViewVisible(titleView,false);
                    }else {
                        setTitleViewVisible(titleView, true);
                    }

                    // The listener is always called with an empty string here, not with the search
                    // key.
                    if(mOnTopBarChangeListener!=null){
                        mOnTopBarChangeListener.callRefreshTopTile("");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if(indexRequest==1){
                        list.clear();
                    }
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.GONE);
                    setTitleViewVisible(titleView,false);
                }

            }
        });
    }

    private void testRequest(){
        mContactList.clear();
        mReciveList.clear();
        mSendList.clear();
        List<SearchRecvObjectBean> testContactList=genanerateContactTestList();
        mContactList.addAll(testContactList);
        List<Notice> testRecieveList=generateNoticeTestList();
        mRecieveAdapter.getData().addAll(testRecieveList);
        List<Notice> testSendList=generateNoticeTestList();
        mSendAdapter.getData().addAll(testSendList);
        mContactAdapter.notifyDataSetChanged();
        mRecieveAdapter.notifyDataSetChanged();
        mSendAdapter.notifyDataSetChanged();
    }
    private List<Notice> generateNoticeTestList() {
        List<Notice> contactList=new ArrayList<>();
        for(int i=0;i<10;i++){
            Notice en=new Notice();
            en.setNoticeid(i+"");
            en.setTitle(i+"");
            en.setNoticetype((i%4)+"");
            en.setContent("dafdagsdas");
            en.setStarttm(DateUtil.getTimeStmp());
            en.setEndtm(DateUtil.getTimeStmp());
            en.setCreatetm(DateUtil.getTimeStmp());
            contactList.add(en);
        }
        return contactList;
    }


    private List<SearchRecvObjectBean> genanerateContactTestList() {

        List<SearchRecvObjectBean> contactList=new ArrayList<>();
        for(int i=0;i<2;i++){
            SearchRecvObjectBean en=new SearchRecvObjectBean();
            en.setName(i+"");
            en.setRecvid("13300000001");
            contactList.add(en);
        }
        return contactList;
    }

    /**
     * Searches locally and synchronously, limited to the four listed contact types. It needs
     * bindContactRecycler and bindContactShowMore to have run, since the list and controller are
     * used without null checks.
     */
    public void searchContact(String key){
        mContactList.clear();
        List<SearchRecvObjectBean> result =ContactNameUitls.searchAllNameFliterType(key
                ,new String[]{SearchRecvObjectBean.TYPE_CELL_PHONE,
                        SearchRecvObjectBean.TYPE_MY_FRIEND,
                        SearchRecvObjectBean.TYPE_ORG_DEPT_MENBER,
                        SearchRecvObjectBean.TYPE_NEW_FRIEND});
        mContactList.addAll(result);
        // The title follows whether the search found anything; with no match it is hidden and the
        // show-more controller sees an empty list.
        if (mContactList == null || mContactList.size() == 0) {
            setTitleViewVisible(contactTile,false);
        }else {
            setTitleViewVisible(contactTile, true);
        }
        mContactShowMoreController.setShowMore(true);
        mContactShowMoreController.checkShowShowMoreLayout(mContactList);
        mContactShowMoreController.callOnClick();
        // Deferred 2000 ms on mHandler; the check reads all three sections at that moment, so it
        // counts whichever notice replies have been handled by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkShowWholeEmptyLayout();

            }
        },2000);
        mContactAdapter.notifyDataSetChanged();
        if(mOnTopBarChangeListener!=null){
            mOnTopBarChangeListener.callRefreshTopTile("");
        }
    }



    /**
     * Empties each bound section and hides every title, but it calls all three show-more
     * controllers and reads both notice adapters unguarded, so every section must be bound first;
     * wholeEmptyLayout is left as it was.
     */
    @Override
    protected void clearSearchList() {
        if(mContactAdapter!=null){
            mContactList.clear();
            mContactAdapter.notifyDataSetChanged();
        }
        if(mRecieveAdapter!=null){
            mRecieveAdapter.getData().clear();
            mRecieveAdapter.notifyDataSetChanged();
        }
        if(mSendAdapter!=null){
            mSendAdapter.getData().clear();
            mSendAdapter.notifyDataSetChanged();
        }
        mContactShowMoreController.checkShowShowMoreLayout(mContactList);
        mRecieveShowMoreController.checkShowShowMoreLayout(mRecieveAdapter.getData());
        mSendShowMoreController.checkShowShowMoreLayout(mSendAdapter.getData());
        setTitleViewVisible(wholeTile,false);
        setTitleViewVisible(contactTile,false);
        setTitleViewVisible(receiveTitle,false);
        setTitleViewVisible(sendTitle,false);
    }
    /**
     * 最上面为了防止空白的情况，空白全显示
     */
    public void checkShowWholeEmptyLayout() {

        // An unbound section counts as empty. Example: 0 contacts, received unbound, 2 sent
        // notices gives a non-empty result, so the empty layout is hidden and the whole title
        // shown.
        if((mContactList==null||mContactList.size()==0)&&
                (mRecieveAdapter==null||mRecieveAdapter.getData().size()==0)
                &&(mSendAdapter==null||mSendAdapter.getData().size()==0)){
            if(wholeEmptyLayout!=null){
                wholeEmptyLayout.setVisibility(View.VISIBLE);
            }
            if(wholeTile!=null){
                wholeTile.setVisibility(View.GONE);
            }
            return;
        }
        if(wholeEmptyLayout!=null){
            wholeEmptyLayout.setVisibility(View.GONE);
        }
        if(wholeTile!=null){
            wholeTile.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Null views are ignored; hiding uses GONE, so a hidden title also gives up its layout space.
     */
    private void setTitleViewVisible(View wholeTile, boolean b) {
        if(wholeTile==null){
            return;
        }
        if(b){
            wholeTile.setVisibility(View.VISIBLE);
        }else{
            wholeTile.setVisibility(View.GONE);
        }
    }

    /**
     * Optional; with no listener set, both callers skip the top-bar refresh.
     */
    public void setOnTopBarChangeListener(OnTopBarChangeListener topBarChange) {
        this.mOnTopBarChangeListener=topBarChange;
    }
    /**
     * Called after every contact search and every successful notice reply, always with an empty
     * string in this class.
     */
    public interface OnTopBarChangeListener{
        void callRefreshTopTile(String searchKey);
    }
}

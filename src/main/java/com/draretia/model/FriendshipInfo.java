package com.draretia.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarano.noticeking.bean.Contact;
import com.drarano.noticeking.bean.Member;
import com.drarano.noticeking.bean.request.GetFriendListRequest;
import com.drarano.noticeking.bean.response.GetFriendListResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.Event;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ContactUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendGroup;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxy;
import com.draretia.event.FriendshipEvent;
import com.draretia.event.RefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友关系链信息
 */
public class FriendshipInfo extends Observable implements Observer {
  /**
   * Serves as the log tag and is also passed to contactApi.getFriendList as the request's second
   * argument.
   */
  private final String TAG = "FriendshipInfo";
  private ContactApi contactApi;
  /**
   * Group names in the order the IM friendship proxy returned them; getGroupsArray copies this
   * list.
   */
  private List<String> groups;
  /**
   * Maps each group name to that group's friend profiles; a repeated group name overwrites the
   * earlier entry, while groups keeps both names.
   */
  private Map<String, List<FriendProfile>> friends;
  /**
   * Flat list of every IM friend, filled separately from the grouped data; isFriend and getProfile
   * search only this list.
   */
  private List<FriendProfile> profile;
  //本地通讯录好友列表
  private List<Member> localFriendList;

  private static FriendshipInfo instance;

  /**
   * Lazily creates the one shared instance under the class lock. Only the first caller's Context
   * reaches ContactApi; later contexts are ignored until clear() drops the instance.
   */
  public static synchronized FriendshipInfo getInstance(Context context){
    if(instance == null) instance = new FriendshipInfo(context);
    return instance;
  }

  /**
   * All observers and the EventBus subscription are registered before refresh(), so the server
   * response to any friend-list request fired by that first refresh already has a subscriber to
   * reach.
   */
  private FriendshipInfo(Context context){
    contactApi = new ContactApi(context);
    groups = new ArrayList<>();
    friends = new HashMap<>();
    profile = new ArrayList<>();
    localFriendList = new ArrayList<>();
    FriendshipEvent.getInstance().addObserver(this);
    RefreshEvent.getInstance().addObserver(this);
    registerEventBus();
    refresh();
  }

  @Override
  public void update(Observable observable, Object data) {
    TIMManager.getInstance().getEnv();
    if(observable instanceof FriendshipEvent) {
      if (data instanceof FriendshipEvent.NotifyCmd) {
        FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
        Log.d(TAG, "get notify type:" + cmd.type);
        switch (cmd.type) {
          case ADD:
          case DEL:
          case REFRESH:
          case ADD_REQ:
          case PROFILE_UPDATE:
          case GROUP_UPDATE:
            refresh();
            break;
          default:
            break;
        }
      }
    }else{
      refresh();
    }
  }

  /**
   * 刷新好友关系链
   */
  private void refresh(){
    // All three caches are emptied before reloading. If the proxy throws midway, they stay partly
    // filled and observers are not told, because notification happens only at the end of the try
    // block.
    groups.clear();
    friends.clear();
    profile.clear();
    Log.d(TAG,"get friendship info id :" + UserInfo.getInstance().getId());
    try {
      List<TIMFriendGroup> timFriendGroups = TIMFriendshipProxy.getInstance().getFriendsByGroups(null);
      // A null result from the proxy is treated as an empty group list, so the loop simply does
      // nothing.
      if(timFriendGroups==null) timFriendGroups = new ArrayList<>();
      for (TIMFriendGroup group : timFriendGroups) {
        groups.add(group.getGroupName());
        List<FriendProfile> childData = new ArrayList<>();
        List<TIMUserProfile> profiles = group.getProfiles();
        for (TIMUserProfile profile : profiles) {
          FriendProfile profileTmp = new FriendProfile(profile);
          childData.add(profileTmp);

        }
        friends.put(group.getGroupName(), childData);
      }
      // The flat list comes from a second proxy call rather than from flattening the groups above,
      // so a friend could appear here without being in any group.
      List<TIMUserProfile> profiles = TIMFriendshipProxy.getInstance().getFriends();
      if(profiles==null) profiles = new ArrayList<>();
      for (TIMUserProfile profile : profiles) {
        Log.d(TAG, "get TIMUserProfile info id :" + profile.getIdentifier());
        FriendProfile profileTmp = new FriendProfile(profile);
        this.profile.add(profileTmp);
      }
      // java.util.Observable ignores notifyObservers() unless setChanged() was called first.
      setChanged();
      notifyObservers();
    }catch (Throwable e){
      e.printStackTrace();
    }

    // If the stored contact holds a non-empty friend list, it becomes the local list at once.
    // Otherwise a server request is sent and the list is filled later in getFriendListResult;
    // until then the old entries remain.
    Contact contact = ContactUtil.getContact();
    if(contact != null && contact.getMyfriendList() != null && contact.getMyfriendList().size() > 0){
      ArrayList<Member> of = (ArrayList<Member>)contact.getMyfriendList();
      if (null != of){
        localFriendList.clear();
        localFriendList.addAll(of);
      }
    }else{
      getFriendList();
    }
  }

  /**
   * Builds the friend-list request from the stored login response. The timestamp is in whole
   * seconds (12345678 ms gives "12345"), and the same string goes into the sign, so the two always
   * match.
   */
  private GetFriendListRequest createGetFriendListRequest(){

    LoginResponse loginResponse = LoginResponseUtil.getLoginResonse();

    String reqNo = RandomNumberUtil.getRandomReqNo();
    long millis = System.currentTimeMillis();
    String timeStamp = String.valueOf(millis/1000);
    String acc = loginResponse.getAcc();
    String apptoken = loginResponse.getApptoken();
    String ufid = loginResponse.getUfid();
    String sign = CommonUtil.getSign(ufid,apptoken,timeStamp);
    String pageNum = "1000";
    String attr = "1";
    GetFriendListRequest getFriendListRequest = new GetFriendListRequest(
            reqNo,
            timeStamp,
            ufid,
            acc,
            null,
            sign,
            pageNum,
            attr);

    return getFriendListRequest;
  }

  /**
   * Fire-and-forget: nothing is returned here, and the response comes back as an EventBus event.
   */
  private void getFriendList(){
    GetFriendListRequest getFriendListRequest = createGetFriendListRequest();
    MontLog.i(TAG,"GetFriendListRequest:"+getFriendListRequest);
    contactApi.getFriendList(getFriendListRequest, TAG);
  }

  /**
   * Delivered on the main thread, so localFriendList is replaced there. A null response, any ret
   * other than "0", or a null member list leaves the local list unchanged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getFriendListResult(Event.GetFriendListEvent getFriendListEvent) {

    GetFriendListResponse getFriendListResponse = (GetFriendListResponse) getFriendListEvent.getValue1();
    if(null == getFriendListResponse)
      return;

    String ret = getFriendListResponse.getRet();
    String desc = getFriendListResponse.getDesc();
    if(null != ret && "0".equals(ret)) {
      // Declared final so the delayed Runnable can capture it; the same list was also copied into
      // localFriendList.
      final ArrayList<Member> of = (ArrayList<Member>)getFriendListResponse.getMbr();
      if (null == of){
        return;
      }
      localFriendList.clear();
      localFriendList.addAll(of);

      // Runs two seconds later on the main thread. Every server friend not yet an IM friend is
      // added, but only while the logged-in IM user matches the login response's IM user id.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          MontLog.e(TAG,"Runnable");
          for (Member friend : of) {
            // isFriend may itself run a full refresh when the IM profile list is empty.
            if (!isFriend(friend.getImId())) {
              if (LoginResponseUtil.getLoginResonse().getImuserid().equals(TIMManager.getInstance().getLoginUser())) {
                MontLog.e(TAG,"isFriend:"+friend.getName() + friend.getImId());
                // The server name is sent as the remark, with empty wording and an empty friend
                // group.
                addFriend(friend.getImId(), friend.getName(), "", "");
              }
            }
          }
        }
      }, 2 * 1000);
    }
  }

  /**
   * Returns the live internal list, not a copy; refresh() clears and refills it in place, so
   * callers see it change.
   */
  public List<String> getGroups() {
    return groups;
  }

  public String[] getGroupsArray(){
    return groups.toArray(new String[groups.size()]);
  }

  /**
   * Live map, cleared and refilled by every refresh().
   */
  public Map<String, List<FriendProfile>> getFriends() {
    return friends;
  }



  /**
   * Public overload that hands the friend list straight to the caller's callback. The self profile
   * is fetched at the same time but only logged, and neither result is stored in this object's
   * caches.
   */
  public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callback){
    // 获取好友列表
    TIMFriendshipManagerExt.getInstance().getFriendList(callback);
    // 获取自己的Profile
    TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
      @Override
      public void onError(int code, String desc) {
        Log.e(TAG, "getSelfProfile failed: " + code + " desc" + desc);
      }

      @Override
      public void onSuccess(TIMUserProfile result) {
        Log.e(TAG, "getSelfProfile succ");
        Log.e(TAG, "identifier: " + result.getIdentifier()
                + " nickName: " + result.getNickName()
                + " remark: " + result.getRemark()
                + " allow: " + result.getAllowType());
      }
    });
  }

  /**
   * identify must be non-null, or equals throws a NullPointerException. An empty cache forces a
   * synchronous refresh first, so with zero IM friends every call reloads and may send a server
   * request.
   */
  public boolean isFriend(String identify){
    if(profile.size() <= 0)
      refresh();
    for(FriendProfile profile : this.profile){
      if(identify.equals(profile.getIdentify())){
        return true;
      }
    }
    return false;
  }

  //获取好友资料
  public FriendProfile getProfile(String identify){
    for(FriendProfile profile : this.profile){
      if(identify.equals(profile.getIdentify())){
        return profile;
      }
    }
    return null;
  }

  /**
   * Matches on IM id; a member whose IM id is null never matches, because identify.equals(null) is
   * false.
   */
  public Member getLocalFriend(String identify){
    for(Member member : this.localFriendList){
      String imId = member.getImId();
      if(identify.equals(imId)){
        return member;
      }
    }
    return null;
  }

  /**
   * 根据用户 id 列表获取用户资料
   */
  public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> callBack){
    TIMFriendshipManager.getInstance().getUsersProfile(users, callBack);
  }

  /**
   * Detaches from both observables and EventBus and drops the shared reference, so the next
   * getInstance builds a fresh object that reloads everything.
   */
  public void clear(){
    if(instance == null) return;
    FriendshipEvent.getInstance().deleteObserver(this);
    RefreshEvent.getInstance().deleteObserver(this);
    unregisterEventBus();
    groups.clear();
    friends.clear();
    instance = null;
  }

  public void modifyProfile(TIMFriendshipManager.ModifyUserProfileParam param, TIMCallBack callBack){
    TIMFriendshipManager.getInstance().modifyProfile(param, callBack);
  }


  //修改好友相关信息
  public void modifySnsProfile(String identifer, String remark) {
    // Only the remark is changed; the outcome is logged and the caches are left as they are.
    TIMFriendshipManagerExt.ModifySnsProfileParam modifySnsProfileParam = new TIMFriendshipManagerExt.ModifySnsProfileParam(identifer);
    //备注
    modifySnsProfileParam.setRemark(remark);
    TIMFriendshipManagerExt.getInstance().modifySnsProfile(modifySnsProfileParam, new TIMCallBack() {
      @Override
      public void onError(int code, String desc) {

        Log.e(TAG, "modifySnsProfile failed: " + code + " desc" + desc);
      }

      @Override
      public void onSuccess() {
        Log.e(TAG, "modifySnsProfile succ");


      }
    });
  }

  /**
   * Same as modifySnsProfile, but sets the custom-info byte map instead of the remark.
   */
  public void modifySnsProfileParam(String identifer, Map<String, byte[]> paramMaps){
    TIMFriendshipManagerExt.ModifySnsProfileParam modifySnsProfileParam = new TIMFriendshipManagerExt.ModifySnsProfileParam(identifer);
    //自定义信息
    modifySnsProfileParam.setCustomInfo(paramMaps);
    TIMFriendshipManagerExt.getInstance().modifySnsProfile(modifySnsProfileParam, new TIMCallBack() {
      @Override
      public void onError(int code, String desc) {

        Log.e(TAG, "modifySnsProfile failed: " + code + " desc" + desc);
      }

      @Override
      public void onSuccess() {
        Log.e(TAG, "modifySnsProfile succ");


      }
    });
  }


  protected void registerEventBus() {
    // The isRegistered check keeps EventBus from being registered twice when this is called more
    // than once.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  protected void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }


  /**
   * 获取群里用户名
   */
  public String getName(String identifier){
    String name = "";
    try {
      Member localFriend = getLocalFriend(identifier);
      if (localFriend != null){
        name = localFriend.getFnick();
        if (StrUtil.isEmpty(name)) {
          name = localFriend.getName();
        }
      }else {
        Contact contact = ContactUtil.getContact();
        ArrayList<Member> myfriendList = contact == null ? null : (ArrayList<Member>) contact.getMyfriendList();
        if (null != myfriendList) {
          // The local list is replaced only when the stored contact has a friend list; otherwise
          // the current entries stay.
          localFriendList.clear();
          localFriendList.addAll(myfriendList);
        }
        localFriend = getLocalFriend(identifier);
        if(null != localFriend){
          name = localFriend.getFnick();
          if (StrUtil.isEmpty(name)) {
            name = localFriend.getName();
          }
        }else {
          FriendProfile profile = getProfile(identifier);
          if (profile == null) {
            // Queries stored Member records by the imid column, taking the first match, and keeps
            // its name only when that name is non-empty.
            Member tempFriend = Member.where("imid = ? ", identifier).findFirst(Member.class);
            if (null != tempFriend && !StrUtil.isEmpty(tempFriend.getName())) {
              name = tempFriend.getName();
            }
          } else {
            name = profile.getRemark();
            if (StrUtil.isEmpty(name)) {
              name = profile.getName();
            }
          }
        }
      }
    }catch (Exception e){}
    return name;
  }

  /**
   * Same order as getName, but without reloading the local list and without catching exceptions. A
   * local friend's icon is returned even when it is empty.
   */
  public String getUrl(String identifier){
    String url = "";
    Member localFriend = getLocalFriend(identifier);
    if (localFriend == null){
      FriendProfile profile = getProfile(identifier);
      if (profile == null){
        Member tempFriend = Member.where("imid = ? ", identifier).findFirst(Member.class);
        if (tempFriend != null && !StrUtil.isEmpty(tempFriend.getIcon())){
          url = tempFriend.getIcon();
        }
      }else{
        url = profile.getAvatarUrl();
      }
    }else{
      url = localFriend.getIcon();
    }
    return url;
  }

  /**
   * pendency is used as the friend group and wording as the verification text. Success is only
   * logged, and the caches are not updated here.
   */
  public void addFriend(final String identifier,String remark,String pendency,String wording){

    List<TIMAddFriendRequest> timAddFriendRequests = new ArrayList<>();
    //id
    TIMAddFriendRequest timAddFriendRequest = new TIMAddFriendRequest(identifier);
    //验证信息
    timAddFriendRequest.setAddWording(wording);
    //备注
    timAddFriendRequest.setRemark(remark);
    //添加分组
    timAddFriendRequest.setFriendGroup(pendency);
    timAddFriendRequests.add(timAddFriendRequest);
    TIMFriendshipManagerExt.getInstance().addFriend(timAddFriendRequests, new TIMValueCallBack<List<TIMFriendResult>>() {
      @Override
      public void onError(int code, String msg) {
        Log.e(TAG, "onError code" + code + " msg " + msg);
      }

      @Override
      public void onSuccess(List<TIMFriendResult> result) {

        for (TIMFriendResult timFriendResult : result) {
          // Only the result matching the requested identifier is logged; other entries in the list
          // are ignored.
          if(timFriendResult.getIdentifer().equals(identifier)) {
            Log.e(TAG,"success"+identifier);

          }
        }
      }
    });
  }
}

/*
 * Uploads the names a user may speak, such as contacts, departments, groups and friends, to
 * iFlytek services in two ways: as a dynamic entity through the shared AIUI agent, and as a
 * user-word lexicon on the speech recognizer. Upload jobs run on one background thread. Unless an
 * upload is forced, it happens at most once per calendar day, and it is skipped while an earlier
 * dynamic-entity sync still waits for its result event. The static isUploading flag links sending
 * to the AIUI listener, which clears it when a sync or query result arrives. The class also sends
 * personal parameters, speakable data and status queries as AIUI messages.
 */
package com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.personal;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.Group;
import com.drarano.noticeking.util.ContactDictionaryUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.XunfeiVoice.AiUiAgent.AiUIAgentHelper;
import com.drarano.noticeking.util.XunfeiVoice.IFLYOSsdk.SpeechRecognizerHelper;
import com.drarano.noticeking.util.XunfeiVoice.bean.FlycoUserWords;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalWordsetHelper {
  private static final String TAG = "PersonalWordsetHelper";
  /**
   * Agent taken from AiUIAgentHelper; while it is null, sendMessage drops every message.
   */
  private AIUIAgent mAIUI ;
  private static PersonalWordsetHelper instence;
  /**
   * Set when a dynamic-entity sync is sent. Cleared when a result event with arg1 24 or 13
   * arrives, or when building or sending the message fails. While it is set, requestToUploadWords
   * skips the upload.
   */
  private static boolean isUploading = false;
  private static final String KEY_LAST_SAVE_TIME = "key_last_save_time";
  /**
   * One thread, so upload jobs run one at a time in the order they are submitted, off the caller's
   * thread.
   */
  Executor service = Executors.newSingleThreadExecutor();

  /**
   * The first call also fetches the agent and registers the listener, so result events are handled
   * only once an instance exists.
   */
  public static PersonalWordsetHelper getInstance() {
    if (instence == null) {
      synchronized (PersonalWordsetHelper.class) {
        if (instence == null) {
          instence=new PersonalWordsetHelper();
        }
      }
    }
    return instence;
  }

  public static boolean checkIsUploading() {
    return isUploading;
  }

  private PersonalWordsetHelper() {
    generateAiUi();
  }

  /**
   * Fetches the agent and registers the listener only when no agent is held, so a single instance
   * registers once.
   */
  private void generateAiUi(){
    // agent销毁后可创建新实例
    if(null == mAIUI ) {
      MontLog.i(TAG, "create aiui agent");
      mAIUI = AiUIAgentHelper.getInstance().getAiuiAgent();
      AiUIAgentHelper.getInstance().addAiuiListener(mAIUIListener);
    }

    if( null == mAIUI ){
      MontLog.e(TAG, "创建 AIUI Agent 失败！");
    }
  }

  /**
   * Reads the whole asset file into one string using the platform charset; any read error gives an
   * empty string.
   */
  private String getAIUIParams() {
    String params = "";

    AssetManager assetManager =  App.getContext().getResources().getAssets();
    try {
      InputStream ins = assetManager.open( "cfg/aiui_phone.cfg" );
      byte[] buffer = new byte[ins.available()];

      ins.read(buffer);
      ins.close();

      params = new String(buffer);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return params;
  }

  /**
   * Added as the last entry of every list built by upLoadContactNameByDatabase and
   * uploadAllNameList.
   */
  String startWord = "小通";
  /**
   * 设置个性参数参数
   *
   */
  public void setPersParams(JSONObject data) {
    try {
      JSONObject audioparams = new JSONObject();
      audioparams.put("pers_param", data.toString());

      JSONObject params = new JSONObject();
      params.put("audioparams", audioparams);

      // 设置参数命令，个性化参数放在audioparams中
      AIUIMessage aiumessage = new AIUIMessage(10, 0, 0, params.toString(), null);
      sendMessage(aiumessage);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 超级听写资源同步
   * @param data
   */
  public void syncSpeakableData(SpeakableSyncData data) {
    try {
      JSONObject result = new JSONObject();
      List<String> masterKeys = new ArrayList<>();
      // Each line must be a JSON object; a line that fails to parse, or a missing key, throws, and
      // the empty catch below then ends the method with nothing sent.
      for(String line: data.speakableData.split("\r?\n")) {
        JSONObject lineData = new JSONObject(line);
        Iterator<String> keys;
        // With no masterKey, every key of the line adds its value; e.g. {"name":"Li","alias":"L"}
        // adds "Li" and "L". With a masterKey, only masterKey and subKeys are read.
        if(data.masterKey == null) {
          keys = lineData.keys();
        } else {
          List<String> keyList = new ArrayList<>();
          keyList.add(data.masterKey);
          keyList.add(data.subKeys);
          keys = keyList.iterator();
        }
        while (keys.hasNext()) {
          String key = keys.next();
          String value = lineData.getString(key);
          masterKeys.add(value);
        }

      }
      JSONObject iatObj = new JSONObject();
      // The collected values are joined by "|", e.g. "Li|L".
      iatObj.put("recHotWords", TextUtils.join("|", masterKeys));
      iatObj.put("sceneInfo", new JSONObject());
      result.put("iat_user_data", iatObj);
      JSONObject nlpObjWrapper = new JSONObject();
      JSONArray nlpObj = new JSONArray();
      JSONObject resObj = new JSONObject();
      resObj.put("res_name", data.resName);
      // The raw speakable text, not the parsed values, is sent Base64-encoded as the resource
      // data.
      resObj.put("data", Base64.encodeToString(data.speakableData.getBytes(), Base64.NO_WRAP));
      nlpObj.put(resObj);
      nlpObjWrapper.put("res", nlpObj);
      nlpObjWrapper.put("skill_name", data.skillName);
      result.put("nlp_user_data", nlpObjWrapper);
      byte[] syncDate = result.toString().getBytes("utf-8");
      AIUIMessage syncAthenaMessage = new AIUIMessage(13,
              5, 0, "", syncDate);
      sendMessage(syncAthenaMessage);
    }
    catch (Exception e) {
    }
  }

  /**
   * 超级听写设置个性化资源id
   */
  public void syncDynamicEntity(DynamicEntityData dynamicEntityData) {
    // Set before the message is built; only the listener's result handling or the failure paths
    // below reset it.
    isUploading = true;
    try {
      JSONObject syncParams = new JSONObject();
      syncParams.put("id_name", dynamicEntityData.idName);
      syncParams.put("id_value", dynamicEntityData.idValue);
      syncParams.put("res_name", dynamicEntityData.resName);
      JSONObject syncDataBody = new JSONObject();
      syncDataBody.put("param", syncParams);
      // The body {param:{id_name,id_value,res_name}, data} is sent as UTF-8 bytes, with syncData
      // Base64-encoded from its default-charset bytes.
      syncDataBody.put("data", Base64.encodeToString(dynamicEntityData.syncData.getBytes(), Base64.NO_WRAP));
      byte[] syncBinaryData = syncDataBody.toString().getBytes("utf-8");
      AIUIMessage syncAthenaMessage = new AIUIMessage(13,
              3, 0, "", syncBinaryData);
      sendMessage(syncAthenaMessage);
      // With no agent the message is dropped, so no result event would ever clear the flag.
      if (null == mAIUI) {
        // Without an agent the message is dropped, so no result event will clear the flag.
        isUploading = false;
      }
    }catch (Exception e) {
      isUploading = false;
      MontLog.e(TAG, "上传动态实体数据出错");
      e.printStackTrace();
    }
  }

  /**
   * 查询超级听写设置状态
   */
  public void queryDynamicSyncStatus(String sid) {
    JSONObject queryParam = new JSONObject();
    try {
      queryParam.put("sid", sid);
      AIUIMessage queryMessage = new AIUIMessage(24,
              3,
              0, queryParam.toString(), null);
      sendMessage(queryMessage);
    }
    catch (JSONException e) {
    }
  }

  /**
   * schema动态实体数据同步返回事件处理。
   */
  private void processSchemaCmdReturnEvent(AIUIEvent event) {
    // Runs for every event the listener gets and switches on arg1 alone. Both the 24 and 13
    // branches read sync_dtype from event.data and clear isUploading whether arg2 reports success
    // (0) or an error.
    switch (event.arg1) {
      case 24: {
        int syncType = event.data.getInt("sync_dtype");
        if (4 == syncType) {
          String resultStr = event.data.getString("result");
          if (0 == event.arg2) {
            MontLog.d(TAG, "查询结果："  + resultStr);
          } else {
            MontLog.d(TAG, "schema数据状态查询出错："  + event.arg2 + ", result:" + resultStr);
          }
        }
        isUploading = false;
        break;
      }
      case 13:
        int syncType = event.data.getInt("sync_dtype");
        int ret = event.arg2;
        if (0 == ret) {
          if (3 == syncType) {
            MontLog.d(TAG, "schema数据同步成功，sid="  + event.data.getString("sid"));
          }
        } else {
          if (3 == syncType) {
            String sid = event.data.getString("sid");
            MontLog.d(TAG, "schema数据同步出错："  + ret + "，sid=" + sid);
          }
        }
        isUploading = false;
        break;
    }
  }

  /**
   * Only asks AiUIAgentHelper to reset wake-up; the listener stays registered and the instance
   * stays in place.
   */
  public void destroy(){
    AiUIAgentHelper.getInstance().cmdRestWakeup();
  }

  private void processCmdReturnEvent(AIUIEvent event){
    switch (event.arg1){
      case 24:
        int syncType = event.data.getInt("sync_dtype");
        if (4 == syncType) {
          String resultStr = event.data.getString("result");
          int ret = event.arg2;
          Map<String,String> syncStatusMap = new HashMap<String,String>();
          syncStatusMap.put("ret",String.valueOf(ret));
          syncStatusMap.put("result",resultStr);
        }
        break;
      case 13:
        syncType = event.data.getInt("sync_dtype");
        int ret = event.arg2;
        if (3 == syncType) {
          String sid = event.data.getString("sid");
          Map<String,String> syncSchemaHistoryMap = new HashMap<String,String>();
          syncSchemaHistoryMap.put("sid", sid);
          syncSchemaHistoryMap.put("ret",String.valueOf(ret));
        }
        break;
    }
  }

  /**
   * Every outgoing message passes through here; with no agent it is dropped without an error.
   */
  private void sendMessage(AIUIMessage message) {
    if (null != mAIUI) {
      mAIUI.sendMessage(message);
    }
  }

  /**
   * AIUI事件监听器
   */
  AIUIListener mAIUIListener = new AIUIListener() {
    @Override
    public void onEvent(final AIUIEvent event) {
      // Both handlers run for every event before the state-event check.
      processSchemaCmdReturnEvent(event);
      processCmdReturnEvent(event);
      if (event.eventType == 3) {  //状态事件
        if (1 == event.arg1) {
          MontLog.d(TAG, "AIUIConstant.STATE_IDLE");
        } else if (2 == event.arg1) {
          MontLog.d(TAG, "AIUIConstant.STATE_READY");
        } else if (3 == event.arg1) {
          MontLog.d(TAG, "AIUIConstant.STATE_WORKING");
        }
      }
    }
  };


  /**
   * Gathers names from seven sources on the background thread and forces the upload, bypassing the
   * daily check. If the phone contact list is null, nothing is uploaded even when other sources
   * have data; other null lists are just skipped. Names are added as they are, with no filter for
   * empty names or duplicates.
   */
  public void upLoadContactNameByDatabase() {
    service.execute(new Runnable() {
      @Override
      public void run() {

        ArrayList<String> upLoadNameList = new ArrayList<>();

        List<SearchRecvObjectBean> contactsList = ContactDictionaryUtil.getPhoneContact();
        List<SearchRecvObjectBean> deptList = ContactDictionaryUtil.getOrgnazitionDept();
        List<SearchRecvObjectBean> deptPersonList = ContactDictionaryUtil.getOrgnazitionDeptMember();
        List<Group> temptGroupList = ContactDictionaryUtil.getGroup("1");
        List<Group> simGroupList = ContactDictionaryUtil.getGroup("2");
        List<SearchRecvObjectBean> friendList = ContactDictionaryUtil.getFriend();
        List<SearchRecvObjectBean> tempFriendList = ContactDictionaryUtil.getTempFriendList();
        if(contactsList==null){
          return;
        }
        for(int i=0;i<contactsList.size();i++){
          upLoadNameList.add(contactsList.get(i).getName());
        }
        if(deptList!=null){
          for(int i=0;i<deptList.size();i++){
            upLoadNameList.add(deptList.get(i).getName());
          }
        }
        if(deptPersonList!=null){
          for(int i=0;i<deptPersonList.size();i++){
            upLoadNameList.add(deptPersonList.get(i).getName());
          }
        }
        if(temptGroupList!=null){
          for(int i=0;i<temptGroupList.size();i++){
            upLoadNameList.add(temptGroupList.get(i).getGname());
          }
        }
        if(simGroupList!=null){
          for(int i=0;i<simGroupList.size();i++){
            upLoadNameList.add(simGroupList.get(i).getGname());
          }
        }
        if(friendList!=null){
          for(int i=0;i<friendList.size();i++){
            upLoadNameList.add(friendList.get(i).getName());
          }
        }
        if(tempFriendList!=null){
          for(int i=0;i<tempFriendList.size();i++){
            upLoadNameList.add(tempFriendList.get(i).getName());
          }
        }
        upLoadNameList.add(startWord);
        uploadNameList(upLoadNameList,true);
      }
    });

  }

  /**
   * needEventually true uploads at once; false allows an upload only if none was saved before or
   * the stored time falls on another calendar day.
   */
  public void uploadNameList(ArrayList<String> uploadNameList,boolean needEventually) {

    long lastUpLoadTimeLong = ToolSharedPreference.getInstance(App.getInstance()).getLongData(KEY_LAST_SAVE_TIME,0);
    Calendar lastUploadTime = Calendar.getInstance();
    // The stored value is treated as seconds and multiplied by 1000 for milliseconds;
    // requestToUploadWords saves DateUtil.getTimeStmpLong, so both must use the same unit.
    lastUploadTime.setTimeInMillis(lastUpLoadTimeLong*1000);//毫秒
    int lastDay = lastUploadTime.get(Calendar.DAY_OF_YEAR);
    long currentTimeLong = DateUtil.getTimeStmpLong();
    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    // E.g. last upload on day 45 of one year and now day 45 of the next: the days match but the
    // years differ, so a non-forced call still uploads.
    if(needEventually){//最终兜底上传，无需判断直接上传
      requestToUploadWords(uploadNameList,currentTimeLong);
    }else{
      // Uploads when nothing was ever saved, or when the day of year or the year differs.
      if(lastUpLoadTimeLong==0||today!=lastDay
              ||Calendar.getInstance().get(Calendar.YEAR)!=lastUploadTime.get(Calendar.YEAR)){
        requestToUploadWords(uploadNameList,currentTimeLong);
      }
    }


  }

  /**
   * Builds the entity for TZWMEETING.name_contact keyed by uid with an empty value. Unless a sync
   * is pending, it sends the entity, records the time and pushes the same names as a lexicon.
   * While a sync is pending both uploads are skipped and no time is saved, so a later non-forced
   * call on the same day can still upload.
   */
  private void requestToUploadWords(ArrayList<String> upLoadNameList, long currentTimeLong) {
    DynamicEntityData data = new DynamicEntityData("TZWMEETING.name_contact","uid","",getUserWordsJson(upLoadNameList));
    if(!checkIsUploading()){
      this.syncDynamicEntity(data);
      // Saved right after sending, before any result arrives, so a failed sync still counts as
      // that day's upload for non-forced calls.
      ToolSharedPreference.getInstance(App.getInstance()).saveLongData(KEY_LAST_SAVE_TIME,currentTimeLong);

      // A new SpeechRecognizerHelper per upload supplies the recognizer that gets the lexicon; the
      // outcome is only logged by lexiconListener.
      SpeechRecognizerHelper srh = new SpeechRecognizerHelper();
      SpeechRecognizer speechRecognizer = srh.getIat();
      Log.d(TAG, "uploadNameList: ");
      FlycoUserWords userWords = generateFlycoWords(upLoadNameList);
      speechRecognizer.updateLexicon("userword", new Gson().toJson(userWords),lexiconListener);
    }
  }

  private LexiconListener lexiconListener = new LexiconListener(){
    @Override
    public void onLexiconUpdated(String lexiconIdw, SpeechError error) {
      if(null == error){
        Log.d(TAG, "onLexiconUpdated: "+lexiconIdw);
      }else{
       Log.d(TAG, "onLexiconUpdated: "+lexiconIdw);
      }

    }
  };


  /**
   * Puts the whole list into a single user-word group named user_contact.
   */
  private FlycoUserWords generateFlycoWords(ArrayList<String> upLoadNameList) {
    FlycoUserWords userWords = new FlycoUserWords();
    ArrayList<FlycoUserWords.UserWord> userWordArrayList = new ArrayList<>();
    userWords.setUserword(userWordArrayList);
    FlycoUserWords.UserWord userWord = new FlycoUserWords.UserWord();
    userWordArrayList.add(userWord);
    userWord.setName("user_contact");
    userWord.setWords(upLoadNameList);
    return userWords;
  }

  // 每行一个 {"name":"..."} 的JSON
  private static String getUserWordsJson(ArrayList<String> contactList) {
    StringBuffer sb = new StringBuffer();

    for(int x=0; x<contactList.size(); x++) {
      sb.append("{");

      sb.append("\"name\":");
      // quote escapes quotes and backslashes, so a name such as Li "Lei" becomes {"name":"Li
      // \"Lei\""} and each line stays valid JSON; an empty list gives "".
      sb.append(JSONObject.quote(contactList.get(x)));

      sb.append("}");

      sb.append("\n");
    }
    return sb.toString();

  }


  /**
   * Empty names are skipped. isNeedCheckUpTime is passed on as needEventually, so true forces the
   * upload and false applies the daily check. The list is read later on the background thread, so
   * callers should not change it after this call.
   */
  public void uploadAllNameList(List<SearchRecvObjectBean> allNameList, boolean isNeedCheckUpTime) {

    service.execute(new Runnable() {
      @Override
      public void run() {
        ArrayList<String> uploadNameList = new ArrayList<>();
        for(int index=0;index<allNameList.size();index++){
          SearchRecvObjectBean name = allNameList.get(index);
          if(!TextUtils.isEmpty(name.getName())){
            uploadNameList.add(name.getName());
          }
        }
        uploadNameList.add(startWord);
        uploadNameList(uploadNameList,isNeedCheckUpTime);
      }
    });
  }
}

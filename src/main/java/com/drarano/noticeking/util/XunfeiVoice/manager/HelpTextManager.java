/*
 * Keeps two lists of voice help entries, main and slot, in static fields shared by every instance,
 * and offers filters over them. The constructor fills each list that is still empty from its JSON
 * cache file, and falls back to the bundled asset of the same name when the file is missing,
 * unreadable or parses to an empty list. It then checks whether a refresh is due. A refresh
 * downloads both JSON texts asynchronously. Each success replaces its list and rewrites its cache
 * file, and the refresh time is saved only after both downloads have succeeded on the same
 * instance.
 */
package com.drarano.noticeking.util.XunfeiVoice.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarano.noticeking.App;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.FileParse.FileExecutionContext;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolSharedPreference;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceMainHelpTextBean;
import com.drarano.noticeking.util.XunfeiVoice.bean.help.VoiceSlotHelpTextBean;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class HelpTextManager {

    private static final String TAG = "HelpTextManager";

    /**
     * Static, so one copy is shared across instances. Every loader refills it with clear() plus
     * addAll() instead of assigning a new list, so a reference returned by the getters keeps
     * seeing later updates.
     */
    public static List<VoiceMainHelpTextBean> mainHelpTextList = new ArrayList<>();
    public static List<VoiceSlotHelpTextBean> slotHelpTextList = new ArrayList<>();


    /**
     * Each name is used twice: as the asset name for the bundled defaults and, appended to the
     * configured directory, as the cache file path.
     */
    private String mainHelpTextName = "help_main.txt";
    private String slotHelpTextName  = "help_scene.txt";
    private String mainHelpTextNamePath = GlobalConstant.Config.FilePath+mainHelpTextName;
    private String slotHelpTextNamePath = GlobalConstant.Config.FilePath+slotHelpTextName;

    /**
     * The stored value is read back as seconds, because checkToUpdateFromInternet multiplies it by
     * 1000 before handing it to Calendar.
     */
    private  String KEY_LAST_UPDATE_TEXT_TIME = "key_last_update_text_time";
    /**
     * Per-instance flags that are only ever set to true, by the matching download callback.
     * saveUpdateTime writes the time only once both are true on this instance.
     */
    private boolean slotHelpHasUpdate = false;
    private boolean mainHelpHasUpdate = false;

    Gson mGson = new Gson();

    public HelpTextManager() {
        // A second instance skips loading because the static list is already filled, so
        // construction after the first one only reaches the refresh check.
        if(mainHelpTextList.size()==0){
            String mainHelpString = readJsonFromDateFile(mainHelpTextNamePath);
            List<VoiceMainHelpTextBean> dataMainHelpTextList = new ArrayList<>();
            if (!TextUtils.isEmpty(mainHelpString)) {
                try {
                    // A parse failure resets to an empty list, which sends control to the asset
                    // fallback below.
                    dataMainHelpTextList= mGson.fromJson(mainHelpString, new TypeToken<List<VoiceMainHelpTextBean>>() {
                    }.getType());
                } catch (Exception ignored) {
                    dataMainHelpTextList = new ArrayList<>();
                }
            }
            // An empty cache, whether missing, blank, unparsable or holding an empty array, means
            // the bundled asset is loaded instead.
            if (dataMainHelpTextList.size() == 0) {
                generateMainHelpTextListFromLocal();
            } else {
                mainHelpTextList.clear();
                mainHelpTextList.addAll(dataMainHelpTextList);
            }
        }


        // Loads the slot list the same way as the main list, independently, so one list can come
        // from the cache while the other comes from the asset.
        if(slotHelpTextList.size()==0){
            String slotHelpString = readJsonFromDateFile(slotHelpTextNamePath);
            List<VoiceSlotHelpTextBean> dataSlotHelpTextList = new ArrayList<>();
            if (!TextUtils.isEmpty(slotHelpString)) {
                try {
                    dataSlotHelpTextList = mGson.fromJson(slotHelpString, new TypeToken<List<VoiceSlotHelpTextBean>>() {
                    }.getType());
                } catch (Exception ignored) {
                    dataSlotHelpTextList = new ArrayList<>();
                }
            }

            if (dataSlotHelpTextList.size() == 0) {
                generateSloteHelpTextListFromLocal();
            } else {
                slotHelpTextList.clear();
                slotHelpTextList.addAll(dataSlotHelpTextList);
            }
        }

        // Runs on every construction, even when both lists were already loaded by an earlier
        // instance.
        checkToUpdateFromInternet();

    }

    private void checkToUpdateFromInternet() {
        // A default of 0 means no time was ever saved, which forces a refresh.
        long lastUpdateTextTime = ToolSharedPreference.getInstance(App.getInstance()).getLongData(KEY_LAST_UPDATE_TEXT_TIME, 0);
        Calendar dateLast = Calendar.getInstance();
        dateLast.setTimeInMillis(lastUpdateTextTime * 1000);
        // Example: a save on day 120 with today on day 121 triggers a refresh. The same day number
        // in a different year also triggers one, through the YEAR comparison.
        int lastUpdateDate = dateLast.get(Calendar.DAY_OF_YEAR);
        int currentDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // A refresh runs when no time was ever saved, when either cache file is missing, or when
        // the day of the year or the year differs from the saved one.
        if(lastUpdateTextTime== 0 ||!FileUtil.fileIsExists(mainHelpTextNamePath)||
                !FileUtil.fileIsExists(slotHelpTextNamePath) || (currentDate != lastUpdateDate)
                || Calendar.getInstance().get(Calendar.YEAR) != dateLast.get(Calendar.YEAR) ){
            updateFromInternet();
        }

    }

    // 从网上获取新数据，提供存储；
    public void updateFromInternet() {
        // Both requests start without waiting for each other, and their callbacks may finish in
        // either order.
        generateSlotHelpTextListFromInternet();
        generateMainHelpTextListFromInternet();
    }

    public void saveUpdateTime(){
        // If either download has not succeeded yet, no time is stored, so the next construction
        // asks for a refresh again.
        if(mainHelpHasUpdate&&slotHelpHasUpdate){
            long currentdate = DateUtil.getTimeStmpLong();
            ToolSharedPreference.getInstance(App.getInstance()).saveLongData(KEY_LAST_UPDATE_TEXT_TIME,currentdate);
        }
    }


    // 从本地获取默认数据
    public void generateMainHelpTextListFromLocal() {
        try {
            // Reads the default list bundled in the app's assets. Any failure, such as a missing
            // asset or bad JSON, is swallowed by the outer catch.
            InputStream is = App.getContext().getAssets().open(mainHelpTextName);
            byte[] buffer;
            try {
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
            } finally {
                is.close();
            }
            // The bytes are decoded as UTF-8 only after the whole buffer has been read.
            String json = new String(buffer, "UTF-8");
            MontLog.d(TAG, "mainHelpList.txt json : " + json);

            // Parsing happens before clear(), so a parse failure leaves the current list
            // untouched.
            List<VoiceMainHelpTextBean> tempList = mGson.fromJson(json, new TypeToken<List<VoiceMainHelpTextBean>>() {
            }.getType());
            mainHelpTextList.clear();
            mainHelpTextList.addAll(tempList);
            MontLog.d(TAG, "mainHelpTextList.size : " + mainHelpTextList.size());
        } catch (Exception ignored) {
        }
    }

    // 从本地获取默认数据
    public void generateSloteHelpTextListFromLocal() {
        try {
            // Same asset loading as the main list, applied to the slot asset and the slot list.
            InputStream is = App.getContext().getAssets().open(slotHelpTextName);
            byte[] buffer;
            try {
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
            } finally {
                is.close();
            }
            String json = new String(buffer, "UTF-8");

            MontLog.d(TAG, "scence_helpList.txt json : " + json);

            List<VoiceSlotHelpTextBean> tempList = mGson.fromJson(json, new TypeToken<List<VoiceSlotHelpTextBean>>() {
            }.getType());
            slotHelpTextList.clear();
            slotHelpTextList.addAll(tempList);
            MontLog.d(TAG, "scence_helpList.size : " + slotHelpTextList.size());
        } catch (Exception ignored) {
        }
    }



    public void generateSlotHelpTextListFromInternet() {

        // The URL passes through ConfigIP.at before the request. onFailure is empty, so a failed
        // download leaves the list, the cache file and the saved time unchanged.
        App.getInstance().getOkHttpManager().getTextFile(ConfigIP.at("https://assets.example/help/voice/help_scene.txt"), new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    // Parsing before clear() keeps the old entries if the response is not a valid
                    // list.
                    List<VoiceSlotHelpTextBean> slotHelpTextListTemp = mGson.fromJson(response, new TypeToken<List<VoiceSlotHelpTextBean>>() {
                    }.getType());
                    slotHelpTextList.clear();
                    slotHelpTextList.addAll(slotHelpTextListTemp);
                    slotHelpHasUpdate = true;
                    // The time may be saved before the file is written. If that write fails, the
                    // missing cache file still triggers a refresh on the next check.
                    saveUpdateTime();

                    // Overwrites the cache read by the constructor. A blank response writes
                    // nothing, because saveJsonToFile returns false for empty data.
                    saveJsonToFile(slotHelpTextNamePath, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Object exception) {

            }
        });
    }


    public void generateMainHelpTextListFromInternet() {

        // Same flow as the slot download. In addition, it clears a database table, and it saves
        // the file before setting its flag.
        App.getInstance().getOkHttpManager().getTextFile(ConfigIP.at("https://assets.example/help/voice/help_main.txt"), new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    List<VoiceMainHelpTextBean> slotHelpTextListTemp = mGson.fromJson(response, new TypeToken<List<VoiceMainHelpTextBean>>() {
                    }.getType());
                    mainHelpTextList.clear();
                    mainHelpTextList.addAll(slotHelpTextListTemp);
                    MontLog.d(TAG, "mainHelpTextList.size : " + mainHelpTextList.size());
                    // Removes every VoiceMainHelpTextBean row stored through LitePal. The new
                    // entries live only in memory and in the cache file and are not inserted here.
                    // The two debug logs around the file write print the row count.
                    DataSupport.deleteAll(VoiceMainHelpTextBean.class);
                    MontLog.d("daf",""+DataSupport.findAll(VoiceMainHelpTextBean.class).size());
                    saveJsonToFile(mainHelpTextNamePath, response);

                    MontLog.d("daf",""+DataSupport.findAll(VoiceMainHelpTextBean.class).size());

                    // Set only after the list and the file have been updated, so saveUpdateTime
                    // sees this success only when everything above completed without an exception.
                    mainHelpHasUpdate = true;
                    saveUpdateTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    MontLog.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, Object exception) {

            }
        });
    }




    /**
     * Returns the live shared list, not a copy, so changes made by a caller alter the state seen
     * by every instance.
     */
    public static List<VoiceMainHelpTextBean> getMainHelpTextList(){
        return mainHelpTextList;
    }

    public static List<VoiceSlotHelpTextBean> getSlotHelpTextList(){
        return slotHelpTextList;
    }


    /**
     * Filters by exact scene match, with a fallback. Example: for scenes A, B, A and scene "A",
     * two entries are returned. For scene "C" or an empty scene, nothing matches and the input
     * list object itself is returned.
     */
    public  List<VoiceMainHelpTextBean> getMainHelpTextListByScenc(List<VoiceMainHelpTextBean> mainHelpTextList,String scene){
        List<VoiceMainHelpTextBean> mainHelpListTemp = new ArrayList<>();

        for (int i=0; i<mainHelpTextList.size();i++){
            VoiceMainHelpTextBean itemMain = mainHelpTextList.get(i);

            if((!TextUtils.isEmpty(scene)) && scene.equals(itemMain.getScene())){
                mainHelpListTemp.add(itemMain);
            }
        }
        if(mainHelpListTemp.size()==0 && mainHelpTextList!=null){
            //默认全部返回
            return mainHelpTextList;
        }
        return mainHelpListTemp;
    }

    public  List<VoiceSlotHelpTextBean> getSlotHelpTextListByScenc(List<VoiceSlotHelpTextBean> slotHelpTextList,String scene){
        List<VoiceSlotHelpTextBean> slotHelpListTemp = new ArrayList<>();

        for (int i=0; i<slotHelpTextList.size();i++){
            VoiceSlotHelpTextBean itemSlot = slotHelpTextList.get(i);

            if((!TextUtils.isEmpty(scene)) && scene.equals(itemSlot.getScene())){
                slotHelpListTemp.add(itemSlot);
            }
        }
        if(slotHelpListTemp.size()==0 && slotHelpTextList!=null){
            //默认全部返回
            return slotHelpTextList;
        }
        return slotHelpListTemp;
    }

    /**
     * Works like the scene filter but compares the element field. No match or an empty element
     * returns the whole input list.
     */
    public  List<VoiceSlotHelpTextBean> getSlotHelpTextListByElement(List<VoiceSlotHelpTextBean> slotHelpTextList,String element){
        List<VoiceSlotHelpTextBean> slotHelpListTemp = new ArrayList<>();

        for (int i=0; i<slotHelpTextList.size();i++){
            VoiceSlotHelpTextBean item = slotHelpTextList.get(i);

            if((!TextUtils.isEmpty(element)) && element.equals(item.getElement())){
                slotHelpListTemp.add(item);
            }
        }
        if(slotHelpListTemp.size()==0 && slotHelpTextList!=null){
            //默认全部返回
            return slotHelpTextList;
        }
        return slotHelpListTemp;
    }

    /**
     * Unlike the scene and element filters, this one has no fallback: an empty state or no match
     * yields an empty list.
     */
    public  List<VoiceSlotHelpTextBean> getSlotHelpTextListByState(List<VoiceSlotHelpTextBean> slotHelpTextList,String state){
        List<VoiceSlotHelpTextBean> slotHelpListTemp = new ArrayList<>();

        for (int i=0; i<slotHelpTextList.size();i++){
            VoiceSlotHelpTextBean item = slotHelpTextList.get(i);

            if((!TextUtils.isEmpty(state)) && state.equals(item.getState())){
                slotHelpListTemp.add(item);
            }
        }
        return slotHelpListTemp;
    }


    /**
     * Applies scene, then element, then state. Example: with no scene match, all entries pass on.
     * An element filter keeping 2 entries and a state filter keeping 1 of them give a 1-entry
     * result. Because the state filter has no fallback, an empty state always gives an empty
     * result.
     */
    public List<VoiceSlotHelpTextBean> getSlotHelpList(List<VoiceSlotHelpTextBean> slotHelpTextList,String scene,String element,String state){
        List<VoiceSlotHelpTextBean> slotHelpListTemp = new ArrayList<>();
        List<VoiceSlotHelpTextBean> tempByScene = getSlotHelpTextListByScenc(slotHelpTextList, scene);
        List<VoiceSlotHelpTextBean> tempByElement = getSlotHelpTextListByElement(tempByScene, element);
        List<VoiceSlotHelpTextBean> tempByState = getSlotHelpTextListByState(tempByElement, state);
        // The result is copied into a new list, so a caller can modify it without touching the
        // input or the shared list.
        slotHelpListTemp.addAll(tempByState);

        return slotHelpListTemp;
    }


    /**
     * Same chain as the overload above, but it always starts from the shared static slot list.
     */
    public List<VoiceSlotHelpTextBean> getSlotHelpList(String scene,String element,String state){
        List<VoiceSlotHelpTextBean> slotHelpListTemp = new ArrayList<>();
        List<VoiceSlotHelpTextBean> slotHelpTextList = getSlotHelpTextList();
        List<VoiceSlotHelpTextBean> tempByScene = getSlotHelpTextListByScenc(slotHelpTextList, scene);
        List<VoiceSlotHelpTextBean> tempByElement = getSlotHelpTextListByElement(tempByScene, element);
        List<VoiceSlotHelpTextBean> tempByState = getSlotHelpTextListByState(tempByElement, state);
        slotHelpListTemp.addAll(tempByState);

        return slotHelpListTemp;
    }


	/*数据文件保存*/
    /**
     * 将数据保存到本地指定路径
     *
     * @param path
     * @param dataJson
     * @return
     */
    public boolean saveJsonToFile(String path, String dataJson) {
        boolean flag = false;
        // Blank data returns false without touching any existing file, so an earlier cache
        // survives.
        if (TextUtils.isEmpty(dataJson)) {
            return flag;
        }
        try {
            File file = new File(path);
            // Creates missing parent directories, so the first save works on a fresh install.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opening the stream truncates an existing file, so the new JSON fully replaces the
            // old content.
            FileOutputStream fout = new FileOutputStream(file);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(fout, "utf-8");
                BufferedWriter bfw = new BufferedWriter(writer);
                bfw.write(dataJson);
                bfw.flush();
                bfw.close();
            } finally {
                fout.close();
            }
            flag = true;
        } catch (Exception e) {
            // Any failure, such as failing to create the directory or write the file, is reported
            // and the method returns false instead of throwing.
            FileExecutionContext.error(e, "文件写SDCard失败");
        }
        return flag;
    }


    /*数据读取过程*/
    public String readJsonFromDateFile(String filePath) {
        // Starts as an empty string, which is what callers get when the file is missing or reading
        // fails. The constructor treats that as having no cache.
        String from_file = new String();
        File mFile = new File(filePath);//读取的文件
        ByteArrayOutputStream mBytes = new ByteArrayOutputStream();//用于拼接读取出的数据
        FileInputStream inputStream = null;
        try {
            // When the file is missing, the empty buffer decodes to an empty string, which causes
            // the asset fallback.
            if (mFile.isFile() && mFile.exists()) {//判断文件是否存在
                byte[] buf = new byte[1024];//一次读取的数据缓存
                int len = 0;//每次读取到的数据长度
                inputStream = new FileInputStream(mFile);
                // Reads in 1024-byte chunks until read returns -1 at the end of the stream, so a
                // file of any length is collected in full.
                while ((len = inputStream.read(buf)) != -1) {
                    mBytes.write(buf, 0, len);//每次读取到的数据添加进来
                }
            } else {
                MontLog.d(TAG, "找不到指定的文件,请确认文件路径是否正确");
            }

            // 全部读完后再统一解码，避免多字节字符被截断
            from_file = mBytes.toString("UTF-8");
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        } finally {
            // Closed in finally so the file handle is released even when reading fails partway
            // through.
            if (inputStream != null) {

                try {
                    inputStream.close();//关闭流
                } catch (IOException e) {
                }
            }
        }
        return from_file;
    }


}

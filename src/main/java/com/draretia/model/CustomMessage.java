/*
 * Wraps an instant-messaging message whose first element is a custom element carrying a JSON
 * payload. An integer "userAction" in that payload marks the message as a typing notice or a
 * group-live announcement. The building constructors write the JSON into a new custom element, and
 * parse reads it back to set type and the live fields. The receiving constructor and showMessage
 * also call parse. showMessage renders a live announcement as a card: clicking it opens the
 * broadcaster screen for the user's own messages and the viewer screen for anyone else's. Every
 * path assumes element 0 is a TIMCustomElem.
 */
package com.draretia.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveActivity;
import com.drarano.noticeking.ui.fragment.live.launchLive.LaunchLiveInfo;
import com.drarano.noticeking.ui.fragment.live.watchLive.WatchLiveActivity;
import com.drarano.noticeking.util.StrUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.draretia.adapters.ChatAdapter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息模型
 */
public class CustomMessage extends Message {

    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();


    /**
     * 用户自定义消息类型
     */
    public enum Type{
        /**
         * TYPING and GROUPLIVE match the userAction codes below; INVALID covers an unreadable
         * payload, an unknown code, or a typing-ended notice.
         */
        TYPING,
        GROUPLIVE,
        INVALID,
    }
    /**
     * Wire values of "userAction": 14 for typing and 100 for live; parse matches these exact
     * numbers, and the constructors write them.
     */
    private final int TYPE_TYPING = 14;
    private final int TYPE_GROUPLIVE = 100;


    /**
     * Live fields, filled by parse only for a GROUPLIVE payload; for other types they keep
     * whatever was set before.
     */
    private String desc;
    private String pushurl;
    private String imageUrl;
    private String title;
    private String rtmpurl;
    private String liveid;
    private String liveH5url;
    private Type type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * actionParam of a typing payload, used by parse to tell typing-in-progress from typing-ended.
     */
    private String data;




    /**
     * The cast assumes the received message's first element is custom; parsing at once lets
     * getType and getSummary work before the message is shown.
     */
    public CustomMessage(TIMMessage message){
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    //type业务类型  title 直播的标题  desc直播的描述   imageUrl 直播的封面图片 pushurl 视频推流地址
    // rtmpurl  视频拉流地址  liveid 直播的id h5url 直播的h5视频观看url
    public CustomMessage(Type type,String title,String desc,String imageUrl,String pushurl,String rtmpurl,String liveid,String h5url){
        // Only GROUPLIVE writes a payload; for any other type, or if put throws, date stays empty,
        // so parse fails on the empty text, logs, and leaves type INVALID.
        this.message = new TIMMessage();
        JSONObject jsonObject = new JSONObject();
        String date= "";
        try {
            switch (type) {
                case GROUPLIVE:
                    jsonObject.put("userAction", TYPE_GROUPLIVE);
                    jsonObject.put("title", title);
                    jsonObject.put("desc", desc);
                    jsonObject.put("imageurl", imageUrl);
                    jsonObject.put("pushurl", pushurl);
                    jsonObject.put("rtmpurl", rtmpurl);
                    jsonObject.put("liveid", liveid);
                    jsonObject.put("h5url", h5url);
                    date = jsonObject.toString();
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        // The payload bytes use the platform default charset of getBytes, while parse decodes them
        // as UTF-8.
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(date.getBytes());
        this.message.addElement(elem);
        // Parsing its own payload sets type to GROUPLIVE and fills the getters with the values
        // passed in.
        parse(elem.getData());
    }

    /**
     * Builds an outgoing typing notice with actionParam "EIMAMSG_InputStatus_Ing"; other types
     * produce an empty element. It does not call parse, so type stays unset until parse runs, as
     * it does in showMessage.
     */
    public CustomMessage(Type type){
        this.message = new TIMMessage();
        JSONObject jsonObject = new JSONObject();
        String date = "";
        try {
            switch (type) {
                case TYPING:
                    jsonObject.put("userAction", TYPE_TYPING);
                    jsonObject.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    date = jsonObject.toString();
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(date.getBytes());
        this.message.addElement(elem);
    }

    private void parse(byte[] data){
        // Reset first, so a failure below or a code the switch does not match leaves INVALID.
        type = Type.INVALID;
        try {
            String extStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(extStr);
            // getInt throws JSONException when the key is missing, which ends in the catch with
            // type INVALID.
            int action = jsonObject.getInt("userAction");
            switch (action){
                case TYPE_TYPING:
                    type = Type.TYPING;
                    this.data = jsonObject.getString("actionParam");
                    // A typing-ended notice becomes INVALID instead of a typing indicator.
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID;
                    }
                    break;
                case TYPE_GROUPLIVE:
                    type = Type.GROUPLIVE;
                    // Every live key is required. If one is missing, getString throws, the catch
                    // logs, and type stays GROUPLIVE with only the fields read so far.
                    this.title = jsonObject.getString("title");
                    this.desc = jsonObject.getString("desc");
                    this.imageUrl = jsonObject.getString("imageurl");
                    this.pushurl = jsonObject.getString("pushurl");
                    this.rtmpurl = jsonObject.getString("rtmpurl");
                    this.liveid = jsonObject.getString("liveid");
                    this.liveH5url = jsonObject.getString("h5url");
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG, "parse json error");
        } catch (JSONException e) {
            Log.e(TAG, "parse json error");
        }
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder,final Context context) {
        // Clearing before the revoke check keeps a recycled view holder from showing an earlier
        // bubble.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;

        TIMCustomElem elem = (TIMCustomElem)message.getElement(0);
        // Re-parsing on every bind makes the card show the element's values, overwriting any
        // setter changes for a GROUPLIVE payload.
        parse(elem.getData());

        switch (type){
            case GROUPLIVE:
                final View view = LayoutInflater.from(context).inflate(R.layout.group_live_layout, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.group_live_layout_tv_title);
                TextView tvDesc = (TextView) view.findViewById(R.id.group_live_layout_tv_desc);
                ImageView iv = (ImageView) view.findViewById(R.id.group_live_layout_iv_url);
                tvTitle.setText(title);
                tvDesc.setText(desc);
                // Cover image loaded with full disk caching; the default icon shows while loading
                // and on failure.
                Glide.with(context).load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                        .placeholder(R.drawable.icon_grouplive_default)
                        .error(R.drawable.icon_grouplive_default).into(iv);
                getBubbleView(viewHolder).addView(view);
                getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Own messages open the broadcaster screen with the push URL, others open
                        // the player with the pull URL; each branch returns silently if its URL or
                        // the live id is empty.
                        if(CustomMessage.this.isSelf()) {
                            if (StrUtil.isEmpty(pushurl)||StrUtil.isEmpty(liveid)) {
                                return;
                            }
                            // The share data uses the live-start string as content, the H5 URL as
                            // link, and the live title.
                            ShareBean shareBean = new ShareBean();
                            shareBean.setContent(context.getString(R.string.live_start));
                            shareBean.setUrl(liveH5url);
                            shareBean.setTitle(title);
                            LaunchLiveInfo launchLiveInfo = new LaunchLiveInfo(liveid,pushurl);
                            launchLiveInfo.setShareBean(shareBean);
                            launchLiveInfo.setTitle(title);
                            // The cast on the next line requires context to be an Activity.
                            Intent intent = LaunchLiveActivity.newIntent(context,launchLiveInfo);
                            ((Activity)context).startActivity(intent);
                        }else{
                            if (StrUtil.isEmpty(rtmpurl)||StrUtil.isEmpty(liveid)) {
                                return;
                            }
                            Intent intent = WatchLiveActivity.newIntent(context,liveid,rtmpurl);
                            ((Activity)context).startActivity(intent);
                        }
                    }
                });
                // Live cards always set the right-side message background to white.
                viewHolder.rightMessage.setBackgroundResource(R.drawable.bubble_white);
                break;
        }
        // Runs for every non-revoked type, including TYPING and INVALID, which add no content to
        // the bubble.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoked message's summary takes precedence over its type.
        String revokeSummary = getRevokeSummary();
        if(revokeSummary != null){
            return revokeSummary;
        }
        // Only live announcements have a summary; typing and invalid messages return null, so
        // callers must handle null.
        if (type == Type.GROUPLIVE){
            return App.getContext().getString(R.string.summary_grouplive);
        }else {
            return null;
        }
    }

    @Override
    public void save() {

    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }
}

/*
 * Turns a link string into an Intent that opens a screen of this app, or starts a video call when
 * the link asks for one. parseIntent first checks the prefix with isKnownSchemes, parses the
 * string with Uri and copies the query into a map, then hands the host, path and map to
 * parseSchemes. parseSchemes switches on the host and returns an Intent for that screen. For the
 * "video" host it instead decodes the "data" parameter from JSON into ExternData, and
 * parseVideoCall builds the host and room details and hands them to VideoCallManager. No Intent is
 * returned in that case.
 */
package com.drarano.noticeking.util.IntentActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.bean.UserParams;
import com.drarano.noticeking.bean.videoCall.ExternData;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateActivityNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateExpressNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateFileNoticeNewActivity;
import com.drarano.noticeking.ui.activity.notice.create.CreateMeetingNoticeNewActivity;
import com.drarano.noticeking.ui.activity.videocall.VideoCallManager;
import com.drarano.noticeking.ui.activity.videocall.bean.RoomInfo;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JumpUtils {
    public static Intent parseIntent(Context context, String source, String qrid) {
        if (!isKnownSchemes(source)) {
            return null;
        }
        Intent intent = null;
        try {
            Uri uri = Uri.parse(source);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Map<String, String> params = null;
            if (!queryParameterNames.isEmpty()) {
                params = new HashMap<>();
                for (String key : queryParameterNames) {
                    // getQueryParameter returns the first decoded value, so a key repeated in the
                    // query keeps only its first value.
                    params.put(key, uri.getQueryParameter(key));
                }
            }
            intent = parseSchemes(context, host, path, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static boolean isKnownSchemes(String source) {
        return !TextUtils.isEmpty(source) && (isNotificationKingScheme(source) ||
                isHttp(source));
    }

    private static boolean isNotificationKingScheme(String source) {
        return source.startsWith("notificationking://");
    }

    private static boolean isHttp(String source) {
        return source.startsWith("http://") ||
                source.startsWith("https://");
    }

    private static Intent parseSchemes(Context context, String host, String path, Map<String,
            String> params) {
        String[] splitPaths = path.split("/");
        // A switch on a null String throws NullPointerException, which parseIntent catches and
        // turns into a null result.
        switch (host) {
            case "main":
            case "send":
            // These three hosts share one MainActivity Intent. The int extra mainparams is the
            // only difference between the MainActivity intents: 0 here, 1 for contact and 2 for
            // mine.
            case "receive":
                //主页
                Intent intent = new Intent(context, MainActivity.class);
                try {
                    intent.putExtra("mainparams", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent;
            case "contact"://联系人
                Intent intent_contact = new Intent(context, MainActivity.class);
                try {
                    intent_contact.putExtra("mainparams", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent_contact;
            case "mine"://我
                Intent intent_mine = new Intent(context, MainActivity.class);
                try {
                    intent_mine.putExtra("mainparams", 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intent_mine;
            // The scan and create hosts return Intents with no extras, so any query parameters on
            // these links are ignored.
            case "scan":
                //扫一扫
                return new Intent(context, CameraActivity.class);
            case "meet":
                //创建会议
                return new Intent(context, CreateMeetingNoticeNewActivity.class);
            case "activity":
                //创建活动
                return new Intent(context, CreateActivityNoticeNewActivity.class);
            case "express":
                //创建快递
                return new Intent(context, CreateExpressNoticeNewActivity.class);
            case "file":
                //创建文件
                return new Intent(context, CreateFileNoticeNewActivity.class);
            // A video link returns no Intent. After starting the call it breaks out to the final
            // return null. A missing or empty data value does nothing. A video link with no query
            // at all has a null params map, and the exception this raises is caught in
            // parseIntent.
            case "video":
                //视频   notificationking://video?data=
                MontLog.e("extern", params.get("data"));
                String param = params.get("data");
                if (!TextUtils.isEmpty(param)) {
                    parseVideoCall(new Gson().fromJson(param, ExternData.class));
                }
                break;
        }
        return null;
    }

    /**
     * The host is built from the creator fields of the decoded data, with visitor set to "1". The
     * room gets its id, password and share URL. A p2p value of "2" starts a one-to-one call with
     * just the host. Any other value, including null, starts a multi-person call.
     */
    private static void parseVideoCall(ExternData data) {
        //主持人信息
        UserParams hoster = new UserParams();
        hoster.setUfid(data.getCreateUfid());
        hoster.setPhone(data.getCreatePhone());
        hoster.setIcon(data.getIcon());
        hoster.setName(data.getCreateName());
        hoster.setVisitor("1");

        //房间信息
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomId(data.getRoomId());
        roomInfo.setRoomPassword(data.getPwd());
        roomInfo.setRoomUrl(data.getShareUrl());

        // Always true, and it is passed to both the one-to-one call and the multi-person call.
        boolean isFloat = true;

        if ("2".equals(data.getP2p())) {
            VideoCallManager.receiveP2PVideo(App.getContext(), roomInfo, hoster, isFloat);
        } else {
            // 排除自己和主持人，主持人放在首位
            ArrayList<UserParams> roomUsers = new ArrayList<>();
            for (UserParams user : data.getRoomUsers()) {
                if (!TextUtils.isEmpty(user.getUfid()) &&
                        user.getUfid().equals(LoginResponseUtil.getLoginResonse().getUfid())) {
                    continue;
                } else if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().equals(LoginResponseUtil.getLoginResonse().getPhone())) {
                    continue;
                } else if (!TextUtils.isEmpty(user.getUfid()) && user.getUfid().equals(data.getCreateUfid())) {
                    continue;
                } else if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().equals(data.getCreatePhone())) {
                    continue;
                }
                roomUsers.add(user);
            }
            roomUsers.add(0, hoster);
            VideoCallManager.receiveMultiVideo(App.getContext(), roomInfo, roomUsers, isFloat);

        }
    }


}

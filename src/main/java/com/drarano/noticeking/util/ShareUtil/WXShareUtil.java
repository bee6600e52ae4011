/*
 * Sends text, links, images and files to WeChat through one IWXAPI created in the constructor.
 * Each public share method wraps its content in a media object and puts that in a WXMediaMessage.
 * It then builds a SendMessageToWX.Req with a transaction id from buildTransaction, the message
 * and the caller's scene, and calls sendReq. The boolean-returning methods hand back sendReq's
 * result, and the path-based image and file shares also return false when an exception is thrown.
 */
package com.drarano.noticeking.util.ShareUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarano.noticeking.R;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.ImageUtil;
import com.drarano.noticeking.util.MontLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * function:微信分享
 * <p>
 */

public class WXShareUtil {
    private IWXAPI api;//IWXAPI 是第三方app和微信通信的openapi接口
    private Context mContext;
    /**
     * Link and bitmap shares scale the logo_share drawable to a 150 x 150 pixel thumbnail,
     * whatever its original aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    public WXShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        mContext = context;
    }

    //注销
    private void unregister() {
        api.unregisterApp();
    }


    /**
     * 获取微信授权，用来登录
     */
    private void getToken() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * 分享纯文本到微信
     * text 要分享的文本
     * scene 表示分享的方式（朋友，朋友圈，收藏）   0  SendMessageToWX.Req.WXSceneSession 好友
     * 1  SendMessageToWX.Req.WXSceneTimeline 朋友圈
     * 2  SendMessageToWX.Req.WXSceneFavorite 收藏
     */
    public void textShare(String text, int scene) {
        // Null or empty text sends nothing; the method returns without any signal to the caller.
        if (text == null || text.length() == 0) {
            return;
        }
        //初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text also serves as the message description.
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;

        //调用api接口发送数据到微信
        api.sendReq(req);

    }


    /**
     * 分享链接到微信
     * 可选参数：此分享的标题
     * 可选参数：此分享的内容
     * scene 表示分享的方式（朋友，朋友圈，收藏）    0  SendMessageToWX.Req.WXSceneSession 好友
     * 1  SendMessageToWX.Req.WXSceneTimeline 朋友圈
     * 2  SendMessageToWX.Req.WXSceneFavorite 收藏
     *
     * @return
     */
    public boolean webpageShare(String linkUrl, String title, String desc, int scene) {
        // Same fallbacks as the QQ link share: a default link and the default title and
        // description strings.
        if (linkUrl == null || "".equals(linkUrl)) {
            linkUrl = "http://www.share-default.example";
        }
        if (title == null || "".equals(title)) {
            title = mContext.getString(R.string.share_default_title);
        }
        if (desc == null || "".equals(desc)) {
            desc = mContext.getString(R.string.share_default_desc);
        }
        //创建一个用于分享链接的WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = linkUrl;

        //用WXWebpageObject对象初始化WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);

        msg.title = title;//分享的标题
        msg.description = desc;//分享的描述

        //设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share);
        // The filter flag true smooths the downscale; the scaled copy is then converted by
        // ImageUtil.bmpToByteArray into thumbData.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        //调用api接口发送数据到微信
        boolean back = api.sendReq(req);
        // Both bitmaps are recycled only after sendReq, once the thumbnail already lives in
        // msg.thumbData as bytes.
        thumb.recycle();
        thumbBmp.recycle();
        return back;
    }


    /**
     * 分享图片到朋友
     * 直接分享本地图片路径，不进行压缩处理
     *
     * @return
     */
    public boolean imageShare(String imagePath, int scene) {
        // Any exception while reading the file or building the request makes the method return
        // false instead of throwing.
        try {
            //获取图片的大小
            long size = new File(imagePath).length();  //以字节为单位
            // Logs the size in kilobytes; a 2048-byte file logs 2.0.
            MontLog.e("size", "size = " + (float) size / 1024);
            //初始化一个WXImageObject对象
            WXImageObject imgObj;
            //设置图片
            if (size > Integer.MIN_VALUE) {
                imgObj = new WXImageObject();
                // The image is handed to WeChat by path, without being decoded or compressed here.
                imgObj.setImagePath(imagePath);
            } else {
                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                imgObj = new WXImageObject(bmp);
            }
            //用WXImageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = scene;

            //调用api接口发送数据到微信
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 分享图片到朋友
     * scene 表示分享的方式（朋友，朋友圈，收藏）   0  SendMessageToWX.Req.WXSceneSession 好友
     * 1  SendMessageToWX.Req.WXSceneTimeline 朋友圈
     * 2  SendMessageToWX.Req.WXSceneFavorite 收藏
     *
     * @return
     */

    public boolean imageShare(Bitmap bmp, int scene) {
        //设置图片
        WXImageObject imgObj = new WXImageObject(bmp);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // The caller's bmp is wrapped as is and not recycled here, so it stays the caller's to
        // release.
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_share);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size logo is recycled as soon as the scaled copy exists, since only the copy is
        // used afterwards.
        thumb.recycle();
        msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);


        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;

        //调用api接口发送数据到微信
        return api.sendReq(req);
    }

    /**
     * 分享文件给微信好友或保存到微信收藏
     * scene 表示分享的方式（朋友，朋友圈，收藏）   0  SendMessageToWX.Req.WXSceneSession 好友
     * 1  SendMessageToWX.Req.WXSceneTimeline 朋友圈
     * 2  SendMessageToWX.Req.WXSceneFavorite 收藏
     */
    public boolean fileShare(String filePath, int scene) {
        try {
            WXFileObject fileObject = new WXFileObject();
            fileObject.setFilePath(filePath);
            // The whole file is read into memory as well as referenced by path; a read failure
            // lands in the catch and returns false.
            fileObject.setFileData(FileUtil.getBytes(filePath));

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = fileObject;
            // Both the title and the description are the file name taken from the path.
            msg.title = FileUtil.getFileName(filePath);
            msg.description = msg.title;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("file");
            req.message = msg;
            req.scene = scene;

            //调用api接口发送数据到微信
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String buildTransaction(final String type) {
        // Ids are the type prefix followed by System.currentTimeMillis(), e.g. "img" then the
        // current milliseconds. A null type yields the millisecond count alone, and two requests
        // of one type in the same millisecond get the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

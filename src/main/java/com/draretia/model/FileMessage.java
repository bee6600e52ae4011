/*
 * Wraps a message whose first element is a file element, either received or built from a local
 * path. showMessage puts only the file name as text in the bubble. save downloads the file to the
 * cache path unless a file of that name already exists in Downloads. Revoked messages are handled
 * first through the base class checks.
 */
package com.draretia.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.drarano.common.R;
import com.drarano.noticeking.App;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.draretia.adapters.ChatAdapter;
import com.draretia.utils.FileUtil;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    /**
     * Assumes element 0 is a TIMFileElem, since showMessage and save both cast it.
     */
    public FileMessage(TIMMessage message){
        this.message = message;
    }

    public FileMessage(String path){
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        // The name is the part after the last "/": "/sdcard/doc/a.pdf" gives "a.pdf". With no "/",
        // lastIndexOf returns -1, so the whole path is kept.
        String name = path.substring(path.lastIndexOf("/") + 1);
        elem.setFileName(name);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;

        TIMFileElem elem = (TIMFileElem)message.getElement(0);
        TextView textView = new TextView(App.getContext());
        // Text is 18sp, white on the user's own messages and black on others.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(App.getContext().getResources().getColor(isSelf() ? R.color.white : com.drarano.noticeking.R.color.black));
        textView.setText(elem.getFileName());
        getBubbleView(viewHolder).addView(textView);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if(revokeSummary != null){
            return revokeSummary;
        }
        return App.getContext().getString(com.drarano.noticeking.R.string.summary_file);
    }

    @Override
    public void save() {
        if(message == null) {
            return;
        }
        TIMFileElem elem = (TIMFileElem)message.getElement(0);
        // Keeps only the last "/"-separated piece of the stored name, so "x/y.txt" becomes
        // "y.txt".
        String fileName[] = elem.getFileName().split("/");
        final String fName = fileName[fileName.length-1];
        // The existence check looks in the Downloads directory, while the toast reports the cache
        // path built for the same name.
        if(FileUtil.isFileExist(fName, Environment.DIRECTORY_DOWNLOADS)) {
            Toast.makeText(App.getContext(), App.getContext().getString(com.drarano.noticeking.R.string.save_exist) + FileUtil.getCacheFilePath(fName), Toast.LENGTH_SHORT).show();
            return;
        }
        String savePath = FileUtil.getCacheFilePath(fName);
        // The download is asynchronous. Success shows a toast with the path, while failure is
        // logged and shows a save-failed toast.
        elem.getToFile(savePath, new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
                Toast.makeText(App.getContext(), App.getContext().getString(com.drarano.noticeking.R.string.save_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(App.getContext(), App.getContext().getString(com.drarano.noticeking.R.string.save_succ) + FileUtil.getCacheFilePath(fName), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

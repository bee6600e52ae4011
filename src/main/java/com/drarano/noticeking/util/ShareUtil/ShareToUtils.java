/*
 * Static entry points that open the app's share screens. toShareWindow shows a bottom list with a
 * title row and two choices. On a click it opens either the link share dialog or the image share
 * activity; the other methods can also be called directly. Share data travels as a serialized
 * ShareBean or Notice under fixed key strings.
 */
package com.drarano.noticeking.util.ShareUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.ShareBean;
import com.drarano.noticeking.bean.popupWindow.ListWindowCommonBean;
import com.drarano.noticeking.ui.activity.notice.CommonWebView2ShareActivity;
import com.drarano.noticeking.ui.adapter.popupWindow.SelectShareWindowAdapter;
import com.drarano.noticeking.ui.popupWindow.ListWindow;
import com.drarano.noticeking.ui.view.CommonShareDialog;
import com.drarano.noticeking.ui.view.CommonShareDialog2;
import com.drarano.noticeking.util.AnimUtil;

import java.util.ArrayList;

public class ShareToUtils {

    public static void toShareDialog(Context context, ShareBean bean){
        Intent intent = new Intent(context, CommonShareDialog.class);
        intent.putExtra("KEY_SHARE_BEAN_DRARANO",bean);//分享的内容
        context.startActivity(intent);
        // context must be an Activity, since it is cast here to play the slide-up animation.
        AnimUtil.fromDownToUp((Activity)context);
    }

    /**
     * Fragment variant of the above: the bean goes into the dialog's arguments, and the dialog is
     * shown under the tag CommonShareDialog2 and returned so the caller can keep or dismiss it.
     */
    public static CommonShareDialog2 toShareDialog(FragmentManager fm, ShareBean bean){
        CommonShareDialog2 commonShareDialog2 = new CommonShareDialog2();
        Bundle args = new Bundle();
        args.putSerializable("KEY_SHARE_BEAN_DRARANO",bean);
        commonShareDialog2.setArguments(args);
        commonShareDialog2.show(fm, "CommonShareDialog2");
        return commonShareDialog2;
    }

    public static void toShareActivity(Context context, Notice notice, String syncType){
        Bundle args = new Bundle();
        // The notice and sync type reach CommonWebView2ShareActivity as intent extras.
        args.putSerializable("KEY_NOTICE_DRARANO",notice);
        args.putString("KEY_SYNC_TYPE_DRARANO",syncType);
        Intent intent = new Intent(context, CommonWebView2ShareActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    //分享选择框
    public static void toShareWindow(Context context, Notice notice, String syncType, ShareBean shareBean){
        ListWindow mShareWindow;
        // context is cast to Activity here, so this method also needs an Activity.
        mShareWindow = new ListWindow((Activity) context);
        ArrayList<MultiItemEntity> postTypeList = new ArrayList<>();
        ListWindowCommonBean title = new ListWindowCommonBean();
        title.setTitle(context.getString(R.string.notice_share_type));
        // Item type 2 marks the title row; the content rows made by setContentValue use item type
        // 1.
        title.setItemType(2);
        postTypeList.add(title);//设置标题
        postTypeList.add(setContentValue(context.getString(R.string.notice_share_web), 0));//网页链接
        postTypeList.add(setContentValue(context.getString(R.string.notice_share_image), 1));//生成图片
        mShareWindow.setAdapter(new SelectShareWindowAdapter(postTypeList));
        mShareWindow.showAtBottom();
        mShareWindow.setItemOnclickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ListWindowCommonBean bean = ((ListWindowCommonBean) adapter.getData().get(position));
                // value selects the action. The web row (value 0) opens the link share dialog with
                // shareBean, and the image row (value 1) opens the image share activity with
                // notice and syncType. The window is dismissed after any click.
                if (bean.getValue() == 0) {
                    toShareDialog(context, shareBean);//分享网页
                } else if (bean.getValue() == 1) {
                    toShareActivity(context, notice, syncType);//生成图片分享
                }
                mShareWindow.dismiss();
            }
        });
    }

    //设置对应的值
    private static ListWindowCommonBean setContentValue(String content, int value) {
        ListWindowCommonBean bean = new ListWindowCommonBean();
        bean.setContent(content);
        bean.setValue(value);
        bean.setItemType(1);
        return bean;
    }


}

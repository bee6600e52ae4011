/*
 * Shows the user replies (uplink messages) of one notice in an UpLinkMsgFragment and exports them
 * all to a CSV file. The export button requests the notice's replies in one call. The callback
 * parses the JSON and switches to the UI thread, and onUplinkMessageResponse passes the list to a
 * background thread that builds the rows and writes the file. That thread reports each step to
 * handler, which opens a result dialog with a share option after the last row is written. count,
 * allCount and filePath are shared between the worker thread and the handler, and exporting stops
 * a second export from starting while one is running.
 */
package com.drarano.noticeking.ui.activity.notice.send;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.UplinkMessageBean;
import com.drarano.noticeking.bean.response.UplinkMessageResponse;
import com.drarano.noticeking.bean.uplink.ExportUplinkFileInfo;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.search.SearchSystAndUplinkMsgActivity;
import com.drarano.noticeking.ui.fragment.UpLinkMsgFragment;
import com.drarano.noticeking.ui.view.dialog.Custom2Dialog;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.FileParse.FileExecutionContext;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareFileUtils;
import com.drarano.noticeking.util.StrUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ExportUplinkMsgActivity extends BaseActivity implements View.OnClickListener{


    /**
     * The what code of the progress messages; handler reacts only to this code.
     */
    private static final int MISSON_SYNCHRO_FILE = 110;
    private static final String KEY_INTENT_NOTICE = "key_itent_noice";
    private static final String TAG = "ExportUplinkMsgActivity";
    private Notice mNotice;
    private TextView tvExportAll;
    /**
     * Counts across both the row-building pass and the writing pass, so after a full export it
     * ends at allCount*2+1.
     */
    private int count;  /**complete count*/
    private String filePath; /**out file path*/
    private int allCount; /**total*/
    /**
     * Written by the worker thread and read on the UI thread, hence volatile.
     */
    private volatile boolean exporting; /**an export thread is running*/

    /**
     * The notice travels under KEY_INTENT_NOTICE and is read back by handlerIntentBeforInitView.
     */
    public static void startActivity(Activity fromContext, Notice notice) {
        Intent intent = new Intent(fromContext,ExportUplinkMsgActivity.class);
        intent.putExtra(KEY_INTENT_NOTICE,notice);
        fromContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Has to run first, because the fragment set up below needs mNotice's id.
        handlerIntentBeforInitView();

        LinearLayout linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.text_user_reply));

        LinearLayout linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.search_notice);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 上行消息列表fragment
        UpLinkMsgFragment sendNoticeFragment = new UpLinkMsgFragment();
        sendNoticeFragment.setNoticeId(mNotice.getNoticeid());
        transaction.replace(R.id.fl_container, sendNoticeFragment);

        transaction.commit();

        tvExportAll = (TextView) findViewById(R.id.tv_exprot_all);
        tvExportAll.setOnClickListener(this);
    }

    private void handlerIntentBeforInitView() {
        final Notice notice = (Notice) getIntent().getSerializableExtra(KEY_INTENT_NOTICE);
        // Only a non-null extra replaces mNotice.
        if (notice != null){
            mNotice = notice;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_export_uplink_msg;
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_back:
                finish();
                break;
            case R.id.linear_right:
                Bundle bundle = new Bundle();
                // Opens the shared search screen in uplink-message mode for this notice.
                SearchSystAndUplinkMsgActivity.startActivity(this, "search_type_uplink_msg",mNotice.getNoticeid(),bundle);
                break;
            case R.id.tv_exprot_all:
                exportAllUplinMsg();
                break;

        }
    }

    /**
     * Set the export button color.
     * @param result true:usable color
     *               false:disabled color
     */
    public void setOutPutTextView(boolean result) {
        if(result){
            tvExportAll.setBackgroundColor(this.getColor(R.color.blue_4a81fb));
        }else {
            tvExportAll.setBackgroundColor(this.getColor(R.color.color_999999));
        }
    }

    private void exportAllUplinMsg(){
        // Without a notice id no request is made and the button does nothing.
        if (TextUtils.isEmpty(mNotice.getNoticeid())){
            return;
        }
        // Integer.MAX_VALUE is passed as the second argument so that the replies are requested in
        // one call rather than page by page.
        new NoticeApi(mContext).getUplinkMessage(1,Integer.MAX_VALUE,"",mNotice.getNoticeid(),allUplinkMsgCallBack);
    }

    /**全量上行处理回调.*/
    private ICommonCallBack allUplinkMsgCallBack = new ICommonCallBack() {

        @Override
        public void onSuccess(Call call,String result) {
            MontLog.e(TAG, "上行历史消息 获取成功 : " + result);
            try {
                // An empty body is ignored. A parse error is only logged, so no export starts.
                if (!StrUtil.isEmpty(result)) {
                    final UplinkMessageResponse bean = new Gson().fromJson(result, UplinkMessageResponse.class);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUplinkMessageResponse(bean);
                        }
                    });
                }
            } catch (Exception e) {
                MontLog.e(TAG, "上行历史消息 数据解析失败" +e);
            }
        }

        @Override
        public void onFailure(Call call,Object result) {
            // Failures are turned into a response with ret "-1", which onUplinkMessageResponse
            // drops, so nothing is exported.
            if(null != call) {
                call.cancel();
            }
            final UplinkMessageResponse bean = new UplinkMessageResponse("", "-1", mActivity.getResources().getString(R.string.not_network_connection));
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUplinkMessageResponse(bean);
                }
            });
            MontLog.e(TAG, "上行历史消息 获取失败: " + result);
        }
    };

    public void onUplinkMessageResponse(UplinkMessageResponse uplinkMessageResponse) {
        if(uplinkMessageResponse.getRet().equals("-1")){
            return;
        }

        List<UplinkMessageBean> uplinkMessgeList = uplinkMessageResponse.getSmsmolist();

        if(uplinkMessgeList == null)
            return;

        outUplinkMsgToFile(uplinkMessgeList);
    }


    /**
     * Write the uplink messages to a csv file on a background thread.
     *
     * @param uplinkMessgeList
     */
    protected void outUplinkMsgToFile(final List<UplinkMessageBean> uplinkMessgeList) {
        // Taps made while a worker thread is still running are ignored.
        if (exporting) {
            return;
        }
        exporting = true;
         new Thread() {

            @Override
            public void run() {
                try {
                allCount=uplinkMessgeList.size();
                count=0;
                // Characters not allowed in file names (\ / : * ? " < > |) in the title become
                // "_". For example, title "A/B" gives "A_B" + reply label + "-" + timestamp +
                // ".csv". A null title becomes "null".
                filePath = GlobalConstant.Config.FilePath+String.valueOf(mNotice.getTitle()).replaceAll("[\\\\/:*?\"<>|]", "_")+getString(R.string.text_user_reply)+"-"+
                        DateUtil.getYYYYMMDDHHmmssByMillis(System.currentTimeMillis())+".csv";

                /** export file*/
                List<ExportUplinkFileInfo> allList=new ArrayList<>();
                // First pass: one row per reply, numbered from 1, with one progress message each,
                // so arg1 runs from 1 to allCount.
                while (count < uplinkMessgeList.size()){
                    ExportUplinkFileInfo info=new ExportUplinkFileInfo();
                    UplinkMessageBean bean=uplinkMessgeList.get(count);
                    info.setIndex((count+1)+"");
                    info.setName(bean.getName());
                    info.setPhone(bean.getPhone());
                    info.setReplyText(bean.getMocontent());
                    info.setReplyTime(DateUtil.getYYYYMMDDHHmmBySecond(bean.getMotime()));
               

                    /** 加入待写入文件的列表*/
                    allList.add(info);

                    Message message = new Message();
                    message.what = MISSON_SYNCHRO_FILE;
                    count++;
                    message.arg1 = count;
                    handler.sendMessage(message);
                }

                /**write to file*/
                boolean result=writeFileToSDCard(allList);
                /** on write failure, send a failure message*/
                if (!result){
                    Message message = new Message();
                    message.what = 111;
                    handler.sendMessage(message);
                }
                } finally {
                    // Cleared even when the thread throws, so a later tap can export again.
                    exporting = false;
                }
            }
        }.start();

      
    }

    /**
     * 把上行记录写到文件中
     */
    private boolean writeFileToSDCard(List<ExportUplinkFileInfo> allList) {
        try {
            // An empty list returns false before any file or header is created.
            if (null == allList || allList.size() <= 0) {
                return false;
            }
            /**build file*/
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                // Creates the missing parent folders before the file is opened.
                file.getParentFile().mkdirs();
            } // 创建SD卡中存于本程序与数据下的目录
            //添加 表头信息
            ExportUplinkFileInfo headInfo=new ExportUplinkFileInfo();
            headInfo.setIndex(getString(R.string.text_index));
            headInfo.setName(getString(R.string.phone_name_file));
            headInfo.setPhone(getString(R.string.phone_phone_file));
            headInfo.setReplyText(getString(R.string.reply_content));
            headInfo.setReplyTime(getString(R.string.reply_time));
            // The header row goes first, so the list now has allCount+1 rows.
            allList.add(0,headInfo);

            //progress count before writing
            int index=count;
            /**out put*/
            OutputStreamWriter oStreamWriter = new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
            BufferedWriter bWriter = new BufferedWriter(oStreamWriter);
            int scanCount=0;
            try {
            while (count < allList.size()+index){

                bWriter.write(csvField(allList.get(scanCount).getIndex()) + "," + csvField(allList.get(scanCount).getName()) + "," + csvField(allList.get(scanCount).getPhone())
                        + "," + csvField(allList.get(scanCount).getReplyText())+","+csvField(allList.get(scanCount).getReplyTime()));
                bWriter.newLine();
                scanCount++;

                /** complete progress */
                Message message = new Message();
                message.what = MISSON_SYNCHRO_FILE;
                count++;
                message.arg1 = count;
                handler.sendMessage(message);
            }

            } finally {
                // Closed in finally, so the file handles are released even when a write throws.
                bWriter.close();
                oStreamWriter.close();
            }

            //complete
            return true;
        } catch (Exception e) {
            // Any failure, including failing to open the file, is logged and reported as false.
            FileExecutionContext.error(e,"文件写SDCard失败");
            return false;
        }
    }

    /**
     * Quotes a field only when it contains a comma, a quote, CR or LF, and doubles inner quotes:
     * a,"b" becomes "a,""b""". String.valueOf makes a null field the text "null".
     */
    public static String csvField(String value) {
        String s = String.valueOf(value);
        if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
            return "\"" + s.replace("\"", "\"\"") + "\"";
        }
        return s;
    }

    /**
     * 导出进度Handler, 完成后显示结果对话框
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            /** 复制进度 */
            if (msg.what == MISSON_SYNCHRO_FILE && msg.arg1==allCount*2+1 && !isFinishing()) {

                Custom2Dialog.Builder builder = new Custom2Dialog.Builder(mContext);
                builder.setTitle(String.format(getString(R.string.phone_add_success_out),allCount+""));
                builder.setMessage(getString(R.string.phone_add_success_out_file) + filePath);
                builder.setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getString(R.string.share),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                /** 分享文件 */
                                ShareFileUtils.shareFile(ExportUplinkMsgActivity.this, filePath);
                            }
                        });
                Custom2Dialog dialog = builder.create();
                dialog.show();

            }
            return false;
        }
    });
}

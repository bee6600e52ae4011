/*
 * Exports a list of contact or new-friend records to a timestamped CSV file on a background
 * thread, showing progress and a result dialog on the main thread. Each export has two phases of
 * steps: first one step per record as it is copied into PhoneInfo, then one step per CSV row
 * (header plus records). The worker posts message 110 with the step number for each step, and the
 * handler turns it into a percentage. Cancelling, or a write that returns false, ends in
 * deleteFile. That method removes the file and pushes the shared count past the loops' limits.
 * count, allCount, filePath and isOut are shared between the worker thread and the main thread.
 */
package com.drarano.noticeking.ui.activity.contact;

import static com.drarano.noticeking.ui.activity.notice.send.ExportUplinkMsgActivity.csvField;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneContactsModel;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.bean.RecentMember;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.Custom2Dialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.progressDialog.PercentProgressBar;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.FileParse.FileExecutionContext;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.ShareFileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class OutPutFileActivity extends BaseActivity {
    private static final String TAG = "OutPutFileActivity";
    protected boolean isOut = false;
    protected TextView tvOut;
    private PercentProgressBar progressBar;
    private View llProgress;

    private Thread thread;
    /**
     * Number of records being exported; the step total is allCount * 2 + 1.
     */
    private int allCount = 0;
    /**
     * Set by the worker when an export starts; read by the result dialog, sharing and deleteFile.
     */
    private String filePath;
    /**
     * Step counter advanced by the worker: 1..allCount while copying, then up to allCount * 2 + 1
     * while writing.
     */
    private int count = 0;

    /**
     * Built when the activity is created, so its messages run on the main thread. 110 carries a
     * step number in arg1, and 111 resets the screen and deletes the file.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    deleteFile();
                    break;

                case 110:
                    // Example: with 2 records the total is 5 steps, so step 1 shows 20% and step 5
                    // shows 100%.
                    progressBar.setProgress(msg.arg1 * 100 / (allCount * 2 + 1));
                    // The result dialog appears only when the last step arrives exactly, and not
                    // on a screen the user has left.
                    if (msg.arg1 == allCount * 2 + 1 && !isFinishing()) {
                        tvOut.setVisibility(View.VISIBLE);
                        llProgress.setVisibility(View.GONE);
                        isOut = false;
                        Custom2Dialog.Builder builder = new Custom2Dialog.Builder(mContext);
                        // The title is the phone_add_success_out format filled with the record
                        // count, and the share button sends the written file.
                        builder.setTitle(String.format(getString(R.string.phone_add_success_out), allCount + ""));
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
                                        ShareFileUtils.shareFile(OutPutFileActivity.this, filePath);
                                    }
                                });

                        builder.create().show();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected int bindLayout() {
        return 0;
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void initView() {
        // tvOut is the idle label and llProgress the progress block; the two are swapped when an
        // export starts and ends.
        tvOut = (TextView) getView(R.id.layout_io_progress_tv_text);
        tvOut.setText(getString(R.string.phone_out));
        llProgress = getView(R.id.layout_io_progress_ll);
        llProgress.setVisibility(View.GONE);
        progressBar = (PercentProgressBar) findViewById(R.id.layout_io_progress_progressbar);
        getView(R.id.layout_io_progress_tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    protected void outContactToFile(final List<PhoneContactsModel> newcontactsModels) {

        tvOut.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        // allCount and the progress bar are set on the main thread before the worker starts, so
        // the first 110 message already has the right total.
        allCount = newcontactsModels.size();
        progressBar.setProgress(0);
        thread = new Thread() {
            @Override
            public void run() {
                isOut = true;
                count = 0;
                // 输出文件的路径
                filePath = GlobalConstant.Config.FilePath
                        + getString(R.string.contact_my_contact) + DateUtil.getYYYYMMDDHHmmssByMillis(System.currentTimeMillis()) + ".csv";
                List<PhoneInfo> infos = new ArrayList<PhoneInfo>();
                while (count < newcontactsModels.size()) {
                    PhoneInfo info = new PhoneInfo();
                    PhoneContactsModel model = newcontactsModels.get(count);
                    info.setName(model.getName());
                    info.setPhone(model.getPhone());
                    // Phone contacts carry no email, so that column is written empty.
                    info.setEmail("");
                    infos.add(info);
                    Message message = new Message();
                    message.what = 110;
                    message.arg1 = ++count;
                    handler.sendMessage(message);
                }
                // A false return (empty list, a confirmed cancel or any exception) posts 111, which
                // deletes the file and restores the idle layout.
                if (!writeFileToSDCard(infos)) {
                    Message message = new Message();
                    message.what = 111;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    /**
     * Same flow as outContactToFile, but fills email from each RecentMember and uses the
     * new-friend file label.
     */
    protected void outNewFriendToFile(final List<RecentMember> myAddPhoneList) {

        tvOut.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        allCount = myAddPhoneList.size();
        progressBar.setProgress(0);

        thread = new Thread() {
            @Override
            public void run() {
                isOut = true;
                count = 0;
                // 输出文件的路径
                filePath = GlobalConstant.Config.FilePath
                        + getString(R.string.contact_my_new_friend) + DateUtil.getYYYYMMDDHHmmssByMillis(System.currentTimeMillis()) + ".csv";
                List<PhoneInfo> infos = new ArrayList<PhoneInfo>();
                while (count < myAddPhoneList.size()) {
                    PhoneInfo info = new PhoneInfo();
                    RecentMember model = myAddPhoneList.get(count);
                    info.setName(model.getName());
                    info.setPhone(model.getPhone());
                    info.setEmail(model.getEmail());
                    infos.add(info);
                    Message message = new Message();
                    message.what = 110;
                    message.arg1 = ++count;
                    handler.sendMessage(message);
                }
                // As in outContactToFile, a false result posts 111 to delete the file and restore
                // the idle layout.
                if (!writeFileToSDCard(infos)) {
                    Message message = new Message();
                    message.what = 111;
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    private boolean writeFileToSDCard(List<PhoneInfo> infos) {
        boolean bool = false;
        // isOut is false after a confirmed cancel, so a cancelled export writes nothing and
        // returns false.
        if (infos != null && infos.size() > 0 && isOut) {
            try {
                File file = new File(filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                PhoneInfo info = new PhoneInfo();
                info.setName(getString(R.string.phone_name_file));
                info.setPhone(getString(R.string.phone_phone_file));
                info.setEmail(getString(R.string.phone_email_file));
                // The header row goes in front, so N records produce N + 1 CSV lines.
                infos.add(0, info);
                // Row steps continue numbering from where the copy phase stopped, at allCount.
                int temp = count;
                // Opening the FileOutputStream creates or empties the file; the rows themselves
                // are written through the FileWriter opened in append mode.
                OutputStreamWriter writer = new OutputStreamWriter(
                        new FileOutputStream(file), "UTF-8");
                BufferedWriter output = new BufferedWriter(new FileWriter(file,
                        true));
                int j = 0;
                // Example: with 2 records, temp is 2 and infos has 3 entries, so count runs from 2
                // to 5, writing the header and both records.
                while (count < infos.size() + temp) {
                    output.write(csvField(infos.get(j).getName()) + "," + csvField(infos.get(j).getPhone())
                            + "," + csvField(infos.get(j).getEmail()));
                    output.newLine();
                    j++;
                    Message message = new Message();
                    message.what = 110;
                    message.arg1 = ++count;
                    handler.sendMessage(message);
                }
                output.close();
                writer.close();
                bool = true;
            } catch (Exception e) {
                // Any I/O failure is logged and false is returned, which leads to 111 and deletion
                // of the partial file.
                FileExecutionContext.error(e, "文件写SDCard失败");
            }
            return bool;
        } else {
            return false;
        }
    }

    /**
     * Asks before stopping: confirm deletes the file and ends the export, while the other button
     * only closes the dialog and lets the export go on.
     */
    protected void cancel() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.phone_add_outputing));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OutPutFileActivity.this.deleteFile();
                    }
                });
        builder.setNegativeButton(getString(R.string.phone_add_outputed),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    /**
     * Runs on the main thread, called from the 111 message or the cancel dialog. It also restores
     * the idle layout.
     */
    private void deleteFile() {
        tvOut.setVisibility(View.VISIBLE);
        llProgress.setVisibility(View.GONE);
        isOut = false;
        // Moving count to the final step makes both worker loops fail their condition on the next
        // check, and isOut false keeps the write from starting, which ends the export.
        count = allCount * 2 + 1;
        // A partly written file is removed; if writing never started, the exists check skips
        // deletion.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}

/*
 * Handles two file jobs for an activity: sending a spreadsheet the user picked to the server to
 * batch-create departments and members, and downloading a file from a URL into a configured
 * folder. parseFileData turns the picked Uri into a path kept in filePath, and uploadToCreateOrg
 * then posts that path and reloads contact data on success. parseFile can also turn the same
 * file's lines into group and member beans. The constructor wires a FileDownloader to
 * downLoadListener, which answers status reports with a dialog or toast, and onDestroy unhooks it.
 * Uploads and downloads show the activity's progress dialog first and hide it through
 * runOnUiThread when the request or download reports back.
 */
package com.drarano.noticeking.ui.adapter.subListAdatper.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.response.UploadImageResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseCompanyDataBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.BaseSubListDataBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.CompanyGropBean;
import com.drarano.noticeking.ui.adapter.subListAdatper.bean.CompanyMember;
import com.drarano.noticeking.ui.view.dialog.Custom2Dialog;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;
import com.drarano.noticeking.util.FileParse.FileUtils;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareFileUtils;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SubListFileParseController {
    private Context mContext;
    /**
     * May be null; then no progress dialog, upload result toast or download dialog is shown at
     * all, because every such step checks it first.
     */
    private BaseActivity mBaseActivity;
    OnParseResultListener mOnParseResultListener;
    private static final String TAG = "SubListFileParseControl";
    /**
     * Created once in the constructor by setFileDown and shared by every downLoadFromUrl call.
     */
    private FileDownloader downloader;

    public SubListFileParseController(Context context, BaseActivity BaseActivity) {
        this.mContext = context;
        this.mBaseActivity = BaseActivity;
        setFileDown();
    }

    /**
     * Written by parseFileData and read by both uploadToCreateOrg and parseFile, so those depend
     * on a prior successful parseFileData.
     */
    private String filePath;

    public void parseFileData(Uri uri) {
        filePath = "";
        filePath = FileUtil.getFilePath(mContext, uri);
        // A Uri that resolves to no path ends the call quietly, with no progress dialog and no
        // message.
        if (TextUtils.isEmpty(filePath))
            return;
        uploadToCreateOrg();
    }

    /**
     * Reads the lines as comma-separated rows. A one-field row equal to the department marker
     * starts the department section; one equal to the employee marker starts the member section
     * and ends department parsing. The first row after the department marker becomes the root
     * group with no parent, the next is dropped, and later rows need two non-empty fields.
     * Example: rows marker, Acme, header, "Sales,Acme", employee marker, "Tom,Sales" give three
     * beans: Acme, Sales under Acme, Tom in Sales. Marker rows are never added.
     */
    private ArrayList<BaseCompanyDataBean> parseFile() {
        ArrayList<BaseCompanyDataBean> companyList = new ArrayList<>();
        List<String> lines = FileUtils.parseFile(filePath);
        if (lines != null && lines.size() > 0) {
            Integer deptStart = null;
            Integer empStart = null;
            for (int i = 0; i < lines.size(); i++) {
                String item = lines.get(i);
                String[] info = item.split(",");
                if (info.length == 1) {
                    String tag = info[0];
                    if (tag.equals("部门关系表")) {
                        deptStart = i;
                    } else if (tag.equals("员工关系表")) {
                        empStart = i;
                    }
                }
                    if (deptStart != null && empStart == null && i > deptStart) {
                        //解析部门
                        if (i == deptStart + 1) { // 第一行是机构名
                            CompanyGropBean comBean = new CompanyGropBean();
                            comBean.setItemName(info[0]);
                            comBean.setNameBelong(null);
                            companyList.add(comBean);
                        }
                        if (i > deptStart + 2) { // 部门
                            // Skipping with continue drops nothing else, because the member branch
                            // below cannot run while empStart is still null.
                            if (!checkDeptInfo(info)) {
                                continue;
                            }
                            CompanyGropBean comBean = new CompanyGropBean();
                            comBean.setItemName(info[0]);
                            comBean.setNameBelong(info[1]);
                            companyList.add(comBean);
                        }
                    }
                    // 解析员工
                    if (empStart != null && i > empStart) {
                        if (checkMemberInfo(info)) {
                            CompanyMember empBean = new CompanyMember();
                            empBean.setItemName(info[0]);
                            empBean.setNameBelong(info[1]);
                            companyList.add(empBean);
                        }
                    }
            }
        }
        return companyList;
    }

    /**
     * A row counts only with at least two fields whose name and parent are both non-empty;
     * checkDeptInfo applies the same test to department rows.
     */
    private boolean checkMemberInfo(String[] info) {
        if (info.length < 2)
            return false;
        if (TextUtils.isEmpty(info[0]))
            return false;
        if (TextUtils.isEmpty(info[1]))
            return false;
        return true;
    }

    private boolean checkDeptInfo(String[] info) {
        if (info.length < 2)
            return false;
        if (TextUtils.isEmpty(info[0]))
            return false;
        if (TextUtils.isEmpty(info[1]))
            return false;
        return true;
    }

    /**
     * Receives callbacks from the FileDownloader it is registered on in setFileDown; progress is
     * only logged.
     */
    private OnFileDownloadListener downLoadListener = new OnFileDownloadListener() {

        @Override
        public void onProgress(String url, int percent, long downloadSize, long totalSize) {
            MontLog.e(TAG, "percent=" + percent + "   downloadSize=" + downloadSize + "   totalSize=" + totalSize);
        }

        @Override
        public void onStatusChang(String url, final int status, final File saveFile) {

            // Each status report hides the progress dialog opened by downLoadFromUrl. Status 4
            // then opens a dialog naming the saved file with a share button, status 5 shows a
            // failure toast, and any other status is only logged. Both steps go through
            // runOnUiThread so the dialog and toast are built on the main thread whichever thread
            // reports the status.
            String state = status + "";
            MontLog.e(TAG, "status=" + state + "   saveFile=" + (saveFile != null ? saveFile.getAbsolutePath() : null));

            if (mBaseActivity != null) {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaseActivity.hideProgressDialog();
                    }
                });
            }

            if (mBaseActivity != null) {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
            if (status == 4) {
                Custom2Dialog.Builder builder = new Custom2Dialog.Builder(mContext);
                builder.setImageResoure(R.drawable.pay_success);
                builder.setTitle(mContext.getString(R.string.text_down_load_model_success));
                // This branch relies on the downloader passing a non-null saveFile together with
                // status 4.
                String message = App.getInstance().getString(R.string.phone_add_success_out_file) + saveFile.getPath();
                builder.setMessage(message);
                builder.setPositiveButton(App.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(App.getInstance().getString(R.string.share), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is closed first, then the saved path is handed to
                        // ShareFileUtils.
                        ShareFileUtils.shareFile(mContext, saveFile.getPath());
                    }
                });
                builder.create().show();
            } else if (status == 5) {
                ToolToast.showToastAtCenter(mBaseActivity, App.getInstance().getString(R.string.load_failed));
            }
                    }
                });
            }
        }
    };

    /**
     * Reads filePath, so it must follow a successful parseFileData. Sends the file under the name
     * c_batch_import to the con_batchdep.hts endpoint and parses the reply as an
     * UploadImageResponse.
     */
    public void uploadToCreateOrg() {
        if (mBaseActivity != null) {
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBaseActivity.showProgressDialog();
                }
            });
        }

        String fileName = "c_batch_import";
        HashMap params = JavaInterfaceParams.uploadExcelFile(fileName, filePath);
        new OkHttpManager(mContext).uploadExcelFile(ConfigIP.UPLOADFILE + "con_batchdep.hts", params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                final UploadImageResponse httpResponse = new Gson().fromJson(response, UploadImageResponse.class);
                // Result code "0" is the only success case: it toasts success and asks ContactApi
                // to reload organisation and member data; any other code shows the server's own
                // error text.
                if ("0".equals(httpResponse.getResultCode())) {
                    if (mBaseActivity != null) {
                        mBaseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.hideProgressDialog();
                                ToolToast.showToast(mContext, App.getInstance().getString(R.string.upload_success));
                                //重新加载
                                ContactApi contactApi = new ContactApi(App.getContext());
                                contactApi.getUserOrgAndmenber(true);
                            }
                        });
                    }

                } else {
                    if (mBaseActivity != null) {
                        mBaseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.hideProgressDialog();
                                ToolToast.showToast(mContext, httpResponse.getErrInfo());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, Object data) {
                // Transport failures always show the no-connection message, whatever data is
                // passed in.
                if (mBaseActivity != null) {
                    mBaseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBaseActivity.hideProgressDialog();
                            ToolToast.showToast(mContext, mContext.getResources().getString(R.string.not_network_connection));
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs once from the constructor; the listener stays registered until onDestroy removes it.
     */
    private void setFileDown() {
        downloader = new FileDownloader(mContext);
        downloader.addOnFileDownloadListener(downLoadListener);
        downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);
    }

    public void downLoadFromUrl(final String url) {
        // Logs the expected save path built from the default folder and the file name the
        // downloader derives from the URL.
        MontLog.e(TAG, downloader.getDefaultSaveDir() + downloader.getFileStorage(url).getFileName());

        if (mBaseActivity != null) {
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBaseActivity.showProgressDialog();
                }
            });
        }

        // The progress dialog shown above is hidden again by downLoadListener when a status
        // arrives.
        downloader.download(url);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Must be called when the owner goes away, so the downloader stops calling a listener that
        // holds this controller and its activity.
        downloader.removeOnFileDownloadListener(downLoadListener);
    }

    /**
     * Callback for a parsed list, stored in mOnParseResultListener by setOnParseResultListener.
     */
    public interface OnParseResultListener {
        void onFileResult(ArrayList<BaseSubListDataBean> companyList);

    }

    public void setOnParseResultListener(OnParseResultListener mOnParseResultListener) {
        this.mOnParseResultListener = mOnParseResultListener;
    }
}

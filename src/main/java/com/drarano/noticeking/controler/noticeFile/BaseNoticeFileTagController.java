/*
 * Runs a notice-editing screen where the user writes a message template with parameter
 * placeholders and loads a recipient file to send with it. The caller binds views through
 * bindTagContainer, bindAddFileContainer and bindDesLayout, then forwards onActivityResult so a
 * picked file is checked by extension and parsed. uploadargContentFile or uploadExpressContentFile
 * then sends the message, rewritten by the subclass's handlerContent, together with that file, and
 * stores the parsed response. checkUploadFile reads that stored response afterwards. filePath,
 * receiverType, the stored response and the bad-row list are shared across these steps, so the
 * bind calls must come before any click, result or upload handling that touches their views.
 */
package com.drarano.noticeking.controler.noticeFile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.UploadTransactionFileResponse;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.ui.activity.notice.create.FileExceptionActivity;
import com.drarano.noticeking.ui.activity.notice.create.MoreSmModelActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileParse.FileUtils;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public abstract class BaseNoticeFileTagController implements View.OnClickListener {
    private static final String TAG = "BaseNoticeFileTagController";
    /**
     * Placeholder limit shared by checkContentOk and parseFile. Changeable through setParamsMax.
     */
    private int PARAMS_MAX = 20;
    private String filePath = ""; // 文件路径
    private TextView mTv_show_desc;
    private View ll_desc_container;//展开收起容器

    private String fromWhere;//来自创建还是来自编辑

    /**
     * Rewritten by bindAddFileContainer, by parseFile when a file is accepted ("1"), and by the
     * delete-file click (back to "2").
     */
    private String receiverType = "2";// 接受者类型（1：手机文件,  2:地址簿联系人）
    private View mTv_look_exception;//查看异常信息
    private View mTv_load_file;//加载文件
    private View mIv_delete_file;//删除已加载的文件
    private int mBadCount = 0;//无效数据的条数
    private EditText editInput;
    private LinearLayout llAffairTag;
    /**
     * Filled by checkUploadFile from the server's bad rows and handed to FileExceptionActivity
     * when the exception link is clicked.
     */
    private ArrayList<UploadTransactionFileResponse.RowBean> mBadList = new ArrayList<>();
    private TextView tv_file_name;
    private String selectTemplate = "";//选择的事务短信模版名称
    private Activity mActivity;
    /**
     * Set on each successful upload parse. checkUploadFile depends on it, so it must only be
     * called after an upload has returned.
     */
    private UploadTransactionFileResponse mSearchNoticeMainPageResponse;
    OnUploadFileResponseListener mOnUploadFileResponseListener;
    public static final int REQUEST_CODE_SEND_PREVIEW = 45451;
    private ImageView ivDeleteContent;

    public BaseNoticeFileTagController(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must run before any placeholder click, setEditInputText or upload, since those all read
     * editInput or llAffairTag.
     */
    public void bindTagContainer(View v, EditText editInput) {
        this.editInput = editInput;
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher refers to ivDeleteContent, which is assigned further down in this
                // method. It only fires on later edits, so the field is set by then. The clear
                // icon shows only while there is text.
                if (TextUtils.isEmpty(s.toString())) {
                    ivDeleteContent.setVisibility(View.GONE);
                } else {
                    ivDeleteContent.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView tvDate = (TextView) v.findViewById(R.id.tv_arg_date);
        tvDate.setOnClickListener(this);

        TextView tvTime = (TextView) v.findViewById(R.id.tv_arg_time);
        tvTime.setOnClickListener(this);

        TextView tvText = (TextView) v.findViewById(R.id.tv_arg_text);
        tvText.setOnClickListener(this);

        TextView tvValue = (TextView) v.findViewById(R.id.tv_arg_value);
        tvValue.setOnClickListener(this);

        ivDeleteContent = (ImageView) v.findViewById(R.id.iv_delete_content);
        ivDeleteContent.setOnClickListener(this);
        ivDeleteContent.setVisibility(View.GONE);

        ((ImageView) v.findViewById(R.id.iv_select_temptale)).setOnClickListener(this);
        llAffairTag = (LinearLayout) v.findViewById(R.id.layout_ll_affair_tag);
    }

    /**
     * 检查参数个数，并在需要时检查光标处是否会与相邻参数拼接
     */
    private boolean checkContentOk(boolean isCheckCombine, String argText) {
        // Empty text always passes. Otherwise the count check runs first, and the adjacency check
        // only when isCheckCombine is true, which only the text-placeholder button requests.
        String s = editInput.getText().toString();
        if (TextUtils.isEmpty(s)) return true;

        // The split returns one piece more than the number of opening braces: "a{x}b{y}" gives 3.
        // With PARAMS_MAX 20, a text holding 20 placeholders yields 21 pieces and is refused.
        int countParams = s.toString().split("\\{").length;
        if (countParams > PARAMS_MAX) {
            ToolToast.showToast(App.getInstance(), String.format(App.getInstance().getString(R.string.max_select_20_arg), "" + PARAMS_MAX));
            return false;
        }
        int selectionStart = editInput.getSelectionStart();

        if (!isCheckCombine) return true;

        // At each boundary it looks at the four characters next to the cursor on the side where a
        // brace touches it. If argText appears there, inserting would place two placeholders side
        // by side, so it shows a toast and returns false.
        if (selectionStart == 0) {
            String charIndex_0 = s.charAt(0) + "";
            if (charIndex_0.equals("{")) {
                if (s.length() >= 4 && s.substring(0, 4).contains(argText)) {
                    ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.do_not_support_combine_arg));
                    return false;
                }
            }

        } else if (selectionStart == s.length()) {
            String charIndex_End = s.charAt(s.length() - 1) + "";
            if (charIndex_End.equals("}")) {
                if (s.length() >= 4 && s.substring(s.length() - 4).contains(argText)) {
                    ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.do_not_support_combine_arg));
                    return false;
                }
            }
        } else {
            // For a cursor inside the text, both neighbours are checked: a "}" just before it and
            // a "{" just after it. Either match is enough to refuse.
            String charIndex_BeforeCursor = s.charAt(selectionStart - 1) + "";
            String charIndex_AfterCursor = s.charAt(selectionStart) + "";

            if (charIndex_BeforeCursor.equals("}")) {
                String substring = s.substring(0, selectionStart);
                if (substring.length() >= 4 && substring.substring(substring.length() - 4, substring.length()).contains(argText)) {
                    ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.do_not_support_combine_arg));
                    return false;
                }
            }

            if (charIndex_AfterCursor.equals("{")) {
                String substring = s.substring(selectionStart);
                if (substring.length() >= 4 && substring.substring(0, 4).contains(argText)) {
                    ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.do_not_support_combine_arg));
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * 向输入框中添加自定义内容
     *
     * @param content 自定义内容
     */
    private void insertContent(String content) {
        int index = editInput.getSelectionStart();// 获取光标所在位置
        Editable editable = editInput.getEditableText();// 获取EditText的文字

        // A negative selection or a cursor at or past the end appends. Any other position inserts
        // at the cursor.
        if (index < 0 || index >= editable.length()) {
            editable.append(content);
        } else {
            editable.insert(index, content);// 光标所在位置插入文字
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_content:
                // Clearing asks for confirmation first. Setting empty text then makes the text
                // watcher hide the clear icon.
                CustomDialog.Builder dialogBuilder = new CustomDialog
                        .Builder(mActivity)
                        .setTitle(App.getContext().getString(R.string.dialog_is_clear))
                        .setCancelable(true)
                        .setPositiveButton(App.getContext().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                                editInput.setText("");
                            }
                        })
                        .setNegativeButton(App.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                dialogBuilder.create().show();
                break;
            case R.id.iv_delete_file:
                // Resets every piece of file state, so a following upload or check starts without
                // the old path, bad count or exception link. receiverType returns to "2".
                filePath = "";
                mTv_look_exception.setVisibility(View.GONE);
                clearFileInfo();
                mBadCount = 0;
                receiverType = "2";
                break;
            case R.id.tv_look_exception:           // 查看异常数据
                FileExceptionActivity.startActivity(mActivity, mBadList);
                break;
            case R.id.iv_select_temptale:
                // The template screen is opened with the current template name and the create/edit
                // source. It is started without a request code, so nothing comes back through
                // onActivityResult here.
                Intent intent = new Intent(mActivity, MoreSmModelActivity.class);
                intent.putExtra("TEMPLETE_SELECT", selectTemplate);
                intent.putExtra("TEMPLETE_FROM_TYPE", fromWhere);
                mActivity.startActivity(intent);
                break;

            case R.id.tv_load_file:// 加载文件(手机上传)

                FileManagerUtil.OpenFileManager(mActivity);

                break;
            case R.id.tv_arg_date:
                // Date, time and number placeholders only get the count limit. Only the text
                // placeholder below is also checked for adjacency.
                if (checkContentOk(false, "")) {
                    insertContent(GlobalConstant.Notice.DATE);
                }

                break;
            case R.id.tv_arg_text:
                if (checkContentOk(true, GlobalConstant.Notice.TEXT)) {
                    insertContent(GlobalConstant.Notice.TEXT);
                }

                break;
            case R.id.tv_arg_time:
                if (checkContentOk(false, "")) {
                    insertContent(GlobalConstant.Notice.TIME);
                }
                break;
            case R.id.tv_arg_value:
                if (checkContentOk(false, "")) {
                    insertContent(GlobalConstant.Notice.NUM);
                }
                break;

            default:
                break;
        }
    }

    public void setSelectTemplate(String selectTemplate) {
        this.selectTemplate = selectTemplate;
    }

    /**
     * 是来自创建还是编辑
     *
     * @param fromType
     */
    public void setFromType(String fromType) {
        fromWhere = fromType;
    }

    public void setEditInputText(boolean canEdit) {
        // Disabling the input also hides the placeholder bar, so no parameters can be inserted
        // while a template controls the content.
        if (canEdit) {
            editInput.setEnabled(true);
            editInput.setHint(App.getContext().getString(R.string.hine_notice_transaction_content_load_file));
            llAffairTag.setVisibility(View.VISIBLE);
        } else {
            editInput.setEnabled(false);
            editInput.setHint(App.getContext().getString(R.string.hint_select_template));
            llAffairTag.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定添加文件的容器
     *
     * @param v
     * @param id 接受者类型
     */
    public void bindAddFileContainer(View v, String id) {

        // The receiver type passed in becomes the starting value, until a parsed file sets it to
        // "1" or a delete resets it to "2". This must run before a file result arrives, because
        // handlerFileResult and clearFileInfo use these views.
        receiverType = id;
        tv_file_name = (TextView) v.findViewById(R.id.tv_file_name);// 文件名

        mTv_load_file = v.findViewById(R.id.tv_load_file); // 加载文件--手机

        mTv_load_file.setOnClickListener(BaseNoticeFileTagController.this);
        mIv_delete_file = v.findViewById(R.id.iv_delete_file); // 删除文件
        mTv_look_exception = v.findViewById(R.id.tv_look_exception);

        mTv_look_exception.setVisibility(View.GONE);
        mTv_look_exception.setOnClickListener(BaseNoticeFileTagController.this);

        mIv_delete_file = (View) v.findViewById(R.id.iv_delete_file);
        mIv_delete_file.setVisibility(View.GONE);
        mIv_delete_file.setOnClickListener(BaseNoticeFileTagController.this);
    }

    /**
     * 描述：获取file path
     *
     * @return
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 描述：界面回调
     *
     * @param requestCode 申请码
     * @param resultCode  结果码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and missing data are ignored. Only the file manager's request code is
        // handled, and every other code falls through.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case FileManagerUtil.REQUEST_CODE:// 文件夹选择返回值
                handlerFileResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }


    public void handlerFileResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            List<String> list = new ArrayList<>();
            filePath = "";
            // The path is resolved from the returned URI. An empty result clears the displayed
            // file and stops before any extension check.
            filePath = FileUtil.getFilePath(mActivity, data.getData());
            mTv_look_exception.setVisibility(View.GONE);
            if (TextUtils.isEmpty(filePath)) {
                clearFileInfo();
                return;
            }

            // The name and delete icon are shown before validation. A rejection below undoes this
            // through clearFileInfo.
            tv_file_name.setVisibility(View.VISIBLE);
            mIv_delete_file.setVisibility(View.VISIBLE);

            tv_file_name.setText(new File(filePath).getName());
            // The extension is the text after the last dot, lowercased: "list.XLSX" gives "xlsx".
            // A path with no dot has lastIndexOf of -1, so the whole path is compared and
            // rejected.
            String type = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();

            if (!type.equals("xls") && !type.equals("xlsx") && !type.equals("txt") && !type.equals("csv")) {
                filePath = "";
                clearFileInfo();
                ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.alert_notice_transaction_file_format_wrong));
            } else {
                list.clear();
                // A file of an accepted type is still rejected when parseFile returns no rows,
                // with the same format-error toast.
                list.addAll(parseFile());
                if (list.size() == 0) {
                    filePath = "";
                    clearFileInfo();
                    ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.alert_notice_transaction_file_format_wrong));
                }
            }
        }
    }

    /**
     * 描述：清除文件信息
     */
    private void clearFileInfo() {
        // Only hides the delete icon and empties the name. filePath and the exception link are
        // left for callers to reset.
        mIv_delete_file.setVisibility(View.GONE);
        tv_file_name.setText("");
    }

    /**
     * 功能描述：解析文件
     */
    private ArrayList<String> parseFile() {
        ArrayList<String> mPhoneList_file = new ArrayList<>();
        // An empty or null parse result returns an empty list, which the caller treats as a bad
        // file.
        List<String> mlist = FileUtils.parseFile(filePath);

        if (mlist != null && mlist.size() > 0) {
            for (int i = 0; i < mlist.size(); i++) {
                // Counts the comma fields of the first row. Above PARAMS_MAX + 1, which is 21 with
                // the default, it only shows a warning toast and does not reject the file.
                int countParams_file = mlist.get(0).split(",").length;

                if (countParams_file > PARAMS_MAX + 1) {
                    ToolToast.showToast(App.getInstance(), String.format(App.getInstance().getString(R.string.alter_max_arg), "" + PARAMS_MAX));
                }
                // A first row made only of digits makes the method return an empty list, so the
                // file is rejected and receiverType stays unchanged.
                if (mlist.get(0).matches("\\d{1,}")) {
                    return mPhoneList_file;
                }
            }

            // Marks the recipients as coming from a phone file. All parsed rows are returned.
            receiverType = "1";
            mPhoneList_file.addAll(mlist);
            return mPhoneList_file;
        }
        return mPhoneList_file;
    }

    /**
     * 描述：上传文件
     */
    public void uploadargContentFile(OnUploadFileResponseListener l) {
        String message = editInput.getText().toString();
        // Full-width braces are turned into ASCII braces so that placeholders typed with either
        // form reach handlerContent and the server the same way.
        message = message.replace("｛", "{");
        message = message.replace("｝", "}");
        message = handlerContent(message);

        // Uses whatever filePath holds now, so a file should have been accepted by
        // handlerFileResult before this call.
        File file = new File(filePath);
        NoticeManager manager = new NoticeManager(mActivity);
        manager.uploadNoticeTransactionFile(mActivity, message, file, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                // An empty response body produces no callback at all: neither returnResponse nor
                // onFail is called.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        mSearchNoticeMainPageResponse = gson.fromJson(response, UploadTransactionFileResponse.class);
                        // returnResponse is called directly on the thread that delivered
                        // onSuccess, while failures and toasts are posted to the UI thread with
                        // runOnUiThread. The listener therefore gets the response before the "-1"
                        // result code is handled below.
                        if (l != null) {
                            l.returnResponse(mSearchNoticeMainPageResponse);
                        }
                        // A missing resultCode or unparsable JSON throws inside the try, and the
                        // catch logs it and reports a failure to the listener.
                        String resultCode = mSearchNoticeMainPageResponse.getResultCode();
                        if (resultCode.equals("-1")) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearFileInfo();
                                    ToolToast.showToast(mActivity, mSearchNoticeMainPageResponse.getErrInfo());
                                }
                            });
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        MontLog.e(TAG, "文件上传失败: ");
                        if (l != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    l.onFail();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, final Object ex) {
                // Transport failure reports to the listener, empties the shown file name and shows
                // an upload-failed toast. filePath itself is kept.
                mActivity. runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (l != null) {
                            l.onFail();
                        }
                        tv_file_name.setText("");
                        ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.service_error_upload_fail));
                    }
                });
                MontLog.e(TAG, "文件上传失败: " + ex);
            }
        });
    }


    /**
     * 描述：上传文件
     */
    public void uploadExpressContentFile(String errnum, OnUploadFileResponseListener l) {

        // The errnum argument, not the input field, is the message here. It gets the same brace
        // normalisation and handlerContent rewrite, then goes to the express endpoint with the
        // same callback handling as uploadargContentFile.
        String message = handlerContent(errnum.replace("｛", "{").replace("｝", "}"));

        File file = new File(filePath);
        NoticeManager manager = new NoticeManager(mActivity);
        manager.uploadNoticeExpressFile(mActivity, message, file, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        mSearchNoticeMainPageResponse = gson.fromJson(response, UploadTransactionFileResponse.class);
                        if (l != null) {
                            l.returnResponse(mSearchNoticeMainPageResponse);
                        }
                        String resultCode = mSearchNoticeMainPageResponse.getResultCode();
                        if (resultCode.equals("-1")) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearFileInfo();
                                    ToolToast.showToast(mActivity, mSearchNoticeMainPageResponse.getErrInfo());
                                }
                            });
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        MontLog.e(TAG, "文件上传失败: ");
                        if (l != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    l.onFail();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, final Object ex) {
                mActivity. runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (l != null) {
                            l.onFail();
                        }
                        tv_file_name.setText("");
                        ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.service_error_upload_fail));
                    }
                });
                MontLog.e(TAG, "文件上传失败: " + ex);
            }
        });
    }

    /**
     * 描述：检测文件内容
     *
     * @return
     */
    public boolean checkUploadFile() {
        // The counts arrive as strings and are parsed with Integer.valueOf, so a non-numeric count
        // throws here.
        mBadCount = Integer.valueOf(mSearchNoticeMainPageResponse.getBadCount());
        if (mBadCount > 0) {
            // Replaces, rather than appends to, the previous bad rows, so the exception screen
            // only shows the latest upload's problems.
            mBadList.clear();

            List<UploadTransactionFileResponse.RowBean> list = mSearchNoticeMainPageResponse.getBadList();
            mBadList.addAll(list);
            mActivity. runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTv_look_exception.setVisibility(View.VISIBLE);
                }
            });

            if (mBadCount > 0) {
                ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.alert_input_file_error));
            }
            return false;
        } else {
            mActivity. runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTv_look_exception.setVisibility(View.GONE);
                }
            });

            // Duplicate phone numbers only produce a warning. The method returns true whether or
            // not repeats were found.
            if (Integer.valueOf(mSearchNoticeMainPageResponse.getRepeatCount()) > 0) {
                mActivity. runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolToast.showToast(App.getInstance(), App.getInstance().getString(R.string.alter_same_phone_num));
                    }
                });

                return true;
            } else {
                return true;
            }
        }
    }

    public void bindDesLayout(View v, String description) {
        //显示须知展开收起
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_show_desc:
                        if (ll_desc_container.getVisibility() == View.VISIBLE) {
                            Drawable dray = mActivity.getDrawable(R.drawable.icon_notice_shedule_drop_down);
                            // The bounds are set because setCompoundDrawables draws using the
                            // drawable's own bounds. Only the drawable is swapped; the text is
                            // left unchanged.
                            dray.setBounds(0, 0, dray.getMinimumWidth(), dray.getMinimumHeight());
                            mTv_show_desc.setCompoundDrawables(null, null, dray, null);
                            ll_desc_container.setVisibility(View.GONE);
                        } else {
                            ll_desc_container.setVisibility(View.VISIBLE);
                            Drawable dray = mActivity.getDrawable(R.drawable.icon_notice_shedule_drop_up);
                            dray.setBounds(0, 0, dray.getMinimumWidth(), dray.getMinimumHeight());
                            mTv_show_desc.setCompoundDrawables(null, null, dray, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mTv_show_desc = (TextView) v.findViewById(R.id.tv_show_desc);
        mTv_show_desc.setOnClickListener(onClickListener);
        ll_desc_container = v.findViewById(R.id.ll_desc_container);

        TextView tvDesc = (TextView) v.findViewById(R.id.layout_notice_affair_des_tv);
        // Newlines are turned into <br> so that line breaks in the description survive the HTML
        // rendering.
        tvDesc.setText(Html.fromHtml(description.replace("\n", "<br>")));
    }

    /**
     * Subclasses turn the brace-normalised text into the final upload message. Both upload methods
     * pass it through here.
     */
    protected abstract String handlerContent(String originContent);

    public interface OnUploadFileResponseListener {
        void returnResponse(UploadTransactionFileResponse response);

        void onFail();
    }

    public UploadTransactionFileResponse getSearchNoticeMainPageResponse() {
        return mSearchNoticeMainPageResponse;
    }

    public OnUploadFileResponseListener getOnUploadFileResponseListener() {
        return mOnUploadFileResponseListener;
    }

    /**
     * Takes effect on the next placeholder check or file parse. Values already accepted are not
     * rechecked.
     */
    public void setParamsMax(int paramsMax) {
        PARAMS_MAX = paramsMax;
    }
}

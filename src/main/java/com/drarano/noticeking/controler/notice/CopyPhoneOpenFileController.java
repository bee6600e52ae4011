/*
 * Lets the user pick a spreadsheet or text file and turns its contents into a list of digit
 * strings. openFile starts the file manager, and the host activity must forward its
 * onActivityResult here. That handler checks the extension, parses the file and hands the numbers
 * to the listener, optionally after a confirmation dialog. Parsing splits lines into tokens,
 * rejects the whole file on any non-numeric token and caps the count at MAX_SELECT_NUM.
 */
package com.drarano.noticeking.controler.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileParse.FileUtils;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

public class CopyPhoneOpenFileController {
    private String mFilePath;
    Activity mActivity;
    OnParsFileResultListener mOnParsFileResultListener;
    /**
     * The upper bound on numbers taken from one file, parsed from a shared constant; setMaxSelect
     * can only lower it.
     */
    private int MAX_SELECT_NUM = Integer.parseInt(BaseActivity.MANUALINPUT_PHONE_MAX_COUNT);
    private boolean isShowDailog = false;
    /**
     * Reused for every load: it is cleared and refilled each time. This same instance is passed to
     * the listener, so a later load changes the list that an earlier listener call received.
     */
    List<String> argContentList = new ArrayList<String>();

    public CopyPhoneOpenFileController(Activity activity) {
        mActivity = activity;
    }

    public void openFile() {
        FileManagerUtil.OpenFileManager(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or empty results are ignored, as are request codes other than the file
        // manager's.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == FileManagerUtil.REQUEST_CODE) {
            handlerFileResult(requestCode, resultCode, intent);
        }
    }

    private void handlerFileResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            mFilePath = "";
            mFilePath = FileUtil.getFilePath(mActivity, intent.getData());
            // Takes the text after the last dot as the type. A path without a dot makes the whole
            // path the type, which fails the check below and shows the type error toast.
            String fileType = mFilePath.substring(mFilePath.lastIndexOf(".") + 1).toLowerCase();
            if (fileType.equals("xls") || fileType.equals("xlsx") || fileType.equals("txt") || fileType.equals("csv")) {
                argContentList.clear();
                // A parse error also yields an empty list, and that empty list still goes through
                // the dialog or the listener.
                ArrayList<String> list = parseFile(fileType);
                argContentList.addAll(list);
                // With the dialog turned on, the numbers reach the listener only if the user
                // confirms; cancel discards them.
                if (isShowDailog) {
                    CustomDialog.Builder dailogBuilder = new CustomDialog.Builder(mActivity);
                    dailogBuilder.setMessage(mActivity.getString(R.string.message_copy_phone_load_file));
                    dailogBuilder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dailogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mOnParsFileResultListener != null) {
                                        mOnParsFileResultListener.returnResult(argContentList);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    dailogBuilder.create().show();
                } else {
                    if (mOnParsFileResultListener != null) {
                        mOnParsFileResultListener.returnResult(argContentList);
                    }
                }
            } else {
                ToolToast.showToast(App.getInstance(), mActivity.getString(R.string.alter_copy_num_file_type_error));
            }
        }
    }

    private ArrayList<String> parseFile(String fileType) {
        ArrayList<String> list = new ArrayList<String>();
        List<String> stringsList = FileUtils.parseFile(mFilePath);
        if (stringsList == null || stringsList.size() <= 0) {
            return list;
        }

        ArrayList<String> readNum = new ArrayList<>();
        for (int y = 0; y < stringsList.size(); y++) {
            String[] values = null;
            String value = stringsList.get(y);
            // For xls, xlsx and csv files, each line must hold a single token. A line that splits
            // into more than one part, such as ",138", rejects the whole file with an error toast.
            // Text files may hold several numbers per line.
            if (!fileType.equals("txt") && stringsList.get(y).split("[^a-zA-Z0-9_\\u4e00-\\u9fa5]").length > 1) {
                ToolToast.showToastAtCenter(mActivity, mActivity.getString(R.string.copy_phone_file_content_error));
                list.clear();
                return list;
            }
            // Separators are any character other than ASCII letters, digits, underscore or CJK
            // ideographs. Leading separators give empty tokens, which are kept here and skipped
            // later.
            values = value.split("[^a-zA-Z0-9_\\u4e00-\\u9fa5]");
            if (values == null || values.length <= 0) {
                continue;
            }
            for (int j = 0; j < values.length; j++) {
                readNum.add(values[j]);
            }
        }

        // Empty tokens count toward the limit. With MAX_SELECT_NUM 3 and tokens ["1", "", "2",
        // "3"], the over-limit toast is shown and only the first three tokens are checked, giving
        // ["1", "2"].
        if (readNum.size() > MAX_SELECT_NUM) {
            String tipContent = mActivity.getString(R.string.copy_phone_load_phone_over);
            ToolToast.showToastAtCenter(mActivity, String.format(tipContent, MAX_SELECT_NUM));
            for (int i = 0; i < MAX_SELECT_NUM; i++) {
                String num = readNum.get(i);
                // Digit-only tokens are kept, and any other non-empty token empties the list and
                // stops parsing.
                if (num.matches("[\\d]+")) {
                    list.add(num);
                } else if (!TextUtils.isEmpty(num)) {
                    ToolToast.showToastAtCenter(mActivity, mActivity.getString(R.string.copy_phone_file_content_error));
                    list.clear();
                    return list;
                }
            }
        } else {
            for (int i = 0; i < readNum.size(); i++) {
                String num = readNum.get(i);
                if (num.matches("[\\d]+")) {
                    list.add(num);
                } else if (!TextUtils.isEmpty(num)) {
                    ToolToast.showToastAtCenter(mActivity, mActivity.getString(R.string.copy_phone_file_content_error));
                    list.clear();
                    return list;
                }
            }
        }
        return list;
    }

    public interface OnParsFileResultListener {
        public void returnResult(List<String> list);
    }

    public void setOnParsFileResultListener(OnParsFileResultListener onParsFileResultListener) {
        mOnParsFileResultListener = onParsFileResultListener;
    }

    public void setMaxSelect(int select) {
        // Only a smaller value is accepted, so the limit never rises above its starting value.
        if (select < MAX_SELECT_NUM) {
            MAX_SELECT_NUM = select;
        }
    }

    public void setShowDailog(boolean isShowDailog) {
        this.isShowDailog = isShowDailog;
    }
}

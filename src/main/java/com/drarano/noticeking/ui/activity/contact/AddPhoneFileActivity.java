/*
 * Imports contacts from a chosen spreadsheet or text file. A tap on the select row opens the file
 * manager. onActivityResult then resolves the picked path, shows it and, for xls, xlsx, txt or
 * csv, parses it into infos at once. parseFile turns the lines from FileUtils.parseFile into
 * PhoneInfo entries, using an optional header line to decide column order. input() later requires
 * a path and a non-empty infos and hands the whole list to writePhone.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.util.FileManagerUtil;
import com.drarano.noticeking.util.FileParse.FileUtils;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件导入手机号页面
 */
public class AddPhoneFileActivity extends AddPhoneInputBaseActivity {

    private static final String TAG = "AddPhoneFileActivity";
    /**
     * Shows the picked path; hidden when the path cannot be resolved.
     */
    private TextView tvPath;
    private String filePath;
    /**
     * Entries from the last supported pick; null after an unsupported one.
     */
    private List<PhoneInfo> infos;
    @Override
    protected int bindLayout() {
        return R.layout.activity_add_phone_file;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.add_phone_file));
        // 选择文件管理器
        getView(R.id.activity_add_phone_file_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择文件管理器
                FileManagerUtil.OpenFileManager(AddPhoneFileActivity.this);
            }
        });

        tvPath = (TextView) getView(R.id.activity_add_phone_file_path);
    }

    /**
     * Finds the first line containing both the phone and name titles and treats the lines after it
     * as data. If no such line exists, every line is read as data in phone-first order. If the
     * header's first column lacks the phone title, names come first. Full-width commas are turned
     * into ASCII commas before splitting.
     */
    private List<PhoneInfo> parseFile() {
        infos = new ArrayList<>();
        List<String> phoneNames = FileUtils.parseFile(filePath);
        if (phoneNames != null && phoneNames.size() > 0){
            int startIndex = 0;
            boolean isNameFirst = false;//名字是否放在号码的前一位
            String phoneTitle = getString(R.string.phone_phone_file);//号码
            String nameTitle = getString(R.string.phone_name_file);//姓名
            for (int i = 0; i < phoneNames.size(); i++) {
                String text = phoneNames.get(i);
                if (text.contains(phoneTitle)
                        && text.contains(nameTitle)) {

                    if (text.contains("，")) {
                        text = text.replace("，", ",");
                    }
                    String names[] = text.split(",");
                    if (!names[0].contains(phoneTitle)) {
                        isNameFirst = true;//名字号码分别一列，下面应该为姓名号码或者号码姓名样式
                    }

                    // Data starts right after the header; the break makes any later line
                    // containing both titles count as data.
                    startIndex = i + 1;
                    break;
                }
            }

            // With name-first order the line "Alice，13800000000" becomes ["Alice", "13800000000"],
            // giving name Alice, phone 13800000000 and an empty email. Lines with fewer than two
            // columns are dropped, and columns after the third are ignored.
            for (int i = startIndex; i < phoneNames.size(); i++) {
                String text = phoneNames.get(i);
                if (text.contains("，")) {
                    text = text.replace("，", ",");
                }
                String infosTmp[] = text.split(",");
                PhoneInfo info = new PhoneInfo();
                if (infosTmp != null && infosTmp.length > 1) {
                    if (!isNameFirst) {
                        // The phone column must pass Validator.isNum after Validator.replaceBlank,
                        // but the stored phone keeps the original text.
                        if (!Validator.isNum(Validator.replaceBlank(infosTmp[0]))) {//第一列不为数字，与初始下标有误
                            continue;
                        }
                        info.setPhone(infosTmp[0]);
                        info.setName(infosTmp[1]);
                        if (infosTmp.length > 2) {
                            info.setEmail(infosTmp[2]);
                        } else {
                            info.setEmail("");
                        }
                        infos.add(info);
                    } else {
                        if (!Validator.isNum(Validator.replaceBlank(infosTmp[1]))) {//第二列不为数字，与初始下标有误
                            continue;
                        }
                        info.setName(infosTmp[0]);
                        info.setPhone(infosTmp[1]);
                        if (infosTmp.length > 2) {
                            info.setEmail(infosTmp[2]);
                        } else {
                            info.setEmail("");
                        }
                        infos.add(info);
                    }
                }
            }
        }
        return infos;
    }

    @Override
    protected boolean input() {
        if (TextUtils.isEmpty(filePath)) {
            ToolToast.showToast(AddPhoneFileActivity.this, getString(R.string.phone_select_file_select));
            return false;
        }
        // infos is set only after a file with a supported extension was parsed. An unsupported
        // pick clears the earlier list.
        if (infos != null && infos.size() > 0){
            writePhone(true, infos);
            return true;
        }else{
            ToolToast.showToast(AddPhoneFileActivity.this, getString(R.string.phone_select_file_error2));
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the file manager's request code with an OK result; a cancelled pick leaves
        // the earlier path and list in place.
        if (requestCode == FileManagerUtil.REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                filePath = "";
                filePath = FileUtil.getFilePath(this, data.getData());
                // When the path cannot be resolved, the path view is hidden and filePath stays
                // empty, so input() stops at its path check even if an earlier list exists.
                if (TextUtils.isEmpty(filePath)) {
                    tvPath.setVisibility(View.GONE);
                    return;
                } else {
                    tvPath.setVisibility(View.VISIBLE);
                    tvPath.setText(filePath);
                    // Takes the text after the last dot, lowercased, so "Book.XLSX" gives "xlsx";
                    // with no dot, lastIndexOf returns -1 and the whole lowercased path is
                    // compared.
                    String extension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
                    if (!extension.equals("xls") && !extension.equals("xlsx") && !extension.equals("txt") && !extension.equals("csv")) {
                        ToolToast.showToast(mContext, mContext.getString(R.string.phone_select_file_error));
                        infos = null;
                    } else {
                        // The return value is not needed here because parseFile also stores the
                        // list in infos.
                        parseFile();
                    }
                }

            }
        }
    }

}

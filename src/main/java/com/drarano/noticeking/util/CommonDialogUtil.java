/*
 * Builds two kinds of dialog: an editable message dialog that turns confirmed text into a
 * SendCommonMessage for the caller's listener, and a read-only list of protected names.
 * createDialog validates the text on confirm and maps the chosen send type to an msm value. It
 * withholds type 2 when the device has no SIM card. showProtectDialog joins the names with
 * listToString and shows them under a fixed title.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ProtectName;
import com.drarano.noticeking.bean.SendCommonMessage;
import com.drarano.noticeking.ui.view.dialog.CustomAgainDialog;
import com.drarano.noticeking.ui.view.dialog.CustomProtectDialog;

import java.util.List;

public class CommonDialogUtil {


    //创建弹窗
    public static CustomAgainDialog createDialog(Context mContext, String tile,
                                                 String Message, String content, boolean b, OnClickPositiveListener listener) {
        CustomAgainDialog.Builder builder = new CustomAgainDialog.Builder(mContext);
        // The tile argument becomes the dialog message and Message becomes its title.
        builder.setMessage(tile);
        builder.setTitle(Message);

        builder.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String contnet = builder.getContnet();
                // Empty text, or text longer than 140 characters, only shows a toast and does not
                // call the listener.
                if (TextUtils.isEmpty(contnet)) {
                    ToolToast.showToast(mContext, mContext.getString(R.string.input_content));
                } else if (contnet.length() > 140) {
                    ToolToast.showToast(mContext, mContext.getString(R.string.again_content_num));
                } else {
                    // Type 1 maps msm to "1", types 2 and 3 map it to "2", and any other type
                    // keeps the default "1".
                    int type = builder.selectType();
                    String msg = "1";
                    if (type == 1) {
                        msg = "1";

                    } else if (type == 3) {
                        msg = "2";

                    } else if (type == 2) {
                        msg = "2";
                    }
                    SendCommonMessage sendCommonMessage = new SendCommonMessage();
                    sendCommonMessage.setContent(contnet);
                    sendCommonMessage.setWaytype(type);
                    sendCommonMessage.setApp("2");
                    sendCommonMessage.setMsm(msg);
                    // Type 2 reaches the listener only when SystemUtil.hasSimCard returns true;
                    // otherwise the click does nothing.
                    if (type == 2) {
                        if (SystemUtil.hasSimCard(mContext)) {
                            listener.onPositiveClick(sendCommonMessage);
                        }
                    } else {
                        listener.onPositiveClick(sendCommonMessage);
                    }
                }
            }
        });

        builder.setNegativeButton(mContext.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel puts the original content back and moves the cursor to its end before
                // dismissing, so edits made in the dialog are discarded. content must not be null
                // here or below.
                builder.setContent(content);
                builder.getEtContent().setSelection(content.length());
                dialog.dismiss();
            }
        });

        CustomAgainDialog dialog = builder.create();
        // When b is false, the word counter is hidden and the text field is disabled, which leaves
        // the dialog read-only.
        if (!b) {
            builder.getTv_words_count().setVisibility(View.GONE);
        }
        builder.getEtContent().setEnabled(b);
        builder.setContent(content);
        builder.getEtContent().setSelection(content.length());

        return dialog;
    }


    public static void showProtectDialog(Context mActivity, List<ProtectName> list) {
        // A null or empty list shows nothing.
        if (list != null && list.size() > 0) {
            CustomProtectDialog.Builder builder = new CustomProtectDialog.Builder(mActivity);
            builder.setTitle(mActivity.getString(R.string.send_protect_list));
            String content = listToString(list, ",");
            builder.setContent(content);
            builder.create().show();
        }
    }

    public static String listToString(List<ProtectName> protectNames, String separator) {
        // Puts the separator between names but not after the last one. For example, A, B, C with
        // "," give "A,B,C", and an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < protectNames.size(); i++) {
            if (i == protectNames.size() - 1) {
                sb.append(protectNames.get(i).getName());
            } else {
                sb.append(protectNames.get(i).getName());
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Receives the message built by a valid confirm click.
     */
    public interface OnClickPositiveListener {
        void onPositiveClick(SendCommonMessage commonMessage);

    }
}

/*
 * Lets the user type, paste, import from a file or read from a picture a batch of phone numbers,
 * shows bad ones in red, and returns the distinct valid ones to the caller. Each user edit of the
 * input box goes through a TextWatcher to ChecekPhoneUtils.PaintWrongPhoneNumForEditor. That
 * method splits the text into tokens, keeps digit runs of 8 to 18 characters, colours the rest and
 * rewrites the box. The result bean it returns is the state that Add, the clear dialog and the
 * back check read. File imports and picture text are reduced to digit lines by pickOutNums and
 * inserted at the cursor, which triggers the watcher in turn.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CopyPhoneResultBean;
import com.drarano.noticeking.bean.CopyPhoneStringBean;
import com.drarano.noticeking.bean.OCRTextBean;
import com.drarano.noticeking.bean.OCRTextBeanWords;
import com.drarano.noticeking.controler.notice.CopyPhoneOpenFileController;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.EditText.MonitorPasteEditText;
import com.drarano.noticeking.ui.view.dialog.Custom4Dialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.BaiduOCR.RecognizeService;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CopyPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CopyPhoneNumActivity";
    /**
     * Extra with the CopyPhoneStringBean list to pre-fill; a non-empty list puts the screen in
     * edit mode, which changes the Add label and the rules in checkNeedSave and
     * checkCanAddPhoneNum.
     */
    public static String KEY_INTENT_PHONE_LIST = "key_intent_phone_list";
    /**
     * Boolean extra; false hides the help, open-file and picture buttons, and a missing extra
     * counts as true.
     */
    public static String KEY_INTENT_SHOW_OCR = "key_intent_show_ocr";
    /**
     * Key for the result list; Add puts it on this screen's own launch intent, so the launch
     * extras go back to the caller with it.
     */
    public static final String KEY_INTENT_COPY_PHONE_RESULT = "key_intent_copy_phone_result";
    public static final int REQUEST_COPY_PHONE = 461;
    private ImageView mIvClear;
    private TextView mTvAdd;
    private MonitorPasteEditText mEtCopyInput;
    /**
     * Numbers passed in at launch; null is treated like an empty list, meaning a fresh entry.
     */
    private ArrayList<CopyPhoneStringBean> mStartList;
    private CopyPhoneOpenFileController mCopyPhoneController;
    private ArrayList<String> startList = new ArrayList<>();
    /**
     * Latest parse of the box, replaced by the text watcher after each user edit and read by Add,
     * the clear dialog and checkNeedSave.
     */
    private CopyPhoneResultBean mPhoneStringResultbean = new CopyPhoneResultBean();
    /**
     * Static; handlerIntent sets it for each opened screen, from the extra or the default.
     */
    private static int MAX_SELECT = Integer.parseInt(MANUALINPUT_PHONE_MAX_COUNT);
    /**
     * Base text of the Add button; initData switches it to the refresh text when numbers were
     * passed in, and refreshPhoneNumCount appends the count to it.
     */
    private String mAddText = App.getInstance().getString(R.string.add);
    private boolean isShowOcr = true;

    /**
     * Opens the screen for a result with an empty start list, so it behaves as a fresh entry.
     */
    public static void startActivity(Activity context, int requestCode) {
        startActivity(context,requestCode,new ArrayList<CopyPhoneStringBean>());
    }

    /**
     * Pre-fills the given numbers; the limit stays the default and the picture buttons stay
     * visible.
     */
    public static void startActivity(Activity context, int requestCode, ArrayList<CopyPhoneStringBean> selectList) {
        Intent intent = new Intent(context, CopyPhoneNumActivity.class);
        intent.putExtra(KEY_INTENT_PHONE_LIST,selectList);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the list variant, plus the flag that can hide the file and picture input buttons.
     */
    public static void startActivity(Activity context, int requestCode, ArrayList<CopyPhoneStringBean> selectList, boolean showOcr) {
        Intent intent = new Intent(context, CopyPhoneNumActivity.class);
        intent.putExtra(KEY_INTENT_PHONE_LIST,selectList);
        intent.putExtra(KEY_INTENT_SHOW_OCR,showOcr);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity context, int requestCode, ArrayList<CopyPhoneStringBean> selectList, int maxCanSelect) {
        Intent intent = new Intent(context, CopyPhoneNumActivity.class);
        intent.putExtra(KEY_INTENT_PHONE_LIST,selectList);
        // Passes the smaller of the two limits, e.g. a default of 200 and maxCanSelect 50 gives 50;
        // the caller can lower the cap but not raise it.
        int defaultMax = Integer.parseInt(MANUALINPUT_PHONE_MAX_COUNT);
        intent.putExtra("key_select_max", defaultMax >= maxCanSelect ? maxCanSelect : defaultMax);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 布局文件id
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_copy_phone_num;
    }


    /**
     * View初始化
     */
    @Override
    protected void initView() {
        // The controller has to exist before handlerIntent, which passes the limit to it.
        mCopyPhoneController = new CopyPhoneOpenFileController(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        // Also sets isShowOcr, so it must run before the button visibility check below.
        handlerIntent();
        //返回
        findViewById(R.id.linear_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_copy_phone_num));

        mEtCopyInput = (MonitorPasteEditText) findViewById(R.id.et_copy_input);
        // Lets long pasted text wrap onto new lines instead of scrolling sideways.
        mEtCopyInput.setHorizontallyScrolling(false);
        View uploadHelpIv = findViewById(R.id.iv_upload_help);
        uploadHelpIv.setOnClickListener(this);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        View openFileImg = findViewById(R.id.iv_open_file);
        openFileImg.setOnClickListener(this);

        ImageView ocrIv = (ImageView) findViewById(R.id.iv_ocr);
        ocrIv.setOnClickListener(this);

        if (!isShowOcr) {
            uploadHelpIv.setVisibility(View.GONE);
            openFileImg.setVisibility(View.GONE);
            ocrIv.setVisibility(View.GONE);
        }

        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);

        // Shows the bare label until initData fills in any start list.
        refreshPhoneNumCount(0);
        initListener();
    }

    /**
     * 处理intent数据
     */
    private void handlerIntent() {
        // Null when the launcher sent no list; initData and both checks treat null like empty.
        mStartList = (ArrayList<CopyPhoneStringBean>) getIntent().getSerializableExtra(KEY_INTENT_PHONE_LIST);
        // Without the extra the default limit is used.
        MAX_SELECT = getIntent().getIntExtra("key_select_max", Integer.parseInt(MANUALINPUT_PHONE_MAX_COUNT));
        isShowOcr = getIntent().getBooleanExtra(KEY_INTENT_SHOW_OCR,true);
        mCopyPhoneController.setMaxSelect(MAX_SELECT);
    }

    /**
     * 事件监听初始化
     */
    private void initListener() {
        // Paste only logs here; pasted text is parsed by the text watcher like any other edit.
        mEtCopyInput.setOnPasteCallback(new MonitorPasteEditText.OnPasteCallback() {
            @Override
            public void onPaste() {
                MontLog.d(TAG, " EDIT PASTE " + mEtCopyInput.getText());
                MontLog.d(TAG, " currsor " + mEtCopyInput.getSelectionStart() + ":" + mEtCopyInput.getSelectionEnd());
            }
        });

        mEtCopyInput.addTextChangedListener(new TextWatcher() {
            // Text before the current user edit, compared in afterTextChanged to skip changes that
            // leave the text as it was.
            String originalString = "";
            // True while the parse rewrites the box, so the watcher ignores its own clear and append.
            boolean isPainting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Edits made by the repaint are skipped, so this keeps the text from before the
                // user's edit.
                if (!isPainting) {
                    originalString = "" + s;
                }
                MontLog.d(TAG, "beforeTextChanged：" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MontLog.d(TAG, "onTextChanged：" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows whether the box holds any text, including after a
                // repaint.
                if (TextUtils.isEmpty(s)) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                // Skipped while painting and when the text equals the text before the edit, so the
                // repaint's own clear and append cannot start another parse.
                if (!isPainting && !originalString.equals(s.toString())) {
                    MontLog.d(TAG, "afterTextChanged :" + s);
                    // The cursor is saved because the repaint clears and refills the box; the
                    // parser puts it back afterwards.
                    int currsor = mEtCopyInput.getSelectionEnd();
                    isPainting = true;
                    mPhoneStringResultbean = ChecekPhoneUtils.PaintWrongPhoneNumForEditor(s, mEtCopyInput, currsor);
                    isPainting = false;
                    // Shows distinct valid numbers, not tokens; for "13800000000,13800000000,12"
                    // the second token is a duplicate and "12" is too short, so the count is 1.
                    refreshPhoneNumCount(mPhoneStringResultbean.getPhoneStringList().size());
                }
            }
        });
        // Receives the numbers read from a chosen file; they are joined with commas, then
        // setEditCopyInputText reduces them to one number per line and inserts them at the cursor.
        mCopyPhoneController.setOnParsFileResultListener(new CopyPhoneOpenFileController.OnParsFileResultListener() {
            @Override
            public void returnResult(List<String> phoneNumList) {
                showProgressDialog();
                StringBuilder strBuilder = new StringBuilder();
                for (int i = 0; i < phoneNumList.size(); i++) {
                    String phoneNum = phoneNumList.get(i);
                    strBuilder.append(phoneNum).append(",");
                }
                // A non-empty import replaces the current text; an empty one leaves the box as it
                // was.
                if (phoneNumList.size() > 0) {
                    mEtCopyInput.setText("");
                }
                setEditCopyInputText(strBuilder.toString());
                hideProgressDialog();
            }
        });
    }

    /**
     * Zero shows the label alone, any other count adds it in brackets; for example, 3 gives the
     * label followed by "(3)".
     */
    private void refreshPhoneNumCount(int count) {
        if (count == 0) {
            mTvAdd.setText(mAddText);
        } else {
            mTvAdd.setText(mAddText + "(" + count + ")");
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        StringBuilder contentStrBuilder;
        // Pre-fills the box with one start number per line; setText fires the watcher, which
        // parses them into mPhoneStringResultbean, and then the label switches to the refresh text
        // with the start count, e.g. 3 numbers show "(3)".
        if ((mStartList != null && mStartList.size() > 0)) {
            contentStrBuilder = new StringBuilder();
            for (int i = 0; i < mStartList.size(); i++) {
                contentStrBuilder.append(mStartList.get(i).getPhone());
                if (i != mStartList.size() - 1) {
                    contentStrBuilder.append("\n");
                }
            }
            mEtCopyInput.setText(contentStrBuilder.toString());
            // Puts the cursor at the end, so later inserts from files or pictures go after the
            // list.
            mEtCopyInput.setSelection(contentStrBuilder.length());
            mAddText = App.getInstance().getString(R.string.has_refresh);
            refreshPhoneNumCount(mStartList.size());
        } else {
            mAddText = App.getInstance().getString(R.string.add);
            mTvAdd.setText(mAddText);
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void destroy() {
        // Hides the soft keyboard as the screen closes.
        KeyboardUtils.hide2(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                //返回
                if (checkNeedSave()) {
                    new CustomDialog.Builder(getActivity())
                            .setTitle(R.string.title_is_undo_edit)
                            .setPositiveButton(getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            dialog.cancel();
                                            finish();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            dialog.cancel();
                                        }
                                    })
                            .create()
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.iv_clear: {
                //清空
                new CustomDialog.Builder(getActivity())
                        .setTitle(getString(R.string.alter_clear_all_phone_number))
                        .setPositiveButton(getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mEtCopyInput.setText("");
                                        // The list is emptied here as well, so Add returns no
                                        // old numbers.
                                        if (mPhoneStringResultbean != null) {
                                            mPhoneStringResultbean.getPhoneStringList().clear();
                                        }
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                })
                        .create()
                        .show();
            }
            break;
            case R.id.iv_open_file: {
                //选择文件
                if (!TextUtils.isEmpty(mEtCopyInput.getText().toString())) {
                    mCopyPhoneController.setShowDailog(true);
                } else {
                    mCopyPhoneController.setShowDailog(false);
                }
                mCopyPhoneController.openFile();
            }
            break;
            case R.id.iv_ocr: {
                //图片识别
                ActivityUtil.goOCR(getActivity(),false);
                break;
            }
            case R.id.iv_upload_help: {
                //帮助
                Custom4Dialog dialog = new Custom4Dialog(getActivity());
                dialog.setTitle(getString(R.string.text_operate_des));
                dialog.setFormVisible(getString(R.string.des_copy_phone_upload), "copyphone");
                dialog.show();
            }
            break;
            case R.id.tv_add: {
                //添加
                if (checkCanAddPhoneNum()) {
                    Intent intent = getIntent();
                    if (mPhoneStringResultbean != null) {
                        ArrayList<CopyPhoneStringBean> resultBeans = mPhoneStringResultbean.getPhoneStringList();
                        if (resultBeans == null) {
                            resultBeans = new ArrayList<>();
                        }
                        intent.putExtra(KEY_INTENT_COPY_PHONE_RESULT, resultBeans);
                        setResult(RESULT_OK, intent);
                        if (resultBeans.size() > 0) {
                            // The toast joins the success text, the count and the unit text, and
                            // appears only when at least one number is returned.
                            ToolToast.showToast(App.getInstance(), getString(R.string.has_add_success) + resultBeans.size() + getString(R.string.text_one_number));
                        }
                        finish();
                    }
                }
            }
            break;
        }
    }

    /**
     * Decides whether leaving needs a confirmation. With start numbers, any difference counts: an
     * empty box, no parsed numbers, a different count, or a different number at the same position,
     * so start [A, B] against parsed [B, A] counts as a change. Without start numbers, any text at
     * all counts, even text with no valid number.
     */
    private boolean checkNeedSave() {

        if (mStartList != null && mStartList.size() != 0) {
            if (TextUtils.isEmpty(mEtCopyInput.getText().toString())) {
                return true;
            }
            if (mPhoneStringResultbean == null) {
                return true;
            }
            if (mPhoneStringResultbean.getPhoneStringList() == null) {
                return true;
            }
            if (mPhoneStringResultbean.getPhoneStringList().size() == 0) {
                return true;
            }

            ArrayList<CopyPhoneStringBean> resultBeans = mPhoneStringResultbean.getPhoneStringList();
            if (resultBeans.size() != mStartList.size()) {
                return true;
            }
            for (int i = 0; i < mStartList.size(); i++) {
                if (!mStartList.get(i).getPhone().equals(resultBeans.get(i).getPhone())) {
                    return true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(mEtCopyInput.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fresh entry needs at least one parsed number and no wrong token, and each failure shows
     * its own toast. In edit mode, wrong tokens and an empty result do not block Add. In both
     * modes the list may not hold more than MAX_SELECT numbers.
     */
    private boolean checkCanAddPhoneNum() {
        if (mPhoneStringResultbean == null) {
            return false;
        }

        if (mStartList == null || mStartList.size() == 0) {

            if (mPhoneStringResultbean.getPhoneStringList() == null) {
                ToolToast.showToast(mContext, getString(R.string.text_please_add_phone));
                return false;
            }
            if (mPhoneStringResultbean.isHasWrongNum()) {
                ToolToast.showToast(mContext, getString(R.string.alter_has_wrong_phone_num));
                return false;
            }
            if (mPhoneStringResultbean.getPhoneStringList().size() == 0) {
                ToolToast.showToast(mContext, getString(R.string.text_please_add_phone));
                return false;
            }
        }
        if (mPhoneStringResultbean.getPhoneStringList().size() > MAX_SELECT) {
            ToolToast.showToast(mContext, String.format(getString(R.string.add_phone_most), "" + MAX_SELECT));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with data are handled, and each of them, the picture result
        // included, is also passed on to the file controller.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 106) {
                //选择相册
                showProgressDialog();
                // Sends the image at FileUtil.getSaveFile to RecognizeService.recAccurateBasic;
                // the callback parses the JSON with Gson and joins each recognised line with CRLF
                // before digit extraction.
                RecognizeService.recAccurateBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        MontLog.e("TAG", result);
                        try {
                            OCRTextBean textBean = new Gson().fromJson(result, OCRTextBean.class);
                            List<OCRTextBeanWords> wordsList = textBean.getWords_result();
                            StringBuilder stringBuilder = new StringBuilder();
                            for (OCRTextBeanWords string : wordsList
                            ) {
                                stringBuilder.append(string.getWords());
                                stringBuilder.append("\r\n");
                            }
                            setOcrWords(stringBuilder.toString());
                        } catch (Exception e) {

                        }
                        // The progress dialog is hidden whether or not parsing the response
                        // succeeded.
                        hideProgressDialog();
                    }
                });
            }
            mCopyPhoneController.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setOcrWords(String ocrWords) {
        setEditCopyInputText(ocrWords);
    }

    /**
     * Inserts at the cursor rather than replacing, so picture or file numbers add to what is
     * there; the insert fires the text watcher, which then parses the whole box.
     */
    private void setEditCopyInputText(String str) {
        StringBuilder oldStr = ChecekPhoneUtils.pickOutNums(str);
        int currsor = mEtCopyInput.getSelectionStart();
        mEtCopyInput.getText().insert(currsor, oldStr.toString());
    }


    /**
     * 判断手机号检测工具类
     */
    static class ChecekPhoneUtils {

        /**
         * Splits at each character that is not a letter, digit, underscore or CJK ideograph, so
         * commas, spaces and line breaks all separate tokens and consecutive separators give empty
         * ones. A digit token of valid length joins resList once, keyed on its text. A digit token
         * that is too short or too long is marked red and sets hasWrongNum. A token with letters
         * or CJK also sets the flag but is not coloured. Empty tokens set nothing, and phoneCount
         * counts every digit token, valid or not.
         */
        public static CopyPhoneResultBean PaintWrongPhoneNumForEditor(CharSequence sequence, EditText tv, int currsor) {
            String originalString = sequence + "";
            CopyPhoneResultBean resultBean = new CopyPhoneResultBean();
            ArrayList<CopyPhoneStringBean> resList = new ArrayList<CopyPhoneStringBean>();

            HashSet<String> hashSet = new HashSet<String>();
            int phoneCount = 0;
            ArrayList<Integer> startsList = new ArrayList<Integer>();
            ArrayList<Integer> lengthList = new ArrayList<Integer>();
            String start = "[^a-zA-Z0-9_\\u4e00-\\u9fa5]"; //不计入的字符
            String[] strArr = originalString.split(start);
            StringBuilder stringBuilder = new StringBuilder();
            int lenght = strArr.length;

            // Tokens past the MAX_SELECT-th non-empty one are neither checked, counted nor
            // coloured.
            if (lenght > MAX_SELECT) {
                lenght = capTokens(strArr);
            }
            for (int i = 0; i < lenght; i++) {
                String str = strArr[i];
                if (str.matches("[\\d]+")) {
                    if (checkNumLength(str)) {
                        stringBuilder.append(str);
                        if (lenght > 1 || i <= lenght - 1) {
                            stringBuilder.append(",");
                        }
                        if (!hashSet.contains(str)) {
                            CopyPhoneStringBean resultPhone = new CopyPhoneStringBean();
                            resultPhone.setPhone(str);
                            resultPhone.setName(str);
                            resList.add(resultPhone);
                            hashSet.add(str);
                        }
                    } else {
                        startsList.add(stringBuilder.length());
                        lengthList.add(str.length());
                        stringBuilder.append(str);
                        if (lenght > 1 || i <= lenght - 1) {
                            stringBuilder.append(",");
                        }
                        if (!TextUtils.isEmpty(str)) {
                            resultBean.setHasWrongNum(true);
                        }
                    }
                    phoneCount++;
                } else {
                    stringBuilder.append(str);
                    if (lenght > 1 && i < lenght - 1) {
                        stringBuilder.append(",");
                    }
                    if (!TextUtils.isEmpty(str)) {
                        resultBean.setHasWrongNum(true);
                    }
                }
            }
            resultBean.setPhoneCount(phoneCount);
            // Built from a plain String, so spans from earlier passes are dropped and only this
            // pass's colours apply.
            SpannableString spannableStr = new SpannableString(originalString);

            if (startsList.size() > 0) {
                for (int i = 0; i < startsList.size(); i++) {
                    Integer start1 = startsList.get(i);
                    Integer length = lengthList.get(i);
                    spannableStr.setSpan(new ForegroundColorSpan(Color.RED), start1, start1
                            + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                spannableStr.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.text_color_222222)), 0, originalString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Clear and append fire the watcher; it ignores them while the box is being painted.
            tv.getText().clear();
            tv.append(spannableStr);
            // Restores the cursor saved before the edit, so typing continues in place although the
            // content was rewritten.
            tv.setSelection(currsor);
            resultBean.setPhoneStringList(resList);
            return resultBean;
        }


        /**
         * Accepts 8 to 18 digits: 7 and 19 digits are rejected, 8 and 18 digits are accepted.
         */
        private static boolean checkNumLength(String num) {
            if (num.length() > 7 && num.length() < 19) {
                return true;
            }
            return false;
        }

        /**
         * Number of leading tokens that hold at most MAX_SELECT non-empty ones.
         */
        private static int capTokens(String[] strArr) {
            int kept = 0;
            for (int i = 0; i < strArr.length; i++) {
                // Returns the index of the non-empty token that would pass the cap, so the
                // caller's loop stops before it; with MAX_SELECT 2 and tokens "1", "", "2", "3",
                // the third non-empty token is at index 3, so 3 is returned.
                if (!strArr[i].isEmpty() && ++kept > MAX_SELECT) {
                    return i;
                }
            }
            // If the cap is never passed, as when many tokens are empty, all tokens are kept.
            return strArr.length;
        }

        /**
         * Keeps only digit-only tokens, each followed by CRLF, and drops words and mixed tokens;
         * "tel 13800000000, 12" splits into "tel", "13800000000", "", "12" and gives
         * "13800000000\r\n12\r\n". A single token with no separator gets no line break. No length
         * check is made here, so "12" is kept and the watcher later marks it red.
         */
        public static StringBuilder pickOutNums(String str) {
            String start = "[^a-zA-Z0-9_\\u4e00-\\u9fa5]"; //不计入的字符
            String[] strArr = str.split(start);
            StringBuilder stringBuilder = new StringBuilder();
            int lenght = strArr.length;

            // The cap counts only non-empty tokens.
            if (lenght > MAX_SELECT) {
                lenght = capTokens(strArr);
            }
            for (int i = 0; i < lenght; i++) {
                String string = strArr[i];
                if (string.matches("[\\d]+")) {
                    stringBuilder.append(string);
                    if (lenght > 1 || i < lenght - 1) {
                        stringBuilder.append("\r\n");
                    }
                }
            }
            return stringBuilder;
        }
    }


}

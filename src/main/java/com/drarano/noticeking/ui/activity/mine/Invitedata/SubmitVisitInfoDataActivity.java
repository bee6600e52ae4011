/*
 * Builds a visit-record form at runtime from a column list passed in the launching intent, then
 * checks the entries and sends them to the server. initData creates one input per column from
 * index 2 onward and appends each to editTexts, so editTexts position i-2 matches column i.
 * Columns 0 and 1 get no input; submit fills them with the logged-in user's name and the current
 * timestamp. Columns longer than 50 get a multi-line field with clear, voice and OCR buttons. The
 * OCR button remembers its field in editTextWithScrollView, and onActivityResult later feeds the
 * recognized text into it through setOcrWords. The server reply arrives as an EventBus event
 * handled on the main thread, which closes the screen on success.
 */
package com.drarano.noticeking.ui.activity.mine.Invitedata;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ColumnList;
import com.drarano.noticeking.bean.OCRTextBean;
import com.drarano.noticeking.bean.OCRTextBeanWords;
import com.drarano.noticeking.bean.response.VisitDetailDataSubmitResponse;
import com.drarano.noticeking.business.contact.ContactApi;
import com.drarano.noticeking.event.SubmitVisitDataEvent;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.popupWindow.VoiceInputWindow;
import com.drarano.noticeking.ui.view.EditTextWithScrollView;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.keyboard.VoiceKeyboard;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.BaiduOCR.RecognizeService;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitVisitInfoDataActivity extends BaseActivity{

    private final String TAG = SubmitVisitInfoDataActivity.class.getSimpleName();
    /**
     * A column's isMust equal to this value marks it as required in submit.
     */
    private final String MUST = "1";
    private TextView tvSubmit;
    private LinearLayout llLayout;

    /**
     * Holds EditText or EditTextWithScrollView instances, one per column from index 2, in column
     * order; submit and getIsCancel read entry i-2 for column i, so this list and columnLists must
     * stay aligned.
     */
    private ArrayList<Object> editTexts = new ArrayList<>();

    /**
     * Column definitions from the intent; entries 0 and 1 are the auto-filled columns and have no
     * entry in editTexts.
     */
    private ArrayList<ColumnList> columnLists;
    private String name;  // 客户名
    private String phone;  // 客户电话
    /**
     * One voice input popup shared by every long field, rebound to whichever field's voice icon is
     * pressed and released in destroy.
     */
    private VoiceInputWindow mVoiceInputWindow;


    @Override
    protected int bindLayout() {
        return R.layout.activity_submit_visit_info_data;
    }

    @Override
    protected void initView() {

        SoftHideKeyBoardUtil.assistActivity(this);
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when every field is blank; otherwise asks before discarding typed
                // values.
                if (getIsCancel()) {
                    finish();
                } else {
                    new CustomDialog.Builder(SubmitVisitInfoDataActivity.this)
                            .setTitle(R.string.dialog_is_quit_edit)
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                    // Only the positive button finishes the activity; the negative
                                    // one just closes the dialog and keeps the form.
                                    SubmitVisitInfoDataActivity.this.finish();
                                }
                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();

                        }
                    }).create().show();
                }
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.visit_custom_detail));
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        // Puts focus on the title, so none of the generated fields starts focused.
        title.requestFocus();


        tvSubmit = (TextView) getView(R.id.activity_submit_visit_info_data_tvsubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        llLayout = (LinearLayout) getView(R.id.activity_submit_visit_info_data_ll);

        mVoiceInputWindow = new VoiceInputWindow(this);

    }

    @Override
    protected void initData() {
        // Name and phone may be absent; they prefill fields only when non-empty, and the phone is
        // also sent as visitPhone in submit.
        name = getIntent().getStringExtra("INTNET_KEY_NAME");
        phone = getIntent().getStringExtra("INTNET_KEY_PHONE");

        // 前两个字段为回访人和回访时间，提交时自动填写，不生成输入框
        columnLists = (ArrayList<ColumnList>) getIntent().getSerializableExtra("INTNET_KEY_TITLELIST");
        // Each pass adds exactly one entry to editTexts, whichever branch runs, which keeps
        // editTexts index i-2 tied to column i.
        if (columnLists != null && columnLists.size() > 0){
            for (int i = 2; i < columnLists.size(); i++) {
                int inputType = InputType.TYPE_CLASS_TEXT;
                // Column type "2" gets a numeric keyboard; any other type gets plain text.
                if ("2".equals(columnLists.get(i).getType())) {
                    inputType = InputType.TYPE_CLASS_NUMBER;
                }
                int length = 0;
                // A missing or non-numeric length leaves length at 0, which yields a single-line
                // field with no length limit.
                try {
                    length = Integer.parseInt(columnLists.get(i).getColumnLength());
                }catch (Exception e){

                }
                // Example: a length of "200" gives the multi-line field with voice and OCR, while
                // "50" or "30" gives a single-line field limited to that many characters, followed
                // by a divider.
                if ( length > 50) {
                    addListEditViewLong2(i,inputType,length, columnLists.get(i).getReminder());
                }else {
                    addListEditView(i,inputType,length, columnLists.get(i).getReminder());
                    addLineView();

                    // Prefill runs only for short fields, so casting editTexts entry i-2 to
                    // EditText holds; a userName or phone column longer than 50 is left empty.
                    if ("userName".equals(columnLists.get(i).getColumnEnglistName()) && !TextUtils.isEmpty(name)) {
                        ((EditText)editTexts.get(i-2)).setText(name);
                    }
                    if ("phone".equals(columnLists.get(i).getColumnEnglistName()) && !TextUtils.isEmpty(phone)) {
                        ((EditText)editTexts.get(i-2)).setText(phone);
                    }
                }
            }

        }

    }

    @Override
    protected void destroy() {
        // Releases the voice popup's speaker when the activity is destroyed.
        if (mVoiceInputWindow != null)
            mVoiceInputWindow.destorySpeaker();
    }


    /**
     * 提交前，检查必填信息
     */
    private void submit() {

        // Walks the columns in the same order as initData. The first empty required field, or a
        // required phone column under 8 characters, shows a toast and stops without sending. Every
        // other column, required or not, is written as key:value followed by a comma.
        StringBuffer buffer = new StringBuffer();
        String value = "";
        for (int i = 2; i < columnLists.size(); i++) {
            String isMust = columnLists.get(i).getIsMust();
            Object editText = editTexts.get(i - 2);
            if (editText instanceof EditText) {
                value = ((EditText) editText).getText().toString();
                if (MUST.equals(isMust)) {
                    if (TextUtils.isEmpty(value)) {
                        ToolToast.showToast(this, columnLists.get(i).getReminder());
                        return;
                    }
                    // The length check applies only to required single-line fields; for example
                    // "1234567" (7 characters) is rejected and "12345678" passes.
                    if ("phone".equals(columnLists.get(i).getColumnEnglistName()) && value.length() < 8) {
                        ToolToast.showToast(this, getString(R.string.phone_error1));
                        return;
                    }
                }
            }else if (editText instanceof EditTextWithScrollView) {
                value = ((EditTextWithScrollView) editText).getText().toString();
                if (MUST.equals(isMust)) {
                    if (TextUtils.isEmpty(value)) {
                        ToolToast.showToast(this, columnLists.get(i).getReminder());
                        return;
                    }
                }
            }
            // The key is the column's English name wrapped in quotes; the value goes through Gson,
            // which adds the quotes and escapes, so an input of a"b becomes "a\"b".
            buffer.append("\"" + columnLists.get(i).getColumnEnglistName() + "\"");
            buffer.append(":");
            // 用户输入需转义后再拼入 JSON
            buffer.append(new Gson().toJson(value));
            buffer.append(",");
        }

        // visitPhone is the phone from the intent, not the value typed into any phone column.
        buffer.append("\"visitPhone\"");
        buffer.append(":");
        buffer.append("\"" + phone + "\"");
        buffer.append(",");

        // Column 0 gets the logged-in user's name and column 1 the current timestamp from
        // DateUtil, so the user never types these two.
        buffer.append("\"" + columnLists.get(0).getColumnEnglistName() + "\"");
        buffer.append(":");
        buffer.append("\"" + LoginResponseUtil.getLoginResonse().getName() + "\"");
        buffer.append(",");

        buffer.append("\"" + columnLists.get(1).getColumnEnglistName() + "\"");
        buffer.append(":");
        buffer.append("\"" + DateUtil.getTimeStmp() + "\"");

        buffer.append("}");

        MontLog.e(TAG,buffer.toString());

        // The progress dialog stays up until submitVisitDetailData receives the response event and
        // hides it.
        showProgressDialog();
        // No result is returned here; it comes back through the VisitDetailDataSubmitResponse
        // subscriber below.
        new ContactApi(null).submitVisitDetailData(buffer.toString());

    }

    /**
     * 是否未填值,点击返回时提示
     */
    private boolean getIsCancel(){
        // Returns true only when every generated field is blank; the first non-empty field returns
        // false.
        for (int i = 2; i < columnLists.size(); i++) {
            String value = "";
            Object editText = editTexts.get(i - 2);
            if (editText instanceof EditText) {
                value = ((EditText) editText).getText().toString();
            }else if (editText instanceof EditTextWithScrollView) {
                value = ((EditTextWithScrollView) editText).getText().toString();
            }
            if (!TextUtils.isEmpty(value)){
                return false;
            }
        }
        return true;
    }

    /**
     * 提交结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitVisitDetailData(VisitDetailDataSubmitResponse result) {
        // Hides the progress dialog before the null check, so a null result still clears it.
        hideProgressDialog();
        if (result == null) return;
        if (result.isSuccess()) { // 提交成功,返回，提示，更新列表
            ToolToast.showToast(this, getString(R.string.credentials_submit_succ));

            // 更新列表
            EventBus.getDefault().post(new SubmitVisitDataEvent());
            // Closes the form after posting SubmitVisitDataEvent; on failure the form stays open
            // and the server's description is shown.
            finish();

        } else { // 请求失败
           ToolToast.showToast(this,result.getDesc());
        }
    }

    /**
     * Creates a single-line field 45dp tall with 10dp side and top margins, using the column index
     * as its id. The length filter is set only for a positive length, so 0 means unlimited.
     */
    private void addListEditView(int id, int inputType, int textLength, String hint) {
        EditText editText = new EditText(mContext);
        editText.setId(id);
        editText.setTextColor(mContext.getColor(R.color.color_333333));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        editText.setHintTextColor(mContext.getColor(R.color.color_999999));
        editText.setHint(hint);
        editText.setInputType(inputType);
        if (textLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        }
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setPadding(SystemUtil.dip2px(mContext, 8), SystemUtil.dip2px(mContext, 5), SystemUtil.dip2px(mContext, 8), SystemUtil.dip2px(mContext, 2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 45));
        lp.leftMargin = SystemUtil.dip2px(mContext, 10);
        lp.topMargin = SystemUtil.dip2px(mContext, 10);
        lp.rightMargin = SystemUtil.dip2px(mContext, 10);
        llLayout.addView(editText, lp);
        editTexts.add(editText);
    }

    /**
     * Builds a bordered multi-line field at least 100dp tall that shows up to 5 lines; unlike
     * addListEditView, it sets the length filter for every length.
     */
    private void addListEditViewLong(int id, int inputType, int textLength, String hint) {
        EditTextWithScrollView editText = new EditTextWithScrollView(mContext);
        editText.setId(id);
        editText.setTextColor(mContext.getColor(R.color.color_333333));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        editText.setHintTextColor(mContext.getColor(R.color.color_999999));
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        editText.setBackground(getDrawable(R.drawable.shape_input_edit_bg));
        editText.setMinHeight(SystemUtil.dip2px(mContext, 100));
        editText.setGravity(Gravity.TOP| Gravity.LEFT);
        editText.setSingleLine(false);
        editText.setMaxLines(5);
        editText.setPadding(SystemUtil.dip2px(mContext, 8), SystemUtil.dip2px(mContext, 5), SystemUtil.dip2px(mContext, 8), SystemUtil.dip2px(mContext, 5));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = SystemUtil.dip2px(mContext, 10);
        lp.topMargin = SystemUtil.dip2px(mContext, 10);
        lp.rightMargin = SystemUtil.dip2px(mContext, 10);
        lp.bottomMargin = SystemUtil.dip2px(mContext, 10);

        llLayout.addView(editText, lp);
        editTexts.add(editText);
    }

    /**
     * Field targeted by the latest OCR request; set when an OCR icon is pressed and read by
     * setOcrWords once recognition finishes.
     */
    private EditTextWithScrollView editTextWithScrollView;
    /**
     * Inflates a 120dp-high row holding a multi-line field plus clear, voice and OCR icons. The
     * field joins editTexts before its listeners are set, and each listener captures this row's
     * own field.
     */
    private void addListEditViewLong2(int id, int inputType, int textLength, String hint) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_edit_voice_ocr, null);
        ImageView ivDelete = (ImageView)view.findViewById(R.id.item_edit_voice_ocr_edit_iv_delete);
        ImageView ivVoice = (ImageView)view.findViewById(R.id.item_edit_voice_ocr_edit_iv_voice);
        ImageView ivOcr = (ImageView)view.findViewById(R.id.item_edit_voice_ocr_edit_iv_ocr);
        EditTextWithScrollView editText = (EditTextWithScrollView)view.findViewById(R.id.item_edit_voice_ocr_edit);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        editText.setSingleLine(false);
        editTexts.add(editText);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 120));
        lp.leftMargin = SystemUtil.dip2px(mContext, 10);
        lp.topMargin = SystemUtil.dip2px(mContext, 10);
        lp.rightMargin = SystemUtil.dip2px(mContext, 10);
        lp.bottomMargin = SystemUtil.dip2px(mContext, 10);
        llLayout.addView(view, lp);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice popup opens only if VoiceKeyboard.checkPermission returns true; it
                // then writes into this row's field.
                if (VoiceKeyboard.checkPermission(getActivity()))
                {
                    mVoiceInputWindow.bingEditText(editText);
                    mVoiceInputWindow.showAtBottom();
                }
            }
        });
        ivOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before leaving because the OCR result arrives later in onActivityResult,
                // which does not say which field asked for it.
                editTextWithScrollView = editText;
                ActivityUtil.goOCR(getActivity(), false);
            }
        });


    }

    /**
     * Adds a 1dp divider below a short field, inset 10dp on each side.
     */
    private void addLineView() {
        View view = new TextView(this);
        view.setBackgroundColor(getColor(R.color.line));
        view.setPadding(SystemUtil.dip2px(mContext, 10),0, SystemUtil.dip2px(mContext, 10), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 1));
        lp.leftMargin = SystemUtil.dip2px(mContext, 10);
        lp.rightMargin = SystemUtil.dip2px(mContext, 10);
        llLayout.addView(view, lp);

    }

    /**
     * Adds a full-width band 15dp high in the divider color.
     */
    private void addLineViewHeight() {
        View view = new TextView(this);
        view.setBackgroundColor(getColor(R.color.line));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 15));
        llLayout.addView(view, lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，通用文字识别（高精度版）
        if (data == null)
            return;

        // Recognition starts only for request code 106 with RESULT_OK and non-null data; other
        // results are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 106:
                    showProgressDialog();

                    // Recognizes the image saved at FileUtil.getSaveFile. The progress dialog
                    // shown just above is hidden in the callback whether parsing succeeds or
                    // fails.
                    RecognizeService.recAccurateBasic(this,
                            FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                            new RecognizeService.ServiceListener() {
                                @Override
                                public void onResult(String result) {
                                    MontLog.e("TAG", result);
                                    OCRTextBean ocrTextBean = null;
                                    String ocrText = "";
                                    try {
                                        ocrTextBean = new Gson().fromJson(result, OCRTextBean.class);
                                        List<OCRTextBeanWords> words_result = ocrTextBean.getWords_result();
                                        // Joins the recognized words with no separator, so lines
                                        // "ab" and "cd" become "abcd".
                                        for (OCRTextBeanWords beanWords : words_result) {
                                            ocrText = ocrText + beanWords.getWords();
                                        }
                                        setOcrWords(ocrText);
                                    } catch (Exception e) {
                                        // Any parsing problem, including a missing words_result,
                                        // shows a failure toast and leaves the field unchanged.
                                        ToolToast.showToast(mContext, "文字识别失败");
                                    }
                                    hideProgressDialog();
                                }
                            });

                    break;


            }
        }
    }
    /**
     * OCR 的文字
     */
    public void setOcrWords(String ocrWords) {
        // Null becomes empty text, so an empty field stays empty and a filled field gets nothing
        // inserted.
        if (TextUtils.isEmpty(ocrWords)) {
            ocrWords = "";
        }
        if (editTextWithScrollView == null) return;
        // An empty field receives the whole text with the cursor moved to its end. A filled field
        // gets the text inserted at the cursor, so "abc" with the cursor after "a" plus "XY" gives
        // "aXYbc".
        if (editTextWithScrollView.getText().toString().isEmpty()) {
            editTextWithScrollView.setText(editTextWithScrollView.getText().toString() + ocrWords);
            editTextWithScrollView.setSelection(editTextWithScrollView.getText().toString().length());
        } else {
            int i = editTextWithScrollView.getSelectionStart();
            (editTextWithScrollView.getText()).insert(i, ocrWords);
        }
    }
}

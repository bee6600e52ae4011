/*
 * Fills a contact form from a scanned business card and passes the result to writePhone. initView
 * builds the name and email rows. It then either recognizes the image at once (isOcr) or first
 * opens CameraActivity and recognizes once the camera returns OK. The recognizer's JSON is parsed
 * in setData, which adds one editable phone row per recognized number or falls back to a single
 * blank row through addException. input() later reads the rows back, checks them and builds the
 * PhoneInfo list.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.OCRCardBean;
import com.drarano.noticeking.bean.PhoneInfo;
import com.drarano.noticeking.ui.activity.common.CameraActivity;
import com.drarano.noticeking.util.BaiduOCR.RecognizeService;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片扫一扫  导入手机号页面
 */
public class AddPhoneCardActivity extends AddPhoneInputBaseActivity {

    private static final String TAG = "AddPhoneCardActivity";
    /**
     * Index 0 holds the name field and index 1 the email field, filled by the id-based initItem
     * during initView.
     */
    private EditText editText[] = new EditText[2];
    /**
     * One field per phone row, created by addView or addException; it stays null until recognition
     * has finished, which is why input() checks it for null.
     */
    private EditText editTextPhone[];
    /**
     * Numbers parsed from the last recognition result; rebuilt by each setData call and read by
     * addView.
     */
    private List<PhoneInfo> infos;

    @Override
    protected int bindLayout() {
        return R.layout.activity_add_phone_card;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.add_phone_card));
        tvInput.setText(getString(R.string.phone_add));

        initItem(0, R.id.activity_add_phone_card_name, getString(R.string.phone_name), getString(R.string.phone_name_hint), InputType.TYPE_CLASS_TEXT, 10);
        initItem(1, R.id.activity_add_phone_card_email, getString(R.string.phone_email), getString(R.string.phone_email_hint), InputType.TYPE_CLASS_TEXT, 25);

        // In OCR mode recognition starts now on the file FileUtil.getSaveFile returns; otherwise
        // the camera is opened first and recognition waits for onActivityResult.
        if (isOcr){
            recognizeCard();
        }else{
            // 通用文字识别参数设置
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("contentType", "general");
            intent.putExtra("contentTypeFlag", 2);
            intent.putExtra("isShowCapture", false);
            //FragmentIndex
            intent.putExtra("fragmentindex", 1);
            // Request code 106 is matched in onActivityResult.
            startActivityForResult(intent, 106);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The isOcr check keeps recognition from running twice, since in OCR mode initView already
        // started it. A cancelled capture adds no phone row, so input() stops at its editTextPhone
        // null check.
        if (requestCode == 106 && resultCode == RESULT_OK && !isOcr) {
            recognizeCard();
        }
    }

    /**
     * Shows the progress dialog, sends the saved image path to the business card recognizer and
     * handles its JSON answer in the listener.
     */
    private void recognizeCard() {
        showProgressDialog();
        RecognizeService.recBusinessCard(
                this,
                FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        // Any exception from parsing or building rows, such as malformed JSON,
                        // becomes the single blank-row fallback, and the dialog is hidden on both
                        // paths.
                        try {
                            setData(result);
                        } catch (Exception e) {
                            addException();
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Shows a toast and returns false at the first failed check; otherwise hands the contacts to
     * writePhone and returns true. Only the first phone row is checked for emptiness and length;
     * extra rows are taken as typed when non-empty.
     */
    @Override
    protected boolean input(){
        // 姓名
        if (TextUtils.isEmpty(editText[0].getText().toString())){
            ToolToast.showToast(AddPhoneCardActivity.this, getString(R.string.phone_name_hint2));
            return false;
        }
        // 手机号
        if (editTextPhone == null || TextUtils.isEmpty(editTextPhone[0].getText().toString())){
            ToolToast.showToast(AddPhoneCardActivity.this, getString(R.string.phone_edit));
            return false;
        }
        // The minimum is 8 characters of the untrimmed text, so 7 digits fail and 8 pass.
        if (editTextPhone[0].getText().toString().length() < 8){
            ToolToast.showToast(AddPhoneCardActivity.this, getString(R.string.phone_error1));
            return false;
        }
        // Email is optional; when given, its trimmed text must pass Validator.isEmail.
        if (!TextUtils.isEmpty(editText[1].getText().toString()) && !Validator.isEmail(editText[1].getText().toString().trim())) {
            // 邮箱错误提示
            ToolToast.showToast(AddPhoneCardActivity.this, getString(R.string.personal_new_email_tip));
            return false;
        }


        List<PhoneInfo> phoneInfos = new ArrayList<>();

        PhoneInfo info = new PhoneInfo();
        info.setName(editText[0].getText().toString());
        info.setPhone(editTextPhone[0].getText().toString());

        if (TextUtils.isEmpty(editText[1].getText().toString())){
            info.setEmail("");
        }else{
            info.setEmail(editText[1].getText().toString().trim());
        }
        phoneInfos.add(info);

        // 判断导入的名片是否只是赋值号码
        String mobile = editTextPhone[0].getText().toString();
        // Starts at 1 because row 0 is already in the list. With activityToFlag 0, rows
        // 13800000000 and 02000000000 become the single phone "13800000000,02000000000". With any
        // other flag, each non-empty extra row becomes its own PhoneInfo with the same name. Empty
        // rows are skipped in both modes.
        for (int i = 1; i < editTextPhone.length; i++) {
            if (!TextUtils.isEmpty(editTextPhone[i].getText().toString())){
                if (activityToFlag == 0){
                    mobile = mobile + "," + editTextPhone[i].getText().toString();
                } else {
                    PhoneInfo info1 = new PhoneInfo();
                    info1.setName(editText[0].getText().toString());
                    info1.setPhone(editTextPhone[i].getText().toString());
                    // Unlike the first entry, the email is copied even when empty.
                    info1.setEmail(editText[1].getText().toString().trim());
                    phoneInfos.add(info1);
                }
            }
        }
        // The joined string replaces the phone of the first entry only after all rows have been
        // read.
        if (activityToFlag == 0){
            phoneInfos.get(0).setPhone(mobile);
        }
        writePhone(false, phoneInfos);
        return true;
    }

    /**
     * Wires a label and edit field found by layout id into editText; the LengthFilter replaces any
     * filters the layout set.
     */
    private void initItem(int i, int id, String title, String hint, int inputType, int length){
        View view = findViewById(id);
        TextView tview = view.findViewById(R.id.layout_add_phone_edit_item_tv);
        tview.setText(title);
        EditText edit = view.findViewById(R.id.layout_add_phone_edit_item_edit);
        edit.setHint(hint);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        edit.setInputType(inputType);
        editText[i] = edit;
    }

    /**
     * Keeps the first NAME and first EMAIL for every entry. MOBILE numbers are used when that
     * array is non-empty, and TEL is read only when MOBILE is null or empty. When MOBILE has
     * entries but its first is empty, no entry is made and TEL is not read. A null words_result
     * throws, which the listener's catch turns into addException.
     */
    private void setData(String info) {
        infos = new ArrayList();
        Gson gson = new Gson();
        OCRCardBean ocrCard = gson.fromJson(info, OCRCardBean.class);
        String[] name = ocrCard.getWords_result().getNAME();
        String names = "";
        if (name != null && name.length > 0){
            names = name[0];
        }
        String[] emails = ocrCard.getWords_result().getEMAIL();
        String email = "";
        if (emails != null && emails.length > 0){
            email = emails[0];
        }

        String[] mobiles = ocrCard.getWords_result().getMOBILE();
        if (mobiles != null && mobiles.length > 0){
            if (!TextUtils.isEmpty(mobiles[0])) {
                // Later MOBILE entries are added even when empty, since only the first is checked.
                for (String mobile : mobiles) {
                    PhoneInfo info1 = new PhoneInfo();
                    info1.setName(names);
                    info1.setPhone(mobile);
                    info1.setEmail(email);
                    infos.add(info1);
                }
            }
        } else {
            String[] tels = ocrCard.getWords_result().getTEL();
            if (tels != null && tels.length > 0  && !TextUtils.isEmpty(tels[0])){
                for (String tel : tels) {
                    PhoneInfo info1 = new PhoneInfo();
                    info1.setName(names);
                    info1.setPhone(tel);
                    info1.setEmail(email);
                    infos.add(info1);
                }
            }
        }

        // No numbers means there are no rows to edit, so the single blank fallback row is shown
        // instead.
        if (infos != null && infos.size() > 0){
            addView();
        }else {
            addException();
        }

    }
    /**
     * Sizes editTextPhone to the number of parsed entries and fills name and email from the first
     * entry. It then appends one numeric row, at most 18 digits, per entry to the phone container.
     * Row 0 uses the main hint and later rows use phone_mobile_hint1.
     */
    private void addView() {
        editTextPhone = new EditText[infos.size()];
        LinearLayout linearLayout = (LinearLayout) getView(R.id.activity_add_phone_card_phone);

        if (infos != null && infos.size() > 0){
            editText[0].setText(infos.get(0).getName());
            editText[1].setText(infos.get(0).getEmail());

            LayoutInflater inflater = LayoutInflater.from(mContext);

            for (int i = 0; i < infos.size(); i++) {
                PhoneInfo info = infos.get(i);
                // Inflated without a parent; the row is attached to the container at the end of
                // this iteration.
                View view = inflater.inflate(R.layout.layout_add_phone_edit_item, null);
                if (i==0){
                    initItem(i, view, getString(R.string.phone_mobile), getString(R.string.phone_mobile_hint), InputType.TYPE_CLASS_NUMBER, 18);
                } else {
                    initItem(i, view, getString(R.string.phone_mobile), getString(R.string.phone_mobile_hint1), InputType.TYPE_CLASS_NUMBER, 18);
                }
                editTextPhone[i].setText(info.getPhone());
                linearLayout.addView(view);
            }
        }
    }

    /**
     * Shows the recognition error toast and adds one empty phone row so the number can still be
     * typed by hand. It replaces editTextPhone with a one-element array but does not remove rows
     * already in the container.
     */
    private void addException() {
        ToolToast.showToast(AddPhoneCardActivity.this, getString(R.string.phone_select_card_error1));
        LinearLayout linearLayout = (LinearLayout) getView(R.id.activity_add_phone_card_phone);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_add_phone_edit_item, null);
        editTextPhone = new EditText[1];
        initItem(0, view, getString(R.string.phone_mobile), getString(R.string.phone_mobile_hint), InputType.TYPE_CLASS_NUMBER, 18);
        linearLayout.addView(view);
    }

    /**
     * Same as the id-based initItem but for an inflated row, storing the field in editTextPhone,
     * which must already be sized to include index i.
     */
    private void initItem(int i, View view, String title, String hint, int inputType, int length){
        TextView tview = view.findViewById(R.id.layout_add_phone_edit_item_tv);
        tview.setText(title);
        EditText edit = view.findViewById(R.id.layout_add_phone_edit_item_edit);
        edit.setHint(hint);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        edit.setInputType(inputType);
        editTextPhone[i] = edit;
    }
}

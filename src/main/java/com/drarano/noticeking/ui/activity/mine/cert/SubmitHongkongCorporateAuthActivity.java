/*
 * Collects a Hong Kong corporate certification: company name, short name, address and registration
 * number in four edit rows, effective and expiry dates from one shared date picker, and one
 * document photo that is uploaded as soon as it is picked. initData has two modes, chosen by the
 * "needdelay" intent extra. In one it prefills from a CheckAuthResponseDelay passed in the intent.
 * In the other it asks MineApi for existing cert info, and getCheckAuth prefills the form when the
 * state is "4". The send button validates everything and calls the normal or delay submit API, and
 * submitResult handles the EventBus reply. The shared state is the date strings start_data and
 * end_data in epoch seconds, the image lists, the picker target flag isstart and the certificate
 * id.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.common.util.EmojiFilter;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.request.SubmitCorporateAuthRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.CheckAuthResponseDelay;
import com.drarano.noticeking.bean.response.SubmitAuthResponse;
import com.drarano.noticeking.bean.response.UploadImageResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.RefreshCertSubmitEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>提交香港企业资料认证  </p>
 */

public class SubmitHongkongCorporateAuthActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "SubmitCorporateAuthActivity";

    private ImageView iv_card,iv_delete;//证件图片及删除按钮
    private ImageView iv_shili;

    /**
     * Bottom-line text views, indexed by the n passed to initValue: 0 is the start date, 1 the end
     * date, 2 and 3 are fixed labels. The picker listener and the prefill code write to indexes 0
     * and 1.
     */
    private TextView[] textViews = new TextView[4];//详细内容
    /**
     * Left-hand titles of the four edit rows, at the same index as editTexts.
     */
    private TextView[] textViews2 = new TextView[4];//标题2
    /**
     * Index 0 is company name, 1 short name, 2 address, 3 registration number. Validation, prefill
     * and submitCorporateAuthRequest all depend on this order.
     */
    private EditText[] editTexts = new EditText[4];//输入框

    /**
     * Holds at most one local path after a pick, or the server file URL after a rejected-state
     * prefill. addImage and uploadFile read only index 0.
     */
    private ArrayList<String> originalImagePathList;   //原图地址集合
    /**
     * Server URLs of the uploaded document. Submit is refused while this is empty, and the request
     * sends element 0.
     */
    private List<String> ossUrl;          //OSS图片地址集合
    private final int MAX_COUNT_IMAGES = 1;    //照片选择数量

    private final static int REQUEST_IMAGE = 0;
    /**
     * Starts true and is set false when an upload fails. A later successful upload sets it back to
     * true, and submit refuses while it is false.
     */
    private boolean isUpdataSuccess = true;

    private TextView text_view_title;//标题

    private TextView hongkong_corporate_tv_faile_tip;

    // 时间选择
    private TimePickerView timePickerView;

    /**
     * Read once in initData. It selects the prefill source, the submit API and what happens after
     * a successful submit.
     */
    private boolean needdelay;


    @Override
    protected int bindLayout() {
        return R.layout.activity_submit_hongkong_corporate_auth;
    }

    @Override
    protected void initView() {

        SoftHideKeyBoardUtil.assistActivity(SubmitHongkongCorporateAuthActivity.this);

        text_view_title = findViewById(R.id.tv_title);
        text_view_title.setText(getString(R.string.personal_corporate_auth));
        findViewById(R.id.linear_back).setOnClickListener(this);


        // initTitle also sets this activity as the click listener on each layout. That is how
        // layout_start and layout_end open the date picker; clicks on layout_card and layout_name
        // match no case in onClick.
        initTitle(R.id.layout_card, getString(R.string.creden_hongkong_addr));
        initTitle(R.id.layout_name, getString(R.string.credentials_type));

        initTitle2(R.id.creden_hongkong_name, getString(R.string.creden_hongkong_name),0);
        initTitle2(R.id.creden_hongkong_ddname, getString(R.string.creden_hongkong_ddname),1);
        initTitle2(R.id.creden_hongkong_corporate_address, getString(R.string.creden_hongkong_corporate_address),2);
        initTitle2(R.id.creden_hongkong_registid, getString(R.string.creden_hongkong_registid),3);
        initTitle(R.id.layout_start, getString(R.string.creden_hongkong_starttime));
        initTitle(R.id.layout_end, getString(R.string.creden_hongkong_endtime));



        // The last argument is the textViews slot. The date rows get 0 and 1 because the picker
        // listener and prefill code write to those slots.
        initValue(R.id.layout_card, getString(R.string.creden_hongkong),2);
        initValue(R.id.layout_name, getString(R.string.creden_hongkong_corporate_name),3);

        // Each LengthFilter caps typed input: 20 characters for the name, 20 for the short name,
        // 50 for the address and 25 for the registration number.
        initValue2(R.id.creden_hongkong_name, R.string.credentials_corporate_name_hit, InputType.TYPE_CLASS_TEXT , 20, 0);
        initValue2(R.id.creden_hongkong_ddname, R.string.credentials_corporate_sname_hit, InputType.TYPE_CLASS_TEXT , 20, 1);
        initValue2(R.id.creden_hongkong_corporate_address, R.string.credentials_corporate_address_hit, InputType.TYPE_CLASS_TEXT , 50, 2);
        initValue2(R.id.creden_hongkong_registid, R.string.credentials_hongkong_corporate, InputType.TYPE_CLASS_TEXT , 25, 3);
        initValue(R.id.layout_start, getString(R.string.creden_hongkong_enter_starttime),0);
        initValue(R.id.layout_end, getString(R.string.creden_hongkong_enter_endtime),1);

        hongkong_corporate_tv_faile_tip = findViewById(R.id.hongkong_corporate_tv_faile_tip);


        iv_card = findViewById(R.id.activity_submit_corporate_auth_iv);
        iv_delete = findViewById(R.id.activity_submit_corporate_auth_iv_delete);
        iv_card.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // Shows a placeholder until a photo is chosen, and the delete button stays hidden until
        // then.
        Glide.with(SubmitHongkongCorporateAuthActivity.this).load(R.drawable.add_image).into(iv_card);
        iv_delete.setVisibility(View.GONE);


        iv_shili=findViewById(R.id.activity_submit_corporate_auth_iv_shili);
        iv_shili.setOnClickListener(this);
        // The sample thumbnail shows one drawable, and tapping it opens a zoomed view of a
        // different drawable.
        iv_shili.setImageResource(R.drawable.icon_cert_hk_card_1);

        findViewById(R.id.activity_submit_corporate_auth_tv_send).setOnClickListener(this);


        // The picker is built after textViews is filled because its listener writes to
        // textViews[0] and textViews[1].
        initTimePicker();
    }



    /**
     * 时间选择器
     */
    private void initTimePicker(){
        // One picker serves both date rows. isstart, set by the row that was tapped, decides which
        // date a selection goes to.
        timePickerView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);

        //控制可选时间,（1900年到明年）
        timePickerView.setRange(1900, DateUtil.getYear()+1);
        //不循环
        timePickerView.setCyclic(false);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(View v, Calendar calendar) {

                // The selected time is converted from milliseconds to seconds, so 1700000000123 ms
                // is shown and stored as "1700000000". The start and end values are compared in
                // those units on submit.
                if(isstart) {
                    textViews[0].setText(DateUtil.getDataString(calendar.getTimeInMillis() / 1000));
                    start_data= calendar.getTimeInMillis() / 1000 + "";
                }
                else{
                    textViews[1].setText(DateUtil.getDataString(calendar.getTimeInMillis() / 1000));
                    end_data= calendar.getTimeInMillis() / 1000 + "";
                }
            }
        });

    }
    /**
     * 标题控件,
     *
     * @param id  子控件id
     * @param str 标题
     */
    private void initTitle(int id, String str) {
        // The row layout is the click target; only its top text is replaced.
        View layout_title = findViewById(id);
        layout_title.setOnClickListener(this);
        TextView text_view_left_top = layout_title.findViewById(R.id.text_view_left_top);
        text_view_left_top.setText(str);
    }

    /**
     * 详细控件,
     *
     * @param id  子控件id
     * @param str 内容
     */
    private void initValue(int id, String str, int n) {
        // Keeps a reference to the row's bottom text so later code can update it by index.
        View layout_title = findViewById(id);
        TextView text_view_left_down = layout_title.findViewById(R.id.text_view_left_down);
        text_view_left_down.setText(str);
        textViews[n] = text_view_left_down;
    }

    /**
     * 标题控件,
     *
     * @param id  子控件id
     * @param str 标题
     */
    private void initTitle2(int id, String str,int i) {
        // Only the title text is set; the row's editor is configured separately by initValue2.
        View layout_title = findViewById(id);
        TextView text_view_left_top = layout_title.findViewById(R.id.item_layout_editview_left);
        text_view_left_top.setText(str);
        textViews2[i] = text_view_left_top;
    }

    /**
     * 输入控件,
     *
     * @param id  子控件id
     * @param str 提示文字资源id
     */
    private void initValue2(int id, int str, int input, int maxNum, int i) {
        // The hint comes from a string resource id, not a String.
        View layout_title = findViewById(id);
        EditText text_view_left_down = layout_title.findViewById(R.id.item_layout_editview_right);
        text_view_left_down.setHint(str);
        // setFilters replaces any filters already on the field, so the length cap is the only
        // filter left.
        text_view_left_down.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxNum)});
        text_view_left_down.setInputType(input);
        editTexts[i] = text_view_left_down;
    }

    /**
     * Prefill data passed in the intent; it is only read when needdelay is true.
     */
    private CheckAuthResponseDelay response;
    @Override
    protected void initData() {
        ossUrl = new ArrayList<>();
        originalImagePathList = new ArrayList<>();

        // Both dates default to the current second. If the user submits without picking either
        // date, start equals end and the date check rejects it.
        end_data=start_data=String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);

        hongkong_corporate_tv_faile_tip.setText(getString(R.string.creden_hongkong_faile_reason));
        // The failure tip stays hidden unless a prefill shows the certificate is in state "4".
        hongkong_corporate_tv_faile_tip.setVisibility(View.GONE);


        needdelay = getIntent().getBooleanExtra("needdelay",false);
        // When needdelay is false, the else branch asks the server for existing cert info instead,
        // and the reply arrives in getCheckAuth.
        if (needdelay){
            response = (CheckAuthResponseDelay)getIntent().getSerializableExtra("checkAuthResponse");
            text_view_title.setText(getString(R.string.creden_hongkong_corporat_delaytitle));

            if (response != null){
                // Keeping the certificate id means the submit request refers to this existing
                // record.
                id = response.getCocertid();
                // 简称
                editTexts[1].setText(response.getCoabbname());
                editTexts[0].setText(response.getConame());
                editTexts[2].setText(response.getCoaddr());
                editTexts[3].setText(response.getCocrdlnum());

                // The times are used only when non-empty and are parsed as epoch seconds, both for
                // display and as the stored comparison values.
                if (response.getEffectivetime()!=null && !"".equals(response.getEffectivetime())) {
                    textViews[0].setText(DateUtil.getDataString(Long.valueOf(response.getEffectivetime())));
                    start_data = response.getEffectivetime();
                }
                if (response.getInvalidtime()!=null && !"".equals(response.getInvalidtime())) {
                    textViews[1].setText(DateUtil.getDataString(Long.valueOf(response.getInvalidtime())));
                    end_data = response.getInvalidtime();
                }

                // State "4" adds the server's codesc text after the failure-reason label.
                if ("4".equals(response.getCocertstate())){
                    hongkong_corporate_tv_faile_tip.setText(getString(R.string.creden_hongkong_faile_reason)+"  "+response.getCodesc());
                    hongkong_corporate_tv_faile_tip.setVisibility(View.VISIBLE);
                }
            }
        }
        else{
            /*第一次提交*/
            new MineApi(this).CheckAuthInfo(CheckAuthInfo());
        }
    }


    @Override
    public void onClick(View v) {
        // The card and name rows also call this listener but reach no case here.
        switch (v.getId()) {
            // 单证上传 点击
            case R.id.activity_submit_corporate_auth_iv:

                addImage();

                break;
            // 单证删除
            case R.id.activity_submit_corporate_auth_iv_delete:

                clear();

                break;
            // 证件上传样例
            case R.id.activity_submit_corporate_auth_iv_shili:

                Intent intent = new Intent(mContext, CommonZoomImageActivity.class);
                // Extra keys are spelled as CommonZoomImageActivity expects. The drawable id is
                // what gets displayed.
                intent.putExtra("FILE_PATH_drarano", "R.drawable.cert_third_card");
                intent.putExtra("DRAEABLE_PATH_drarano", R.drawable.icon_cert_hk_card);
                startActivity(intent);

                AnimUtil.anim_fade_out(mActivity);

                break;
            // 提交认证
            case R.id.activity_submit_corporate_auth_tv_send:

                // Each of the four fields goes through the same checks in order: empty text, zero
                // length after StrUtil.StringNoSpaceAndN, then emoji. The first failure shows a
                // toast and stops the submit.
                if (editTexts[0].getText().toString().equals("")) {
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_name_hit));
                    return;
                }
                if (StrUtil.StringNoSpaceAndN(editTexts[0].getText().toString()).length() == 0) {
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_name_hit));
                    return;
                }
                if (EmojiFilter.containsEmoji(editTexts[0].getText().toString())) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[1].getText().toString().equals("")) {
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_sname_hit));
                    return;
                }
                if (StrUtil.StringNoSpaceAndN(editTexts[1].getText().toString()).length() == 0) {
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_sname_hit));
                    return;
                }
                if (EmojiFilter.containsEmoji(editTexts[1].getText().toString())) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[2].getText().toString().equals("")) {
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_address_hit));
                    return;
                }
                if (StrUtil.StringNoSpaceAndN(editTexts[2].getText().toString()).length() == 0) {
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_address_hit));
                    return;
                }
                if (EmojiFilter.containsEmoji(editTexts[2].getText().toString())) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[3].getText().toString().equals("")) {
                    ToolToast.showToast(this, getString(R.string.credentials_hongkong_corporate));
                    return;
                }
                if (StrUtil.StringNoSpaceAndN(editTexts[3].getText().toString()).length() == 0) {
                    ToolToast.showToast(this, getString(R.string.credentials_hongkong_corporate));
                    return;
                }
                // The registration number is also rejected when StrUtil.StringNoSpaceAndN leaves
                // it shorter than 8 characters.
                if (StrUtil.StringNoSpaceAndN(editTexts[3].getText().toString()).length()< 8) {
                    ToolToast.showToast(this, getString(R.string.credentials_hongkong_corporate_error_code));
                    return;
                }
                if (EmojiFilter.containsEmoji(editTexts[3].getText().toString())) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }
                // Both dates are compared as epoch seconds, and an equal pair fails too. For
                // example, start "1700000000" and end "1700000000" are rejected. A non-numeric
                // value throws and gets the same toast.
                try{
                    if(Long.valueOf(start_data)>=Long.valueOf(end_data)){
                        ToolToast.showToast(getApplicationContext(), getString(R.string.creden_hongkong_enter_pretime));
                        return;
                    }
                } catch(Exception tmpe){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.creden_hongkong_enter_pretime));
                    return;
                }

                // An empty list means no upload has succeeded, or the image was deleted or cleared
                // after a failed upload.
                if (ossUrl.size() <= 0) {
                    ToolToast.showToast(this, getString(R.string.credentials_photo_upload));
                    return;
                }

                // needdelay chooses SubmitCorporateAuthdelay or SubmitCorporateAuth. Both use the
                // same request, and the result comes back through submitResult.
                if (isUpdataSuccess) {
                    if (needdelay)
                        new MineApi(this).SubmitCorporateAuthdelay(submitCorporateAuthRequest());
                    else
                        new MineApi(this).SubmitCorporateAuth(submitCorporateAuthRequest());
                }
                else{
                    ToolToast.showToast(this, getString(R.string.credentials_photo_up_fail));
                    return;
                }
                break;
            case R.id.linear_back:
                finish();
                break;

            // 生效时间
            case R.id.layout_start:

                isstart=true;

                // Hiding the keyboard first stops it from covering the picker.
                if (KeyboardUtils.isShowSoftInput(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }

                // The picker opens at the stored start time, converted back from seconds to
                // milliseconds. start_data is never empty here because initData seeds it.
                timePickerView.setTime(new Date(Long.parseLong(start_data)*1000),0);
                timePickerView.show();
                break;

            // 失效时间
            case R.id.layout_end:

                isstart=false;

                if (KeyboardUtils.isShowSoftInput(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Same as the start row, but for end_data. The earlier isstart=false sends the
                // next selection to the end date.
                timePickerView.setTime(new Date(Long.parseLong(end_data)*1000),0);
                timePickerView.show();
                break;
        }
    }

    /**
     * Resets all image state: both lists, the placeholder and the delete button. The delete button
     * and both upload-failure paths call it.
     */
    private void clear() {
        originalImagePathList.clear();
        ossUrl.clear();
        Glide.with(SubmitHongkongCorporateAuthActivity.this).load(R.drawable.add_image).into(iv_card);
        iv_delete.setVisibility(View.GONE);
    }

    /**
     * If an image is already held, its first path is passed with "look" so SelectPhotoActivity can
     * show it. The pick result comes back in onActivityResult under REQUEST_IMAGE.
     */
    private void addImage() {

        Intent intent = new Intent(SubmitHongkongCorporateAuthActivity.this, SelectPhotoActivity.class);
        if (originalImagePathList != null && originalImagePathList.size() > 0) {
            intent.putExtra("look", true);
            intent.putExtra("path", originalImagePathList.get(0).toString());
        }
        startActivityForResult(intent, REQUEST_IMAGE);
        AnimUtil.anim_fade_out(this);

    }

    private void uploadFile() {
        // Only the first local path is uploaded.
        HashMap params = JavaInterfaceParams.uploadFile("c_certUploadMulti",originalImagePathList.get(0));
        OkHttpManager okHttpManager = new OkHttpManager(this);
        // The callbacks apply their effects through runOnUiThread, which hides the dialog shown in
        // onActivityResult and updates the flag and lists.
        okHttpManager.uploadFileImage(ConfigIP.UPLOADFILE + "app_cert.hts", params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                final UploadImageResponse httpResponse = gson.fromJson(response, UploadImageResponse.class);
                // A result code of "0" is success and anything else is a failure. Failure is
                // handled like a network failure: the flag goes false, a toast is shown and the
                // image is cleared.
                if ("0".equals(httpResponse.getResultCode())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MontLog.i(TAG, "上传" + originalImagePathList.get(0) + "成功");
                            hideProgressDialog();
                            // onActivityResult cleared ossUrl before the upload, so one successful
                            // upload leaves exactly this one URL.
                            ossUrl.add(httpResponse.getImgurl());
                            isUpdataSuccess = true;
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            isUpdataSuccess = false;
                            ToolToast.showToast(SubmitHongkongCorporateAuthActivity.this, getString(R.string.credentials_photo_up_fail));
                            clear();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, Object exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        isUpdataSuccess = false;
                        ToolToast.showToast(SubmitHongkongCorporateAuthActivity.this, getString(R.string.credentials_photo_up_fail));
                        clear();
                    }
                });
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored, apart from the super call.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK ) {
            ArrayList<String> selected = new ArrayList<>();
            String selectedPath = "";
            selectedPath = data.getStringExtra("picpath");
            // An empty "picpath" means nothing was picked, and the current image stays unchanged.
            if(selectedPath.equals("")){
                return;
            }
            selected.add(selectedPath);

            //校验原图片大小 超过10M则提示并返回
            for (int i = 0; i < selected.size(); i++) {
                File file = new File(selected.get(i));
                // The limit is 10 * 1024 * 1024 = 10485760 bytes. A larger existing file is
                // rejected before any state changes, so the previous image and upload are kept.
                if (file.exists() && file.length() > 10 * 1024 * 1024) {
                    ToolToast.showToast(this, getString(R.string.credentials_photo_up_10M));
                    return;
                }
            }

            // The old selection is replaced and its server URL dropped, so submit has to wait for
            // the new upload to succeed.
            originalImagePathList.clear();
            originalImagePathList.addAll(selected);
            ossUrl.clear();
            Glide.with(SubmitHongkongCorporateAuthActivity.this).load(selected.get(0).toString()).error(R.drawable.mis_default_error).into(iv_card);
            iv_delete.setVisibility(View.VISIBLE);

            // The dialog stays up until one of the upload callbacks hides it.
            showProgressDialog();
            uploadFile();


        }
    }

    @Override
    protected void destroy() {

    }

    /**
     * Certificate id sent with the submit. It is empty for a fresh submission and filled from the
     * prefill sources.
     */
    private String id = "";
    /**
     * Sent as cocrdltype in every submit request.
     */
    private String  cardType= "4";// 证件类型

    /**
     * Epoch seconds stored as strings. initData overwrites both, and the picker and prefills
     * update them.
     */
    private String start_data="";
    private String end_data="";

    /**
     * Set by the date row that was tapped, and read by the picker's select listener.
     */
    private boolean isstart=false;


    /**
     * Builds the submit payload: a random request number, a timestamp, the login's ufid and acc,
     * and a sign from ufid, apptoken and timestamp. Form fields are mapped by the editTexts index
     * order.
     */
    private SubmitCorporateAuthRequest submitCorporateAuthRequest() {
        SubmitCorporateAuthRequest request;

        String timestamp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        request = new SubmitCorporateAuthRequest(RandomNumberUtil.getRandomReqNo(), timestamp, getLoginResponse().getUfid(), getLoginResponse().getAcc(), CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, timestamp));
        request.setCertid(id);
        request.setCocrdltype(cardType);
        request.setConame(editTexts[0].getText().toString());
        request.setCoaddr(editTexts[2].getText().toString());
        request.setCocrdlnum(editTexts[3].getText().toString());
        request.setCoabbname(editTexts[1].getText().toString());
        // Safe to index here only because onClick refuses to submit while ossUrl is empty.
        request.setCocrdlfile(ossUrl.get(0));
        request.setColegalper("");// 法人
        request.setCotel("");// 法人联系电话
        // Legal person and phone are sent empty, and the auth type is always "3".
        request.setDvlptype("3");// 认证类型

        request.setEffectivetime(start_data);
        request.setInvalidtime(end_data);

        return request;
    }


    /**
     * Same header construction as CheckAuthInfo, but the final argument is "0" instead of "2".
     */
    private CheckAuthInfoRequest CheckAuthInfodelay() {
        CheckAuthInfoRequest request;
        String timestamp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        request = new CheckAuthInfoRequest(RandomNumberUtil.getRandomReqNo(), timestamp, getLoginResponse().getUfid(), getLoginResponse().getAcc(), CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, timestamp), "0");
        return request;
    }

    /**
     * 提交 是否成功 回调
     *
     * @param submitAuthResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitResult(SubmitAuthResponse submitAuthResponse) {
        // ret "0" means success. In delay mode it sends a CheckAuthInfodelay request and then
        // finishes. Otherwise it posts RefreshCertSubmitEvent and then finishes. On failure the
        // server's desc is shown and the form stays open.
        if (submitAuthResponse == null) return;
        if ("0".equals(submitAuthResponse.getRet())) {
            ToolToast.showToast(this, getString(R.string.credentials_submit_succ));
            if (needdelay){
                new MineApi(this).CheckAuthInfodelay(CheckAuthInfodelay());
                finish();
            }
            else {
                EventBus.getDefault().post(new RefreshCertSubmitEvent());
                finish();
            }
        } else {
            ToolToast.showToast(this, submitAuthResponse.getDesc());
        }
    }



    /**
     * Sent from initData when needdelay is false, and the reply is handled by getCheckAuth.
     */
    private CheckAuthInfoRequest CheckAuthInfo() {
        CheckAuthInfoRequest request;
        String timestamp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        request = new CheckAuthInfoRequest(RandomNumberUtil.getRandomReqNo(), timestamp, getLoginResponse().getUfid(), getLoginResponse().getAcc(), CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, timestamp), "2");
        return request;
    }

    /**
     * Acts only on ret "0". In state "4" it fills the form, dates and failure reason from the
     * server. Any other state resets id to empty so the submit creates a new record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse checkAuthResponse) {
        if (checkAuthResponse == null) return;

        if ("0".equals(checkAuthResponse.getRet())) {
            if("4".equals(checkAuthResponse.getCocertstate())) {
                id = checkAuthResponse.getCocertid();
                // 简称
                editTexts[1].setText(checkAuthResponse.getCoabbname());
                editTexts[0].setText(checkAuthResponse.getConame());
                editTexts[2].setText(checkAuthResponse.getCoaddr());
                editTexts[3].setText(checkAuthResponse.getCocrdlnum());

                if (checkAuthResponse.getCoeffectivetime()!=null && !"".equals(checkAuthResponse.getCoeffectivetime())) {
                    start_data=checkAuthResponse.getCoeffectivetime();
                    textViews[0].setText(DateUtil.getDataString(Long.parseLong(checkAuthResponse.getCoeffectivetime())));
                }
                if (checkAuthResponse.getCoinvalidtime()!=null && !"".equals(checkAuthResponse.getCoinvalidtime())) {
                    end_data=checkAuthResponse.getCoinvalidtime();
                    textViews[1].setText(DateUtil.getDataString(Long.parseLong(checkAuthResponse.getCoinvalidtime())));
                }

                hongkong_corporate_tv_faile_tip.setText(getString(R.string.creden_hongkong_faile_reason) + "  " + checkAuthResponse.getCodesc());
                hongkong_corporate_tv_faile_tip.setVisibility(View.VISIBLE);


                // Putting the stored file URL into both lists lets the user resubmit without
                // uploading again. addImage also passes this URL as the path to show.
                originalImagePathList.add(checkAuthResponse.getCocrdlfile());
                ossUrl.add(checkAuthResponse.getCocrdlfile());
            }
            else
                id="";

        }
    }

}

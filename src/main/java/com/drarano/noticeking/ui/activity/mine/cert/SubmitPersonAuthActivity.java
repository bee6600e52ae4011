/*
 * Collects a real name, a certificate number and one certificate photo, and sends them as a
 * personal authentication request. On load it sends a check-auth request, and a CheckAuthResponse
 * with state "4" supplies the certificate id that the later submission reuses. A photo picked
 * through SelectPhotoActivity is shown and uploaded at once, and its returned URL in ossUrl is
 * required before the send button will submit. Card type events change cardType, the label and the
 * sample image, which in turn decide which number check runs and which type code is sent. A
 * successful SubmitAuthResponse posts RefreshCertSubmitEvent and closes the screen.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.util.EmojiFilter;
import com.common.util.RegularExpress;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.request.SubmitPersonAuthRequest;
import com.drarano.noticeking.bean.response.CheckAuthResponse;
import com.drarano.noticeking.bean.response.SubmitAuthResponse;
import com.drarano.noticeking.bean.response.UploadImageResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.event.ModifyCardTypeEvent;
import com.drarano.noticeking.event.RefreshCertSubmitEvent;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitPersonAuthActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = SubmitPersonAuthActivity.class.getSimpleName();
    private ImageView iv_card;
    private ImageView iv_delete;
    private ImageView iv_shili;
    /**
     * Holds the one certificate-type label, stored by initValue at index 0 so that modifyCardType
     * can rewrite it later.
     */
    private TextView[] textViews = new TextView[1];
    /**
     * Index 0 is the real-name field set up by initValue2, and index 1 is the number field found
     * directly in initView; the send checks read both by index.
     */
    private EditText[] editTexts = new EditText[2];
    /**
     * URLs returned by the photo upload. The list is cleared before each new upload and after any
     * failure, so it holds at most the URL of the current photo, and submission reads only element
     * 0.
     */
    private List<String> ossUrl;
    private ArrayList<String> originalImagePathList;
    private final static int REQUEST_IMAGE = 0;
    private final int MAX_COUNT_IMAGES = 1;
    /**
     * Starts true and turns false after a failed upload. A later successful upload sets it back to
     * true, and the send button refuses to submit while it is false.
     */
    private boolean isUpdataSuccess = true;
    /**
     * Certificate id sent as certid. It stays empty unless a successful check-auth response
     * reports state "4".
     */
    private String id = "";
    /**
     * Certificate type code sent as pacrdltype. It starts as "0", or "10" for area code 00852,
     * until a ModifyCardTypeEvent sets "0", "10", "1", "11" or "12".
     */
    private String cardType = "0";

    @Override
    protected int bindLayout() {
        return R.layout.activity_submit_person_auth;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.personal_auth));
        findViewById(R.id.linear_back).setOnClickListener(this);

        initTitle(R.id.layout_card, getString(R.string.credentials_type));
        initTitle2(R.id.layout_name, getString(R.string.credentials_real_name));
        // Accounts with area code 00852 start on type "10" with the credentials_card_1 label.
        // Every other account keeps "0" with the credentials_card label.
        if (getAccountAreaCode().equals("00852")) {
            cardType = "10";
            initValue(R.id.layout_card, getString(R.string.credentials_card_1), 0);
        } else {
            initValue(R.id.layout_card, getString(R.string.credentials_card), 0);
        }
        // The real-name field is limited to 10 characters of plain text and is stored at
        // editTexts[0].
        initValue2(R.id.layout_name, R.string.credentials_real_name_hit, InputType.TYPE_CLASS_TEXT, 10, 0);
        // The number field is looked up by its own id with no length filter set here, so only the
        // send checks limit its content.
        editTexts[1] = findViewById(R.id.item_layout_editview_number);

        iv_card = findViewById(R.id.activity_submit_person_auth_iv);
        iv_delete = findViewById(R.id.activity_submit_person_auth_iv_delete);
        iv_card.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // The photo slot shows the add_image placeholder with the delete icon hidden until a photo
        // is chosen.
        Glide.with(SubmitPersonAuthActivity.this).load(R.drawable.add_image).into(iv_card);
        iv_delete.setVisibility(View.GONE);
        iv_shili = findViewById(R.id.activity_submit_person_auth_iv_shili);
        iv_shili.setOnClickListener(this);
        iv_shili.setImageResource(R.drawable.icon_cert_card_1);

        TextView tv_send = findViewById(R.id.activity_submit_person_auth_tv_send);
        tv_send.setOnClickListener(this);
    }

    /**
     * Sets the top-left caption of a row and makes the whole row clickable. For layout_card that
     * click is what opens CardTypeActivity.
     */
    private void initTitle(int id, String value) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        TextView textView = view.findViewById(R.id.text_view_left_top);
        textView.setText(value);
    }

    /**
     * Sets the lower-left text of a row and keeps that TextView at textViews[index] so its text
     * can be replaced later.
     */
    private void initValue(int id, String value, int index) {
        View view = findViewById(id);
        TextView textView = view.findViewById(R.id.text_view_left_down);
        textView.setText(value);
        textViews[index] = textView;
    }

    /**
     * Only sets the left caption of an edit row. It adds no click listener.
     */
    private void initTitle2(int id, String value) {
        View view = findViewById(id);
        TextView textView = view.findViewById(R.id.item_layout_editview_left);
        textView.setText(value);
    }

    /**
     * setFilters replaces any filters the EditText already had with a single LengthFilter of
     * MT_length characters, then sets the hint and input type and stores the field at
     * editTexts[index].
     */
    private void initValue2(int id, int res, int inputtype, int MT_length, int index) {
        View view = findViewById(id);
        EditText editText = view.findViewById(R.id.item_layout_editview_right);
        editText.setHint(res);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MT_length)});
        editText.setInputType(inputtype);
        editTexts[index] = editText;
    }


    @Override
    protected void initData() {
        // Both photo lists are created here, and clear, addImage, uploadFile and the send checks
        // all read them.
        ossUrl = new ArrayList<>();
        originalImagePathList = new ArrayList<>();
        MineApi api = new MineApi(this);
        // The check-auth request goes out once per screen. Its answer is handled by getCheckAuth.
        api.CheckAuthInfo(CheckAuthInfo());
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.activity_submit_person_auth_iv:
                addImage();
                break;
            case R.id.activity_submit_person_auth_iv_delete:
                clear();
                break;
            case R.id.layout_card:
                Bundle bundle = new Bundle();
                // Opens CardTypeActivity with type 0 in the bundle.
                bundle.putInt("type", 0);
                forward(CardTypeActivity.class, bundle);
                break;
            case R.id.activity_submit_person_auth_iv_shili:
                Intent intent2 = new Intent(mContext, CommonZoomImageActivity.class);
                // Picks the sample image for the current type: "0" and "10" use the card, "12"
                // uses the gohome card, and every other code uses the passport. FILE_PATH_drarano
                // carries the drawable's name as text, and DRAEABLE_PATH_drarano carries its
                // resource id.
                if (cardType.equals("0") || cardType.equals("10")) {
                    intent2.putExtra("FILE_PATH_drarano",
                            "R.drawable.cert_card");
                    intent2.putExtra("DRAEABLE_PATH_drarano",
                            R.drawable.icon_cert_card);
                } else if (cardType.equals("12")) {
                    intent2.putExtra("FILE_PATH_drarano",
                            "R.drawable.cert_card_gohome");
                    intent2.putExtra("DRAEABLE_PATH_drarano",
                            R.drawable.icon_cert_card_gohome);
                } else {
                    intent2.putExtra("FILE_PATH_drarano",
                            "R.drawable.cert_passport");
                    intent2.putExtra("DRAEABLE_PATH_drarano",
                            R.drawable.icon_cert_passport);
                }

                startActivity(intent2);
                AnimUtil.anim_fade_out(mActivity);
                break;

            case R.id.activity_submit_person_auth_tv_send:
                // The checks run in order and stop at the first failure with a toast. For example,
                // a name of only spaces passes the empty check but fails the next one, because
                // StrUtil.StringNoSpaceAndN leaves nothing.
                if (editTexts[0].getText().toString().equals("")) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_real_name_hit));
                } else if (StrUtil.StringNoSpaceAndN(editTexts[0].getText().toString()).length() == 0) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_real_name_hit));
                } else if (EmojiFilter.containsEmoji(editTexts[0].getText().toString())) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                } else if (editTexts[1].getText().toString().equals("")) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_number_hit));
                } else if (StrUtil.StringNoSpaceAndN(editTexts[1].getText().toString()).length() == 0) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_number_hit));
                } else if (cardType.equals("0") && !RegularExpress.checkId(editTexts[1].getText().toString())) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_card_hit));
                } else if (cardType.equals("12") && editTexts[1].getText().toString().length() < 1) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_card_hit_1));
                } else if (EmojiFilter.containsEmoji(editTexts[1].getText().toString())) {
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                } else if (ossUrl.size() <= 0) {
                    ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_photo_upload));
                } else {
                    // Even with a URL present, submission is blocked while the last upload is
                    // marked as failed.
                    if (isUpdataSuccess) {
                        MineApi api = new MineApi(this);
                        api.SubmitPersonAuth(submitPersonAuthRequest());
                    } else {
                        ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_photo_up_fail));
                    }
                }
                break;
        }
    }

    /**
     * Resets the photo state: it drops the local path and the uploaded URL, restores the
     * placeholder and hides the delete icon. It is used by the delete button and by both upload
     * failure paths.
     */
    private void clear() {
        originalImagePathList.clear();
        ossUrl.clear();
        Glide.with(SubmitPersonAuthActivity.this).load(R.drawable.add_image).into(iv_card);
        iv_delete.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyCardType(ModifyCardTypeEvent event) {
        // Tag 1 selects the ID card ("10" for area code 00852, otherwise "0"), tag 2 the passport
        // ("11" or "1"), and tag 6 the card coded "12" for every area code. Any other tag changes
        // nothing.
        switch (event.getTag()) {
            case 1:
                if (getAccountAreaCode().equals("00852")) {
                    cardType = "10";
                    textViews[0].setText(getString(R.string.credentials_card_1));
                } else {
                    cardType = "0";
                    textViews[0].setText(getString(R.string.credentials_card));
                }

                Glide.with(SubmitPersonAuthActivity.this).load(R.drawable.icon_cert_card_1).into(iv_shili);
                break;
            case 2:
                textViews[0].setText(getString(R.string.credentials_passport));
                if (getAccountAreaCode().equals("00852")) {
                    cardType = "11";
                } else {
                    cardType = "1";
                }
                iv_shili.setImageResource(R.drawable.icon_cert_passport_1);
                break;
            case 6:
                textViews[0].setText(getString(R.string.credentials_gohome));
                cardType = "12";
                iv_shili.setImageResource(R.drawable.icon_cert_card_gohome_1);
                break;
        }
    }

    private void addImage() {
        Intent intent = new Intent(SubmitPersonAuthActivity.this, SelectPhotoActivity.class);
        // When a photo is already chosen, its path is passed with look=true so that the picker
        // receives the current image.
        if (originalImagePathList != null && originalImagePathList.size() > 0) {
            intent.putExtra("look", true);
            intent.putExtra("path", originalImagePathList.get(0).toString());
        }
        // REQUEST_IMAGE (0) is the code onActivityResult matches when the picker returns.
        startActivityForResult(intent, REQUEST_IMAGE);
        AnimUtil.anim_fade_out(this);
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // Only the first chosen path is uploaded, under the key c_certUploadMulti.
        HashMap fileMap = JavaInterfaceParams.uploadFile("c_certUploadMulti", originalImagePathList.get(0));
        OkHttpManager manager = new OkHttpManager(this);
        manager.uploadFileImage(ConfigIP.UPLOADFILE + "app_cert.hts", fileMap, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String responseBody) {
                final UploadImageResponse httpResponse = new Gson().fromJson(responseBody, UploadImageResponse.class);
                final String retCode = httpResponse.getResultCode();
                // A resultCode of "0" counts as success. Any other code, like a network failure,
                // clears the photo so that the user must pick it again.
                if ("0".equals(retCode)) {
                    // The callback's work moves to the UI thread through runOnUiThread, because it
                    // hides the dialog, changes the shared lists and flag, and may call clear,
                    // which touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MontLog.i(TAG, "上传" + originalImagePathList.get(0) + "成功");

                            hideProgressDialog();

                            // Adding the URL is what makes the send button's ossUrl.size() check
                            // pass.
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
                            ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_photo_up_fail));
                            clear();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        isUpdataSuccess = false;
                        ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_photo_up_fail));
                        clear();
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> newImagePathList = new ArrayList<String>();
                // The picker returns the chosen file's path under "picpath". A null or empty path
                // leaves the current photo and URL untouched.
                String path = data.getStringExtra("picpath");
                if (path != null && !path.equals("")) {
                    newImagePathList.add(path);
                    //判断图片大小
                    for (int i = 0; i < newImagePathList.size(); i++) {
                        File file = new File(newImagePathList.get(i));
                        // A path whose file does not exist skips the size check and is still
                        // accepted.
                        if (file.exists()) {
                            // 10 MB limit
                            if (file.length() > 10485760L) {
                                ToolToast.showToast(this, getString(R.string.credentials_photo_up_10M));
                                // An oversized file returns before any state changes, so the
                                // previously chosen photo and its URL stay in place.
                                return;
                            }
                        }
                    }

                    originalImagePathList.clear();
                    originalImagePathList.addAll(newImagePathList);
                    // The old URL is dropped before uploading so that a submission cannot pair the
                    // new photo with the previous upload.
                    ossUrl.clear();

                    Glide.with(SubmitPersonAuthActivity.this).load(newImagePathList.get(0).toString()).error(R.drawable.mis_default_error).into(iv_card);
                    iv_delete.setVisibility(View.VISIBLE);


                    // The progress dialog opened here is hidden in every branch of the upload
                    // callbacks.
                    showProgressDialog();

                    uploadFile();
                }
            }
        }

    }

    /**
     * Builds the submission from the login session. The same timestamp goes into both the request
     * and the sign computed from ufid, apptoken and time.
     */
    private SubmitPersonAuthRequest submitPersonAuthRequest() {
        String requid = RandomNumberUtil.getRandomReqNo();
        String time = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        SubmitPersonAuthRequest request = new SubmitPersonAuthRequest(requid, time, getLoginResponse().getUfid(), getLoginResponse().getAcc(), CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, time));
        request.setCertid(id);
        request.setPacrdltype(cardType);
        request.setPaname(editTexts[0].getText().toString());
        request.setPacrdlnum(editTexts[1].getText().toString());
        // ossUrl.get(0) is safe here only because the send button checks ossUrl.size() first.
        request.setPacrdlfile(ossUrl.get(0));
        // Area code 00852 sends dvlptype "2", and every other account sends "0".
        if (getAccountAreaCode().equals("00852")) {
            request.setDvlptype("2");
        } else {
            request.setDvlptype("0");
        }
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitResult(SubmitAuthResponse response) {
        if (response == null) return;
        // On ret "0" it shows a success toast, posts RefreshCertSubmitEvent and closes the screen.
        // Any other ret shows the server's desc text and keeps the form open for another try.
        if ("0".equals(response.getRet())) {
            ToolToast.showToast(SubmitPersonAuthActivity.this, getString(R.string.credentials_submit_succ));
            EventBus.getDefault().post(new RefreshCertSubmitEvent());
            finish();
        } else {
            ToolToast.showToast(SubmitPersonAuthActivity.this, response.getDesc());
        }
    }

    private CheckAuthInfoRequest CheckAuthInfo() {
        String requid = RandomNumberUtil.getRandomReqNo();
        String time = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        // Signed the same way as the submission, with a final argument of "1".
        CheckAuthInfoRequest request = new CheckAuthInfoRequest(requid, time, getLoginResponse().getUfid(), getLoginResponse().getAcc(), CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, time), "1");
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse response) {
        if (response == null) return;
        // Only a successful response changes id. State "4" takes pacertid, any other state resets
        // id to empty, and a non-zero ret leaves id as it was.
        if ("0".equals(response.getRet())) {
            if ("4".equals(response.getPacertstate())) {
                id = response.getPacertid();
            } else {
                id = "";
            }
        }
    }
}

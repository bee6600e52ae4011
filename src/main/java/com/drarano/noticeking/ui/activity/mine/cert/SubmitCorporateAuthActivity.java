/*
 * Collects a company's certification details (full name, short name, address, code, legal
 * representative, phone) and one certificate photo, checks them, and sends them as a
 * SubmitCorporateAuthRequest. initView builds six form rows whose left labels and right inputs are
 * stored in arrays by a fixed position index, and initData sends a certification-info query whose
 * CheckAuthResponse, received in getCheckAuth, may set the certificate id used later. Picking a
 * photo starts an upload at once, and the returned URL in ossUrl plus the isUpdataSuccess flag
 * gate the final submit. A ModifyCardTypeEvent switches cardType between "1", "2" and "3" and
 * relabels the form, and submitResult handles the outcome of the submit.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.util.EmojiFilter;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.request.CheckAuthInfoRequest;
import com.drarano.noticeking.bean.request.SubmitCorporateAuthRequest;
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
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资质认证提交（企业）
 */
public class SubmitCorporateAuthActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = SubmitCorporateAuthActivity.class.getSimpleName();

    /**
     * iv_card shows the chosen certificate photo or the add placeholder, iv_delete shows only
     * while a photo is chosen, and iv_shili shows the sample image for the current cardType.
     */
    private ImageView iv_card,iv_delete,iv_shili;

    /**
     * Holds the single TextView showing the chosen certificate type; modifyCardType changes its
     * text.
     */
    private TextView[] textViews = new TextView[1];//证件类型
    /**
     * Left labels indexed by position: 0 full name, 1 address, 2 code, 3 legal representative, 4
     * phone, 5 short name; modifyCardType relabels by these indices.
     */
    private TextView[] textViews2 = new TextView[6];//左侧标题

    /**
     * Right inputs using the same position indices as textViews2; the submit checks and
     * submitCorporateAuthRequest read fields by these indices.
     */
    private EditText[] editTexts = new EditText[6];//右

    /**
     * Request code passed to startActivityForResult in addImage and matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0;//选择图片

    private final int MAX_COUNT_IMAGES = 1;//最多可上传的图片数量

    /**
     * Holds at most the one local path most recently picked; onActivityResult clears it before
     * adding, so index 0 is the current photo.
     */
    private ArrayList<String> originalImagePathList;//保存选择了的本地图片真实地址

    /**
     * Holds the uploaded URL of the current photo; empty until an upload succeeds, and cleared on
     * a new pick, on delete and on a failed upload, so submit needs size above zero.
     */
    private List<String> ossUrl;//图片上传后返回的oss地址

    /**
     * Starts true and is set by each upload callback: true on success, false on failure; the
     * submit branch only sends when it is true.
     */
    private boolean isUpdataSuccess = true;

    /**
     * Certificate id sent as certid; stays "" unless getCheckAuth finds an existing record in
     * state "4".
     */
    private String id = "";

    /**
     * Certificate type sent as cocrdltype; "1" at start, then "1", "2" or "3" for event tags 3, 4
     * and 5 in modifyCardType.
     */
    private String cardType = "1";


    protected void destroy() {

    }

    @Override
    protected void initView() {
        // Applied first so the soft keyboard handling is in place for this activity's layout
        // before the rows are wired.
        SoftHideKeyBoardUtil.assistActivity(this);


        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.personal_corporate_auth));

        findViewById(R.id.linear_back).setOnClickListener(this);

        // Labels go on first and values second; the position argument of each row must match the
        // same row in initValue2 so textViews2[n] and editTexts[n] describe one field.
        initTitle(R.id.layout_card, getString(R.string.credentials_type));
        initTitle2(R.id.layout_name, getString(R.string.credentials_corporate_name),0);
        initTitle2(R.id.layout_sname, getString(R.string.credentials_corporate_sname),5);
        initTitle2(R.id.layout_address, getString(R.string.credentials_corporate_address),1);
        initTitle2(R.id.layout_code, getString(R.string.credentials_corporate_code),2);
        initTitle2(R.id.layout_dbr, getString(R.string.credentials_corporate_dbr),3);
        initTitle2(R.id.layout_phone, getString(R.string.credentials_corporate_phone),4);

        initValue(R.id.layout_card, getString(R.string.credentials_third_card),0);
        // Each input gets a hint, input type 1 (InputType.TYPE_CLASS_TEXT) and a length cap, e.g.
        // the full name is limited to 20 characters and the code to 18.
        initValue2(R.id.layout_name, R.string.credentials_corporate_name_hit,1,20,0);
        initValue2(R.id.layout_sname, R.string.credentials_corporate_sname_hit1,1,8,5);
        initValue2(R.id.layout_address, R.string.credentials_corporate_address_hit,1,50,1);
        initValue2(R.id.layout_code, R.string.credentials_corporate_code_hit,1,18,2);
        initValue2(R.id.layout_dbr, R.string.credentials_corporate_dbr_hit,1,10,3);
        initValue2(R.id.layout_phone, R.string.credentials_corporate_phone_hit,1,15,4);

        iv_card = (ImageView)findViewById(R.id.activity_submit_corporate_auth_iv);
        iv_delete = (ImageView)findViewById(R.id.activity_submit_corporate_auth_iv_delete);
        iv_card.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        // Starts with the add-image placeholder and a hidden delete button, the same state clear()
        // restores.
        Glide.with(this).load(R.drawable.add_image).into(iv_card);
        iv_delete.setVisibility(View.GONE);

        iv_shili = (ImageView)findViewById(R.id.activity_submit_corporate_auth_iv_shili);
        iv_shili.setOnClickListener(this);

        // Sample image matches the starting cardType "1"; modifyCardType swaps it when the type
        // changes.
        iv_shili.setImageResource(R.drawable.icon_cert_third_card_1);


        ((TextView)findViewById(R.id.activity_submit_corporate_auth_tv_send)).setOnClickListener(this);

    }

    /**
     * Makes the whole type row clickable so onClick can open the type picker for it, and sets its
     * top-left label.
     */
    private void initTitle(int id,String str){
        View view = findViewById(id);
        view.setOnClickListener(this);
        TextView textView = (TextView)view.findViewById(R.id.text_view_left_top);

        textView.setText(str);
    }

    /**
     * Stores the value TextView at textViews[0] whatever position is passed, since the array has
     * one slot.
     */
    private void initValue(int id,String str,int position){
        View view = findViewById(id);
        TextView textView = (TextView)view.findViewById(R.id.text_view_left_down);

        textView.setText(str);

        textViews[0] = textView;
    }

    /**
     * Finds the left label inside the row layout and keeps it in textViews2 at the given position
     * for later relabeling.
     */
    private void initTitle2(int id,String str,int position){
        View view = findViewById(id);
        TextView textView = (TextView) view.findViewById(R.id.item_layout_editview_left);

        textView.setText(str);

        textViews2[position] = textView;
    }

    /**
     * Configures the row's input and stores it in editTexts[position]; maxLength becomes an
     * InputFilter.LengthFilter, so longer typing or pasting is cut at that count.
     */
    private void initValue2(int id, int hit, int type, int maxLength,int position){
        View view = findViewById(id);
        EditText editText = (EditText)view.findViewById(R.id.item_layout_editview_right);

        editText.setHint(hit);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setInputType(type);

        editTexts[position] = editText;
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_submit_corporate_auth;
    }

    @Override
    protected void initData() {
        //初始化图片集
        ossUrl = new ArrayList<>();
        //初始化选择了的图片列表
        originalImagePathList = new ArrayList<>();

        // The query result is not read here; the CheckAuthResponse is handled in getCheckAuth,
        // which sets id.
        MineApi api = new MineApi(this);
        api.CheckAuthInfo(CheckAuthInfo());



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens CardTypeActivity with type 1 in its bundle; the labels here change only when a
            // ModifyCardTypeEvent reaches modifyCardType.
            case R.id.layout_card:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                forward(CardTypeActivity.class, bundle);
                break;
            case R.id.linear_back://返回
                finish();
                break;
            case R.id.activity_submit_corporate_auth_iv://选择照片
                addImage();
                break;
            case R.id.activity_submit_corporate_auth_iv_delete://删除照片
                clear();
                break;
            // Opens a zoomed sample for the current type: "1" and "2" pick their own images and
            // any other value, including "3", falls to the non-profit sample.
            case R.id.activity_submit_corporate_auth_iv_shili:
                Intent intent = new Intent(mContext, CommonZoomImageActivity.class);

                if (cardType.equals("1")) {
                    intent.putExtra("FILE_PATH_drarano", "R.drawable.cert_third_card");
                    intent.putExtra("DRAEABLE_PATH_drarano", R.drawable.icon_cert_third_card);
                }else if (cardType.equals("2")){
                    intent.putExtra("FILE_PATH_drarano", "R.drawable.cert_five_card");
                    intent.putExtra("DRAEABLE_PATH_drarano", R.drawable.icon_cert_five_card);
                }else {
                    intent.putExtra("FILE_PATH_drarano", "R.drawable.cert_non_perfit");
                    intent.putExtra("DRAEABLE_PATH_drarano", R.drawable.icon_cert_non_perfit);
                }

                startActivity(intent);
                AnimUtil.anim_fade_out(mActivity);
                break;
            case R.id.activity_submit_corporate_auth_tv_send://提交
                // Fields are checked in a fixed order (full name, short name, name pair, address,
                // code, legal representative, phone, photo) and the first failure shows its toast
                // and returns, so only one message appears per tap.
                if (editTexts[0].getText().toString().equals("")){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_name_hit));
                    return;
                }

                // Besides the literal empty string, a value that StrUtil.StringNoSpaceAndN reduces
                // to length 0 is also rejected with the same hint.
                if (StrUtil.StringNoSpaceAndN(editTexts[0].getText().toString()).length() == 0){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_name_hit));
                    return;
                }

                if (EmojiFilter.containsEmoji(editTexts[0].getText().toString())){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[5].getText().toString().equals("")){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_sname_hit));
                    return;
                }

                if (StrUtil.StringNoSpaceAndN(editTexts[5].getText().toString()).length() == 0){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_sname_hit));
                    return;
                }

                if (EmojiFilter.containsEmoji(editTexts[5].getText().toString())){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                // When Validator.checkNameContais returns false for the full name and short name
                // pair, the message depends on cardType: "3" uses the non-profit strings, while
                // "1" and "2" share the other pair.
                if (!Validator.checkNameContais(editTexts[0].getText().toString(),editTexts[5].getText().toString() )){
                    if ("3".equals(cardType)){
                        ToolToast.showToast(this, getString(R.string.credentials_corporate_sname_2) + getString(R.string.credentials_corporate_sname_hit2));
                        return;
                    }else{
                        ToolToast.showToast(this, getString(R.string.credentials_corporate_sname1) + getString(R.string.credentials_corporate_sname_hit1));
                        return;
                    }

                }

                if (editTexts[1].getText().toString().equals("")){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_address_hit));
                    return;
                }

                if (StrUtil.StringNoSpaceAndN(editTexts[1].getText().toString()).length() == 0){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_address_hit));
                    return;
                }

                if (EmojiFilter.containsEmoji(editTexts[1].getText().toString())){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[2].getText().toString().equals("")){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_code_hit));
                    return;
                }

                if (StrUtil.StringNoSpaceAndN(editTexts[2].getText().toString()).length() == 0){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_code_hit));
                    return;
                }

                if (EmojiFilter.containsEmoji(editTexts[2].getText().toString())){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[3].getText().toString().equals("")){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_dbr_hit));
                    return;
                }

                if (StrUtil.StringNoSpaceAndN(editTexts[3].getText().toString()).length() == 0){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_dbr_hit));
                    return;
                }

                if (EmojiFilter.containsEmoji(editTexts[3].getText().toString())){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                if (editTexts[4].getText().toString().equals("")){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_phone_hit));
                    return;
                }

                if (StrUtil.StringNoSpaceAndN(editTexts[4].getText().toString()).length() == 0){
                    ToolToast.showToast(this, getString(R.string.credentials_corporate_phone_hit));
                    return;
                }

                if (EmojiFilter.containsEmoji(editTexts[4].getText().toString())){
                    ToolToast.showToast(getApplicationContext(), getString(R.string.content_not_emoji));
                    return;
                }

                // A failed upload calls clear(), which empties ossUrl, so after a failure this
                // check stops the submit with the upload prompt.
                if (ossUrl.size() <= 0){
                    ToolToast.showToast(this, getString(R.string.credentials_photo_upload));
                    return;
                }

                // The request is built only here, after every check has passed, because
                // submitCorporateAuthRequest reads ossUrl.get(0) and needs the list to be
                // non-empty.
                if (isUpdataSuccess == true){
                    MineApi api = new MineApi(this);
                    api.SubmitCorporateAuth(submitCorporateAuthRequest());
                }else {
                    ToolToast.showToast(this, getString(R.string.credentials_photo_up_fail));
                    return;
                }



                break;
        }
    }


    //清空图片
    private void clear(){
        // Both lists are emptied together so no stale URL stays paired with a removed local photo;
        // the views return to their starting placeholder state.
        originalImagePathList.clear();
        ossUrl.clear();

        Glide.with(this).load(R.drawable.add_image).into(iv_card);
        iv_delete.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because it writes to TextViews and ImageViews directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyCardType(ModifyCardTypeEvent modifyCardTypeEvent){
        // Tags 3, 4 and 5 map to cardType "1", "2" and "3"; any other tag changes nothing. In
        // every case textViews2[3] keeps its label.
        switch (modifyCardTypeEvent.getTag()) {
            case 3:
                textViews[0].setText(getString(R.string.credentials_third_card));

                textViews2[0].setText(getString(R.string.credentials_corporate_name));
                textViews2[1].setText(getString(R.string.credentials_corporate_address));
                textViews2[2].setText(getString(R.string.credentials_corporate_code));
                textViews2[4].setText(getString(R.string.credentials_corporate_phone));
                textViews2[5].setText(getString(R.string.credentials_corporate_sname));
                cardType = "1";

                Glide.with(this).load(R.drawable.icon_cert_third_card_1).into(iv_shili);

                editTexts[5].setHint(getString(R.string.credentials_corporate_sname_hit1));
                break;
            case 4:
                textViews[0].setText(getString(R.string.credentials_fave_card));

                textViews2[0].setText(getString(R.string.credentials_corporate_name));
                textViews2[1].setText(getString(R.string.credentials_corporate_address));
                textViews2[2].setText(getString(R.string.credentials_corporate_code));
                textViews2[4].setText(getString(R.string.credentials_corporate_phone));
                textViews2[5].setText(getString(R.string.credentials_corporate_sname));
                cardType = "2";

                iv_shili.setImageResource(R.drawable.icon_cert_five_card_1);
                editTexts[5].setHint(getString(R.string.credentials_corporate_sname_hit1));
                break;
            // The non-profit type uses its own label and hint strings for name, address, code,
            // phone and short name, matching the non-profit message chosen during the name check.
            case 5:
                textViews[0].setText(getString(R.string.credentials_non_porfit));

                textViews2[0].setText(getString(R.string.credentials_corporate_name_1));
                textViews2[1].setText(getString(R.string.credentials_corporate_address_1));
                textViews2[2].setText(getString(R.string.credentials_corporate_code_1));
                textViews2[4].setText(getString(R.string.credentials_corporate_phone_1));
                textViews2[5].setText(getString(R.string.credentials_corporate_sname_1));
                cardType = "3";

                iv_shili.setImageResource(R.drawable.icon_cert_non_perfit_1);
                editTexts[5].setHint(getString(R.string.credentials_corporate_sname_hit2));
                break;
        }
    }


    /**
     * 添加图片
     */
    private void addImage(){
        //已选图片时传入其路径以便查看
        Intent i = new Intent(this, SelectPhotoActivity.class);
        // With a photo already chosen, its path is passed with look set to true so
        // SelectPhotoActivity can show it.
        if(originalImagePathList!=null && originalImagePathList.size()>0){
            i.putExtra("look",true);
            i.putExtra("path",originalImagePathList.get(0).toString());
        }
        // The result comes back in onActivityResult under REQUEST_IMAGE.
        startActivityForResult(i, REQUEST_IMAGE);
        AnimUtil.anim_fade_out(this);
    }

    /**
     * 上传图片
     */
    private void uploadFile(){

        // Uploads only the first local path; this is called just after onActivityResult fills
        // originalImagePathList, so index 0 is the new photo.
        HashMap params = JavaInterfaceParams.uploadFile("c_certUploadMulti",originalImagePathList.get(0));

        OkHttpManager manager = new OkHttpManager(this);
        // The upload callbacks change state through runOnUiThread, so the progress dialog, ossUrl,
        // the flag and the views in clear() are touched on the UI thread.
        manager.uploadFileImage(ConfigIP.UPLOADFILE + "app_cert.hts", params, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                Gson gson = new Gson();
                final UploadImageResponse uploadImageResponse = gson.fromJson(response, UploadImageResponse.class);
                // Only resultCode "0" counts as success; any other code is handled like a network
                // failure.
                if ("0".equals(uploadImageResponse.getResultCode())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // The URL is added to a list emptied in onActivityResult before this
                            // upload, so after success it holds exactly this photo's URL.
                            ossUrl.add(uploadImageResponse.getImgurl());
                            isUpdataSuccess = true;
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // Failure resets the flag and calls clear(), so the user must pick the
                            // photo again before submitting.
                            isUpdataSuccess = false;
                            ToolToast.showToast(SubmitCorporateAuthActivity.this,  getString(R.string.credentials_photo_up_fail));
                            clear();
                        }
                    });

                }
            }


            @Override
            public void onFailure(Call call, Object str) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        isUpdataSuccess = false;
                        ToolToast.showToast(SubmitCorporateAuthActivity.this,  getString(R.string.credentials_photo_up_fail));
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
            // -1 is Activity.RESULT_OK; a cancelled picker leaves the current photo and URL as
            // they were.
            if (resultCode == -1) {
                ArrayList<String> images = new ArrayList<>();
                // The list holds one picked path; an empty path returns before any state is
                // changed.
                images.add(data.getStringExtra("picpath"));
                String pic_path = data.getStringExtra("picpath");
                if(pic_path.equals("")){
                    return;
                }
                for(int i=0;i<images.size();i++){
                    File fi2 = new File(images.get(i));
                    // Files over 10*1024*1024 = 10,485,760 bytes are refused; the previous photo
                    // and URL stay in place.
                    if(fi2.exists()&&fi2.length()>10*1024*1024){
                        ToolToast.showToast(SubmitCorporateAuthActivity.this,  getString(R.string.credentials_photo_up_10M));
                        return;
                    }
                }

                //Image Path list
                originalImagePathList.clear();
                // Replaces the old path and then drops the old URL, so a submit made before the
                // new upload finishes is stopped by the empty ossUrl check.
                originalImagePathList.addAll(images);
                //清空之前上传的地址
                ossUrl.clear();
                //本地图片展示

                Glide.with(this).load(originalImagePathList.get(0).toString()).error(R.drawable.mis_default_error).into(iv_card);
                // The local file is shown at once, before upload; the error drawable shows if
                // Glide cannot load the path.
                iv_delete.setVisibility(View.VISIBLE);


                //调用上传方法
                showProgressDialog();
                // The progress dialog shown above is hidden on every callback path of uploadFile.
                uploadFile();
            }
        }

    }


    /**
     * 提交企业认证请求体
     * @return
     */
    private SubmitCorporateAuthRequest submitCorporateAuthRequest(){

        // Each request carries a new random request number and a timestamp; the sign is computed
        // from the user's ufid, the app token and that same timestamp, so the three must come from
        // this one call.
        String resq = RandomNumberUtil.getRandomReqNo();
        String stmp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        String sign = CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, stmp);

        SubmitCorporateAuthRequest submitCorporateAuthRequest = new SubmitCorporateAuthRequest(resq, stmp, getLoginResponse().getUfid(), getLoginResponse().getAcc(), sign);

        // id is "" for a first submission, or the existing certificate id set by getCheckAuth.
        submitCorporateAuthRequest.setCertid(id);

        submitCorporateAuthRequest.setCocrdltype(cardType);

        submitCorporateAuthRequest.setConame(editTexts[0].getText().toString());

        submitCorporateAuthRequest.setCoaddr(editTexts[1].getText().toString());

        submitCorporateAuthRequest.setCocrdlnum(editTexts[2].getText().toString());

        submitCorporateAuthRequest.setColegalper(editTexts[3].getText().toString());

        submitCorporateAuthRequest.setCotel(editTexts[4].getText().toString());
        submitCorporateAuthRequest.setCoabbname(editTexts[5].getText().toString());

        // Uses the single uploaded URL; safe to read here only because the submit path first
        // checks that ossUrl is not empty.
        submitCorporateAuthRequest.setCocrdlfile(ossUrl.get(0));

        // Fixed values sent with every corporate submission.
        submitCorporateAuthRequest.setDvlptype("1");
        submitCorporateAuthRequest.setEffectivetime("0");
        submitCorporateAuthRequest.setInvalidtime("0");




        return submitCorporateAuthRequest;
    }

    /**
     * 提交结果
     * @param submitAuthResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitResult(SubmitAuthResponse submitAuthResponse){
        // Runs on the main thread; a null event is ignored.
        if (submitAuthResponse == null) {
            return;
        }

        // ret "0" means success: a toast, then a RefreshCertSubmitEvent, then finish(); otherwise
        // the server's desc is shown and the form stays open for correction.
        if ("0".equals(submitAuthResponse.getRet())) {
            ToolToast.showToast(this, getString(R.string.credentials_submit_succ));

            //通知资质认证界面刷新
            RefreshCertSubmitEvent refreshCertSubmitEvent = new RefreshCertSubmitEvent();
            // Posted before finish() so other screens listening for it can refresh their
            // certification state.
            EventBus.getDefault().post(refreshCertSubmitEvent);

            finish();
        } else {
            ToolToast.showToast(this, submitAuthResponse.getDesc());
        }
    }

    /**
     * 资质认证信息查询请求体
     *
     * @return CheckAuthInfoRequest
     */
    private CheckAuthInfoRequest CheckAuthInfo() {
        // Built the same way as the submit request, with the sign tied to this call's timestamp;
        // the final "2" is passed to the CheckAuthInfoRequest constructor as given.
        String resq = RandomNumberUtil.getRandomReqNo();
        String stmp = CommonUtil.getTimeStmp();
        String apptoken = getLoginResponse().getApptoken();
        String sign = CommonUtil.getSign(getLoginResponse().getUfid(), apptoken, stmp);

        CheckAuthInfoRequest checkAuthInfoRequest = new CheckAuthInfoRequest(resq, stmp, getLoginResponse().getUfid(), getLoginResponse().getAcc(), sign,"2");
        return checkAuthInfoRequest;
    }

    /**
     * 获取业务查询返回的状态信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCheckAuth(CheckAuthResponse checkAuthResponse) {
        // A null response is ignored and leaves id unchanged.
        if (checkAuthResponse == null) {
            return;
        }

        if ("0".equals(checkAuthResponse.getRet())) {
            // Only state "4" reuses the returned cocertid; any other state clears id, and a
            // non-"0" ret leaves id as it was.
            if ("4".equals(checkAuthResponse.getCocertstate())){
                id = checkAuthResponse.getCocertid();
            }else {
                id = "";
            }

        }
    }
}

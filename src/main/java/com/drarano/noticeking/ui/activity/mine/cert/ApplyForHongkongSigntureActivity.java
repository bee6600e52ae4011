/*
 * Collects a Chinese signature, an optional English signature, an on/off notification flag and up
 * to three uploaded certificate files, then sends them as a new or modified signature application.
 * initData pre-fills the form from a previous application passed in the Intent, stripping the
 * bracket characters that getCompanySignRequest adds back on submit. Files picked in
 * SelectPhotoActivity return through onActivityResult and are uploaded by uploadFile. The server
 * path for each upload is kept in originalImagePathList, which is used to rebuild imageBeans for
 * GridViewAdapter: one tile per file, plus an add tile while fewer than three tiles are listed.
 * The submit outcome arrives as an EventBus event in upCompanySign.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FeedBackImageBean;
import com.drarano.noticeking.bean.FileUrl;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.request.EnterpriseSignRequest;
import com.drarano.noticeking.bean.response.EnterpriseSignInfoResponse;
import com.drarano.noticeking.bean.response.EnterpriseSignResponse;
import com.drarano.noticeking.bean.response.UploadImageResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.activity.login.ProtocolActivity;
import com.drarano.noticeking.ui.view.MyGridview;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.togglebtn.ToggleButton;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ConfigIP;
import com.drarano.noticeking.util.ImageUtil;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData writes into the views looked up in initView, so it relies on initView having run first.
 */
public class ApplyForHongkongSigntureActivity extends BaseActivity {
    private CheckBox cb_agree;
    private TextView tv_reg_protocol;
    private TextView tv_title;
    private TextView tv_sign_info;
    private EditText text_chinese_sign_mark;
    private EditText text_english_sign_mark;
    private ToggleButton switch_sms;
    /**
     * When no usable previous application is passed in, initData replaces this with an empty
     * instance, so the submit handler can read its audit state and sign id.
     */
    private EnterpriseSignInfoResponse enterpriseinfo;
    /**
     * chsign and ensign hold the signatures without their surrounding brackets.
     */
    private String chsign = "";
    private String ensign = "";
    /**
     * The notification flag sent to the server: "1" when the switch is off, "2" when it is on.
     */
    private String nftyensign = "1";
    private String auditdesc = "";
    private TextView tv_submit_audit_send;
    private TextView failure_reason;
    private WebView wv_agree;
    /**
     * Request code for SelectPhotoActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0;
    private MyGridview mygridView;
    private GridViewAdapter simpleAdapter;
    /**
     * Edge length in pixels of every grid thumbnail, converted from 80dp in initGridView.
     */
    private int widthSize;
    private CustomDialog.Builder builder = null;
    /**
     * Set while the delete dialog is open so that a second tap on a close icon does not stack
     * another dialog.
     */
    private boolean isDialogShow = false;
    /**
     * Path of the last file picked, read by uploadFile.
     */
    private String path = "";
    private boolean isUpdataSuccess = true;
    /**
     * Server paths of uploaded files in upload order, index-aligned with the file tiles at the
     * front of imageBeans; getCompanySignRequest turns them into certfiles.
     */
    private ArrayList<String> originalImagePathList = new ArrayList<String>();
    private List<FileUrl> certfiles = new ArrayList<FileUrl>();
    /**
     * Tiles shown by the grid: type 16 is an uploaded file, type 32 is the add button.
     */
    private ArrayList<FeedBackImageBean> imageBeans;
    /**
     * Mirrors cb_agree and is checked last in getCompanySignRequest.
     */
    private boolean ischecked=false;

    @Override
    protected void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
        getView(R.id.tv_right).setVisibility(View.GONE);
        getView(R.id.audit_status_rela).setVisibility(View.GONE);
        tv_title.setText(getString(R.string.creden_hongkong_corporat_port));
        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        failure_reason=(TextView)findViewById(R.id.failure_reason);
        tv_sign_info = (TextView) findViewById(R.id.tv_sign_info);
        tv_sign_info.setText(getString(R.string.creden_hongkong_corporat_signinfo));
        tv_submit_audit_send = (TextView) findViewById(R.id.tv_submit_audit_send);
        text_chinese_sign_mark = (EditText) findViewById(R.id.text_chinese_sign_mark);
        text_english_sign_mark = (EditText) findViewById(R.id.text_english_sign_mark);
        tv_reg_protocol = (TextView) findViewById(R.id.tv_reg_protocol);

        cb_agree=(CheckBox) findViewById(R.id.cb_agree);
        wv_agree=(WebView)findViewById(R.id.wv_agree);

        switch_sms=(ToggleButton) findViewById(R.id.switch_sms);

        // Opens the agreement text, telling ProtocolActivity which page it was opened from.
        tv_reg_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("forwardPage", "ApplyForHongkongSigntureActivity");
                forward(ProtocolActivity.class, bundle);
            }
        });
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ischecked=b;
            }
        });

        // The agreement is also shown inline, loaded from the H5 service base address.
        wv_agree.loadUrl(ConfigIP.H5_SERVICE+"app/contract_hk.html");
        wv_agree.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((WebView)view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        tv_submit_audit_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null after showing a toast when a check fails, so nothing is sent.
                EnterpriseSignRequest enterpriseSignRequest = getCompanySignRequest();
                if (enterpriseSignRequest != null) {
                    // An audit state of "2" sends a modify request; any other state sends a new
                    // submission.
                    if ("2".equals(enterpriseinfo.getAuditstate())) {
                        new MineApi(mContext).ModifyEnterpriseSignInfo(enterpriseSignRequest);
                    } else {
                        new MineApi(mContext).SumbitEnterpriseSignInfo(enterpriseSignRequest);
                    }
                }
            }
        });

        switch_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch can only change while an English signature is entered; otherwise a
                // toast is shown and the switch keeps its state.
                if(StrUtil.isEmpty(text_english_sign_mark.getText().toString())){
                    ToolToast.showToast(mContext,getString(R.string.noadd_ensign));
                }else{
                    // The handler flips the switch itself and keeps nftyensign in step with it:
                    // turning off sets "1", turning on sets "2".
                    if (switch_sms.getToggle()) {
                        //do the case if on
                        switch_sms.toggleOff();
                        nftyensign="1";
                    } else {
                        //do the case for off
                        switch_sms.toggleOn();
                        nftyensign="2";
                    }
                }


            }
        });

        text_english_sign_mark.addTextChangedListener(new TextWatcher() {

            // Set in beforeTextChanged and read by the two later callbacks.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Removes every space by splitting and rejoining. For example, "ab c" splits into
                // "ab" and "c", and "abc" is written back into the field.
                if(temp.toString().contains(" ")){
                    String[] split = temp.toString().split(" ");
                    String str="";
                    for (int i=0; i<split.length;i++) {
                        str+=split[i];
                    }
                    text_english_sign_mark.setText(str);
                    text_english_sign_mark.setSelection(start);///设置光标
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the English signature forces the switch off and the flag to "1",
                // because notification is only allowed when an English signature exists.
                if(temp.length()==0){
                    switch_sms.setToggleOff();
                    nftyensign="1";
                }

            }
        });
        // The key listener accepts only ASCII letters and digits.
        text_english_sign_mark.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        // Setting the raw input type changes only the soft keyboard layout and leaves the key
        // listener set above in place.
        text_english_sign_mark.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        text_english_sign_mark.setImeOptions(EditorInfo.IME_ACTION_DONE);

        initGridView();
    }

    private void initGridView() {

        mygridView = (MyGridview) findViewById(R.id.gridView);
        // Converts 80dp to pixels for the current screen density.
        widthSize = CommonUtil.dip2px(mContext, 80f);
        // The grid starts with a single add tile and no files.
        imageBeans = new ArrayList<>(0);
        FeedBackImageBean imageBean = new FeedBackImageBean();
        imageBean.setType(32);
        imageBeans.add(imageBean);

        simpleAdapter = new GridViewAdapter(mContext);

        mygridView.setAdapter(simpleAdapter);
    }

    @Override
    protected void initData() {
        // The previous application, if any, arrives as the serializable extra "signinfo".
        enterpriseinfo = (EnterpriseSignInfoResponse) getIntent().getSerializableExtra("signinfo");


        // A previous application counts as present only when it has a non-empty Chinese signature.
        if (enterpriseinfo != null && enterpriseinfo.getChsign() != null && !enterpriseinfo.getChsign().equals("")) {
            // Drops the first and last characters, which undoes the wrapping done on submit. For
            // example, "【ABC】" becomes "ABC".
            chsign = enterpriseinfo.getChsign().substring(1, enterpriseinfo.getChsign().length() - 1);
            // The English signature is unwrapped only when it is longer than one character;
            // otherwise the stored value is used as it is.
            if (enterpriseinfo.getEnsign() != null && !enterpriseinfo.getEnsign().equals("") && enterpriseinfo.getEnsign().length()>1) {
                ensign = enterpriseinfo.getEnsign().substring(1, enterpriseinfo.getEnsign().length() - 1);
            } else {
                ensign = enterpriseinfo.getEnsign();
            }
            nftyensign = enterpriseinfo.getNftyensign();
            auditdesc = enterpriseinfo.getAuditdesc();
            text_chinese_sign_mark.setText(chsign);
            text_english_sign_mark.setText(ensign);
            failure_reason.setText(getString(R.string.reason)+auditdesc);
            // nftyensign was already copied above; this line only makes the switch show the stored
            // "on" state.
            if (enterpriseinfo.getNftyensign().equals("2"))
                switch_sms.toggleOn();
            // For an existing application, the audit description is shown as the failure reason
            // and the button is relabelled for resubmission.
            failure_reason.setVisibility(View.VISIBLE);
            tv_submit_audit_send.setText(getText(R.string.resubmit_audit));
        } else {
            // Empty placeholder, so later reads of the audit state and sign id do not fail on
            // null.
            enterpriseinfo = new EnterpriseSignInfoResponse("","","");
            failure_reason.setVisibility(View.GONE);
        }

    }
    /***
     * 判断英文签名的合法性
     */
    public static boolean isEnglish(String sign) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so byte count
        // equals char count only when every character is single-byte ASCII. For example, "abc"
        // gives 3 bytes for 3 chars and returns true, while "é" gives 2 bytes for 1 char and
        // returns false.
        if (sign.getBytes().length == sign.length()) {
            return true;
        }
        return false;
    }

    /**
     * 请求网络成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upCompanySign(EnterpriseSignResponse enterpriseSignResponse) {
        if (enterpriseSignResponse == null) {
            return;
        }
        if ("0".equals(enterpriseSignResponse.getRet())) {
            ToolToast.showToast(mContext, getString(R.string.credentials_submit_succ));
            new MineApi(mContext).getSignList();
            finish();
        } else {
            ToolToast.showToast(mContext, enterpriseSignResponse.getDesc());
        }
    }


    /**
     * Builds the request, or returns null at the first failed check after showing a toast. The
     * checks run in this order: Chinese signature present, Chinese signature long enough, English
     * signature ASCII-only, agreement accepted. It also saves the trimmed signatures into chsign
     * and ensign.
     */
    private EnterpriseSignRequest getCompanySignRequest() {
        chsign = text_chinese_sign_mark.getText().toString().trim();
        ensign = text_english_sign_mark.getText().toString().trim();

        if ("".equals(chsign)) {
            ToolToast.showToast(this, getString(R.string.print_chinese_sign));
            return null;
        }

        //将中文取出比对长度
        if (chsign.length() < 3) {
            ToolToast.showToast(this, getString(R.string.apply_toast2));
            return null;
        }

        // An empty English signature is allowed and skips the ASCII check.
        if (!ensign.equals("") && !isEnglish(ensign)) {
            ToolToast.showToast(this, getString(R.string.apply_toast3));
            return null;
        }

        // Rebuilt from scratch on every attempt so that repeated submits do not send duplicate
        // entries.
        certfiles.clear();
        for (int i = 0; i < originalImagePathList.size(); i++) {
            FileUrl fileUrl = new FileUrl();
            fileUrl.setUrl(originalImagePathList.get(i));
            certfiles.add(fileUrl);
        }
        if (!ischecked){
            ToolToast.showToast(this, getString(R.string.creden_hongkong_notagree));
            return null;
        }

        // Timestamp in whole seconds. For example, 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The request signature is derived from the user id, app token and this timestamp.
        String ret = CommonUtil.getSign(ufid, apptoken, timestamp);

        EnterpriseSignRequest enterpriseSignRequest = new EnterpriseSignRequest(RandomNumberUtil.getRandomReqNo(), timestamp, ufid, acc, ret);
        // The Chinese signature is wrapped in full-width brackets and a non-empty English one in
        // ASCII brackets; initData strips these wrappers again.
        enterpriseSignRequest.setChsign("【"+chsign+"】");
        if (!ensign.equals("")) {
            enterpriseSignRequest.setEnsign("[" + ensign + "]");
        } else {
            enterpriseSignRequest.setEnsign(ensign);
        }
        enterpriseSignRequest.setNftyensign(nftyensign);
        enterpriseSignRequest.setSignid(enterpriseinfo.getSignid());
        // Only certfiles is filled; the other two file lists are sent as null.
        enterpriseSignRequest.setEssfiles(null);
        enterpriseSignRequest.setCertfiles(certfiles);
        enterpriseSignRequest.setSignfiles(null);

        return enterpriseSignRequest;
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.apply_for_hongkong_signature_layout;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker request is handled.
        if (REQUEST_IMAGE == requestCode && RESULT_OK == resultCode) {
            // 确定添加文件
            path = data.getStringExtra("picpath");
            // An empty path means nothing was picked.
            if (path.equals("")) {
                return;
            }
            // The limit is 20 × 1,048,576 = 20,971,520 bytes; a larger file only triggers a toast.
            long FILE_MAX_SIZE = 20 * 1048576;
            if ((new File(path).length()) > FILE_MAX_SIZE) {
                ToolToast.showToast(this, getString(R.string.credentials_photo_up_10M));
            } else {
                File file = new File(path);
                // A path that no longer exists is ignored without a message.
                if (file.exists()) {
                    // Takes the extension after the last dot of the file name. For example,
                    // "/x/y/b.png" gives "b.png" and then "png". The comparison below is
                    // case-sensitive, so "PNG" is rejected.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    String prex = fileName.substring(fileName.lastIndexOf(".") + 1);

                    MD5.getFileMD5(file);

                    if ("zip".equals(prex) || "rar".equals(prex) || "bmp".equals(prex) || "gif".equals(prex) || "jpg".equals(prex) || "pic".equals(prex) || "png".equals(prex) || "tif".equals(prex)) {
                        uploadFile();
                    } else {
                        ToolToast.showToast(this, getString(R.string.apply_toast1));
                    }
                }
            }
        }
    }


    /**
     * 上传文本文件
     */
    private void uploadFile() {
        // The progress dialog is hidden in every callback branch below.
        showProgressDialog();

        // Builds the multipart parameters for the file at path under the operation name
        // "c_signUploadMulti".
        HashMap mapParam = JavaInterfaceParams.uploadFile("c_signUploadMulti", path);
        OkHttpManager okhttpManager = new OkHttpManager(this);
        okhttpManager.uploadFileImage(ConfigIP.UPLOADFILE + "app_cert.hts", mapParam, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String obj) {
                // The callback may run off the main thread, so both the grid lists and the UI are
                // only changed inside runOnUiThread.
                final UploadImageResponse httpResponse = new Gson().fromJson(obj, UploadImageResponse.class);
                if ("0".equals(httpResponse.getResultCode())) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            hideProgressDialog();
                            // The server path, not the local path, is stored.
                            originalImagePathList.add(httpResponse.getImgurl());
                            // Rebuilds the tiles from originalImagePathList and adds an add tile
                            // only below three tiles. For example, 2 files give 2 file tiles plus
                            // an add tile; 3 files give 3 file tiles and no add tile.
                            imageBeans.clear();
                            //加载远程文本图标说明图片
                            for (int i = 0; i < originalImagePathList.size(); i++) {
                                FeedBackImageBean feedBackImageBean = new FeedBackImageBean();
                                feedBackImageBean.setFilePath(originalImagePathList.get(i));
                                feedBackImageBean.setType(16);
                                imageBeans.add(feedBackImageBean);
                            }

                            if (imageBeans.size() < 3) {
                                FeedBackImageBean feedBackImageBean = new FeedBackImageBean();
                                feedBackImageBean.setType(32);
                                imageBeans.add(feedBackImageBean);
                            }

                            simpleAdapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            hideProgressDialog();
                            isUpdataSuccess = false;
                            ToolToast.showToast(ApplyForHongkongSigntureActivity.this, getString(R.string.file_upload_fail));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, Object obj) {
                runOnUiThread(new Runnable() {

                    public void run() {
                        hideProgressDialog();
                        isUpdataSuccess = false;
                        ToolToast.showToast(ApplyForHongkongSigntureActivity.this, getString(R.string.file_upload_fail));
                    }
                });
            }
        });
    }

    /**
     * 调到图片选择页面
     */
    private void addImage(boolean isfile) {
        // 启动图片等多媒体文件选择页面
        Intent i_add = new Intent(this, SelectPhotoActivity.class);
        // The grid always passes true, asking the picker to allow files as well as images.
        if (isfile)
            i_add.putExtra("file", true);
        // The chosen file comes back to onActivityResult under REQUEST_IMAGE.
        this.startActivityForResult(i_add, REQUEST_IMAGE);
        AnimUtil.anim_fade_out(this);
    }

    /**
     * 删除提示
     */
    protected void dialog(final int position) {

        // The builder is created once and reused by later calls.
        if (builder == null) {
            builder = new CustomDialog.Builder(this.getActivity());
        }
        if (isDialogShow) {
            return;
        }
        isDialogShow = true;
        builder.setTitle(this.getString(R.string.dialog_is_delete_image));
        builder.setPositiveButton(this.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isDialogShow = false;
                // The same index is removed from both lists, which works because file tiles always
                // come before the add tile in imageBeans.
                originalImagePathList.remove(position);
                imageBeans.remove(position);

                // If the add tile is missing, it is put back at the end. For example, deleting one
                // of three files leaves two file tiles plus an add tile.
                boolean isHasAdd = false;

                for (FeedBackImageBean fbr : imageBeans) {
                    if (fbr.getType() == 32) {
                        isHasAdd = true;
                        break;
                    }
                }
                if (!isHasAdd) {
                    FeedBackImageBean fbBean = new FeedBackImageBean();
                    fbBean.setType(32);
                    imageBeans.add(fbBean);
                }
                simpleAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isDialogShow = false;
            }
        });
        builder.create().show();
    }

    /**
     * Reads imageBeans directly from the enclosing activity, so callers must call
     * notifyDataSetChanged after changing that list.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public GridViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * The count includes the add tile when it is present.
         */
        public int getCount() {
            return imageBeans.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            convertView = mInflater.inflate(R.layout.grid_view_applyfor_sign_item, null);
            // During MyGridview's measuring pass, the bare inflated view is returned without
            // binding any data.
            if ((parent instanceof MyGridview) && ((MyGridview) parent).isOnMeasure()) {
                return convertView;
            }
            ImageView mImageView = (ImageView) convertView.findViewById(R.id.imageView);
            ImageView iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            final FeedBackImageBean imageItem = imageBeans.get(position);
            switch (imageItem.getType()) {
                case 16:
                    iv_close.setVisibility(View.VISIBLE);
                    // An existing local path is drawn from disk; any other path is treated as
                    // relative to the H5 service "h5page/" address.
                    File file = new File(imageItem.getFilePath());
                    if (file.exists()) {
                        String fileName = imageItem.getFilePath().substring(imageItem.getFilePath().lastIndexOf("/") + 1);
                        String prex = fileName.substring(fileName.lastIndexOf(".") + 1);
                        MD5.getFileMD5(file);
                        String filetype = "";
                        // filetype "1" marks an archive and "2" an image; any other extension
                        // leaves the tile without a picture.
                        if ("zip".equals(prex) || "rar".equals(prex)) {
                            filetype = "1";
                        } else if ("bmp".equals(prex) || "gif".equals(prex) || "jpg".equals(prex) || "pic".equals(prex) || "png".equals(prex) || "tif".equals(prex)) {
                            filetype = "2";
                        }

                        if ("2".equals(filetype)) {
                            // Local images are loaded by Glide at the thumbnail size, with an
                            // error drawable as fallback.
                            Glide.with(mContext).load(file).error(R.drawable.mis_default_error).override(widthSize, widthSize).into(mImageView);
                        }else if("1".equals(filetype)){
                            mImageView.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.compress), widthSize, widthSize));
                        }

                    } else {
                        // For remote entries, the last three characters of the path decide between
                        // the generic archive icon and a remote image load.
                        if (imageItem.getFilePath().toString().substring(imageItem.getFilePath().length() - 3).equals("zip") || imageItem.getFilePath().toString().substring(imageItem.getFilePath().length() - 3).equals("rar")) {
                            mImageView.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.compress), widthSize, widthSize));
                        } else {
                            Glide.with(mContext).load(ConfigIP.H5_SERVICE+"h5page/"+imageItem.getFilePath()).error(R.drawable.mis_default_error).override(widthSize, widthSize).centerCrop().into(mImageView);
                        }

                    }
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CommonZoomImageActivity.class);
                            // The zoom screen gets either the local path or the full remote URL,
                            // following the same rule used to draw the tile.
                            intent.putExtra("FILE_PATH_drarano", new File(imageItem.getFilePath()).exists() ? imageItem.getFilePath()
                                    : ConfigIP.H5_SERVICE+"h5page/"+imageItem.getFilePath());
                            startActivity(intent);
                        }
                    });

                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this tile's position, which dialog uses to index both lists.
                            dialog(position);
                        }
                    });
                    break;
                case 32:
                    // The add tile has no close button and shows the add_image icon scaled to the
                    // thumbnail size.
                    iv_close.setVisibility(View.GONE);
                    mImageView.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.add_image), widthSize, widthSize));
                    mImageView.setOnClickListener((new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the upload flag, then opens the picker.
                            isUpdataSuccess = true;
                            addImage(true);
                        }
                    }));
                    break;
            }
            return convertView;
        }
    }
}

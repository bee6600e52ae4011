/*
 * Lets the user review a signature record passed in through the Intent, attach up to three
 * uploaded certificate files, and submit them for authentication. initView binds the views and
 * starts the grid with a single add slot. initData fills the Chinese and English sign labels, the
 * failure reason and the read-only switch from the record. Tapping the add slot opens
 * SelectPhotoActivity; onActivityResult checks size and extension, and uploadFile posts the file.
 * Each returned URL is appended to originalImagePathList, and imageBeans is rebuilt from that
 * list. Submitting builds an EnterpriseMsgAuthRequest from the record plus those URLs, and the
 * EventBus subscriber upCompanySign handles the reply on the main thread.
 */
package com.drarano.noticeking.ui.activity.mine.cert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FeedBackImageBean;
import com.drarano.noticeking.bean.FileUrl;
import com.drarano.noticeking.bean.JavaInterfaceParams;
import com.drarano.noticeking.bean.request.EnterpriseMsgAuthRequest;
import com.drarano.noticeking.bean.request.SendOpenChinaRequest;
import com.drarano.noticeking.bean.response.EnterpriseSignResponse;
import com.drarano.noticeking.bean.response.SendChinaSignInfoResponse;
import com.drarano.noticeking.bean.response.UploadImageResponse;
import com.drarano.noticeking.business.mine.MineApi;
import com.drarano.noticeking.network.ICommonCallBack;
import com.drarano.noticeking.network.okhttp.OkHttpManager;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CommonZoomImageActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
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
 *香港企业申请认证
 */

public class ApplyForHongkongMSGAuthActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_sign_info;
    private TextView text_chinese_sign_mark;
    private TextView text_english_sign_mark;
    private TextView failure_reason;
    /**
     * Display-only: initView disables it, and initData sets it from the record's nftyensign value.
     */
    private ToggleButton switch_sms;
    private TextView tv_submit_audit_send;

    /**
     * Signature record read in initData; its chsign, ensign, nftyensign and signid are copied into
     * every submit request, so it must be set before the submit button is tapped.
     */
    private SendChinaSignInfoResponse sendChinaSignInfoResponse;

    private MyGridview mygridView;
    private GridViewAdapter simpleAdapter; // 适配器
    /**
     * Thumbnail edge in pixels, 80 dp converted once in initGridView and used for every Glide
     * override and icon thumbnail.
     */
    private int widthSize;//缩略图大小

    private CustomDialog.Builder builder = null;
    /**
     * Set while the delete dialog is open so a second close tap returns early instead of stacking
     * dialogs; both dialog buttons clear it.
     */
    private boolean isDialogShow = false; // 是否正在提示，防止点击多次

    /**
     * Request code passed to SelectPhotoActivity and matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0;
    /**
     * Last selected path; onActivityResult writes it and uploadFile reads this field rather than
     * taking a parameter, so the two must run in that order.
     */
    private String path = ""; // 选择的文件路径

    /**
     * Grid rows: one image row per entry of originalImagePathList at the same index, then a
     * trailing add slot while there are fewer than three images.
     */
    private ArrayList<FeedBackImageBean> imageBeans; // 添加图片集合(上面部分)
    /**
     * Reset to true when the add slot is tapped and set to false when an upload fails.
     */
    private boolean isUpdataSuccess = true;
    /**
     * Server URLs from successful uploads, in upload order; they become the request's certfiles
     * list.
     */
    private ArrayList<String> originalImagePathList = new ArrayList<>();//原始地址


    @Override
    protected int bindLayout() {
        return R.layout.apply_for_hongkong_msgauth_layout;
    }


    @Override
    protected void initView() {
        tv_title = (TextView) getView(R.id.tv_title);
         // Hides the shared title bar's right-hand action and the audit status block, which this
         // screen does not use.
         getView(R.id.tv_right).setVisibility(View.GONE);

        getView(R.id.audit_status_rela).setVisibility(View.GONE);

        tv_title.setText(getString(R.string.creden_hongkong_corporat_port));

        findViewById(R.id.linear_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_sign_info = (TextView) findViewById(R.id.tv_sign_info);
        tv_sign_info.setText(getString(R.string.creden_hongkong_corporat_msgauth));
        text_chinese_sign_mark = (TextView) findViewById(R.id.text_chinese_sign_mark);
        text_english_sign_mark = (TextView) findViewById(R.id.text_english_sign_mark);
        failure_reason = (TextView) findViewById(R.id.failure_reason);
        switch_sms = (ToggleButton) findViewById(R.id.switch_sms);
        tv_submit_audit_send = (TextView) findViewById(R.id.tv_submit_audit_send);
        tv_submit_audit_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is rebuilt on each tap, so it carries whatever uploads exist at that
                // moment; the reply arrives in upCompanySign.
                new MineApi(mContext).EnterpriseMsgAuth(getCompanyMsgAuthRequest());
            }
        });

        // 设置switch不可点击
        switch_sms.setEnabled(false);

        // Must run after the views above are bound, because the grid and the adapter rely on the
        // activity's context and layout.
        initGridView();

    }


    /**
     * 获取china 签名信息
     *
     * @return
     */
    private SendOpenChinaRequest getSendOpenChinaRequest() {
        // Request time in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        // The same reqtime placed in the request is the one passed to getSign, so the signed value
        // and the sent value match.
        String sign = CommonUtil.getSign(ufid, apptoken, reqtime);
        // Every call gets a fresh random request number and timestamp, so two requests never reuse
        // a signature.
        SendOpenChinaRequest sendOpenChinaRequest = new SendOpenChinaRequest(RandomNumberUtil.getRandomReqNo(), reqtime, ufid, acc, sign);
        return sendOpenChinaRequest;

    }

    /**
     * 接收申请加签返回的结果
     *
     * @param companySignResponse
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upCompanySign(EnterpriseSignResponse companySignResponse) {

        // A null event is ignored, leaving the screen open.
        if (null == companySignResponse) {
            return;
        }
        // Only ret "0" counts as success; any other code shows the server's desc text and keeps
        // the screen open for another try.
        if ("0".equals(companySignResponse.getRet())) {
            ToolToast.showToast(mContext, getString(R.string.credentials_submit_succ));
            // Starts the list query before finishing; the activity closes right after and does not
            // wait for that reply.
            new MineApi(this).getInfoSendChina(getSendOpenChinaRequest());  //开通china列表查询
            finish();
        } else {
            ToolToast.showToast(mContext, companySignResponse.getDesc());
        }
    }

    private EnterpriseMsgAuthRequest getCompanyMsgAuthRequest() {


        List<FileUrl> lst = new ArrayList<FileUrl>();
        FileUrl fileUrl ;
        // Wraps each uploaded URL in a FileUrl, keeping upload order; with no uploads the
        // certfiles list is empty.
        for (int i = 0; i <originalImagePathList.size(); i++) {
            fileUrl = new FileUrl();
            fileUrl.setUrl(originalImagePathList.get(i));
            lst.add(fileUrl);
        }


        // Same signing scheme as getSendOpenChinaRequest, with a fresh timestamp and request
        // number.
        String reqtime = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = LoginResponseUtil.getLoginResonse().getAcc();
        String apptoken = LoginResponseUtil.getLoginResonse().getApptoken();
        String ufid = LoginResponseUtil.getLoginResonse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, reqtime);
        EnterpriseMsgAuthRequest companyMsgAuthRequest = new EnterpriseMsgAuthRequest(RandomNumberUtil.getRandomReqNo(), reqtime, ufid, acc, sign);
        // Reads the record loaded in initData, so this method depends on initData having run.
        companyMsgAuthRequest.setChsign(sendChinaSignInfoResponse.getChsign());
        companyMsgAuthRequest.setEnsign(sendChinaSignInfoResponse.getEnsign());
        companyMsgAuthRequest.setNftyensign(sendChinaSignInfoResponse.getNftyensign());
        companyMsgAuthRequest.setSignid(sendChinaSignInfoResponse.getSignid());
        companyMsgAuthRequest.setCertfiles(lst);

        return companyMsgAuthRequest;

    }

    /**
     * 初始化添加gridivew
     */
    private void initGridView() {
        mygridView = mygridView = (MyGridview) findViewById(R.id.gridView);
        widthSize = CommonUtil.dip2px(mContext, 80);
        // The list starts with only an add slot, so an empty grid still offers the add button.
        imageBeans = new ArrayList<FeedBackImageBean>(0);
        FeedBackImageBean imageBean = new FeedBackImageBean();
        imageBean.setType(GridViewAdapter.TYPE_NOT_IMAGE);
        imageBeans.add(imageBean);
        // The adapter reads imageBeans directly, so every change to that list is followed by
        // notifyDataSetChanged.
        simpleAdapter = new GridViewAdapter(mContext);
        mygridView.setAdapter(simpleAdapter);

    }

    @Override
    protected void initData() {
        // The caller must supply this extra; the next line dereferences it without a null check.
        sendChinaSignInfoResponse = (SendChinaSignInfoResponse) getIntent().getSerializableExtra("sendChinaSignInfoResponse");
        // Drops the first and last characters of chsign, e.g. "xABCx" shows "ABC"; the value needs
        // at least two characters, or substring throws.
        text_chinese_sign_mark.setText(sendChinaSignInfoResponse.getChsign().substring(1,sendChinaSignInfoResponse.getChsign().length() - 1));
        String ense=sendChinaSignInfoResponse.getEnsign();
        // An empty English sign shows the "none" string instead of a blank label.
        if(StrUtil.isEmpty(ense)){
            text_english_sign_mark.setText(getString(R.string.none));
        }else {
            // Trims both ends only when longer than one character, e.g. "xABx" shows "AB" and "A"
            // shows "A"; a two-character value shows an empty label.
            if ((ense.length() > 1)) {
                text_english_sign_mark.setText(ense.substring(1, ense.length() - 1));
            } else {
                text_english_sign_mark.setText(ense);
            }
        }

       // Only audit state "2" shows the reason line, prefixed with the reason label; every other
       // state hides it.
       if("2".equals(sendChinaSignInfoResponse.getAuditstate())){
           failure_reason.setVisibility(View.VISIBLE);
           failure_reason.setText(getString(R.string.reason)+sendChinaSignInfoResponse.getAuditdesc());

       }else{
           failure_reason.setVisibility(View.GONE);
       }

        // Value "2" turns the switch on and any other value turns it off; the same raw value goes
        // into the submit request unchanged.
        if("2".equals(sendChinaSignInfoResponse.getNftyensign())){
            switch_sms.setToggleOn();
        }else{
            switch_sms.setToggleOff();
        }


    }


    /***
     * 选择文件后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored; on RESULT_OK the result Intent must
        // be present, because data is dereferenced.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            path = data.getStringExtra("picpath");

            // An empty path returns before any file check.
            if (path.equals("")) {
                return;
            }

            File f = new File(path);
            // A path that no longer exists is dropped silently, with no toast.
            if (f.exists()) {
                // Limit is 1024*1024*20 = 20971520 bytes; a larger file is rejected with a toast
                // and never uploaded.
                if (f.length() > 1024 * 1024 * 20) {
                    ToolToast.showToast(this, getString(R.string.credentials_photo_up_10M));
                    return;
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        // Takes the name after the last "/" and the extension after the last ".",
                        // e.g. "/sd/scan.jpg" gives "scan.jpg" and then "jpg"; a name with no dot
                        // yields the whole name as the extension.
                        String strFileName = path.substring(path.lastIndexOf("/") + 1);
                        String preFix = strFileName.substring(strFileName.lastIndexOf(".") + 1);
                        MD5.getFileMD5(file);

                        // 文件格式
                        if ("zip".equals(preFix) || "rar".equals(preFix)
                                || "bmp".equals(preFix) || "gif".equals(preFix)
                                || "jpg".equals(preFix) || "pic".equals(preFix)
                                || "png".equals(preFix) || "tif".equals(preFix)

                                ) {
                            // The comparison is case-sensitive, so "JPG" fails the check and gets
                            // the format toast.
                            uploadFile();
                        } else {
                            ToolToast.showToast(this, getString(R.string.apply_toast1));
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // The progress dialog shown here is hidden in each callback branch: success, bad result
        // code and failure.
        showProgressDialog();
        // Builds the multipart params from the action name and the path field set in
        // onActivityResult.
        HashMap map = JavaInterfaceParams.uploadFile("c_signUploadMulti", path);
        OkHttpManager okHttpManager = new OkHttpManager(this);
        okHttpManager.uploadFileImage(ConfigIP.UPLOADFILE + "app_cert.hts", map, new ICommonCallBack() {
            @Override
            public void onSuccess(Call call, String response) {
                // Only resultCode "0" counts as success; any other code takes the failure branch
                // below.
                final UploadImageResponse httpResponse = new Gson().fromJson(response, UploadImageResponse.class);
                if ("0".equals(httpResponse.getResultCode())) {
                    // List and adapter changes are posted with runOnUiThread so they happen on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // Appends the new URL, then rebuilds imageBeans from scratch so its
                            // image rows match originalImagePathList index for index.
                            originalImagePathList.add(httpResponse.getImgurl());
                            imageBeans.clear();
                            for (int i = 0; i < originalImagePathList.size(); i++) {
                                FeedBackImageBean feedBackImageBean = new FeedBackImageBean();
                                feedBackImageBean.setFilePath(originalImagePathList.get(i));
                                feedBackImageBean.setType(GridViewAdapter.TYPE_HEARDER_IMAGE);
                                imageBeans.add(feedBackImageBean);
                            }
                            // An add slot is appended only while fewer than three images exist: 2
                            // uploads give 2 images plus a slot, and 3 uploads give 3 images and
                            // no slot.
                            if (imageBeans.size() < 3) {
                                FeedBackImageBean imageBean = new FeedBackImageBean();
                                imageBean.setType(GridViewAdapter.TYPE_NOT_IMAGE);
                                imageBeans.add(imageBean);
                            }

                            simpleAdapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // A failed upload leaves both lists unchanged, so the grid keeps its
                            // add slot.
                            isUpdataSuccess = false;
                            ToolToast.showToast(ApplyForHongkongMSGAuthActivity.this, getString(R.string.file_upload_fail));
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, Object e) {
                // Transport failures are handled the same way as a bad result code.
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgressDialog();
                        isUpdataSuccess = false;
                        ToolToast.showToast(ApplyForHongkongMSGAuthActivity.this, getString(R.string.file_upload_fail));
                    }
                });
            }
        });
    }



    /**
     * 添加图片
     *
     * @param newthread
     */
    private void addImage(boolean newthread) {
        Intent it = new Intent(ApplyForHongkongMSGAuthActivity.this, SelectPhotoActivity.class);
        if (newthread) {
            // The only caller in this class passes true, so the picker always gets the "file"
            // flag.
            it.putExtra("file", true); // 验证文件
        }
        startActivityForResult(it, REQUEST_IMAGE);
        // The fade animation runs after the picker is started.
        AnimUtil.anim_fade_out(this);
    }


    /**
     * 删除图片确认对话框
     */
    protected void dialog(final int position) {
        if (builder == null) {
            // The builder is created lazily and reused for every later delete prompt.
            builder = new CustomDialog.Builder(getActivity());
        }

        if (isDialogShow) {
            return;
        }
        isDialogShow = true;
        builder.setTitle(getString(R.string.dialog_is_delete_image));

        builder.setPositiveButton(getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isDialogShow = false;

                        // Removing the same index from both lists works because image rows precede
                        // the add slot and follow upload order.
                        originalImagePathList.remove(position);
                        imageBeans.remove(position);
                        // When the list was full (three images, no slot), no add slot remains
                        // after the removal, so one is appended: 3 images, delete one, then 2
                        // images plus a slot.
                        boolean remove = true;
                        for (FeedBackImageBean bean : imageBeans) {
                            if (bean.getType() == GridViewAdapter.TYPE_NOT_IMAGE) {
                                remove = false;
                            }
                        }
                        if (remove) {
                            FeedBackImageBean imageBean = new FeedBackImageBean();
                            imageBean.setType(GridViewAdapter.TYPE_NOT_IMAGE);
                            imageBeans.add(imageBean);
                        }

                        simpleAdapter.notifyDataSetChanged();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isDialogShow = false;
                    }
                });
        builder.create().show();
    }

    /**
     * gridview适配器
     */
    private class GridViewAdapter extends BaseAdapter {

        /**
         * Marks the add slot row, which is always last in imageBeans when present.
         */
        private static final int TYPE_NOT_IMAGE = 32;  // type=32 没有图片，即最后一添加栏
        /**
         * Marks a row holding an uploaded file's path.
         */
        private static final int TYPE_HEARDER_IMAGE = 16; // type = 16 已上传的文件

        private LayoutInflater mInflater;

        public GridViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);


        }


        @Override
        public int getCount() {
            // The count includes the add slot, so three uploads or two uploads plus a slot both
            // give three cells.
            return imageBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call and ignores convertView, so no recycled cell
            // carries stale listeners.
            convertView = mInflater.inflate(R.layout.grid_view_applyfor_sign_item, null);
            //如果此gridview正在被测量，那么不要绑定viewholder数据，否则在重用此convertview时会发生异常
            if (parent instanceof MyGridview) {
                if (((MyGridview) parent).isOnMeasure()) {
                    return convertView;
                }
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.imageView);
            ImageView iv_close = (ImageView) convertView.findViewById(R.id.iv_close);

            // Position indexes imageBeans directly, so it matches getCount.
            final FeedBackImageBean bean = imageBeans.get(position);

            int type = bean.getType();

            switch (type) {
                case TYPE_HEARDER_IMAGE:


                    iv_close.setVisibility(View.VISIBLE);
                    // The path is checked as a local file first; uploaded entries hold server
                    // URLs, which normally fail this check and fall through to the remote branch.
                    File file = new File(bean.getFilePath());
                    if (file.exists()) {
                        // 获取文件名称
                        String strFileName = bean.getFilePath().substring(bean.getFilePath().lastIndexOf("/") + 1);
                        String preFix = strFileName.substring(strFileName.lastIndexOf(".") + 1);
                        MD5.getFileMD5(file);
                        String fileType = "";
                        // 文件格式
                        if ("zip".equals(preFix) || "rar".equals(preFix)) {
                            fileType = "1";
                        } else if ("bmp".equals(preFix) || "gif".equals(preFix)
                                || "jpg".equals(preFix) || "pic".equals(preFix)
                                || "png".equals(preFix) || "tif".equals(preFix)
                                ) {
                            fileType = "2";
                        }
                        if ("2".equals(fileType)) {// 图片
                            Glide.with((Context) mContext).load(file)
                                    .error(R.drawable.mis_default_error).override(widthSize, widthSize).into(img);
                        } else if ("1".equals(fileType)) {// 压缩包
                            img.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.compress), widthSize, widthSize));
                        }
                    } else {
                        // For non-local paths the last three characters choose the icon: zip or
                        // rar shows the archive thumbnail, and anything else is loaded from the H5
                        // service URL.
                        if (bean.getFilePath().toString().substring(bean.getFilePath().length() - 3).equals("zip") || bean.getFilePath().toString().substring(bean.getFilePath().length() - 3).equals("rar")) {
                            img.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.compress), widthSize, widthSize));
                        } else {
                            Glide.with((Context) mContext).load(ConfigIP.H5_SERVICE + "h5page/" + bean.getFilePath())
                                    .error(R.drawable.mis_default_error).override(widthSize, widthSize).centerCrop().into(img);
                        }
                    }

                    // Tapping a thumbnail opens the zoom screen with the same local-or-remote
                    // choice used for loading.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CommonZoomImageActivity.class);
                            // A local file opens as it is; any other path opens in its remote form.
                            intent.putExtra("FILE_PATH_drarano", new File(bean.getFilePath()).exists() ? bean.getFilePath()
                                    : ConfigIP.H5_SERVICE + "h5page/" + bean.getFilePath());
                            startActivity(intent);
                        }
                    });

                    // The captured position is the row index that dialog removes from both lists.
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog(position);
                        }
                    });
                    break;
                case TYPE_NOT_IMAGE:
                    // The add slot has no close button, so it can't be deleted.
                    iv_close.setVisibility(View.GONE);
                    img.setImageBitmap(ImageUtil.getThumbnai(BitmapFactory.decodeResource(getResources(), R.drawable.add_image), widthSize, widthSize));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the upload flag before the picker opens for a new file.
                            isUpdataSuccess = true;
                            addImage(true);
                        }
                    });
                    break;
            }
            return convertView;
        }
    }

    @Override
    protected void destroy() {

    }

}

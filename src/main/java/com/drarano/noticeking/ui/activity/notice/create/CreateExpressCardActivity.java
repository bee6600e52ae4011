/*
 * Builds a poster-style card from a background image, a rich-text body, a sign-name field and a
 * time field, then captures the background layout as a bitmap to save, share, preview or send as a
 * notice. initView wires the views and listeners, and initData loads the first background from the
 * intent and fills the name and time fields. The style flags, font size and color are shared
 * state: editchange applies them to typed name and time text, and ExtendRichEditText receives them
 * for the body. The three focus flags decide which field receives OCR text, voice text and the
 * cursor hiding done before each capture. Sending runs sendPreview, then uploadImage, then
 * SendPreviewDialog (request code 103), then NoticeApi, and the result arrives as a
 * CreateExpressNoticeResponse event on the main thread.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ExpressContentBean;
import com.drarano.noticeking.bean.request.CreateExpressNoticeRequest;
import com.drarano.noticeking.bean.response.CreateExpressNoticeResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.event.RefreshNoticeFragmentEvent;
import com.drarano.noticeking.ui.activity.MainActivity;
import com.drarano.noticeking.ui.activity.notice.ShareCardActivity;
import com.drarano.noticeking.ui.activity.notice.create.setting.ExpressSettingsActivity;
import com.drarano.noticeking.ui.activity.notice.rt.CommonAdapter;
import com.drarano.noticeking.ui.activity.notice.rt.ViewHolder;
import com.drarano.noticeking.ui.view.EditText.ExtendRichEditText;
import com.drarano.noticeking.ui.view.EditText.ExtendRichEditTextListener;
import com.drarano.noticeking.ui.view.MoveView;
import com.drarano.noticeking.ui.view.MoveViewListener;
import com.drarano.noticeking.ui.view.SendPreviewDialog;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.keyboard.VoiceKeyboard;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PhotoOrCropUtil;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.ShotViewUtil;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card editor screen that reacts to focus changes of its three text fields so the tool bar and the
 * template button match the field being edited.
 */
public class CreateExpressCardActivity extends CreateBaseNoticeActivity implements View.OnFocusChangeListener {

    private static final String TAG = "CreateExpressCardActivity";
    private MoveView moveView;
    private ImageView ivMove;
    private RelativeLayout rlBackground;
    private ImageView ivBackground;
    private ExtendRichEditText editTextContent;
    private EditText editTextName;
    private EditText editTextTime;
    private ArrayList<String> listUrl;
    /**
     * Index of the next entry in listUrl to show as background; it wraps to 0 when it passes the
     * end of the list.
     */
    private int position = 0;
    private PhotoOrCropUtil photoOrCropUtil;
    private ImageView ivCode;
    private TextView tvGuangao;
    private MoveView moveCode;
    /**
     * Starts true because initView ends by requesting focus on the body field.
     */
    private boolean isFocus = true;
    private boolean isFocusName = false;
    private boolean isFocusTime = false;
    private LinearLayout llTools;
    private ImageButton ibBold;
    private ImageButton ibItalicu;
    private ImageButton ibUnderLine;
    private ImageButton ibFontSize;
    private Button btColor;
    private ImageButton ibMult;
    private boolean isUnderLine = false;//下划线
    private boolean isItalicu = false;
    private boolean isBold = false;//粗体
    /**
     * start and count are written by the name and time TextWatchers in onTextChanged and read by
     * editchange in afterTextChanged of the same edit, so they always describe the most recent
     * insertion.
     */
    private int start;//光标位置
    private int count;//长度
    private List<Integer> colorList;//颜色列表
    private GridView mGvColor;//颜色 gv
    private CommonAdapter mColorAdapter;//颜色adapter
    /**
     * Option 3 in showRichSizeDialog maps to 17 sp, which matches mFontSize below.
     */
    private int mSizeSelect = 3;//字体大小按钮选择
    private int mFontSize = 17;//字体大小 单位sp
    private int mColorSelect = 1;//字体颜色按钮选择
    /**
     * Replaced in initColorNums by colorList.get(mColorSelect) before any text is styled.
     */
    private int mColor = 1;//字体颜色 ARGB
    /**
     * Option 2 in showRichMultDialog maps to 1.5f, the line spacing initView sets on the body.
     */
    private int mMultSelect = 2;//行间距按钮选择
    private ImageButton ibVoice;
    private VoiceKeyboard mVoiceKeyboard;
    private ImageButton ibOcr;
    /**
     * Template id from the last ExpressContentBean event, passed back to the template picker so it
     * can mark the current choice.
     */
    private String selectTemplate = "";
    /**
     * While true, onHeightChange ignores height reports; onClick sets it only for the duration of
     * a background switch.
     */
    private boolean isChange = false;//是否切换画
    /**
     * Starts at 1920 and is overwritten by getImageViewHeight with the measured background height;
     * it is the height limit for the draggable body and the capture height used when sharing.
     */
    private int hight = 1920;
    private ImageButton ibTemple;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void initView() {
        // These fields are assigned before super.initView() so any base setup that reads them
        // already sees this card's values.
        noticeType = "3";
        live_type = 0;
        super.initView();
        tv_title.setText(getString(R.string.home_avder));

        LinearLayout llRight1 = (LinearLayout) getView(R.id.linear_right1);
        LinearLayout llRight2 = (LinearLayout) getView(R.id.linear_right2);
        ImageView ivRight1 = (ImageView) getView(R.id.iv_right1);
        ImageView ivRight2 = (ImageView) getView(R.id.iv_right2);
        ivRight1.setImageResource(R.drawable.icon_card_pic);
        ivRight2.setImageResource(R.drawable.icon_card_ransformation);
        // Both the layout and its icon go to onClick, which treats each pair of ids as one action.
        llRight1.setOnClickListener(this);
        llRight2.setOnClickListener(this);
        ivRight1.setOnClickListener(this);
        ivRight2.setOnClickListener(this);

        moveView = (MoveView) getView(R.id.activity_create_express_card_move);
        ivMove = (ImageView) getView(R.id.activity_create_express_card_im_move);
        rlBackground = (RelativeLayout) getView(R.id.activity_create_express_crad_ll_background);
        ivBackground = (ImageView) getView(R.id.activity_create_express_card_background);
        editTextContent = (ExtendRichEditText) getView(R.id.activity_create_express_card_edit_content);
        editTextName = (EditText) getView(R.id.activity_create_express_card_edit_signname);
        editTextTime = (EditText) getView(R.id.activity_create_express_card_edit_time);
        btn_send_sms.setText(getString(R.string.save));
        btn_send_noticeking.setText(getString(R.string.share));
        btn_send.setText(getString(R.string.send_noticeking));
        btn_send.setBackgroundColor(getColor(R.color.color_2b76db));
        btn_send.setVisibility(View.VISIBLE);
        ivCode = (ImageView) getView(R.id.activity_create_express_card_qr);
        tvGuangao = (TextView) getView(R.id.activity_create_express_card_guanggao);
        moveCode = (MoveView) getView(R.id.activity_create_express_card_qr_move);

        editTextContent.setOnFocusChangeListener(this);
        editTextName.setOnFocusChangeListener(this);
        editTextTime.setOnFocusChangeListener(this);

        // Long press is consumed by returning true, so the name and time fields show no selection
        // or paste menu.
        editTextName.setLongClickable(false);
        editTextName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        editTextTime.setLongClickable(false);
        editTextTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        /*设置默认行间距*/
        editTextContent.setLineSpacingMultiplier(1.5f);

       /* 监控光标位置*/
        editTextContent.setExtendEditTextListener(new ExtendRichEditTextListener() {
            /**
             * 当前光标的开始位置和结束位置
             *
             * @param selectionStart 开始
             * @param selectionEnd   结束
             * @param actionList
             */
            @Override
            public void onCursorChange(int selectionStart, int selectionEnd, List<Integer> actionList) {
                // With no style list, the current flags and icons are left unchanged.
                if (actionList == null)
                    return;

                // 0 粗体，1 斜体，2 下划线
                if (actionList.contains(0)) {
                    isBold = true;
                } else {
                    isBold = false;
                }

                if (actionList.contains(1)) {
                    isItalicu = true;
                } else {
                    isItalicu = false;
                }

                if (actionList.contains(2)) {
                    isUnderLine = true;
                } else {
                    isUnderLine = false;
                }

                // Pushing the flags back to the editor makes newly typed text continue the style
                // found at the cursor, and the icons show that style.
                editTextContent.setBold(isBold);
                editTextContent.setItalicu(isItalicu);
                editTextContent.setUnderLine(isUnderLine);

                ibBold.setImageResource(isBold ? R.drawable.icon_rich_bold_ed : R.drawable.icon_rich_bold);
                ibItalicu.setImageResource(isItalicu ? R.drawable.icon_rich_italic_ed : R.drawable.icon_rich_italic);
                ibUnderLine.setImageResource(isUnderLine ? R.drawable.icon_rich_underline_ed : R.drawable.icon_rich_underline);
            }
        });

        // Both watchers write the same start and count fields; for example, typing "c" at the end
        // of "ab" gives start=2 and count=1, so editchange styles the range 2 to 3.
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CreateExpressCardActivity.this.start = start;
                CreateExpressCardActivity.this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editchange(s);
            }
        });

        editTextTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CreateExpressCardActivity.this.start = start;
                CreateExpressCardActivity.this.count = count;
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editchange(s);
            }
        });

        moveView.setHeightChangeListener(new MoveViewListener() {
            @Override
            public void onHeightChange(int height) {
                if (!isChange) {
                    // The 40 px margin keeps the body away from the bottom edge. For example, with
                    // hight=1200, a height of 1170 gives 1210, which is over the limit, so the
                    // body stops taking focus and a toast appears until it is moved back.
                    if ((height + 40) > hight) {
                        MontLog.e(TAG, "out");
                        editTextContent.setFocusable(false);
                        editTextContent.setFocusableInTouchMode(false);

                        ToolToast.showToast(App.getContext(), CreateExpressCardActivity.this.getString(R.string.move_edit));
                    } else {
                        MontLog.e(TAG, "in");
                        editTextContent.setFocusable(true);
                        editTextContent.setFocusableInTouchMode(true);
                        llTools.invalidate();
                    }
                }
            }
        });

        KeyboardUtils.observeKeyboardShow(CreateExpressCardActivity.this, new KeyboardUtils.KeyboardChangeListener() {

            @Override
            public void onKeyboardChange(boolean isShow, int KeyboardHeight) {
                // When the soft keyboard opens, voice input is stopped and its panel hidden so the
                // two inputs never overlap; the tool bar shows only while one of the three fields
                // has focus.
                if (isShow) {
                    mVoiceKeyboard.stopVoice();
                    mVoiceKeyboard.setVisibility(View.GONE);
                    if (isFocus || isFocusName || isFocusTime) {
                        llTools.setVisibility(View.VISIBLE);
                    } else {
                        llTools.setVisibility(View.GONE);
                    }
                } else {
                    llTools.setVisibility(View.GONE);
                }
            }
        });
        // initTools must run before requestFocus, because the focus callback it triggers uses
        // llTools and ibTemple, and the keyboard listener uses mVoiceKeyboard, which are all
        // assigned there.
        setDefault();
        initTools();

        editTextContent.setFocusable(true);
        editTextContent.setFocusableInTouchMode(true);
        editTextContent.requestFocus();
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // modelurl is the first background, and list supplies the backgrounds cycled by the second
        // title-bar button.
        String url = intent.getStringExtra("modelurl");
        listUrl = intent.getStringArrayListExtra("list");
        setImagePhoto(url);

        // The time field is prefilled from the current time in seconds, and the sign field from
        // the logged-in user's name.
        editTextTime.setText(DateUtil.getDataString(System.currentTimeMillis() / 1000));
        editTextName.setText(LoginResponseUtil.getLoginResonse().getName());

        photoOrCropUtil = new PhotoOrCropUtil(this);
        photoOrCropUtil.setPhotoURLListener(new PhotoOrCropUtil.PhotoURLListener() {
            @Override
            public void uploadFile(File file) {
                // A null file becomes an empty path, which setImagePhoto ignores, so the current
                // background stays.
                String imgUrl = file == null ? "" : file.getPath();
                setImagePhoto(imgUrl);
            }

            @Override
            public void uploadFiles(List<File> files) {
                ArrayList<String> list = new ArrayList<>();
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getPath());
                    }
                }

            }
        });
    }

    @Override
    protected void destroy() {
        super.destroy();
        //销毁录音相关资源
        mVoiceKeyboard.destory();
        ShotViewUtil.deleteFile(fileName);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus sets that field's flag and clears the other two, so at most one flag is
        // true after a focus gain. Losing focus clears only that field's own flag and leaves tool
        // bar visibility to the keyboard listener.
        switch (view.getId()) {
            case R.id.activity_create_express_card_edit_content:
                if (b) {
                    isFocus = true;
                    isFocusName = false;
                    isFocusTime = false;
                    llTools.setVisibility(View.VISIBLE);
                    // The template button is shown only for the body, the one field that templates
                    // fill.
                    ibTemple.setVisibility(View.VISIBLE);
                } else {
                    isFocus = false;
                    ibTemple.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_create_express_card_edit_signname:
                if (b) {
                    isFocus = false;
                    isFocusName = true;
                    isFocusTime = false;
                    llTools.setVisibility(View.VISIBLE);
                    ibTemple.setVisibility(View.GONE);
                } else {
                    isFocusName = false;
                }
                break;
            case R.id.activity_create_express_card_edit_time:
                if (b) {
                    isFocus = false;
                    isFocusName = false;
                    isFocusTime = true;
                    llTools.setVisibility(View.VISIBLE);
                    ibTemple.setVisibility(View.GONE);
                } else {
                    isFocusTime = false;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_right1:
            case R.id.iv_right1:
                // Request code 102 matches the @PermissionSuccess and @PermissionFail handlers
                // below.
                PermissionGen.with(this)
                        .addRequestCode(102)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .request();
                break;
            case R.id.linear_right2:
            case R.id.iv_right2:
                isChange = true;
                if (listUrl != null && listUrl.size() > 0) {
                    // Wraps around once the index passes the end; with 3 URLs the positions shown
                    // are 0, 1 and 2, then position 3 fails 3 < 4 and the cycle restarts at 0.
                    if (listUrl.size() < position + 1) {
                        position = 0;
                    }
                    setImagePhoto(listUrl.get(position));
                    position++;
                }
                isChange = false;
                break;
            case R.id.btn_send_sms:
                // The cursor, empty-field hints and drag handle are hidden only during the capture
                // and restored right after. The return skips super.onClick for this case and the
                // next two.
                setCursorVisible(false, getColor(R.color.transparent));
                getBitmapToPath(fileName, true);
                setCursorVisible(true, getColor(R.color.black));
                return;

            case R.id.btn_send_notice:
                setCursorVisible(false, getColor(R.color.transparent));
                // Sharing captures with the stored hight, while save and preview re-measure
                // through getImageViewHeight.
                Bitmap bitmapLong = ShotViewUtil.getRelativeLayoutBitmap(rlBackground, hight);
                ShotViewUtil.getBitmapToShare(CreateExpressCardActivity.this, bitmapLong, fileName, true);
                setCursorVisible(true, getColor(R.color.black));
                return;
            case R.id.btn_send:
                if (!isSend()) {
                    return;
                }
                sendPreview(3);
                return;
            case R.id.action_bold:
                // The icon is chosen from the value before the toggle, then the new value is
                // applied to future typing and, through selectionAction, to any selected body
                // text.
                ibBold.setImageResource(isBold ? R.drawable.icon_rich_bold : R.drawable.icon_rich_bold_ed);
                isBold = !isBold;
                editTextContent.setBold(isBold);
                selectionAction();
                break;
            case R.id.action_italic:
                ibItalicu.setImageResource(isItalicu ? R.drawable.icon_rich_italic : R.drawable.icon_rich_italic_ed);
                isItalicu = !isItalicu;
                editTextContent.setItalicu(isItalicu);
                selectionAction();
                break;
            case R.id.action_underline:
                ibUnderLine.setImageResource(isUnderLine ? R.drawable.icon_rich_underline : R.drawable.icon_rich_underline_ed);
                isUnderLine = !isUnderLine;
                editTextContent.setUnderLine(isUnderLine);
                selectionAction();
                break;
            case R.id.action_size:
                setFontSize();
                break;
            case R.id.action_color:
                setFontColor();
                break;
            case R.id.action_mult:
                setMultSize();
                break;
            case R.id.action_voice:
                // The soft keyboard is hidden first so the voice panel takes its place; the panel
                // opens only when VoiceKeyboard reports the needed permission.
                KeyboardUtils.hideSoftInput(this);
                if (VoiceKeyboard.checkPermission(getActivity())) {
                    mVoiceKeyboard.setVisibility(View.VISIBLE);
                    mVoiceKeyboard.startVoice();
                }
                break;
            case R.id.action_ocr:
                ActivityUtil.goOCR(this, false);
                break;
            case R.id.action_image:
                Intent intent1 = new Intent(mContext, MoreSmModelActivity.class);
                intent1.putExtra("TEMPLETE_SELECT", selectTemplate);
                intent1.putExtra("TEMPLETE_FROM_TYPE", "5");
                startActivity(intent1);
                break;
        }
        // Reached only by cases that break out of the switch, so the base class handles its own
        // ids as well.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 103 is the SendPreviewDialog started in setBitmapToImage; on RESULT_OK the request
        // built there is sent. Every other code, after the base class sees it, goes to
        // photoOrCropUtil.
        if (requestCode != 103) {
            photoOrCropUtil.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK) {
                showProgressDialog();
                NoticeApi noticeApi = new NoticeApi(this);
                noticeApi.createExpressNotice(createExpressNoticeRequest);
            }
        }
    }

    /**
     * 设置图片
     *
     * @param path
     */
    private void setImagePhoto(String path) {
        // Empty or null paths are ignored so the current background and path stay in place.
        if (TextUtils.isEmpty(path))
            return;
        // Stored so getImageViewHeight can decode the bounds of this same image.
        this.path = path;
        Glide.with(mContext)
                .load(path)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide set the drawable into ivBackground, and
                        // posting defers measurement until after that. The moveView line runs
                        // getImageViewHeight, which updates hight before moveCode reads it.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 图片加载完成后按背景高度限制可移动范围
                                moveView.setMaxHeight(getImageViewHeight());
                                moveCode.setMaxHeight(hight);
                            }
                        });
                        return false;
                    }
                })
                .into(ivBackground);
    }

    @Override
    protected void setOcrWords(String header) {
        // A null result is treated as empty, so the insert still runs with nothing to add.
        if (TextUtils.isEmpty(header))
            header = "";
        // Text goes in at the cursor of whichever field has the focus flag.
        if (isFocus) {
            int index = editTextContent.getSelectionStart();
            Editable editable = editTextContent.getEditableText();
            editable.insert(index, header);
        }
        if (isFocusName) {
            int index = editTextName.getSelectionStart();
            Editable editable = editTextName.getEditableText();
            editable.insert(index, header);
        }
        if (isFocusTime) {
            int index = editTextTime.getSelectionStart();
            Editable editable = editTextTime.getEditableText();
            editable.insert(index, header);
        }
    }

    @Override
    protected void cancel() {
        // With nothing entered the screen closes at once; otherwise the user confirms before edits
        // are lost.
        if (getIsCancel()) {
            finish();
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setTitle(R.string.dialog_is_quit_edit)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    @Override
    public boolean getIsCancel() {
        // Counts as untouched only when the body is empty and no participants or phone numbers are
        // chosen; the name and time fields are not checked.
        return TextUtils.isEmpty(getContent()) && participants.size() <= 0 && copyPhoneList.size() <= 0;
    }

    @Override
    protected void showSendStatu() {
        // smsNotice equal to 1 selects the send_noticeking label; any other value selects the
        // plain send label.
        if (1 == smsNotice) {
            btn_send.setText(getString(R.string.send_noticeking));
        } else {
            btn_send.setText(getString(R.string.send));
        }
    }

    @Override
    protected void preview() {
        // Capture is done with the cursor and hints hidden and without the QR code, the same way
        // as uploadImage.
        setCursorVisible(false, getColor(R.color.transparent));
        Intent intent = new Intent(this, ShareCardActivity.class);
        intent.putExtra("FILE_PATH_drarano", getBitmapToPath(fileName, false));
        setCursorVisible(true, getColor(R.color.black));
        startActivity(intent);
    }

    @Override
    protected void sendPreview(int sendType) {
        this.sendType = sendType;
        // The checks run in order: empty body, then no recipients, then the recipient limit. Each
        // failure stops the send; the scroll is posted so it runs after the toast is queued and
        // layout settles.
        if (getContent().equals("")) {
            ToolToast.showToast(getApplicationContext(), getString(R.string.input_content));
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else if ((copyPhoneList == null || copyPhoneList.size() == 0) && (participants == null || participants.size() == 0)) {
            ToolToast.showToast(mContext, getString(R.string.select_people));
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else {
            if (isSendMaxPeople(receiverCount)) {
                return;
            }
            uploadImage();
        }
    }

    @Override
    public void moreSettings() {
        // The current receiver count is copied before opening settings so the settings screen gets
        // it as totalnum.
        receiverCountMoreGroup = receiverCount;
        Intent intent = new Intent(mContext, ExpressSettingsActivity.class);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        intent.putExtra("smsNotice", smsNotice);
        intent.putExtra("totalnum", receiverCountMoreGroup);
        intent.putExtra("create_group", isCreateGroup);
        intent.putExtra("delaytm", delaytm);
        intent.putExtra("isRich", isRich);
        intent.putExtra("richNotice", richNotice);
        intent.putExtra("richSmsNotice", richSmsNotice);
        startActivityForResult(intent, REQUEST_CODE_MORE_SETTING);
    }

    @Override
    protected void deleteContent() {
        editTextContent.setText("");
    }


    private CreateExpressNoticeRequest createExpressNoticeRequest;

    /**
     * 拼装请求参数
     *
     * @return
     */
    private CreateExpressNoticeRequest getCreateExpressNoticeRequest() {
        // Each request gets a fresh seqid and timestamp, and the sign is derived from ufid,
        // apptoken and that timestamp, so the request must be built at send time.
        CreateExpressNoticeRequest request = new CreateExpressNoticeRequest();
        String seqid = RandomNumberUtil.getRandomReqNo();
        String tm = CommonUtil.getTimeStmp();

        String acc = getLoginResponse().getAcc();
        String apptoken = getLoginResponse().getApptoken();
        String ufid = getLoginResponse().getUfid();
        String sign = CommonUtil.getSign(ufid, apptoken, tm);
        String content = StrUtil.handleStr(getContent());
        request.setTm(tm);
        request.setAcc(acc);
        request.setSeqid(seqid);
        request.setUfid(ufid);
        request.setSign(sign);
        request.setDelaytm(delaytm);
        request.setContent(content);
        // Content over 20 characters gives a 20-character title. For example, 25 characters gives
        // 20, while exactly 20 keeps all 20.
        if (content.length() > 20) {
            request.setTitle(content.substring(0, 20));
        } else {
            request.setTitle(content);
        }
        request.setPosterurl(posterurl == null ? "" : posterurl);
        // Card code "3" matches the noticeType set in initView.
        request.setCard("3");
        request.setNtfyapp("2");
        // smsNotice equal to 1 maps to "2"; any other value maps to "1".
        request.setNtfysms(1 == smsNotice ? "2" : "1");
        request.setNtfyvoice("1");
        request.setNtfyaccept("1");
        request.setLivestream("1");
        request.setWaytype("1");
        request.setH5tmplurl("");
        request.setDevice("2");
        request.setLangtype(getLanguage());
        request.setParticipants(getSenderMember());
        request.setRmsTmplId("");
        request.setTmplRange("");
        request.setTmplid("");
        request.setTmpltype("");
        request.setTmplid("");
        request.setTmpltype("");
        request.setNtfyRms("1");
        return request;
    }

    private String getContent() {
        // Returns plain text, so any style spans are not sent.
        return editTextContent.getText().toString();
    }

    private void deleteContent(String content) {
        isClearContent(content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(CreateExpressNoticeResponse createMeetingResponse) {
        // Both branches hide the progress dialog that onActivityResult shows before sending.
        if (createMeetingResponse.isSuccess()) {
            createGroup(createMeetingResponse.getNoticeid(), getContent());

            hideProgressDialog();
            String type = "3";
            // An empty delaytm or "0" counts as an immediate send. A delayed send adds ",0" to the
            // type, so the refresh event carries "3,0" instead of "3".
            if (TextUtils.isEmpty(delaytm) || "0".equals(delaytm)) {
                ToolToast.showToast(this, getString(R.string.express_success));
            } else {
                ToolToast.showToast(this, getString(R.string.notice_success));
                type += ",0";
            }

            RefreshNoticeFragmentEvent refreshNoticeFragmentEvent = new RefreshNoticeFragmentEvent();
            refreshNoticeFragmentEvent.setRefreshTag(100);
            refreshNoticeFragmentEvent.setNoticeType(type);
            EventBus.getDefault().post(refreshNoticeFragmentEvent);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            hideProgressDialog();

            ToolToast.showToast(getApplicationContext(), createMeetingResponse.getDesc());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ExpressContentBean expressContentBean) {
        // Events with empty content are ignored, leaving the body and the selected template
        // unchanged.
        if (!TextUtils.isEmpty(expressContentBean.content)) {
            selectTemplate = expressContentBean.templteid;
            String content = StrUtil.getTemplateContent(expressContentBean.content);
            // The sender placeholder text in the template is replaced by the user's name, and the
            // cursor moves to the end.
            content = content.replace(getString(R.string.express_sender_name), getLoginResponse().getName());
            editTextContent.setText(content);
            editTextContent.setSelection(content.length());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String path = "";
    /**
     * Seconds since epoch when the activity object was created; save, share, preview and upload
     * all write to this one name, and destroy deletes it.
     */
    private String fileName = System.currentTimeMillis() / 1000 + "";

    /**
     * 上传图片，得到图片url集合
     */
    private void uploadImage() {
        // The capture omits the QR code; an empty path means it failed, and the send stops with
        // only a log entry.
        setCursorVisible(false, 1);
        String path = getBitmapToPath(fileName, false);
        setCursorVisible(true, 1);
        if (TextUtils.isEmpty(path)) {
            MontLog.e(TAG, "生成截图失败：");
            return;
        }
        ArrayList<String> imageUrlToBeUploadList = new ArrayList<>(0);
        imageUrlToBeUploadList.add(path);
        uploadFile(imageUrlToBeUploadList);
    }

    @Override
    protected void setBitmapToImage(String path) {
        Intent intent = new Intent(this, SendPreviewDialog.class);
        // The request is built here and kept in the field so onActivityResult can send the same
        // object once the preview is confirmed with code 103.
        createExpressNoticeRequest = getCreateExpressNoticeRequest();
        intent.putExtra("KEY_CREATE_MEETING_REQUEST", createExpressNoticeRequest);
        intent.putExtra("totalnum", receiverCount);
        intent.putExtra("KEY_SEND_TYPE", sendType);
        startActivityForResult(intent, 103);
        AnimUtil.fromDownToUp(mActivity);
    }


    /**
     * 生成图片 存储到sd卡，返回路径
     *
     * @param name     文件名
     * @param isIncode 是否包含二维码
     * @return path
     */
    private String getBitmapToPath(String name, boolean isIncode) {
        // Re-measures the background first so the capture height follows the current image.
        Bitmap bitmapLong = ShotViewUtil.getRelativeLayoutBitmap(rlBackground, getImageViewHeight());
        return ShotViewUtil.getBitmapToImage(bitmapLong, name, isIncode, true);
    }

    /**
     * 获取背景图ImageView的高度
     *
     * @return
     */
    private int getImageViewHeight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixels are loaded; that height is logged and then
        // replaced.
        options.inJustDecodeBounds = true;// 获取原始图片大小
        BitmapFactory.decodeFile(path, options);
        hight = options.outHeight;
        MontLog.e(TAG, "bitmap height = " + hight);
        // Measuring with UNSPECIFIED lets the ImageView report its own height for the loaded
        // drawable, and that value is stored in hight and returned.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ivBackground.measure(width, height);
        hight = ivBackground.getMeasuredHeight();
        MontLog.e(TAG, "iv height = " + hight);
        return hight;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the methods annotated with the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The three permissions are checked again before opening the gallery, and a toast appears
        // if any of them is missing.
        if (ActivityUtil.hasPermission(this, permissionList)) {
            photoOrCropUtil.gallery();
        } else {
            ToolToast.showToast(this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_read_storage));
    }


    /**
     * 初始化富文本工具
     */
    private void initTools() {
        llTools = (LinearLayout) findViewById(R.id.activity_create_card_ll_tools);
        llTools.setVisibility(View.GONE);
        ibBold = (ImageButton) findViewById(R.id.action_bold);
        ibItalicu = (ImageButton) findViewById(R.id.action_italic);
        ibUnderLine = (ImageButton) findViewById(R.id.action_underline);
        ibFontSize = (ImageButton) findViewById(R.id.action_size);
        btColor = (Button) findViewById(R.id.action_color);
        ibMult = (ImageButton) findViewById(R.id.action_mult);
        ibVoice = (ImageButton) findViewById(R.id.action_voice);
        ibOcr = (ImageButton) findViewById(R.id.action_ocr);
        ibTemple = (ImageButton) findViewById(R.id.action_image);
        ibBold.setOnClickListener(this);
        ibItalicu.setOnClickListener(this);
        ibUnderLine.setOnClickListener(this);
        ibFontSize.setOnClickListener(this);
        btColor.setOnClickListener(this);
        ibMult.setOnClickListener(this);
        ibVoice.setOnClickListener(this);
        ibOcr.setOnClickListener(this);
        ibTemple.setOnClickListener(this);

        // The color list must exist before setColorList builds the adapter from it.
        initColorNums();
        setColorList();
        voiceKeyListener();
    }

    /**
     * 初始化可选颜色
     */
    private void initColorNums() {
        // Eighteen colors; the palette index is the position used by the color grid and
        // mColorSelect.
        colorList = new ArrayList<>();
        colorList.add(getColor(R.color.color1));
        colorList.add(getColor(R.color.color2));
        colorList.add(getColor(R.color.color3));
        colorList.add(getColor(R.color.color4));
        colorList.add(getColor(R.color.color5));
        colorList.add(getColor(R.color.color6));
        colorList.add(getColor(R.color.color7));
        colorList.add(getColor(R.color.color8));
        colorList.add(getColor(R.color.color9));
        colorList.add(getColor(R.color.color10));
        colorList.add(getColor(R.color.color11));
        colorList.add(getColor(R.color.color12));
        colorList.add(getColor(R.color.color13));
        colorList.add(getColor(R.color.color14));
        colorList.add(getColor(R.color.color15));
        colorList.add(getColor(R.color.color16));
        colorList.add(getColor(R.color.color17));
        colorList.add(getColor(R.color.color18));

        // The default color is the second entry, because mColorSelect starts at 1.
        mColor = colorList.get(mColorSelect);
        editTextContent.setmColor(mColor);
    }

    private void setColorList() {
        mColorAdapter = new CommonAdapter<Integer>(this, R.layout.item_rich_color, colorList) {
            @Override
            protected void convert(ViewHolder viewHolder, Integer icon, int position) {
                TextView tvColor = (TextView) viewHolder.getView(R.id.tv_rich_color);
                TextView tvColorSelected = (TextView) viewHolder.getView(R.id.tv_rich_color_ed);

                // Only the cell at mColorSelect shows the selection mark.
                if (mColorSelect == position) {
                    tvColorSelected.setVisibility(View.VISIBLE);
                } else {
                    tvColorSelected.setVisibility(View.GONE);
                }

                // mutate() gives this cell its own drawable state, so setting its color does not
                // recolor other cells that share the same background resource.
                GradientDrawable myGrad = (GradientDrawable) tvColor.getBackground().mutate();
                myGrad.setColor(icon);
            }
        };
    }

    public void setFontColor() {
        showRichColorDialog();
    }

    /**
     * 富文本颜色选择dialog
     */
    private void showRichColorDialog() {
        final Dialog dialog = new Dialog(this, R.style.noticeDialog);
        dialog.setContentView(R.layout.alert_rich_color_dialog);
        mGvColor = (GridView) dialog.findViewById(R.id.gv_color);
        mGvColor.setAdapter(mColorAdapter);
        // Refreshes the grid so the mark follows the current mColorSelect each time the dialog
        // opens.
        mColorAdapter.notifyDataSetChanged();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.show();

        mGvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the chosen color for new body text and the button text, applies it to
                // any selected body text, then closes.
                mColorSelect = position;
                mColor = colorList.get(mColorSelect);
                btColor.setTextColor(mColor);
                editTextContent.setmColor(mColor);
                selectionActionColor();
                dialog.cancel();
            }
        });
    }

    public void setFontSize() {
        showRichSizeDialog();
    }

    /**
     * 富文本字体大小选择dialog
     */
    private void showRichSizeDialog() {
        final Dialog dialog = new Dialog(this, R.style.noticeDialog);
        dialog.setContentView(R.layout.alert_rich_size_dialog);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.show();

        RelativeLayout ll_rich_size1 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size1);
        RelativeLayout ll_rich_size2 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size2);
        RelativeLayout ll_rich_size3 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size3);
        RelativeLayout ll_rich_size4 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size4);
        ImageView iv_rich_size1_ed = (ImageView) dialog.findViewById(R.id.iv_rich_size1_ed);
        ImageView iv_rich_size2_ed = (ImageView) dialog.findViewById(R.id.iv_rich_size2_ed);
        ImageView iv_rich_size3_ed = (ImageView) dialog.findViewById(R.id.iv_rich_size3_ed);
        ImageView iv_rich_size4_ed = (ImageView) dialog.findViewById(R.id.iv_rich_size4_ed);

        //默认显示
        if (mSizeSelect == 1) {
            iv_rich_size1_ed.setVisibility(View.VISIBLE);
            iv_rich_size2_ed.setVisibility(View.GONE);
            iv_rich_size3_ed.setVisibility(View.GONE);
            iv_rich_size4_ed.setVisibility(View.GONE);
        } else if (mSizeSelect == 2) {
            iv_rich_size2_ed.setVisibility(View.VISIBLE);
            iv_rich_size1_ed.setVisibility(View.GONE);
            iv_rich_size3_ed.setVisibility(View.GONE);
            iv_rich_size4_ed.setVisibility(View.GONE);
        } else if (mSizeSelect == 3) {
            iv_rich_size3_ed.setVisibility(View.VISIBLE);
            iv_rich_size2_ed.setVisibility(View.GONE);
            iv_rich_size1_ed.setVisibility(View.GONE);
            iv_rich_size4_ed.setVisibility(View.GONE);
        } else if (mSizeSelect == 4) {
            iv_rich_size4_ed.setVisibility(View.VISIBLE);
            iv_rich_size2_ed.setVisibility(View.GONE);
            iv_rich_size3_ed.setVisibility(View.GONE);
            iv_rich_size1_ed.setVisibility(View.GONE);
        }

        ll_rich_size1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(dialog, 1, 35);
            }
        });
        ll_rich_size2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(dialog, 2, 25);
            }
        });
        ll_rich_size3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(dialog, 3, 17);
            }
        });
        ll_rich_size4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(dialog, 4, 12);
            }
        });
    }

    private void selectSize(Dialog dialog, int mSizeSelect, int fontSize) {
        if (dialog == null) {
            return;
        }

        // Picking the option already selected just closes the dialog.
        if (CreateExpressCardActivity.this.mSizeSelect == mSizeSelect) {
            dialog.cancel();
            return;
        }

        mFontSize = fontSize;
        CreateExpressCardActivity.this.mSizeSelect = mSizeSelect;
        // The new size applies to future body text and, through selectionActionFont, to any
        // selected text.
        editTextContent.setmFontSize(mFontSize);
        selectionActionFont();
        dialog.cancel();
    }

    public void setMultSize() {
        showRichMultDialog();
    }

    /**
     * 富文本行间距选择dialog
     */
    private void showRichMultDialog() {
        final Dialog dialog = new Dialog(this, R.style.noticeDialog);
        dialog.setContentView(R.layout.alert_rich_mult_dialog);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.show();

        RelativeLayout ll_rich_mult1 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_mult1);
        RelativeLayout ll_rich_mult2 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_mult2);
        RelativeLayout ll_rich_mult3 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_mult3);
        RelativeLayout ll_rich_mult4 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_mult4);
        ImageView iv_rich_mult1_ed = (ImageView) dialog.findViewById(R.id.iv_rich_mult1_ed);
        ImageView iv_rich_mult2_ed = (ImageView) dialog.findViewById(R.id.iv_rich_mult2_ed);
        ImageView iv_rich_mult3_ed = (ImageView) dialog.findViewById(R.id.iv_rich_mult3_ed);
        ImageView iv_rich_mult4_ed = (ImageView) dialog.findViewById(R.id.iv_rich_mult4_ed);

        //默认显示
        if (mMultSelect == 1) {
            iv_rich_mult1_ed.setVisibility(View.VISIBLE);
            iv_rich_mult2_ed.setVisibility(View.GONE);
            iv_rich_mult3_ed.setVisibility(View.GONE);
            iv_rich_mult4_ed.setVisibility(View.GONE);
        } else if (mMultSelect == 2) {
            iv_rich_mult2_ed.setVisibility(View.VISIBLE);
            iv_rich_mult1_ed.setVisibility(View.GONE);
            iv_rich_mult3_ed.setVisibility(View.GONE);
            iv_rich_mult4_ed.setVisibility(View.GONE);
        } else if (mMultSelect == 3) {
            iv_rich_mult3_ed.setVisibility(View.VISIBLE);
            iv_rich_mult2_ed.setVisibility(View.GONE);
            iv_rich_mult1_ed.setVisibility(View.GONE);
            iv_rich_mult4_ed.setVisibility(View.GONE);
        } else if (mMultSelect == 4) {
            iv_rich_mult4_ed.setVisibility(View.VISIBLE);
            iv_rich_mult2_ed.setVisibility(View.GONE);
            iv_rich_mult3_ed.setVisibility(View.GONE);
            iv_rich_mult1_ed.setVisibility(View.GONE);
        }

        ll_rich_mult1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMult(dialog, 1, 1.0f);
            }
        });
        ll_rich_mult2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMult(dialog, 2, 1.5f);
            }
        });
        ll_rich_mult3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMult(dialog, 3, 2.0f);
            }
        });
        ll_rich_mult4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMult(dialog, 4, 2.5f);
            }
        });
    }

    private void selectMult(Dialog dialog, int mMultSelect, float size) {
        if (dialog == null)
            return;

        if (CreateExpressCardActivity.this.mMultSelect == mMultSelect) {
            dialog.cancel();
            return;
        }

        CreateExpressCardActivity.this.mMultSelect = mMultSelect;
        // Line spacing applies to the whole body, not only to a selection.
        editTextContent.setLineSpacingMultiplier(size);
        dialog.cancel();
    }


    /**
     * 文字修改和保存
     */
    private void editchange(Editable s) {
        MontLog.e(TAG, "isBold = " + isBold);
        MontLog.e(TAG, "isUnderLine = " + isUnderLine);
        MontLog.e(TAG, "fontSize = " + mFontSize);
        MontLog.e(TAG, "mColor = " + mColor);
        // Bold, italic and underline are added only when their flags are on, while size and color
        // spans are always added. For example, start=4 and count=2 covers characters 4 and 5. With
        // count 0, as after a deletion, the range is empty.
        if (isBold) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is typed at either
            // edge, so each insertion gets its own spans from the flags in force at that moment.
            s.setSpan(span, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isItalicu) {
            StyleSpan span = new StyleSpan(Typeface.ITALIC);
            s.setSpan(span, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isUnderLine) {
            UnderlineSpan span = new UnderlineSpan();
            s.setSpan(span, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AbsoluteSizeSpan spanFontSize = new AbsoluteSizeSpan(mFontSize, true);
        s.setSpan(spanFontSize, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spanForegroundColor = new ForegroundColorSpan(mColor);
        s.setSpan(spanForegroundColor, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void voiceKeyListener() {
        mVoiceKeyboard = (VoiceKeyboard) findViewById(R.id.voice_keyboard);

        mVoiceKeyboard.setOnnCloseClickListener(new VoiceKeyboard.OnCloseClickListener() {
            @Override
            public void onCloseClcik() {
                // Closing the panel or finishing speech hides it and reopens the soft keyboard on
                // the focused field.
                mVoiceKeyboard.setVisibility(View.GONE);
                showSoftInput();
            }
        });

        mVoiceKeyboard.setOnFiishSpeakOnclcikListener(new VoiceKeyboard.OnFiishSpeakOnclcikListener() {
            @Override
            public void onClick() {
                mVoiceKeyboard.setVisibility(View.GONE);

                showSoftInput();
            }
        });

        mVoiceKeyboard.setOnVoiceToTextListener(new VoiceKeyboard.OnVoiceToTextListener() {
            int index = 0;

            @Override
            public void onBeginOfSpeech() {
            }

            //语音试别后的回调
            @Override
            public void textResult(StringBuffer buffer) {

                // Recognized text goes in at the cursor of the field whose focus flag is set.
                if (isFocus) {
                    index = editTextContent.getSelectionStart();
                    Editable editable = editTextContent.getEditableText();
                    editable.insert(index, buffer.toString());
                }
                if (isFocusName) {
                    index = editTextName.getSelectionStart();
                    Editable editable = editTextName.getEditableText();
                    editable.insert(index, buffer.toString());
                }
                if (isFocusTime) {
                    index = editTextTime.getSelectionStart();
                    Editable editable = editTextTime.getEditableText();
                    editable.insert(index, buffer.toString());
                }
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onErrorOfSpeech() {
            }

            @Override
            public void onStopOfSpeech() {
            }
        });
    }

    private void setDefault() {
        Glide.with(mContext)
                .load(R.drawable.logo_im_code)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The loaded logo bitmap is rounded and passed with the fixed link to
                        // build a 450-pixel QR image.
                        Bitmap bitmap = QRCodeUtil.createQRImage("http://card.example/f/d", 450, BitmapFormatTools.getInstance().createRoundConerImage(resource, 90));
                        ivCode.setImageBitmap(bitmap);
                    }
                });
        // Math.random() * 5 + 1 falls in [1, 6), and the cast gives a banner index from 1 to 5.
        String string = StrUtil.getBannerString(this, (int) (Math.random() * 5 + 1));
        tvGuangao.setText(string);
    }

    /**
     * 设置编辑框的光标是否可见
     *
     * @param isVisible
     */
    private void setCursorVisible(boolean isVisible, int color) {
        // Only the focused field's cursor is toggled, since the others are already not showing
        // one.
        if (isFocus) {
            editTextContent.setCursorVisible(isVisible);
        }
        if (isFocusName) {
            editTextName.setCursorVisible(isVisible);
        }
        if (isFocusTime) {
            editTextTime.setCursorVisible(isVisible);
        }
        // Hints of empty name and time fields are cleared before a capture so they don't appear in
        // the image, and restored afterwards.
        if (TextUtils.isEmpty(editTextName.getText().toString())) {
            if (isVisible) {
                editTextName.setHint(getString(R.string.create_card_sign));
            } else {
                editTextName.setHint("");
            }
        }
        if (TextUtils.isEmpty(editTextTime.getText().toString())) {
            if (isVisible) {
                editTextTime.setHint(getString(R.string.create_card_time));
            } else {
                editTextTime.setHint("");
            }
        }
        // The drag handle ivMove uses INVISIBLE rather than GONE, so the layout keeps its size
        // while being captured.
        if (isVisible) {
            ivMove.setVisibility(View.VISIBLE);
        } else {
            ivMove.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 光标选择后，加粗或下滑线
     */
    private void selectionAction() {
        // Selection restyling is handled only by the body editor; name and time text are styled as
        // it is typed, through editchange.
        if (isFocus)
            editTextContent.selectEditchange(editTextContent.getText());

    }

    /**
     * 光标选择后，设置字体大小
     */
    private void selectionActionFont() {
        if (isFocus)
            editTextContent.setFontSizeSpan(editTextContent.getText());

    }

    /**
     * 光标选择后，设置字体颜色
     */
    private void selectionActionColor() {
        if (isFocus)
            editTextContent.setForegroundColorSpan(editTextContent.getText());

    }

    private void showSoftInput() {
        // Reopens the keyboard on the field whose focus flag is set, after the voice panel closes.
        if (isFocus) {
            KeyboardUtils.showSoftInput(mContext, editTextContent);
        }
        if (isFocusName) {
            KeyboardUtils.showSoftInput(mContext, editTextName);
        }
        if (isFocusTime) {
            KeyboardUtils.showSoftInput(mContext, editTextTime);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_create_express_card;
    }
}

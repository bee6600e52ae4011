/*
 * Hosts a rich-text editing screen. It loads incoming HTML, lets the user format it, add images,
 * dictate by voice or append OCR text, and returns the final HTML plus a map from local image
 * paths to uploaded URLs. Toolbar buttons and bottom dialogs call straight into the RichEditor.
 * Picked photos go through a background loop that uploads each one to OSS, scans its URL, and
 * inserts accepted images on the UI thread. Voice input swaps the soft keyboard for a
 * VoiceKeyboard panel and rebuilds the HTML around the cursor as results arrive. Leaving compares
 * the current HTML with the starting HTML to decide whether to ask for confirmation.
 */
package com.drarano.noticeking.ui.activity.notice.rt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.common.ui.view.re.RichEditor;
import com.common.util.disyellow.DisYellowRequest;
import com.google.gson.Gson;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.ActFile;
import com.drarano.noticeking.bean.OCRTextBean;
import com.drarano.noticeking.bean.OCRTextBeanWords;
import com.drarano.noticeking.common.BackgroundExecutor;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.SelectPhotoActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.keyboard.VoiceKeyboard;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.BaiduOCR.RecognizeService;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MD5;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.SoftHideKeyBoardUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.aliyunOSS.AliyunOSSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so every toolbar and title-bar button is dispatched through the
 * single switch in onClick.
 */
public class RichEditorActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RichEditorActivity";

    protected static final int VOICE_CODE = 3005;
    private ImageButton ib_Bold, ib_fontSize, ib_Img, ib_Italic;
    private Button bt_color;
    /**
     * Each tap on its button flips isBold or isUnderLine, and the value before the flip picks the
     * icon. They mirror the icons only and are never read back from the editor.
     */
    boolean isUnderLine = false, isBold = false, isColor = false;
    private RichEditor mEditor;
    /**
     * mContent starts as the incoming HTML and later holds the HTML sent back on finish. lastStr
     * keeps the starting HTML so cancel() can tell whether the user changed anything.
     */
    private String mContent, lastStr;
    private String initStr = "-";
    private Context mContext;
    private View linear_right;

    /**
     * 选图
     */
    public static final int RICH_IMAGE_CODE = 0x33;
    /**
     * Used in uploadFile to upload each picked image and to delete any image the scan rejects.
     */
    private AliyunOSSUtil ossUtil;
    /**
     * Scans each uploaded image URL synchronously on the background thread, so it must not be
     * called from the UI thread.
     */
    private DisYellowRequest imageSyncScanRequest;

    /**
     * Read from the launching intent; "1" routes uploads to the "meet" folder type and anything
     * else to "act".
     */
    private String noticeType;
    private InputMethodManager imm;
    private VoiceKeyboard mVoiceKeyboard;
    private View mFlEditCover;
    /**
     * Hidden while the voice panel is up and shown again when the panel closes or the soft
     * keyboard appears.
     */
    private LinearLayout mLlTools;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
        mContext = this;
        ossUtil = new AliyunOSSUtil(RichEditorActivity.this.getApplicationContext());
        // 检测图片
        imageSyncScanRequest = new DisYellowRequest();


        Intent intent = getIntent();
        if (intent != null) {
            mContent = intent.getStringExtra("mContent");
            // Snapshot of the starting content that cancel() compares against; null when no
            // content was passed.
            initStr = lastStr = mContent;
            noticeType = intent.getStringExtra("KEY_NOTICE_TYPE_DRARANO");
            // Null and empty content both load an empty document, so the editor never receives
            // null.
            if (StrUtil.isEmpty(mContent)) {
                // mEditor must already be bound by initView at this point, or this call throws.
                mEditor.setHtml("");
            } else {// 回显内容
                mEditor.setHtml(mContent);
            }
        }
        mLlTools = (LinearLayout) findViewById(R.id.ll_tools);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_richtext;
    }

    @Override
    protected void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 首部内容标题
        TextView titleTv = (TextView) this.findViewById(R.id.tv_title);
        titleTv.setText(RichEditorActivity.this.getString(R.string.content_edit));

        mEditor = (RichEditor) findViewById(R.id.editor);
        // Default size and padding for newly typed text; the 50 bottom padding keeps the last line
        // clear of the toolbar.
        mEditor.setEditorFontSize(14);
        mEditor.setPadding(10, 10, 10, 50);
        mEditor.setPlaceholder(getString(R.string.input_content));
        // Focus is requested on both the view and the editor content so typing can start without a
        // tap.
        mEditor.requestFocus();
        mEditor.focusEditor();
        // Only logs the text and the underline flag; the result of the isEmpty check is discarded,
        // so nothing in the editor changes here.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {

                MontLog.i(TAG, "text :　" + text);

                MontLog.i(TAG, "isUnderLine : " + isUnderLine);

                if (isUnderLine) {
                    StrUtil.isEmpty(text);
                }

            }
        });

        ib_Bold = (ImageButton) findViewById(R.id.action_bold);
        ib_Italic = (ImageButton) findViewById(R.id.action_italic);
        ib_fontSize = (ImageButton) findViewById(R.id.action_size);
        ib_Img = (ImageButton) findViewById(R.id.action_image);
        bt_color = (Button) findViewById(R.id.action_color);
        linear_right = (View) findViewById(R.id.linear_right);

        TextView right_tv = (TextView) findViewById(R.id.tv_right);
        right_tv.setText(getString(R.string.finish));

        ib_Bold.setOnClickListener(this);
        ib_Italic.setOnClickListener(this);
        ib_fontSize.setOnClickListener(this);
        ib_Img.setOnClickListener(this);
        linear_right.setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        this.findViewById(R.id.linear_back).setOnClickListener(this);
        //语音按钮
        ((ImageButton) getView(R.id.action_voice)).setOnClickListener(this);
        //ocr按钮
        ((ImageButton) getView(R.id.action_ocr)).setOnClickListener(this);

        mVoiceKeyboard = (VoiceKeyboard) findViewById(R.id.voice_keyboard);

        mFlEditCover = (View) findViewById(R.id.fl_edit_cover);
        // Returning true consumes every touch, so while the cover is visible during speech the
        // user cannot move the cursor or edit under the dictation.
        mFlEditCover.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //拦截点击事件
                return true;
            }
        });

        //关闭按钮
        mVoiceKeyboard.setOnnCloseClickListener(new VoiceKeyboard.OnCloseClickListener() {
            // Closing the voice panel reverses what the voice button did: it brings back the soft
            // keyboard, re-enables editor input and shows the tools bar again.
            @Override
            public void onCloseClcik() {
                mVoiceKeyboard.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(mContext, mEditor);
                mEditor.setInputEnabled(true);
                mEditor.setEnabled(true);
                mLlTools.setVisibility(View.VISIBLE);
            }
        });
        //完成按钮
        mVoiceKeyboard.setOnFiishSpeakOnclcikListener(new VoiceKeyboard.OnFiishSpeakOnclcikListener() {
            // Finishing dictation restores the same state as closing; the recognized text is
            // already in the editor from textResult.
            @Override
            public void onClick() {
                mVoiceKeyboard.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(mContext, mEditor);
                mEditor.setInputEnabled(true);
                mEditor.setEnabled(true);
                mLlTools.setVisibility(View.VISIBLE);
            }
        });

        mVoiceKeyboard.setOnVoiceToTextListener(new VoiceKeyboard.OnVoiceToTextListener() {

            // preContent and afterContent hold the HTML before and after the cursor, captured once
            // when speech begins. Each result is then placed between them.
            private String afterContent = "";
            private String preContent = "";

            String oldContent = "";

            @Override
            public void onBeginOfSpeech() {
                mFlEditCover.setVisibility(View.VISIBLE);
                // The split uses the cursor position as an index into the HTML string. For
                // example, html "abcdef" with the cursor at 2 gives pre "ab" and after "cdef". A
                // cursor of 0 puts everything after; a cursor equal to the length puts everything
                // before. When the cursor is past the length, no branch matches, so pre keeps the
                // whole HTML and after stays empty.
                oldContent = mEditor.getHtml();
                int currentCurrorPositin = mEditor.getCurrentCurrorPositin();
                preContent = TextUtils.isEmpty(oldContent) ? "" : oldContent;
                afterContent = "";
                if (!TextUtils.isEmpty(oldContent)) {
                    if (currentCurrorPositin == 0) {
                        afterContent = oldContent;
                        preContent = "";
                    } else if (currentCurrorPositin == oldContent.length()) {
                        afterContent = "";
                        preContent = oldContent;
                    } else if (currentCurrorPositin <= oldContent.length()) {
                        preContent = oldContent.substring(0, currentCurrorPositin);
                        afterContent = oldContent.substring(currentCurrorPositin, oldContent.length());
                    }
                }
            }

            @Override
            public void textResult(StringBuffer content) {
                // The editor is rebuilt from the saved halves on every result rather than appended
                // to, so a later, longer partial result replaces the earlier one. With pre "ab",
                // after "cdef" and result "XY", the editor becomes "abXYcdef".
                content = new StringBuffer().append(preContent).append(content.toString()).append(afterContent);
                mEditor.setHtml(content.toString());
            }

            @Override
            public void onErrorOfSpeech() {
                // The touch cover is lifted on error, end and stop alike, so the editor becomes
                // touchable again however speech ends.
                mFlEditCover.setVisibility(View.GONE);
            }

            @Override
            public void onEndOfSpeech() {
                mFlEditCover.setVisibility(View.GONE);
            }

            @Override
            public void onStopOfSpeech() {
                mFlEditCover.setVisibility(View.GONE);
            }
        });
        // Whenever the soft keyboard appears, dictation is stopped and the voice panel hidden, so
        // the keyboard and the panel are never shown together.
        KeyboardUtils.observeKeyboardShow(this, new KeyboardUtils.KeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    mVoiceKeyboard.stopVoice();
                    mVoiceKeyboard.setVisibility(View.GONE);
                    mLlTools.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setFontSize() {
        showRichSizeDialog();
    }

    public void setFontColor(View v) {
        showRichColorDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                cancel();
                break;
            case R.id.linear_right:
            // Both the right container and its text finish the screen. The HTML is normalised from
            // null to "" and returned with urlMap, so the caller can map each local image src to
            // its uploaded URL.
            case R.id.tv_right:
                KeyboardUtils.hideSoftInput(RichEditorActivity.this);
                mContent = mEditor.getHtml();
                mContent = (mContent == null) ? "" : mContent;
                Intent data = new Intent();
                data.putExtra("mContent", mContent);
                data.putExtra("urlMap", urlMap);
                RichEditorActivity.this.setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.action_voice:
                // The keyboard is hidden first and the panel is shown only after the 300 ms delay.
                // While the keyboard is visible, the observer above would hide the panel again.
                KeyboardUtils.hideSoftInput(RichEditorActivity.this);
                mEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the permission check fails, the panel is not shown and the editor
                        // stays enabled.
                        if (VoiceKeyboard.checkPermission(getActivity())) {
                            mVoiceKeyboard.setVisibility(View.VISIBLE);
                            mVoiceKeyboard.startVoice();
                            mEditor.setInputEnabled(false);
                            mEditor.setEnabled(false);
                            mLlTools.setVisibility(View.GONE);
                        }
                    }
                }, 300);
                break;
            case R.id.action_ocr:
                ActivityUtil.goOCR(this, false);
                break;

            case R.id.action_bold:

                // The icon is chosen from the state before the flip. A tap while not bold shows
                // the highlighted icon, then sets isBold to true and toggles bold in the editor.
                ib_Bold.setImageResource(isBold ? R.drawable.icon_rich_bold
                        : R.drawable.icon_rich_bold_ed);
                isBold = !isBold;
                mEditor.setBold();
                MontLog.i(TAG, "bold --> " + isBold);

                break;

            case R.id.action_italic:

                // This button drives underline. It swaps the underline icon, flips isUnderLine and
                // calls setUnderline.
                ib_Italic.setImageResource(isUnderLine ? R.drawable.icon_rich_underline
                        : R.drawable.icon_rich_underline_ed);
                isUnderLine = !isUnderLine;
                mEditor.setUnderline();

                break;

            case R.id.action_size:

                setFontSize();


                break;
            case R.id.action_image:
                // The image count is taken from the current HTML, so images the user deleted from
                // the editor free up slots again.
                if (!isLargeThan8()) {//8张
                    //获取相册图片
                    getPhoto();
                } else {
                    ToolToast.showToast(mContext, getString(R.string.image_upload_num));
                }
                break;

            default:
                break;
        }

    }

    /**
     * 选择图片
     */
    public void getPhoto() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        // The picker is told how many images remain. With 3 images already in the HTML, count is 8
        // - 3 = 5.
        int countImage = CommonUtil.getImgCount(mEditor.getHtml());
        intent.putExtra("count", 8 - countImage);//传递剩余可选数量
        // Mode 1 is passed unchanged to the picker, which interprets it.
        intent.putExtra("mode", 1);
        startActivityForResult(intent, RICH_IMAGE_CODE);

        AnimUtil.anim_fade_out(this);
    }

    /**
     * 大于8张不允许上传图片
     *
     * @return
     */
    private boolean isLargeThan8() {
        MontLog.i(TAG, "html : " + mEditor.getHtml());
        int countImage = CommonUtil.getImgCount(mEditor.getHtml());
        MontLog.i(TAG, "countImage  : " + countImage);
        // Returns true at 8 or more images, so eight images already blocks the image button.
        if (countImage >= 8) {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked photos come back as a list of local paths under "picpath" and go straight to the
        // upload loop.
        if (requestCode == RICH_IMAGE_CODE && resultCode == RESULT_OK && null != data) {
            ArrayList<String> picpaths = new ArrayList<>(0);
            picpaths = data.getStringArrayListExtra("picpath");
            uploadFile(picpaths);
        } else if (requestCode == 106 && resultCode == RESULT_OK && data != null) {
            showProgressDialog();
            //基本识别
            RecognizeService.recAccurateBasic(RichEditorActivity.this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            MontLog.e("TAG", result);
                            try {
                                // Each recognized line is HTML-escaped and concatenated with no
                                // separator, then appended after the current HTML rather than at
                                // the cursor. Any parse or null failure lands in the catch and
                                // shows a toast instead.
                                OCRTextBean ocrTextBean = new Gson().fromJson(result, OCRTextBean.class);
                                List<OCRTextBeanWords> words_result = ocrTextBean.getWords_result();
                                String htmlStr = "";
                                for (OCRTextBeanWords words : words_result) {
                                    htmlStr += TextUtils.htmlEncode(words.getWords());
                                }
                                htmlStr = mEditor.getHtml() + htmlStr;
                                mEditor.setHtml(htmlStr);

                            } catch (Exception e) {
                                ToolToast.showToast(mContext, "文字识别失败");
                            }
                            // Runs after both success and failure, so the progress dialog is
                            // always dismissed once the recognizer answers.
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * 上传文件
     *
     * @param picpaths
     */
    private void uploadFile(ArrayList<String> picpaths) {
        // The dialog is shown on the UI thread before the work starts. Each exit path of the
        // background loop posts its own hide back to the UI thread.
        showProgressDialog();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //记录违规图片路径
                final ArrayList<String> violatingPaths = new ArrayList<>(0);
                // Images are handled one at a time in picker order. Each accepted image is posted
                // for insertion as soon as its own upload and scan finish.
                for (int i = 0; i < picpaths.size(); i++) {
                    final String path = picpaths.get(i);
                    final File f = new File(path);
                    //判断文件是否大于阿里云的限制大小
                    long length = f.length();
                    // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. The first oversized file
                    // ends the whole loop with return, so later files are not uploaded and the
                    // violation toast below is skipped. Images already inserted before it stay in
                    // the editor.
                    if (length > 5 * 1024 * 1024) {
                        RichEditorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //判断文件大小 超过了5M
                                hideProgressDialog();
                                ToolToast.showToast(mContext, getString(R.string.upload_file_max));
                            }
                        });
                        return;
                    }

                    try {
                        // For "/dir/a.jpg" the filename is "a.jpg" and the extension "jpg". With
                        // no slash the whole path is the filename; with no dot the whole filename
                        // becomes the extension.
                        final String filename = path.substring(path.lastIndexOf("/") + 1);
                        String exname = filename.substring(filename.lastIndexOf(".") + 1);
                        String filetype = "act";

                        if ("1".equals(noticeType)) {
                            filetype = "meet";
                        } else if ("2".equals(noticeType)) {
                            filetype = "act";
                        }

                        // The remote name comes from CommonUtil.getFilePath2 plus the original
                        // extension, so the local filename is not reused on the server.
                        String filepath = CommonUtil.getFilePath2() + "." + exname;
                        Map<String, String> map = ossUtil.syncUpload(filetype, filepath, path, new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {
                                // Logs success only when the uploaded byte count equals the total.
                                if (l == l1) {
                                    MontLog.i(TAG, "上传" + filename + "成功");
                                }
                            }
                        });

                        // The returned map supplies the public URL under "aliUrl" and the object
                        // key under "ALI_OBJ_KEY". The key is needed to delete the object if the
                        // scan rejects it.
                        String url = map.get("aliUrl");
                        ActFile actFile = new ActFile();
                        actFile.setFname(filename);
                        actFile.setSize(String.valueOf(f.length()));
                        actFile.setType("2");
                        actFile.setMd5(MD5.getFileMD5(f));
                        actFile.setUrl(url);
                        actFile.setLocalPath(path);
                        MontLog.i(TAG, "url : " + url);

                        // The scan runs on the already uploaded URL, so a rejected image has to be
                        // removed from storage afterwards.
                        actFile.setDisYellow(CommonUtil.isYellow(imageSyncScanRequest.disYellowSync(url)));

                        if (actFile.isYellow()) {
                            //记录违规图片
                            violatingPaths.add(path);
                            // Rejected images are deleted and never inserted or added to urlMap.
                            // Their paths are only counted for the single toast after the loop.
                            ossUtil.delObject(map.get("ALI_OBJ_KEY")); //删除违规图片
                        } else {
                            // The editor gets the local path as the image source, and urlMap
                            // records which uploaded URL replaces it. Both are keyed by the same
                            // path.
                            urlMap.put(path, url);
                            RichEditorActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // mEditor is set to null in onDestroy, so an insertion posted
                                    // after the screen is gone is skipped.
                                    if (mEditor != null) {
                                        mEditor.insertImage(path, "img");
                                    }
                                }
                            });

                        }

                    } catch (Exception e) {
                        MontLog.e(TAG, "上传失败：");
                        e.printStackTrace();
                    }
                }

                // One toast covers all rejected images, however many there were.
                if (violatingPaths.size() > 0) {
                    RichEditorActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToolToast.showToast(mContext, getString(R.string.photo_violation));
                        }
                    });
                }

                // Reached only when no file exceeded the size limit; the oversized path hid the
                // dialog itself.
                RichEditorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });

            }
        });
    }

    private CommonAdapter mColorAdapter;
    private GridView mGvColor;
    /**
     * mColorSelect is -1 until a color is picked, so no swatch is checked at first. mSizeSelect
     * starts at 3, matching the editor's default of size 2 in the size dialog.
     */
    private int mColorSelect = -1;
    private int mSizeSelect = 3;

    /**
     * 展示富文本字体颜色弹窗
     */
    private void showRichColorDialog() {
        final Dialog dialog = new Dialog(this, R.style.noticeDialog);
        dialog.setContentView(R.layout.alert_rich_color_dialog);
        mGvColor = (GridView) dialog.findViewById(R.id.gv_color);

        // Must run after mGvColor is bound from this dialog, because the adapter is attached to
        // that grid.
        getColorList();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加动画
        dialog.show();

        //列表颜色点击事件
        mGvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Applies the color to the editor, remembers the index for the check mark next
                // time, and tints the toolbar color button to match.
                mEditor.setTextColor(mColorList.get(position).getColor());
                mColorSelect = position;
                bt_color.setTextColor(mColorList.get(position).getColor());
                dialog.cancel();
            }
        });

        TextView viewById = (TextView) dialog.findViewById(R.id.set);

        viewById.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });

    }

    private void getColorList() {
        setColorList();
        // Each cell shows the check-mark view only for mColorSelect, so reopening the dialog marks
        // the last chosen color.
        mColorAdapter = new CommonAdapter<RichColorBean>(this, R.layout.item_rich_color, mColorList) {

            @Override
            protected void convert(ViewHolder viewHolder, RichColorBean richColorBean, int position) {

                TextView tvColor = (TextView) viewHolder.getView(R.id.tv_rich_color);
                TextView tvColorEd = (TextView) viewHolder.getView(R.id.tv_rich_color_ed);

                if (mColorSelect == position) {
                    tvColorEd.setVisibility(View.VISIBLE);
                } else {
                    tvColorEd.setVisibility(View.GONE);
                }
                // mutate() gives this cell its own copy of the background drawable. Without it,
                // setting the color could change every cell that shares the same drawable.
                GradientDrawable colorBackground = (GradientDrawable) tvColor.getBackground().mutate();
                colorBackground.setColor(richColorBean.getColor());


            }
        };

        mGvColor.setAdapter(mColorAdapter);
        mColorAdapter.notifyDataSetChanged();
    }

    private List<RichColorBean> mColorList = new ArrayList<>();
    private int colorNums[];

    private void setColorList() {
        setColorNums();
        // The list is filled only on the first call, so repeated dialog openings do not add the 18
        // colors again.
        if (mColorList.size() < 1) {
            for (int i = 0; i < colorNums.length; i++) {
                RichColorBean bean = new RichColorBean();
                bean.setColor(getResources().getColor(colorNums[i]));
                mColorList.add(bean);
            }
        }
    }

    /**
     * The order of these resource IDs is the order of the grid cells and the index stored in
     * mColorSelect.
     */
    private void setColorNums() {
        colorNums = new int[]{
                R.color.color1,
                R.color.color2,
                R.color.color3,
                R.color.color4,
                R.color.color5,
                R.color.color6,
                R.color.color7,
                R.color.color8,
                R.color.color9,
                R.color.color10,
                R.color.color11,
                R.color.color12,
                R.color.color13,
                R.color.color14,
                R.color.color15,
                R.color.color16,
                R.color.color17,
                R.color.color18
        };
    }

    /**
     * 展示富文本字体大小弹窗
     */
    private void showRichSizeDialog() {
        final Dialog dialog = new Dialog(this, R.style.noticeDialog);
        dialog.setContentView(R.layout.alert_rich_size_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加动画
        dialog.show();
        RelativeLayout llSize1 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size1);
        RelativeLayout llSize2 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size2);
        RelativeLayout llSize3 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size3);
        RelativeLayout llSize4 = (RelativeLayout) dialog.findViewById(R.id.ll_rich_size4);

        ImageView ivSize1 = (ImageView) dialog.findViewById(R.id.iv_rich_size1_ed);
        ImageView ivSize2 = (ImageView) dialog.findViewById(R.id.iv_rich_size2_ed);
        ImageView ivSize3 = (ImageView) dialog.findViewById(R.id.iv_rich_size3_ed);
        ImageView ivSize4 = (ImageView) dialog.findViewById(R.id.iv_rich_size4_ed);

        // Only the check mark for the current mSizeSelect (1 to 4) is visible. Any other value
        // leaves the layout's default visibility unchanged.
        if (mSizeSelect == 1) {
            ivSize1.setVisibility(View.VISIBLE);
            ivSize2.setVisibility(View.GONE);
            ivSize3.setVisibility(View.GONE);
            ivSize4.setVisibility(View.GONE);
        } else if (mSizeSelect == 2) {
            ivSize2.setVisibility(View.VISIBLE);
            ivSize1.setVisibility(View.GONE);
            ivSize3.setVisibility(View.GONE);
            ivSize4.setVisibility(View.GONE);
        } else if (mSizeSelect == 3) {
            ivSize3.setVisibility(View.VISIBLE);
            ivSize2.setVisibility(View.GONE);
            ivSize1.setVisibility(View.GONE);
            ivSize4.setVisibility(View.GONE);
        } else if (mSizeSelect == 4) {
            ivSize4.setVisibility(View.VISIBLE);
            ivSize2.setVisibility(View.GONE);
            ivSize3.setVisibility(View.GONE);
            ivSize1.setVisibility(View.GONE);
        }

        //字体选择点击事件
        llSize1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog rows map in reverse to editor sizes: row 1 → 4, row 2 → 3, row 3 → 2,
                // row 4 → 1. mSizeSelect records the row, not the editor size.
                mEditor.setFontSize(4);
                mSizeSelect = 1;
                dialog.cancel();
            }
        });
        //字体选择点击事件
        llSize2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setFontSize(3);
                mSizeSelect = 2;
                dialog.cancel();
            }
        });
        //字体选择点击事件
        llSize3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setFontSize(2);
                mSizeSelect = 3;
                dialog.cancel();
            }
        });
        //字体选择点击事件
        llSize4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setFontSize(1);
                mSizeSelect = 4;
                dialog.cancel();
            }
        });

        // The "set" view only closes the dialog without changing the size.
        TextView viewById = (TextView) dialog.findViewById(R.id.set);

        viewById.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The editor is destroyed and nulled so that image insertions still posted from the upload
        // thread see null and skip.
        mEditor.destroy();
        mEditor = null;
        mVoiceKeyboard.destory();

    }

    private void cancel() {
        KeyboardUtils.hideSoftInput(this);
        // The screen closes at once if the editor is empty or still equals the starting HTML.
        // Otherwise a confirmation dialog is shown, and only its positive button finishes without
        // saving.
        if (StrUtil.isEmpty(mEditor.getHtml()) || mEditor.getHtml().equals(lastStr)) {
            finish();
        } else {
            new CustomDialog.Builder(this).setTitle(R.string.dialog_is_quit_edit)
                    .setCancelable(true).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                    RichEditorActivity.this.finish();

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

    @Override
    public void onBackPressed() {
        // Back uses the same unsaved-changes check as the title-bar back button.
        cancel();
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected void initData() {
    }


    /**
     * Maps each inserted image's local path to its uploaded URL. It is filled on the background
     * thread and returned under "urlMap" when the user finishes.
     */
    HashMap<String, String> urlMap = new HashMap<String, String>(0);
}

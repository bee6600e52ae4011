/*
 * Shows the notice body input in one of two modes, chosen by the host activity's isAuth(): a plain
 * multi-line text box, or a read-only HTML view that opens RichEditorActivity when tapped.
 * mContent holds the latest body, which is plain text in one mode and HTML in the other. It is
 * filled by typing, by setHtml from the host and by the editor's result, and it is read back
 * through getRichText, getRichText2 and getNetContent. After each change the host's isRichText()
 * is called on either of the two host types, and image path pairs returned by the editor pile up
 * in urlMap for getNetContent.
 */
package com.drarano.noticeking.ui.activity.notice.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.view.re.RichEditorDisEdit;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.drarano.noticeking.ui.activity.notice.rt.RichEditorActivity;
import com.drarano.noticeking.ui.activity.notice.send.EditNoticeSendActivity;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.EditTextWithScrollView;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ShareFileUtils;
import com.drarano.noticeking.util.StrUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 创建、编辑通知--文本编辑器 fragment
 */
public class NoticeTextContentFragment extends BaseFragment {
    private static final String TAG = "NoticeTextContentFragment";

    /**
     * Request code for RichEditorActivity; toEdit starts the editor with it, and the returned body
     * is read in onActivityResult.
     */
    protected final int REQUEST_CODE_RICH_EDIT = 104;
    private LinearLayout llClickToEdit;
    private TextView tvClickToLive;
    private EditTextWithScrollView editContent;// 编辑图文
    private RichEditorDisEdit rtContent;// 富文本
    protected String noticeType = "";
    /**
     * Last known body; setHtml may set it before the view exists, and initView then shows it in
     * whichever editor is active.
     */
    private String mContent = new String();

    // 是否使用富文本编辑
    private boolean isRichEdit = true;

    /**
     * Replacement pairs returned by the rich editor; entries pile up over several edits, and
     * getNetContent applies them to a body string.
     */
    protected HashMap<String, String> urlMap = new HashMap<String, String>(0);

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llClickToEdit = (LinearLayout) view.findViewById(R.id.layout_rich_editor_ll);
        llClickToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEdit();
            }
        });
        tvClickToLive = (TextView) view.findViewById(R.id.layout_rich_editor_tv);
        // Characters 10 to 17 of the prompt string become a tappable, coloured link handled by
        // ClickableLiveSpan; the string must be at least 17 characters long or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.meeting_input_content));
        builder.setSpan(new ClickableLiveSpan(), 10, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvClickToLive.setText(builder);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#459afe")), 10, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the second setText shows
        // the builder with both spans on it.
        tvClickToLive.setMovementMethod(LinkMovementMethod.getInstance());
        tvClickToLive.setText(builder);
        rtContent = (RichEditorDisEdit) view.findViewById(R.id.rt_content);
        rtContent.setPadding(0, 5, 0, 5);
        // getPlaceHolder may clear tvClickToLive, so it has to run after that view is looked up;
        // noticeType must not be null here.
        rtContent.setPlaceholder(getPlaceHolder());
        rtContent.setEditorFontSize(14);

        editContent = (EditTextWithScrollView) view.findViewById(R.id.layout_rich_editor_edit);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In plain mode every edit copies the full text into mContent, so getRichText2 can
                // return it without reading the view.
                mContent = editContent.getText().toString();
                // The host is told the body changed; only these two activity types are notified,
                // and any other host gets no call.
                if (getActivity() instanceof CreateBaseNoticeXActivity) {
                    ((CreateBaseNoticeXActivity) getActivity()).isRichText();
                } else if (getActivity() instanceof EditNoticeSendActivity) {
                    ((EditNoticeSendActivity) getActivity()).isRichText();
                }
            }
        });
        //认证企业使用富文本编辑
        isRichEdit = ((BaseActivity) getActivity()).isAuth();
        // The host must be a BaseActivity for the cast above; when isAuth() is false, the plain
        // box with its hint replaces the rich frame.
        if (!isRichEdit) {
            editContent.setVisibility(View.VISIBLE);
            editContent.setHint(getPlaceHolder());
            view.findViewById(R.id.fl_rich_edit).setVisibility(View.GONE);
        } else {
            editContent.setVisibility(View.GONE);
            view.findViewById(R.id.fl_rich_edit).setVisibility(View.VISIBLE);
        }
        // Content stored earlier through setHtml is shown now; in rich mode a non-empty body hides
        // the tap-to-edit prompt and an empty one keeps it visible.
        if (!TextUtils.isEmpty(mContent)) {
            if (!isRichEdit) {
                editContent.setText(mContent);
            } else {
                rtContent.setHtml(mContent);
                llClickToEdit.setVisibility(View.GONE);
            }
        } else {
            if (isRichEdit) {
                llClickToEdit.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected int bindLayout() {
        return R.layout.layout_rich_editor;
    }
    @Override
    protected void loadDataOnce() {
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public RichEditorDisEdit getRichEditorDisEdit() {
        return rtContent;
    }

    /**
     * Type "2" clears the live-link prompt text and uses the activity placeholder; type "1" and
     * every other value give an empty placeholder.
     */
    protected String getPlaceHolder() {
        if (noticeType.equals("2")) {
            tvClickToLive.setText("");
            return getString(R.string.actitivy_input_content);
        } else if (noticeType.equals("1")) {
            return "";
        }
        return "";
    }

    /**
     * 弹出文本编辑界面
     */
    public void toEdit() {
        // The editor starts from the body read from the active view and receives the notice type,
        // and its answer comes back in onActivityResult.
        Intent intent = new Intent(getActivity(), RichEditorActivity.class);
        mContent = getRichText();
        intent.putExtra("mContent", mContent);
        intent.putExtra("KEY_NOTICE_TYPE_DRARANO", noticeType);
        startActivityForResult(intent, REQUEST_CODE_RICH_EDIT);
    }

    /**
     * 获取编辑的富文本
     */
    public String getRichText() {
        String text = "";
        // Reads plain text or HTML depending on the mode; if the matching view is not created yet,
        // the result is an empty string.
        if (!isRichEdit) {
            if (editContent != null) {
                text = editContent.getText().toString();
            }
        } else {
            if (rtContent != null) {
                text = rtContent.getHtml();
            }
        }
        MontLog.e(TAG, isRichEdit + text);
        return text;
    }

    /**
     * 获取原始的富文本
     */
    public String getRichText2() {
        // Returns the cached body and reads the view only when the cache is empty; after
        // setHtml("<p>a</p>") it returns that string even before initView runs.
        if (TextUtils.isEmpty(mContent)) {
            mContent = getRichText();
        }
        return mContent;
    }

    /**
     * 获本地图片路径替换网络图片路径
     */
    public String getNetContent(String content) {
        if (StrUtil.isEmpty(content)){
            return "";
        }
        String html = new String(content);
        // Replacements run one after another, so a value that contains a later key can be
        // rewritten again.
        Set<Map.Entry<String, String>> entrySet = urlMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            // Each key is replaced literally by its value, in map iteration order. Empty or null
            // content returns an empty string before the map is read.
            html = html.replace(entry.getKey(), entry.getValue());
        }
        return html;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results leave the body and urlMap unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        mContent = data.getStringExtra("mContent");
        // A body holding only "<br>" counts as empty, so the tap-to-edit prompt comes back.
        if ("<br>".equals(mContent)) {
            mContent = "";
        }
        // The result must carry a urlMap extra, since putAll on null throws; for a key already
        // present, the new value wins.
        HashMap<String, String> serializableExtra = (HashMap<String, String>) data.getSerializableExtra("urlMap");
        urlMap.putAll(serializableExtra);
        rtContent.setHtml(mContent);
        if (!TextUtils.isEmpty(mContent)) {
            llClickToEdit.setVisibility(View.GONE);
        } else {
            llClickToEdit.setVisibility(View.VISIBLE);
        }
        if (getActivity() instanceof CreateBaseNoticeXActivity) {
            ((CreateBaseNoticeXActivity) getActivity()).isRichText();
        } else if (getActivity() instanceof EditNoticeSendActivity) {
            ((EditNoticeSendActivity) getActivity()).isRichText();
        }
        return;
    }


    /**
     * May be called before initView: the value is kept in mContent and views that are still null
     * are skipped. In rich mode, null or an empty string shows the tap-to-edit prompt and any
     * other value hides it.
     */
    public void setHtml(String mContent) {
        this.mContent = mContent;
        if (!isRichEdit) {//非认证
            if (this.mContent != null && editContent != null) {
                editContent.setText(this.mContent);
            }
        } else {
            if (this.mContent != null && rtContent != null) {
                if (llClickToEdit != null) {
                    if ("".equals(this.mContent)){
                        llClickToEdit.setVisibility(View.VISIBLE);
                    }else{
                        llClickToEdit.setVisibility(View.GONE);
                    }

                }
                rtContent.setHtml(this.mContent);
            } else {
                if (llClickToEdit != null) {
                    llClickToEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A tap on the coloured part of the prompt opens another app's splash activity when that
     * package is installed, and otherwise opens a web page in CodeQrHtmlActivity through its html
     * extra.
     */
    class ClickableLiveSpan extends ClickableSpan {

        public ClickableLiveSpan() {
        }

        @Override
        public void onClick(View widget) {
            String packageName = "com.drarano.cloudmeeting";
            if (!ShareFileUtils.isAppInstall(App.getContext(), packageName)){
                Intent intent = new Intent(getActivity(), CodeQrHtmlActivity.class);
                intent.putExtra("html","https://meeting.service.example/tweb/#/H5/");
                startActivity(intent);
            }else{
                String activity = "com.drarano.cloudmeeting.meeting.activity.SplashActivity";
                ShareFileUtils.openOtherApp(getContext(), packageName, activity);
            }
        }

        /**
         * Without a call to super the default link colour and underline are not applied; the
         * colour comes from the ForegroundColorSpan set in initView.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}

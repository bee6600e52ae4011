/*
 * Shows one block of template text as a fill-in form. The text is cleaned, reduced from HTML to
 * plain text, scanned for brace placeholders, and handed with the ranges it finds to a
 * FillBlankView. Subclasses such as RichVideoLayout reuse addText to show a caption under their
 * media. The answer, popup and mode methods all forward to that FillBlankView, doing nothing or
 * returning an empty list when no text was added.
 */
package com.drarano.noticeking.ui.view.richView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarano.noticeking.bean.AnswerRange;
import com.drarano.noticeking.ui.view.FillBlankView;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class RichTextLayout extends LinearLayout {
    private static final String TAG = "RichTextLayout";
    protected Context context;
    private FillBlankView fbvContent;
    /**
     * Plain text after HTML is stripped, kept so setRichSameContent can scan it again.
     */
    private String text;

    public RichTextLayout(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);

    }

    public RichTextLayout(Context context, String text) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        initView(text);
    }

    public RichTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(String text) {
        addText(text);
    }

    /**
     * Empty text leaves the layout without fbvContent; otherwise fbvContent is created before
     * isEditText runs, which needs it.
     */
    protected void addText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        fbvContent = new FillBlankView(context);
        text = StrUtil.extractRmsContnet(text);
        Spanned s = Html.fromHtml(text);
        this.text = s.toString();
        isEditText(this.text, new ArrayList<AnswerRange>());
        addView(fbvContent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Expects fbvContent to exist already. Empty text still reaches setData, with no ranges.
     */
    public void isEditText(String text, List<AnswerRange> answerAndHintRanges) {

        if (TextUtils.isEmpty(text)) {

        } else {
            String s;
            for (int i = 0; i < text.length(); ) {
                // substring also advances i, so after a brace match i already points one past the
                // brace.
                s = text.substring(i, ++i);
                if ("{".equals(s)) {
                    // 每个占位符从"{"起共占4个字符
                    int end = i + 3;
                    if (end <= text.length()) {
                        AnswerRange answerAndHintRange = new AnswerRange();
                        // For "Hi {ab} ok" the brace is at 3, i becomes 4 and end is 7, giving
                        // range 3 to 7, which is "{ab}". A brace within the last three characters
                        // is skipped. The answer is set only when those four characters equal the
                        // DATE, TIME or NUM constant, but the range is added either way.
                        answerAndHintRange.start = end - 4;
                        answerAndHintRange.end = end;
                        s = text.substring(answerAndHintRange.start, answerAndHintRange.end);
                        if (GlobalConstant.Notice.DATE.equals(s)) {
                            answerAndHintRange.answer = GlobalConstant.Notice.DATE;
                        } else if (GlobalConstant.Notice.TIME.equals(s)) {
                            answerAndHintRange.answer = GlobalConstant.Notice.TIME;
                        } else if (GlobalConstant.Notice.NUM.equals(s)) {
                            answerAndHintRange.answer = GlobalConstant.Notice.NUM;
                        }
                        answerAndHintRanges.add(answerAndHintRange);
                    }
                }
            }
            if (text.contains(GlobalConstant.Notice.TEXT)) {

            }
            if (text.contains(GlobalConstant.Notice.NUM)) {


            }
            if (text.contains(GlobalConstant.Notice.DATE)) {

            }
            if (text.contains(GlobalConstant.Notice.TIME)) {


            }
        }
        fbvContent.setData(text, answerAndHintRanges);
    }

    /**
     * Returns a fresh empty list when there is no content view, so callers can addAll without a
     * null check.
     */
    public List<String> getAnswerList() {
        if (fbvContent != null) {
            return fbvContent.getAnswerList();
        }
        return new ArrayList<>();
    }

    public List<AnswerRange> getRangeList() {
        if (fbvContent != null) {
            return fbvContent.getRangeList();
        }
        return new ArrayList<>();
    }

    public void dissFillBlankViewPopup() {
        if (fbvContent != null) {
            fbvContent.dissPopup();
        }
    }

    /**
     * Sets the mode first, then re-scans the stored text into a fresh range list so the view is
     * rebuilt under that mode.
     */
    public void setRichSameContent(boolean isSameContent) {
        if (fbvContent != null) {
            fbvContent.setRichSameContent(isSameContent);
            isEditText(text,new ArrayList<AnswerRange>());
        }
    }

    public void setRichEditContent(boolean isSameContent) {
        if (fbvContent != null) {
            fbvContent.setRichEditContent(isSameContent);
        }
    }
    /**
     * position is the blank's index within this layout's text.
     */
    public void backFillAnswer(String text,int position) {
        if (fbvContent != null) {
            fbvContent.backFillAnswer(text,position);
        }
    }

}

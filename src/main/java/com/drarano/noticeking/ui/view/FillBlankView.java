package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarano.noticeking.bean.AnswerRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 填空文字：模板内容里的若干区间（AnswerRange）是空，显示为带下划线的可点文字；
 * 可编辑时点一个空弹出输入框，填好的内容替换这个空。getContent 返回填好后的全文。
 */
public class FillBlankView extends TextView {

    private static final int BLANK_COLOR = Color.parseColor("#1E88E5");

    /**
     * 模板原文
     */
    private String mContent = "";
    /**
     * 各空在原文中的区间，按起点排序
     */
    private final List<AnswerRange> mRanges = new ArrayList<>();
    /**
     * 各空当前填的内容
     */
    private final List<String> mAnswers = new ArrayList<>();
    /**
     * 所有接收人内容相同（可直接在这里填空）；为 false 时各人参数不同，空只显示不可填
     */
    private boolean mSameContent = true;
    /**
     * 是否允许编辑
     */
    private boolean mEditable = true;
    private PopupWindow mPopup;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 设置模板原文和其中的空；空的 answer 为空时先显示原文中这一段
     */
    public void setData(String content, List<AnswerRange> ranges) {
        dissPopup();
        mContent = content == null ? "" : content;
        mRanges.clear();
        mAnswers.clear();
        if (ranges != null) {
            for (AnswerRange range : ranges) {
                if (range.start >= 0 && range.end <= mContent.length() && range.start <= range.end) {
                    mRanges.add(range);
                }
            }
        }
        Collections.sort(mRanges, new Comparator<AnswerRange>() {
            @Override
            public int compare(AnswerRange o1, AnswerRange o2) {
                return o1.start - o2.start;
            }
        });
        for (AnswerRange range : mRanges) {
            mAnswers.add(range.answer != null ? range.answer : mContent.substring(range.start, range.end));
        }
        refresh();
    }

    /**
     * 各空当前的内容，按出现顺序
     */
    public List<String> getAnswerList() {
        return new ArrayList<>(mAnswers);
    }

    /**
     * 各空在 getContent() 全文中的区间
     */
    public List<AnswerRange> getRangeList() {
        List<AnswerRange> list = new ArrayList<>();
        int offset = 0;
        for (int i = 0; i < mRanges.size(); i++) {
            AnswerRange range = mRanges.get(i);
            int start = range.start + offset;
            int end = start + mAnswers.get(i).length();
            AnswerRange shown = new AnswerRange(start, end);
            shown.answer = mAnswers.get(i);
            list.add(shown);
            offset += mAnswers.get(i).length() - (range.end - range.start);
        }
        return list;
    }

    /**
     * 填好空后的全文
     */
    public String getContent() {
        return fill(mContent, mRanges, mAnswers);
    }

    /**
     * 把原文中各区间依次换成对应的内容
     */
    public static String fill(String content, List<AnswerRange> ranges, List<String> answers) {
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (int i = 0; i < ranges.size(); i++) {
            AnswerRange range = ranges.get(i);
            sb.append(content, last, range.start);
            sb.append(answers.get(i));
            last = range.end;
        }
        sb.append(content.substring(last));
        return sb.toString();
    }

    /**
     * 给第 position 个空填上 text
     */
    public void backFillAnswer(String text, int position) {
        if (position < 0 || position >= mAnswers.size()) {
            return;
        }
        mAnswers.set(position, text == null ? "" : text);
        refresh();
    }

    public void setRichSameContent(boolean isSameContent) {
        mSameContent = isSameContent;
        if (!isSameContent) {
            dissPopup();
        }
        refresh();
    }

    public void setRichEditContent(boolean isEditContent) {
        mEditable = isEditContent;
        if (!isEditContent) {
            dissPopup();
        }
        refresh();
    }

    /**
     * 关闭填空输入框
     */
    public void dissPopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        mPopup = null;
    }

    private void refresh() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int last = 0;
        for (int i = 0; i < mRanges.size(); i++) {
            AnswerRange range = mRanges.get(i);
            ssb.append(mContent, last, range.start);
            int start = ssb.length();
            ssb.append(mAnswers.get(i));
            final int index = i;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mEditable && mSameContent) {
                        showPopup(index);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(BLANK_COLOR);
                    ds.setUnderlineText(true);
                }
            }, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = range.end;
        }
        ssb.append(mContent.substring(last));
        setText(ssb);
    }

    private void showPopup(final int index) {
        dissPopup();
        final EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setBackgroundColor(Color.WHITE);
        String current = mAnswers.get(index);
        AnswerRange range = mRanges.get(index);
        // 还是原文占位符时输入框留空
        if (!current.equals(mContent.substring(range.start, range.end))) {
            input.setText(current);
            input.setSelection(current.length());
        }
        input.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = input.getText().toString();
                if (text.length() > 0) {
                    backFillAnswer(text, index);
                }
                dissPopup();
                return true;
            }
        });
        mPopup = new PopupWindow(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(this);
        input.requestFocus();
    }
}

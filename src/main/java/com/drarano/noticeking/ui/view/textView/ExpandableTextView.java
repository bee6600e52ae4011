/*
 * A text view that collapses long content to a set number of lines ending in "...展开", and shows
 * the full text ending in "收起" when expanded. setContent stores the text, and render() lays it out
 * with StaticLayout at the current width. If no width is known yet, it shows the full text and
 * retries after layout. The expanded state lives in mExpanded and, when bind() supplied a model,
 * is copied into that model so a recycled row can restore it. URLs and 11-digit numbers starting
 * with 1 become clickable spans that report to OnLinkClickListener.
 */
package com.drarano.noticeking.ui.view.textView;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.ui.view.textView.mode.ExpandableStatusFix;
import com.drarano.noticeking.ui.view.textView.mode.LinkType;
import com.drarano.noticeking.ui.view.textView.mode.StatusType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可展开/收起的文字：超过 maxLines 行时收起并在末尾显示"展开"，点"展开"/"收起"切换；
 * 文字中的网址和手机号可点击，回调 OnLinkClickListener
 */
public class ExpandableTextView extends TextView {

    /**
     * 网址：http(s):// 开头，或 www. 开头
     */
    public static final Pattern LINK_PATTERN = Pattern.compile(
            "(https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    /**
     * 手机号：1 开头的 11 位数字，前后不能紧挨数字
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");

    private static final int DEFAULT_MAX_LINES = 4;
    private static final String EXPAND_TEXT = "展开";
    private static final String CONTRACT_TEXT = "收起";
    private static final String ELLIPSIS = "...";
    /**
     * One color shared by the link spans and the toggle span.
     */
    private static final int LINK_COLOR = Color.parseColor("#1E88E5");

    private String mContent;
    private int mMaxLines = DEFAULT_MAX_LINES;
    private ExpandableStatusFix mModel;
    private boolean mExpanded = false;
    private OnLinkClickListener mLinkClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinkMovementMethod routes taps to ClickableSpans; without it neither the links nor the
        // toggle respond. The transparent highlight hides the tap flash.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 绑定保存展开状态的数据项（在 setContent 之前调用）
     */
    public void bind(ExpandableStatusFix model) {
        mModel = model;
        // Only STATUS_EXPAND counts as expanded; a null model or any other status starts
        // collapsed.
        mExpanded = model != null && model.getStatus() == StatusType.STATUS_EXPAND;
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        mLinkClickListener = listener;
    }

    public void setMaxShowLines(int maxLines) {
        mMaxLines = maxLines;
        // Re-renders so a new limit applies to content already set. Before setContent it returns
        // at once, since mContent is still null.
        render();
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        if (getWidth() > 0) {
            render();
        } else {
            // 还没量出宽度，先整段显示，量好后再按行数收起
            setText(buildLinks(mContent));
            // The posted render runs on the UI thread after the pending layout pass, when a width
            // should be available.
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    private void render() {
        if (mContent == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // If the width is still zero, the full text is shown without collapsing.
        if (width <= 0) {
            setText(buildLinks(mContent));
            return;
        }
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(mContent, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        // Content that fits within the limit gets no toggle, whatever the expanded state.
        if (layout.getLineCount() <= mMaxLines) {
            setText(buildLinks(mContent));
            return;
        }
        SpannableStringBuilder ssb;
        if (mExpanded) {
            ssb = buildLinks(mContent);
            appendToggle(ssb, CONTRACT_TEXT);
        } else {
            // 收起时截到第 maxLines 行，并给"...展开"留出位置
            int end = layout.getLineEnd(mMaxLines - 1);
            float suffixWidth = paint.measureText(ELLIPSIS + EXPAND_TEXT);
            String shown = mContent.substring(0, end);
            // Characters are dropped one at a time until the text fits and its last line leaves
            // room for the suffix. For example, at width 320 with a 40px suffix, it trims until
            // the last line is at most 280px. Each pass builds a new StaticLayout.
            while (shown.length() > 0) {
                StaticLayout test = new StaticLayout(shown, paint, width, Layout.Alignment.ALIGN_NORMAL,
                        getLineSpacingMultiplier(), getLineSpacingExtra(), false);
                if (test.getLineCount() <= mMaxLines
                        && test.getLineWidth(test.getLineCount() - 1) + suffixWidth <= width) {
                    break;
                }
                shown = shown.substring(0, shown.length() - 1);
            }
            // Trailing newlines are stripped so the ellipsis follows the last visible character
            // instead of starting an extra line.
            ssb = buildLinks(trimTrailingNewline(shown));
            ssb.append(ELLIPSIS);
            appendToggle(ssb, EXPAND_TEXT);
        }
        setText(ssb);
    }

    private static String trimTrailingNewline(String s) {
        while (s.endsWith("\n")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private void appendToggle(SpannableStringBuilder ssb, String text) {
        int start = ssb.length();
        ssb.append(text);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Flips the state, saves it to the bound model if there is one, and rebuilds the
                // text from mContent.
                mExpanded = !mExpanded;
                if (mModel != null) {
                    mModel.setStatus(mExpanded ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT);
                }
                render();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 把网址和手机号做成可点击的文字
     */
    private SpannableStringBuilder buildLinks(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(text)) {
            return ssb;
        }
        // URLs go first so the phone pass can skip digits that already lie inside a URL span.
        addSpans(ssb, text, LINK_PATTERN, LinkType.LINK_TYPE);
        addSpans(ssb, text, PHONE_PATTERN, LinkType.PHONE_TYPE);
        return ssb;
    }

    private void addSpans(SpannableStringBuilder ssb, String text, Pattern pattern, final LinkType type) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            final String value = matcher.group();
            if (type == LinkType.PHONE_TYPE
                    && ssb.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) {
                // 已经在网址里的数字不再当电话
                continue;
            }
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mLinkClickListener != null) {
                        // The matched text is passed as both content and selfContent.
                        mLinkClickListener.onLinkClickListener(type, value, value);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(LINK_COLOR);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface OnLinkClickListener {
        /**
         * @param type            点击的是网址还是电话
         * @param content         点击的文字
         * @param selfContent     同 content
         */
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }
}

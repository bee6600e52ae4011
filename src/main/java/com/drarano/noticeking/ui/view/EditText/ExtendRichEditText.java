/*
 * Rich-text EditText that keeps the current formatting flags (bold, italic, underline, size in sp,
 * color) and writes them as spans into its own Editable. While attached to a window it watches its
 * text: onTextChanged records where the last change landed, and afterTextChanged styles exactly
 * that range, so typed text takes the current flags. onSelectionChanged stores the selection and
 * tells the listener which of the three style constants fully cover it. Callers then set flags and
 * call selectEditchange, setFontSizeSpan or setForegroundColorSpan to apply them to that stored
 * selection.
 */
package com.drarano.noticeking.ui.view.EditText;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.drarano.noticeking.bean.TypeBean;
import com.drarano.noticeking.util.MontLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：自定义编辑框（实现加粗、斜体、下划线，字号修改，颜色修改，扩展其他功能可具体重写）
 */
public class ExtendRichEditText extends AppCompatEditText implements TextWatcher {

    private final String TAG="ExtendRichEditText";
    private ExtendRichEditTextListener mListener;
    private boolean isUnderLine=false;
    private boolean isItalicu=false;
    private boolean isBold=false;
    private boolean isEdit=true;
    //记录当前控件的上一次输出字号
    private int mFontSize=17;
    //记录当前控件的上一次输出字颜色
    private int mColor=getCurrentTextColor();

    /**
     * Both bounds are copied in onSelectionChanged and are the only range the selection-based
     * methods act on; with mSelStart >= mSelEnd (a bare cursor) those methods do nothing.
     */
    private int mSelStart;//记录选择文字的开始位置
    private int mSelEnd;//记录选择文字的结束位置
    /**
     * Written in onTextChanged and read in editchange, where start + count marks the end of the
     * new text; e.g. pasting "ab" at offset 5 gives start 5, count 2 and the range [5,7).
     */
    private int start;//记录文字加载追加的开始位置
    private int count;//记录文字加载追加的长度

    public ExtendRichEditText(Context context) {
        super(context);
    }

    public ExtendRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExtendEditTextListener(ExtendRichEditTextListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否下划线
     *
     * @return
     */
    public boolean isUnderLine() {
        return isUnderLine;
    }

    /**
     * 设置下划线
     *
     * @param underLine
     */
    public void setUnderLine(boolean underLine) {
        isUnderLine = underLine;
    }

    /**
     * 是否斜体
     *
     * @return
     */
    public boolean isItalicu() {
        return isItalicu;
    }

    /**
     * 设置斜体
     *
     * @param italicu
     */
    public void setItalicu(boolean italicu) {
        isItalicu = italicu;
    }

    /**
     * 是否加粗
     *
     * @return
     */
    public boolean isBold() {
        return isBold;
    }

    /**
     * 设置加粗
     *
     * @param bold
     */
    public void setBold(boolean bold) {
        isBold = bold;
    }

    /**
     * 获取当前字号大小（sp单位）
     *
     * @return
     */
    public float getmFontSize() {
        return mFontSize;
    }

    /**
     * 设置当前字号大小（sp单位）
     *
     * @return
     */
    public void setmFontSize(int mFontSize) {
        this.mFontSize = mFontSize;
    }

    /**
     * 获取当前颜色
     * @return
     */
    public int getmColor() {
        return mColor;
    }

    /**
     * 设置当前文字颜色
     * @param mColor
     */
    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * 获取选择范围的字体样式
     *
     * @param selStart 开始位置
     * @param selEnd   结束位置
     * @return
     */
    public List<Integer> getSelectionStyles(int selStart, int selEnd) {
        // Returns null, not an empty list, for a cursor at offset 0, where there is no earlier
        // character to inspect. Elsewhere a bare cursor widens the range one character back, so
        // the reported styles are those of the character before the cursor; e.g. a cursor at 4
        // checks [3,4). A constant is added only if its span type covers every character of the
        // range.
        if (selStart == 0 && selEnd == 0) {
            return null;
        }
        if (selStart == selEnd) {
            selStart--;
        }

        List<Integer> styles = new ArrayList<Integer>();
        if (isSetting(getEditableText(), selStart, selEnd, Typeface.BOLD)) {
            styles.add(STYLE_BOLD);
        }

        if (isSetting(getEditableText(), selStart, selEnd, Typeface.ITALIC)) {
            styles.add(STYLE_ITALIC);
        }

        if (isSetting(getEditableText(), selStart, selEnd)) {
            styles.add(STYLE_UNDERLINE);
        }

        return styles;
    }

    /**
     * 判断选择的文字范围是否是完整的
     *
     * @param s
     * @param start
     * @param end
     * @param style
     * @return
     */
    public boolean isSetting(Editable s, int start, int end, int style) {
        // Walks the range one character at a time and appends each character that has a StyleSpan
        // of the requested style; the rebuilt string equals the original only if every position
        // matched. Example: bold over [0,2) of "abc", checked over [0,3), builds "ab", which
        // differs from "abc", so the result is false. An empty or reversed range is false.
        if (start >= end) return false;
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; ) {
            int next = i + 1;
            StyleSpan[] spans = s.getSpans(i, next, StyleSpan.class);
            for (StyleSpan span : spans) {
                if (span.getStyle() == style) {
                    sb.append(s.subSequence(i, next).toString());
                    break;
                }
            }
            i = next;
        }
        return s.subSequence(start, end).toString().equals(sb.toString());
    }

    /**
     * 获取是否有下划线
     *
     * @param s
     * @param start
     * @param end
     * @return
     */
    public boolean isSetting(Editable s, int start, int end) {
        // Same per-character coverage test as the style overload, but any UnderlineSpan counts,
        // since underline has no style value to match.
        if (start >= end) return false;
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; ) {
            int next = i + 1;
            UnderlineSpan[] spans = s.getSpans(i, next, UnderlineSpan.class);
            if (spans.length > 0) {
                sb.append(s.subSequence(i, next).toString());
            }
            i = next;
        }
        return s.subSequence(start, end).toString().equals(sb.toString());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watcher is registered only while attached, so text changed while detached is not
        // styled by editchange; removing it on detach keeps a later re-attach from registering it
        // twice.
        addTextChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //记录文字追加的起始位置
        this.start=start;
        // Only the latest change is kept; afterTextChanged follows for the same edit, so
        // editchange sees this edit's range. On a pure deletion count is 0, giving an empty range.
        this.count=count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        editchange(s);
    }

    /**
     * Applies the flags to the last changed range. Bold, italic and underline spans are added only
     * when their flag is on, while size and color spans are added on every change. All use
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text typed later at their edges is not absorbed into them and
     * gets its own spans here instead.
     */
    public void editchange(Editable mEditable) {
        MontLog.e(TAG, "isBold = " + isBold);
        MontLog.e(TAG, "isItalicu = " + isItalicu);
        MontLog.e(TAG, "isUnderLine = " + isUnderLine);
        MontLog.e(TAG, "fontSize = " + mFontSize);
        MontLog.e(TAG, "mColor = " + mColor);
        //添加加粗，更过样式可参照类型修改（ StyleSpan.xxxxx ）
        if (isBold) {
            set(mEditable, start, start + count, Typeface.BOLD);
        }
        //添加斜体
        if (isItalicu) {
            set(mEditable, start, start + count, Typeface.ITALIC);
        }
        //添加下划线
        if (isUnderLine) {
            set(mEditable, start, start + count);
        }
        //添加字号
        mEditable.setSpan(new AbsoluteSizeSpan(mFontSize, true), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//true表示按照sp单位来
        //添加颜色
        mEditable.setSpan(new ForegroundColorSpan(mColor), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Unlike editchange, this both adds and clears: each flag that is on adds its span over the
     * stored selection, and each flag that is off removes that kind of span from the selection
     * only, leaving parts outside it styled. Size and color are not touched here. Adding a style
     * that is already present stacks another span rather than replacing the old one.
     */
    public void selectEditchange(Editable mEditable) {
        MontLog.e(TAG, "isBold = " + isBold);
        MontLog.e(TAG, "isItalicu = " + isItalicu);
        MontLog.e(TAG, "isUnderLine = " + isUnderLine);
        MontLog.e(TAG, "fontSize = " + mFontSize);
        MontLog.e(TAG, "mColor = " + mColor);
        if (mSelStart >= mSelEnd) {
            return;
        }
        //添加加粗
        if (isBold) {
            set(mEditable, mSelStart, mSelEnd, Typeface.BOLD);
        } else {
            remove(mEditable, mSelStart, mSelEnd, Typeface.BOLD);
        }
        //添加斜体
        if (isItalicu) {
            set(mEditable, mSelStart, mSelEnd, Typeface.ITALIC);
        } else {
            remove(mEditable, mSelStart, mSelEnd, Typeface.ITALIC);
        }
        //添加下划线
        if (isUnderLine) {
            set(mEditable, mSelStart, mSelEnd);
        } else {
            remove(mEditable, mSelStart, mSelEnd);
        }
    }

    /**
     * 设置所选文字的字体大小
     *
     * @param mEditable
     */
    public void setFontSizeSpan(Editable mEditable) {
        // Adds a new size span over the stored selection on top of any existing size spans; a bare
        // cursor does nothing.
        if (mSelStart >= mSelEnd) {
            return;
        }
        //添加字号
        mEditable.setSpan(new AbsoluteSizeSpan(mFontSize, true), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//true表示按照sp单位来
    }

    /**
     * 设置所选文字的字体颜色
     *
     * @param mEditable
     */
    public void setForegroundColorSpan(Editable mEditable) {
        if (mSelStart >= mSelEnd) {
            return;
        }
        //添加颜色
        mEditable.setSpan(new ForegroundColorSpan(mColor), mSelStart, mSelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * 设置文字的下划线
     *
     * @param s
     * @param start
     * @param end
     */
    public void set(Editable s, int start, int end) {
        // An empty or reversed range adds nothing. This guard is relied on by editchange and by
        // the restore step of remove.
        if (start >= end) return;
        s.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置文字的样式
     *
     * @param s
     * @param start
     * @param end
     * @param style
     */
    public void set(Editable s, int start, int end, int style) {
        if (start >= end) return;
        s.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 清除文字样式
     *
     * @param s
     * @param start
     * @param end
     * @param style
     */
    public void remove(Editable s, int start, int end, int style) {
        // Removes every StyleSpan of the given style that overlaps [start,end), then re-adds new
        // spans for the parts that stuck out on either side, so only the requested range loses the
        // style. Example: bold over [0,10) with [3,6) removed becomes bold on [0,3) and [6,10); a
        // span lying wholly inside the range is simply dropped. Bounds are read before removeSpan,
        // because a detached span no longer reports its position.
        if (start >= end) return;
        StyleSpan[] spans = s.getSpans(start, end, StyleSpan.class);
        List<TypeBean> list = new ArrayList<TypeBean>(spans.length);
        for (StyleSpan span : spans) {
            if (span.getStyle() == style) {
                list.add(new TypeBean(s.getSpanStart(span), s.getSpanEnd(span)));
                s.removeSpan(span);
            }
        }

        // Only entries that pass their isValid check are restored.
        for (TypeBean position : list) {
            if (position.isValid()) {
                if (position.getStart() < start) {
                    set(s, position.getStart(), start, style);
                }
                if (position.getEnd() > end) {
                    set(s, end, position.getEnd(), style);
                }
            }
        }
    }

    /**
     * 清除下划线
     *
     * @param s
     * @param start
     * @param end
     */
    public void remove(Editable s, int start, int end) {
        // Same split-and-restore as the style overload, but every overlapping UnderlineSpan is
        // taken, with no style filter.
        if (start >= end) return;
        UnderlineSpan[] spans = s.getSpans(start, end, UnderlineSpan.class);
        List<TypeBean> list = new ArrayList<TypeBean>(spans.length);
        for (UnderlineSpan span : spans) {
            list.add(new TypeBean(s.getSpanStart(span), s.getSpanEnd(span)));
            s.removeSpan(span);
        }
        for (TypeBean position : list) {
            if (position.isValid()) {
                if (position.getStart() < start) {
                    set(s, position.getStart(), start);
                }
                if (position.getEnd() > end) {
                    set(s, end, position.getEnd());
                }
            }
        }
    }

    /**
     * 光标改变监听，光标改变时调用
     *
     * @param selStart
     * @param selEnd
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);


        // The selection is stored before the listener runs, so a listener that reacts by calling
        // selectEditchange or the size and color methods acts on the new range; styles is null for
        // a cursor at offset 0.
        mSelStart = selStart;
        mSelEnd = selEnd;
        if (null != mListener) {
            mListener.onCursorChange(selStart, selEnd, getSelectionStyles(selStart, selEnd));
        }
    }

    /**
     * 设置行间距
     *
     * @param spacingMultiplier
     *            倍数
     */
    public void setLineSpacingMultiplier(float spacingMultiplier) {
        // Extra spacing stays 0, so only the multiplier changes line height; e.g. 1.5 gives one
        // and a half times the normal spacing.
        setLineSpacing(0, spacingMultiplier);
    }

    /**
     * These are the codes placed in the list from getSelectionStyles; they are list markers, not
     * Typeface values.
     */
    public static final int STYLE_BOLD = 0;
    public static final int STYLE_ITALIC = 1;
    public static final int STYLE_UNDERLINE = 2;
}

/*
 * Image button that paints the layout's android:text centred over its image on a backing box,
 * shrinking the text until it fits the width. The text and its size are read once from the layout
 * attributes; android:textSize defaults to 12sp, and with no text the view draws only the image.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * 带字的图片按钮：在图片上写出布局给的 android:text，占位图也能看出按钮做什么。
 * 是 ImageButton（也就是 ImageView），代码按哪一种查找都行；不用按钮的默认样式，看起来同普通图片
 */
public class WordImageView extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint back = new Paint();
    private CharSequence text;

    public WordImageView(Context context) {
        this(context, null);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ImageButton 把自己设成可获焦点；同 ImageView 一样不获焦点，列表行的点击不被它拦下
        setFocusable(false);
        // Values are read by their position in this array: 0 is textSize, 1 is text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.text});
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        text = a.getText(1);
        a.recycle();
        paint.setColor(0xff333333);
        paint.setTextAlign(Paint.Align.CENTER);
        back.setColor(0xccffffff);
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String word = text.toString();
        // 字太宽时缩小到按钮的宽度
        float width = paint.measureText(word);
        if (width > getWidth() - 2) {
            // The new size keeps the text about two pixels narrower than the view: a 100 px view
            // with text measuring 147 px scales the size by 98/147, to two thirds. The smaller
            // size stays in paint for later draws.
            paint.setTextSize(paint.getTextSize() * (getWidth() - 2) / width);
            width = paint.measureText(word);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        // The box spans from ascent to descent around the baseline and is one pixel wider than the
        // text on each side.
        canvas.drawRect(x - width / 2 - 1, y + fm.ascent, x + width / 2 + 1, y + fm.descent, back);
        canvas.drawText(word, x, y, paint);
    }
}

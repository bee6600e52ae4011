/*
 * EditText whose left compound drawable is moved toward the middle, beside the centered hint, and
 * returned to the left edge once the field gains focus. onTextChanged captures the left drawable,
 * onLayout measures the hint and uses the computed offset to place the drawable on the first
 * layout only, and the focus listener switches to start alignment and resets the drawable bounds.
 * Alignment also switches to start as soon as any text is entered.
 */
package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

public class CenterEditText extends AppCompatEditText {
    private int offset;
    private int textWidth;
    private int searchWidth;
    /**
     * Counts layouts; the offset drawable is applied only when it is 0, on the first layout.
     */
    private int flag = 0;
    private String hintString;
    private Drawable searchDrawable;
    private Paint paint = new Paint();
    private Rect rect = new Rect();

    public CenterEditText(Context context) {
        super(context);
        init();
    }

    public CenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                    setTextDrawable1();
                }
            }
        });
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        searchWidth = this.getMeasuredWidth();
        // getHint must be non-null here, because toString is called on it.
        hintString = this.getHint().toString();
        paint.getTextBounds(hintString, 0, hintString.length(), rect);
        // The hint width is measured with a default Paint rather than the view's text paint, and
        // the pixel width is then scaled again by density.
        textWidth = dip2px(getContext(), rect.width());
        // Half the view width minus the text width minus 5 dp: width 600 px, text width 150 px and
        // density 2 give 300 - 150 - 10 = 140.
        offset = searchWidth / 2 - textWidth - dip2px(getContext(), 5);
        if (flag == 0)
            setTextDrawable();
        flag++;
    }

    /**
     * Adds 0.5 before truncating to round to nearest; 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // setTextDrawable and setTextDrawable1 both rely on searchDrawable having been captured
        // here first.
        if (searchDrawable == null)
            getDrawable();
        if (length() > 0)
            this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        else {
            length();
        }
    }

    /**
     * 获取EditText的DrawableLeft
     */
    void getDrawable() {
        searchDrawable = getCompoundDrawables()[0];
    }

    /**
     * 增加位移量使图片居中
     */
    void setTextDrawable() {
        // Only the left bound is shifted by offset; width and height stay intrinsic.
        searchDrawable.setBounds(offset, 0, offset + searchDrawable.getIntrinsicWidth()
                , searchDrawable.getIntrinsicHeight());
        setCompoundDrawables(searchDrawable, null, null, null);
    }


    /**
     * Resets the bounds to the left edge for focused editing.
     */
    void setTextDrawable1() {
        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth()
                , searchDrawable.getIntrinsicHeight());
        setCompoundDrawables(searchDrawable, null, null, null);

    }


}

package com.drarano.noticeking.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 通讯录右侧的字母索引条：按住/滑动时回调手指所在的字母，并在 setTextView 给的提示框里显示它
 */
public class SideBar extends View {

    /**
     * 默认的索引字母
     */
    public static final List<String> DEFAULT_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private List<String> letters = DEFAULT_LETTERS;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置索引字母（如只含联系人里出现过的首字母），为空时用默认的 A-Z#
     */
    public void setSTR(List<String> list) {
        letters = (list == null || list.isEmpty()) ? DEFAULT_LETTERS : list;
        choose = -1;
        invalidate();
    }

    /**
     * 触摸时显示当前字母的提示框
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 纵坐标 y 落在高为 height 的索引条上第几个字母（越界时取首尾）
     */
    public static int letterIndexAt(float y, int height, int count) {
        if (count <= 0 || height <= 0) {
            return -1;
        }
        int index = (int) (y / height * count);
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int count = letters.size();
        if (count == 0) {
            return;
        }
        float singleHeight = (float) height / count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float y = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(letters.get(i), width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int index = letterIndexAt(event.getY(), getHeight(), letters.size());
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        setBackgroundColor(0x22000000);
        if (index != -1 && index != choose) {
            String letter = letters.get(index);
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

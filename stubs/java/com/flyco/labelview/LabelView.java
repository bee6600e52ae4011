package com.flyco.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for FlycoLabelView's LabelView (com.flyco.labelview), which no registry serves.
 * A corner label: its background fills the top-right triangle of the view and its text is drawn
 * along the diagonal. Being a TextView, callers set text, colour and background as on any label.
 */
public class LabelView extends TextView {

    private final Path triangle = new Path();

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(w, 0);
        triangle.lineTo(w, h);
        triangle.close();
        canvas.save();
        canvas.clipPath(triangle);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        getPaint().setColor(getCurrentTextColor());
        getPaint().setTextAlign(android.graphics.Paint.Align.CENTER);
        // the text's centre sits on the line halfway between the diagonal and the corner
        float cx = w * 0.65f;
        float cy = h * 0.35f;
        canvas.save();
        canvas.rotate(45, cx, cy);
        float baseline = cy - (getPaint().descent() + getPaint().ascent()) / 2;
        canvas.drawText(text.toString(), cx, baseline, getPaint());
        canvas.restore();
    }
}

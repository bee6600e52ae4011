package com.drarano.noticeking.ui.activity.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.ui.view.WordImageView;

import java.util.ArrayList;
import java.util.List;

/** The texts that a view tree shows. */
public class Views {

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Whether the view is shown whole inside its window: a size, and no part cut off by a parent or the window's edge. */
    public static boolean onScreen(View view) {
        Rect seen = new Rect();
        return view != null && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    /** The texts that a control shows on screen: none when it is hidden or not laid out. */
    public static List<String> shown(View control) {
        return control.isShown() && control.getWidth() > 0 ? texts(control) : new ArrayList<String>();
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof WordImageView) out.add(String.valueOf(((WordImageView) view).getText()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}

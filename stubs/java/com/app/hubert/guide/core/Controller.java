package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Stand-in for NewbieGuide's Controller: lays the guide's pages one after another over the
 * activity's content, counts each showing in SharedPreferences under the label, and removes
 * the layer after the last page.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final List<GuidePage> pages;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int index = -1;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.showCounts = builder.showCounts;
        this.pages = builder.guidePages;
        this.sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page when the guide may still be shown; counts the showing. */
    public void show() {
        if (pages.isEmpty() || sp.getInt(label, 0) >= showCounts) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
        // posted so that the highlighted views have been laid out
        content.post(new Runnable() {
            @Override
            public void run() {
                showPage(0);
            }
        });
    }

    /** Goes on to the next page, or removes the guide after the last one. */
    public void showNextPage() {
        showPage(index + 1);
    }

    public void showPage(int position) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || activity.isFinishing()) {
            return;
        }
        if (currentLayout != null) {
            content.removeView(currentLayout);
            currentLayout = null;
        }
        if (position < 0 || position >= pages.size()) {
            index = pages.size();
            return;
        }
        index = position;
        currentLayout = new GuideLayout(activity, pages.get(position), this);
        content.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View custom = currentLayout.getCustomView();
        if (custom != null && pages.get(position).getOnLayoutInflatedListener() != null) {
            pages.get(position).getOnLayoutInflatedListener().onLayoutInflated(custom, this);
        }
    }

    /** Removes the guide at once. */
    public void remove() {
        showPage(pages.size());
    }
}

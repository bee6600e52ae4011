package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves (JitPack only).
 * Entry point: NewbieGuide.with(activity).setLabel(..).setShowCounts(n).addGuidePage(..).show()
 * lays guide pages over the activity's content, at most n times per label.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}

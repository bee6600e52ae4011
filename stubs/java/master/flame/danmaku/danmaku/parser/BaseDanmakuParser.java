package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser: yields the danmaku a view starts with
 * (parse()) and knows the displayer they are drawn on.
 */
public abstract class BaseDanmakuParser {

    private IDisplayer mDisplayer;
    private Danmakus mDanmakus;

    protected abstract Danmakus parse();

    /** The parsed danmaku, parsed once. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDanmakus == null) {
                mDanmakus = new Danmakus();
            }
        }
        return mDanmakus;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDisplayer = displayer;
        return this;
    }

    /** The displayer set by the view; before that, one with the screen's density. */
    public IDisplayer getDisplayer() {
        if (mDisplayer == null) {
            final float density = Resources.getSystem().getDisplayMetrics().density;
            mDisplayer = new IDisplayer() {
                @Override
                public float getDensity() {
                    return density;
                }
            };
        }
        return mDisplayer;
    }
}

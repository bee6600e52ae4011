package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmaku of a type, with the duration the
 * context's scroll speed gives.
 */
public class DanmakuFactory {

    /** Base time a scrolling danmaku takes to cross the view, in ms. */
    public static final long BASE_DURATION = 3800;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /** A new danmaku of the type, or null for a type this view does not show. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP) {
            return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = type == BaseDanmaku.TYPE_SCROLL_RL
                ? (long) (BASE_DURATION * context.scrollSpeedFactor) : BASE_DURATION;
        return danmaku;
    }
}

package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku), which no registry serves:
 * one comment to show, with its text, look, type and the time (on the view's clock) it appears.
 */
public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays still, centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    private final int type;
    private long time;
    /** How long it is on screen, in ms. */
    public long duration;
    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's IDisplayer: what the danmaku are drawn on (its density) and
 * the text styles.
 */
public interface IDisplayer {

    /** Plain text with a soft shadow. */
    int DANMAKU_STYLE_DEFAULT = -1;
    /** Text with an outline in textShadowColor. */
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}

package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's Danmakus: a set of danmaku, as a parser yields them.
 */
public class Danmakus implements Iterable<BaseDanmaku> {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return item != null && items.add(item);
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<BaseDanmaku> iterator() {
        return items.iterator();
    }
}

// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import java.util.ArrayList;

/** An image kept at a local path; level 0 sends the original, 1 a compressed copy (same file here). */
public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level = 1;
    private final String uuid = LocalStore.newUuid();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<>();
        for (TIMImageType t : TIMImageType.values()) {
            list.add(new TIMImage(t, path, uuid));
        }
        return list;
    }
}

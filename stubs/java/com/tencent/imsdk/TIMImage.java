// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk), which no registry serves. No IM server is
// reached: answers come from what the app gave the SDK, kept on the device in memory (LocalStore).
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

/** One size of an image element; all sizes point at the same local file. */
public class TIMImage {
    private final TIMImageType type;
    private final String path;
    private final String uuid;

    TIMImage(TIMImageType type, String path, String uuid) {
        this.type = type;
        this.path = path;
        this.uuid = uuid;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid + "_" + type.name();
    }

    /** The local file, as a file: URL. */
    public String getUrl() {
        return "file://" + path;
    }

    public long getSize() {
        return new java.io.File(path).length();
    }

    public long getWidth() {
        return bounds().outWidth;
    }

    public long getHeight() {
        return bounds().outHeight;
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }

    public void getImage(String savePath, TIMCallBack cb) {
        LocalStore.copyFile(path, savePath, cb);
    }
}

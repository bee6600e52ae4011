package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener: compression started, finished with the new file, or failed.
 * Called on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

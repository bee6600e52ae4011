package cn.feng.skin.manager.listener;

/**
 * Stand-in for the skin loader's ILoaderListener: told when SkinManager starts loading a skin file
 * and whether it worked (both results arrive on the main thread).
 */
public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}

package cn.feng.skin.manager.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import cn.feng.skin.manager.config.SkinConfig;
import cn.feng.skin.manager.listener.ILoaderListener;

/**
 * Stand-in for the skin loader's SkinManager. A skin is a properties file ("colour name = #RRGGBB"
 * per line; the app's copies are assets/skins/*.skin). Loading one recolours every registered view
 * whose background or text colour comes from a colour resource of that name; restoring the default
 * theme gives those views their resource colours back. Views are registered by the inflater factory
 * that the skin activities install, and the chosen skin is remembered in {@link SkinConfig}.
 */
public class SkinManager {

    private static final String TAG = "SkinManager";
    static final String ATTR_BACKGROUND = "background";
    static final String ATTR_TEXT_COLOR = "textColor";

    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Colour resource name to skin colour; empty for the default theme. */
    private Map<String, Integer> skinColors = new HashMap<>();
    private String skinPath;
    private final List<SkinItem> items = new ArrayList<>();
    private int pruneAt = 64;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and brings back the skin chosen last time. */
    public void init(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        load();
    }

    /** Loads the skin remembered in SkinConfig, if it is not the default. */
    public void load() {
        String path = SkinConfig.getCustomSkinPath(context);
        if (!SkinConfig.DEFAULT_SKIN.equals(path)) {
            load(path, null);
        }
    }

    /** Reads the skin file off the main thread, then applies it and tells the listener. */
    public void load(final String path, final ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, Integer> colors = readSkin(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (colors == null || colors.isEmpty()) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            return;
                        }
                        skinColors = colors;
                        skinPath = path;
                        SkinConfig.saveSkinPath(context, path);
                        applyAll();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }, "skin-loader").start();
    }

    private static Map<String, Integer> readSkin(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
            Map<String, Integer> colors = new HashMap<>();
            for (String name : properties.stringPropertyNames()) {
                colors.put(name, Color.parseColor(properties.getProperty(name).trim()));
            }
            return colors;
        } catch (Exception e) {
            Log.e(TAG, "cannot read skin " + path, e);
            return null;
        }
    }

    /** Back to the app's own colours. */
    public void restoreDefaultTheme() {
        skinColors = new HashMap<>();
        skinPath = null;
        SkinConfig.saveSkinPath(context, SkinConfig.DEFAULT_SKIN);
        applyAll();
    }

    public boolean isExternalSkin() {
        return skinPath != null && !skinColors.isEmpty();
    }

    /** Path of the skin file in use (as remembered), or SkinConfig.DEFAULT_SKIN. */
    public String getSkinPath() {
        return skinPath != null ? skinPath : SkinConfig.getCustomSkinPath(context);
    }

    /** The skin's colour for this colour resource, or the resource's own colour. */
    public int getColor(int resId) {
        Integer color = skinColors.get(context.getResources().getResourceEntryName(resId));
        return color != null ? color : context.getResources().getColor(resId);
    }

    /** Registers a view attribute that takes its colour from this colour resource, and skins it now. */
    void register(View view, String attr, int resId, String resName) {
        SkinItem item = new SkinItem(view, attr, resId, resName);
        items.add(item);
        if (items.size() >= pruneAt) {
            prune();
            pruneAt = Math.max(64, items.size() * 2);
        }
        if (isExternalSkin()) {
            item.apply(skinColors);
        }
    }

    private void prune() {
        for (Iterator<SkinItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().view.get() == null) {
                it.remove();
            }
        }
    }

    private void applyAll() {
        prune();
        for (SkinItem item : items) {
            item.apply(skinColors);
        }
    }

    private static class SkinItem {
        final WeakReference<View> view;
        final String attr;
        final int resId;
        final String resName;

        SkinItem(View view, String attr, int resId, String resName) {
            this.view = new WeakReference<>(view);
            this.attr = attr;
            this.resId = resId;
            this.resName = resName;
        }

        void apply(Map<String, Integer> colors) {
            View v = view.get();
            if (v == null) {
                return;
            }
            Integer color = colors.get(resName);
            if (ATTR_BACKGROUND.equals(attr)) {
                if (color != null) {
                    v.setBackgroundColor(color);
                } else {
                    v.setBackgroundResource(resId);
                }
            } else if (ATTR_TEXT_COLOR.equals(attr) && v instanceof TextView) {
                if (color != null) {
                    ((TextView) v).setTextColor(color);
                } else {
                    ColorStateList list = v.getResources().getColorStateList(resId);
                    ((TextView) v).setTextColor(list);
                }
            }
        }
    }
}

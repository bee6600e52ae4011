package cn.feng.skin.manager.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Part of the skin loader stand-in: a LayoutInflater factory that creates the views of a layout and
 * registers with {@link SkinManager} each background or text colour taken from a colour resource,
 * so that a skin can recolour it. Tags it does not know how to create (fragment, ...) are left to
 * the inflater.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final LayoutInflater inflater;

    public SkinInflaterFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name) || "include".equals(name) || "merge".equals(name)
                || "requestFocus".equals(name) || "blink".equals(name) || "view".equals(name)) {
            return null;
        }
        View view = createView(name, context, attrs);
        if (view != null) {
            registerColors(view, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater contextInflater = inflater.getContext() == context ? inflater : inflater.cloneInContext(context);
        try {
            if (name.indexOf('.') >= 0) {
                return contextInflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return contextInflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            return null;
        }
        return null;
    }

    private void registerColors(View view, AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attr = attrs.getAttributeName(i);
            if (!SkinManager.ATTR_BACKGROUND.equals(attr) && !SkinManager.ATTR_TEXT_COLOR.equals(attr)) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            if (value == null || !value.startsWith("@")) {
                continue;
            }
            int resId;
            try {
                resId = Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                continue;
            }
            if (resId == 0) {
                continue;
            }
            try {
                if ("color".equals(view.getResources().getResourceTypeName(resId))) {
                    SkinManager.getInstance().register(view, attr, resId,
                            view.getResources().getResourceEntryName(resId));
                }
            } catch (android.content.res.Resources.NotFoundException e) {
                // not a resource of this app: nothing to skin
            }
        }
    }
}

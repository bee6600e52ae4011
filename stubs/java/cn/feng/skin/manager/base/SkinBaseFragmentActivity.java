package cn.feng.skin.manager.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import cn.feng.skin.manager.loader.SkinInflaterFactory;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Stand-in for the skin loader's SkinBaseFragmentActivity: a support FragmentActivity whose layouts
 * are inflated through {@link SkinInflaterFactory}, so the current skin colours them and later skin
 * changes recolour them; it also keeps itself on {@link ActivityStackManager}'s stack while alive.
 */
public class SkinBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SkinManager.getInstance().init(getApplicationContext());
        LayoutInflater inflater = getLayoutInflater();
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new SkinInflaterFactory(inflater));
        }
        super.onCreate(savedInstanceState);
        ActivityStackManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.removeActivity(this);
        super.onDestroy();
    }
}

package cn.feng.skin.manager.base;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the skin loader's SkinBaseFragment: a support Fragment. Its views are inflated by
 * its activity's inflater clone, which carries the skin factory of {@link SkinBaseFragmentActivity},
 * so they follow the skin like the activity's own views.
 */
public class SkinBaseFragment extends Fragment {
}

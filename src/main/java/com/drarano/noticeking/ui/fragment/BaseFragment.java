/*
 * Base for fragments that inflate their layout once, keep it across view re-creation, and load
 * data the first time the fragment is both visible and has a view. Call order matters: onAttach
 * stores the context and applies the language configuration, and onCreate registers with the
 * default EventBus. onCreateView inflates bindLayout, runs initView, then rechecks visibility so
 * loadDataOnce can fire, and onDestroy unregisters and drops the cached view. Subclasses also get
 * activity navigation helpers, view lookup and a reused progress dialog.
 */
package com.drarano.noticeking.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.ui.view.progressDialog.ProgressDialog;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MultiLanguageUtil;
import com.drarano.noticeking.util.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    protected Context mContext;
    /**
     * Set after loadDataOnce runs and never reset here, so later visibility changes do not reload.
     */
    private boolean hasLoadedData = false;
    /**
     * Cached root view, reused by onCreateView until onDestroy clears it.
     */
    protected View contentView = null;
    protected ProgressDialog progressDialogFragment;

    /**
     * 可见且视图已创建时只加载一次数据
     *
     * @param isVisibleToUser 是否可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before the view exists is skipped here, and onCreateView
        // replays it through getUserVisibleHint so the load still happens once.
        if (isVisibleToUser && contentView != null && !hasLoadedData) {
            loadDataOnce();
            hasLoadedData = true;
        }
    }

    /**
     * 获取登录信息的值
     *
     * @return LoginResponse 返回LoginResponse的值
     */
    public LoginResponse getLoginResponse() {
        return LoginResponseUtil.getLoginResonse();
    }

    /**
     * 跳转
     *
     * @param cls activity
     */
    protected void forward(Class cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }

    /**
     * 携带数据的跳转
     *
     * @param cls    activity
     * @param bundle 数据
     */
    protected void forward(Class cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 携带数据的跳转
     *
     * @param cls  activity
     * @param data 以"classname"为key传递的内容
     */
    protected void forward(Class cls, String data) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("classname", data);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        MultiLanguageUtil.getInstance().setConfiguration(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is re-created, e.g. inside a pager, the cached view is returned
        // as is and initView is not called again.
        if (contentView == null) {
            contentView = inflater.inflate(bindLayout(), container, false);
            initView(contentView, savedInstanceState);
            setUserVisibleHint(getUserVisibleHint());
            // 将状态栏占位视图的高度设为状态栏高度
            View status_bar = contentView.findViewById(R.id.status_bar);
            if (status_bar != null) {
                // Only a positive height is applied; otherwise the placeholder keeps the height
                // from its layout.
                int statusBarHeight = SystemUtil.getStatusBarHeight(mContext);
                if(statusBarHeight > 0) {
                    final ViewGroup.LayoutParams layoutParams = status_bar.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                    status_bar.setLayoutParams(layoutParams);
                }
            }
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        contentView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its old parent because a view can have only one parent,
        // and onCreateView returns this same instance next time.
        if (contentView != null && contentView.getParent() != null) {
            ViewGroup vg = (ViewGroup) contentView.getParent();
            vg.removeView(contentView);
        }
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void loadDataOnce();

    /**
     * 通过ID获取对应的View
     *
     * @param idRes id值
     * @param <E>   View
     * @return 对应的View，视图未创建时为null
     */
    public <E extends View> E getView(int idRes) {
        // Unchecked cast: the caller's variable type decides E, so a wrong type fails with
        // ClassCastException where the result is used.
        return contentView != null ? (E) contentView.findViewById(idRes) : null;
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // The check avoids a second registration, which EventBus rejects with an exception.
        // Registration also needs at least one @Subscribe method, which onEvent supplies.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 反注册EventBus
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus传递的共有事件
     *
     * @param data 事件内容
     */
    @Subscribe
    public void onEvent(String data) {
    }

    /**
     * 显示加载对话框
     */
    protected void showProgressDialog() {
        if (progressDialogFragment == null) {
            // Created on first use and reused afterwards; it is built from mContext, so the
            // fragment must already be attached.
            progressDialogFragment = new ProgressDialog(mContext, R.style.progress_dialog);
        }
        progressDialogFragment.show();
    }

    /**
     * 隐藏加载对话框
     */
    protected void hideProgressDialog() {
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }
}

/*
 * Shows one welcome screen whose background image comes from the fragment's arguments, with
 * buttons that open login or registration and close the host activity. The button row is raised
 * above the navigation bar when one exists.
 */
package com.drarano.noticeking.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.activity.login.Register1stActivity;
import com.drarano.noticeking.util.SystemUtil;

/**
 * 欢迎页
 */
public class ViewFragment extends BaseFragment {

    private RelativeLayout ll_root;

    @Override
    protected void loadDataOnce() {
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        ll_root = (RelativeLayout) rootView.findViewById(R.id.root);

        LinearLayout ll_button = (LinearLayout) rootView.findViewById(R.id.fragment_view_ll);
        // The layout params are changed in place before layout, so no setLayoutParams call is
        // needed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_button.getLayoutParams();
        int bottomMargin = SystemUtil.dip2px(getActivity(), 30);
        // With a navigation bar the margin is its height plus 10dp; without one it is a flat 30dp.
        params.bottomMargin = SystemUtil.navigationBarExist(getActivity()) ? SystemUtil.getNavigationHeight(getActivity())
                + SystemUtil.dip2px(getActivity(), 10) : bottomMargin;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.fragment_view_ll);

        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding an "image" drawable id; a missing
        // key yields 0.
        int bgResource = bundle.getInt("image");
        ll_root.setBackgroundResource(bgResource);

        Button btn_start = (Button) rootView.findViewById(R.id.fragment_view_btn_start1);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                // Finishing the host keeps the welcome screens off the back stack after login
                // starts.
                getActivity().finish();
            }
        });

        Button btn_register = (Button) rootView.findViewById(R.id.fragment_view_btn_regsitor);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Register1stActivity.class);
                intent.putExtra("area", getString(R.string.china));
                // Registration is pre-filled with China as the area and "86" as its dialing code.
                intent.putExtra("areacode", "86");
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_view;
    }

}

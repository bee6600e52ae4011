/*
 * Shows one image in a zoomable PhotoView loaded through Glide. The source is either a drawable
 * resource id or a path/URL, both taken from the intent extras, and mis_default_error is shown if
 * loading fails. The back button finishes, and destroy runs a fade animation.
 */
package com.drarano.noticeking.ui.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.photoview.PhotoView;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.MontLog;

public class CommonZoomImageActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "CommonZoomImageActivity";
    private PhotoView photo_view_main;

@Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    

    @Override
    protected void initView() {
        photo_view_main = findViewById(R.id.photo_view_main);
        getView(R.id.linear_back).setOnClickListener(this);
        TextView tv_title = getView(R.id.tv_title);
        // The title is cleared so the bar shows no text above the image.
        tv_title.setText("");
    }



    @Override
    protected void destroy() {
        AnimUtil.anim_fade_in(mActivity);
    }
    

    @Override
    protected void initData() {
        Intent intent= getIntent();
        String path = intent.getStringExtra("FILE_PATH_drarano");//path
        MontLog.i(TAG, "path : " + path);
        // The "FILE_PATH_drarano" extra must be present because contains is called on it. A value
        // containing "R.drawable." is only a marker: the image then comes from the int extra
        // "DRAEABLE_PATH_drarano", which falls back to mis_default_error. Any other value is
        // handed to Glide as a path or URL.
        if (path.contains("R.drawable.")) {
            int drawablePath = intent.getIntExtra("DRAEABLE_PATH_drarano", R.drawable.mis_default_error);//drawable
            Glide.with(this).load(drawablePath).error(R.drawable.mis_default_error).into(photo_view_main);
        } else {
            Glide.with(this).load(path).error(R.drawable.mis_default_error).into(photo_view_main);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_zoom_image;
    }
}

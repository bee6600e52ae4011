/*
 * Shows a swipeable full-screen gallery of images given by URL, with one indicator dot per image.
 * The user can save the current image or long-press it to open ImageLongClickActivity.
 * startImagePagerActivity packs the URL, thumbnail and uuid lists plus a start index into the
 * intent; initData reads them back, builds an ImageAdapter over the same lists and selects the
 * start page. A page-change listener keeps the dots and downPosition in step with the visible
 * page. The download button requests storage permissions, and the granted callback saves the image
 * at downPosition.
 */
package com.drarano.noticeking.ui.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.photoview.PhotoView;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.Capture;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ImagePagerActivity extends BaseActivity {

    private static final String TAG = ImagePagerActivity.class.getSimpleName();

    /**
     * Intent extra keys shared by startImagePagerActivity and getIntentData; INTENT_UUID is also
     * the extra name passed on to ImageLongClickActivity.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_IMGSMALLS = "imgsmalls";
    public static final String INTENT_UUID = "uuid";
    public static final String INTENT_POSITION = "position";

    private ViewPager viewPager;
    private ArrayList<String> imgUrls;
    private ArrayList<String> imgSmalls;
    /**
     * Per-image identifiers matched to imgUrls by index; when an entry is non-empty it is used as
     * the saved file name instead of the URL's last path segment.
     */
    private ArrayList<String> uuid;
    private LinearLayout guideGroup;
    private ImageView downPic;
    /**
     * Indicator dots in page order, so entry i of this list belongs to page i of the pager.
     */
    private List<View> guideViewList = new ArrayList<>();
    /**
     * Index of the page currently shown; doSomethingPic reads it to choose which image to save.
     */
    private int downPosition = 0;
    private int startPos;

    /**
     * The context must be an Activity, because it is cast to one for the opening animation. All
     * three lists must be non-null, because each is copied into a new ArrayList, the type
     * putStringArrayListExtra requires. The thumbnail and uuid lists are read by the same index as
     * the URL list.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, List<String> smalls, List<String> uuid, int position) {

        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putStringArrayListExtra(INTENT_IMGSMALLS, new ArrayList<>(smalls));
        intent.putStringArrayListExtra(INTENT_UUID, new ArrayList<>(uuid));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.image_scale_1, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is set before super.onCreate so it is already in place when
        // the base creation steps run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int bindLayout() {
        return R.layout.image_pager_activity;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        downPic = (ImageView) getView(R.id.down_pic);
        downPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks for permissions. The save itself happens in doSomethingPic once
                // PermissionGen reports success for request code 102, or doFailSomethingPic runs
                // on refusal.
                PermissionGen.with(ImagePagerActivity.this).addRequestCode(102).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).request();
            }
        });
    }

    @Override
    protected void initData() {
        getIntentData();

        // setDatas ignores null, so a missing URL extra leaves the adapter with zero pages rather
        // than a null list.
        ImageAdapter pagerAdapter = new ImageAdapter(this);
        pagerAdapter.setDatas(imgUrls);
        pagerAdapter.setSmalls(imgSmalls);
        pagerAdapter.setUuid(uuid);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Selects only the dot whose index equals the new page; for example, selecting
                // page 2 of 4 leaves dots 0, 1 and 3 unselected.
                for (int i = 0; i < guideViewList.size(); i++) {
                    guideViewList.get(i).setSelected(i == arg0);
                }
                downPosition = arg0;
            }
        });
        // The adapter is set first so that the start index refers to pages that exist.
        viewPager.setCurrentItem(startPos);
        // The dots are built after the pager, with the start page already selected, because
        // onPageSelected only updates dots that exist.
        addGuideView(guideGroup, startPos, imgUrls);
    }


    private void getIntentData() {
        // A missing position defaults to page 0; missing list extras come back as null.
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        imgSmalls = getIntent().getStringArrayListExtra(INTENT_IMGSMALLS);
        uuid = getIntent().getStringArrayListExtra(INTENT_UUID);
        // Seeds downPosition with the opening page so that a save before any swipe targets the
        // first image shown.
        downPosition = startPos;
    }

    /**
     * 加载导航点View
     */
    private void addGuideView(LinearLayout linearLayout, int select, ArrayList<String> data) {
        // A null or empty list adds no dots.
        if (data != null && data.size() > 0) {
            guideViewList.clear();
            for (int i = 0; i < data.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.selector_guide_bg);
                view.setSelected(i == select);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.dp_6), getResources().getDimensionPixelSize(R.dimen.dp_6));
                // A 10-pixel left margin spaces the square dots, whose side is the dp_6 dimension.
                layoutParams.setMargins(10, 0, 0, 0);
                linearLayout.addView(view, layoutParams);
                guideViewList.add(view);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching the touch is caught and printed, and the event is
        // then reported as not handled by returning false.
        boolean isSuccess = false;
        try {
            isSuccess = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    @Override
    protected void destroy() {

    }
    @Override
    protected void onDestroy() {
        guideViewList.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after super.onBackPressed starts finishing, the same one
        // used when a page is tapped.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.image_scale_0);

    }

    /**
     * 图片滑动切换适配器
     */
    private class ImageAdapter extends PagerAdapter {
        /**
         * Starts as an empty list, so getCount is 0 until setDatas receives a non-null list.
         */
        private List<String> datas = new ArrayList<>();
        /**
         * smalls and uuid have no null guard in their setters, so they hold whatever lists
         * initData passes.
         */
        private List<String> smalls = new ArrayList<>();
        private List<String> uuid = new ArrayList<String>();
        private Context context;
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDatas(List<String> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        public void setSmalls(List<String> smalls) {
            this.smalls = smalls;
        }

        public void setUuid(List<String> uuid) {
            this.uuid = uuid;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Each page is a fresh layout, inflated without being attached; it is added to the
            // container at the end and returned as the page key.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

            if (imageLayout != null) {
                final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(0,R.anim.image_scale_0);
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reloads the full image as a Bitmap and, once it is ready, checks it with
                        // Capture.scanning. A null result sets the iscode extra to false;
                        // otherwise no iscode extra is sent. The URL, and the matching uuid when
                        // the uuid list is non-empty, go along too.
                        Glide.with(context).load(datas.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Intent intent = new Intent();
                                intent.setClass(context, ImageLongClickActivity.class);

                                if (Capture.scanning(resource) == null) {
                                    MontLog.d(TAG, "不是二维码图片");
                                    intent.putExtra("iscode", false);
                                }
                                intent.putExtra("path", datas.get(position));

                                if (uuid != null && uuid.size() > 0)
                                    intent.putExtra(INTENT_UUID, uuid.get(position));
                                context.startActivity(intent);
                                AnimUtil.anim_fade_out((Activity) context);

                            }
                        });
                        // Returning false leaves the long press unconsumed while the bitmap load
                        // continues asynchronously.
                        return false;
                    }
                });

                //缩略图
                smallImageView = null;
                // The thumbnail is read from a local file path with BitmapFactory and centred over
                // the page. It stays visible while the full image loads and is hidden on success
                // or failure.
                if (smalls.size() > 0) {
                    if (!StrUtil.isEmpty(smalls.get(position))) {
                        smallImageView = new ImageView(context);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        smallImageView.setLayoutParams(params);
                        smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ((FrameLayout) imageLayout).addView(smallImageView);
                        Bitmap smallBitmap = BitmapFactory.decodeFile(smalls.get(position));
                        smallImageView.setImageBitmap(smallBitmap);
                    }
                }

                //加载Loading
                final ProgressBar loading = new ProgressBar(context);
                // A spinner centred over the page, shown while Glide loads and hidden when the
                // load finishes either way.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                loading.setLayoutParams(params);
                loading.setProgressDrawable(ContextCompat.getDrawable(context, R.color.blue_2bbbe6));
                ((FrameLayout) imageLayout).addView(loading);


                // The field is shared by every instantiateItem call and is reset to null before
                // each page is built, so it is copied into a final local here. This page's Glide
                // callbacks then hide this page's thumbnail even after later pages overwrite the
                // field.
                final ImageView smallImageView = this.smallImageView;
                final String url = datas.get(position);
                // Caches all image data on disk and shows mis_default_error if the load fails.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.mis_default_error)
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onLoadStarted(Drawable drawable) {
                                super.onLoadStarted(drawable);
                                if (smallImageView != null)
                                    smallImageView.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable drawable) {
                                super.onLoadFailed(e, drawable);
                                if (smallImageView != null)
                                    smallImageView.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(drawable, animation);
                                loading.setVisibility(View.GONE);
                                if (smallImageView != null)
                                    smallImageView.setVisibility(View.GONE);
                            }
                        });

                // Index 0 places the page first among the container's children.
                view.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the object as a View works because instantiateItem returns the page view
            // itself as its key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key is the page view, so a page matches only its own view.
            return view.equals(object);
        }


        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState accordingly does nothing.
            return null;
        }

        /**
         * Set per page in instantiateItem; it holds the thumbnail of the most recently built page,
         * or null when that page has none.
         */
        private ImageView smallImageView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method below annotated with the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 102)
    public void doSomethingPic() {
        List<String> permissionList = new ArrayList<String>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions are checked again before writing; if either is missing, a toast
        // is shown instead.
        if (ActivityUtil.hasPermission(ImagePagerActivity.this, permissionList)) {
            String path = "";
            // The bounds checks keep an index past either list from throwing; the path or uuid
            // then stays empty.
            if (imgUrls != null) {
                if (imgUrls.size() > downPosition)
                    path = imgUrls.get(downPosition);
            }
            String isUuid = "";
            if (uuid != null) {
                if (uuid.size() > downPosition)
                    isUuid = uuid.get(downPosition);
            }
            // The file name is the uuid when one exists, otherwise the text after the last slash;
            // for example, "photos/a/cat.jpg" gives "cat.jpg". A path with no slash is used whole,
            // because lastIndexOf returns -1 and the substring starts at 0.
            FileUtil.savePic(path, TextUtils.isEmpty(isUuid) ? path.substring(path.lastIndexOf("/") + 1, path.length()) : isUuid);
        } else {
            ToolToast.showToast(ImagePagerActivity.this, getString(R.string.permission_open_camera) + getString(R.string.permission_refuse));
        }
    }

    @PermissionFail(requestCode = 102)
    public void doFailSomethingPic() {
        // Reached on refusal; opens the app's details settings with a storage-permission message.
        ActivityUtil.openAppDetails(ImagePagerActivity.this, getString(R.string.permission_write_storage));
    }

}

/*
 * Renders a notice in a web view fragment and lets the user save or share a screenshot of the page
 * and change its background color. The base initData reads the notice and calls setFragment, which
 * stores the notice id and creates the fragment. After that, initData builds two parallel color
 * lists and the swatch adapter. The skin button opens a bottom dialog; picking a swatch updates
 * mColorSelect and sends the matching hex string to the fragment. Save and share both capture the
 * whole web view and name the image from the notice id plus the selected hex string.
 */
package com.drarano.noticeking.ui.activity.notice;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.notice.rt.CommonAdapter;
import com.drarano.noticeking.ui.activity.notice.rt.ViewHolder;
import com.drarano.noticeking.ui.fragment.webview.CommonWebViewShareFragment;
import com.drarano.noticeking.util.ShotViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成图片页面
 */
public class CommonWebView2ShareActivity extends CommonWebViewNoticeActivity implements View.OnClickListener {

    private final String TAG = "CommonWebView2ShareActivity";

    /**
     * Set in setFragment from the notice; the saved or shared image is named noticeId plus the
     * selected hex, e.g. "42" with index 0 gives "42#2684f7".
     */
    private String noticeId;
    /**
     * Created in setFragment; rechange and getWebView both go through it.
     */
    private CommonWebViewShareFragment fragment;

    private GridView mGvColor;
    private CommonAdapter mColorAdapter;

    /**
     * Both lists hold eight entries, and the same index pairs a swatch color here with the hex
     * string in colorListToH5.
     */
    private List<Integer> colorList;
    private List<String> colorListToH5;
    /**
     * Index into both color lists; starts at 0, the first color.
     */
    private int mColorSelect = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs before the fragment's WebView exists, as
        // Android requires; it lets the bitmap capture draw the whole page, not only the visible
        // part.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        ImageView saveImage = (ImageView) getView(R.id.share_down_image);
        ImageView shareImage = (ImageView) getView(R.id.share_share_image);
        ImageView skinImage = (ImageView) getView(R.id.share_skin_image);

        saveImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        skinImage.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The base initData sets notice, noticeId and fragment before the color lists are built.
        super.initData();

        // Clears the type-based title the base class just set.
        tvTitle.setText("");

        initColorNums();
        setColorList();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.share_down_image:

                // The two boolean flags are passed through to ShotViewUtil as they stand.
                ShotViewUtil.getBitmapToImage(ShotViewUtil.getWebViewBitmap(getWebView()), this.noticeId + colorListToH5.get(mColorSelect), true, false);

                break;
            case R.id.share_share_image:

                // Same capture and file name as saving, handed to the share helper instead.
                ShotViewUtil.getBitmapToShare(this, ShotViewUtil.getWebViewBitmap(getWebView()), this.noticeId + colorListToH5.get(mColorSelect), false);

                break;
            case R.id.share_skin_image:

                showRichColorDialog();

                break;
        }

    }

    private void initColorNums() {

        colorList = new ArrayList<>();
        colorListToH5 = new ArrayList<>();
        // Context.getColor(int) needs API 23 or later.
        colorList.add(getColor(R.color.colorshare1));
        colorList.add(getColor(R.color.colorshare2));
        colorList.add(getColor(R.color.colorshare3));
        colorList.add(getColor(R.color.colorshare4));
        colorList.add(getColor(R.color.colorshare5));
        colorList.add(getColor(R.color.colorshare6));
        colorList.add(getColor(R.color.colorshare7));
        colorList.add(getColor(R.color.colorshare8));

        // The hex string at each index is what the page receives when the swatch at that index is
        // picked.
        colorListToH5.add("#2684f7");
        colorListToH5.add("#e88a3d");
        colorListToH5.add("#c77b58");
        colorListToH5.add("#e63737");
        colorListToH5.add("#e0dfe4");
        colorListToH5.add("#8a2fe7");
        colorListToH5.add("#3dc9e8");
        colorListToH5.add("#fa7362");

    }

    private void setColorList() {

        // Built once; each bind reads mColorSelect at that moment to decide which swatch shows the
        // selected marker.
        mColorAdapter = new CommonAdapter<Integer>(this, R.layout.item_rich_color, colorList) {
            @Override
            protected void convert(ViewHolder holder, final Integer colorBean, final int position) {

                TextView tvRichColor = (TextView) holder.getView(R.id.tv_rich_color);
                TextView tvRichColorEd = (TextView) holder.getView(R.id.tv_rich_color_ed);

                // Only the swatch at mColorSelect shows the marker view.
                if (mColorSelect == position) {
                    tvRichColorEd.setVisibility(View.VISIBLE);
                } else {
                    tvRichColorEd.setVisibility(View.GONE);
                }

                // mutate() stops the color change from spreading to other views that share the
                // same drawable state; the cast needs the background to be a GradientDrawable.
                GradientDrawable gradientDrawable = (GradientDrawable) tvRichColor.getBackground().mutate();
                gradientDrawable.setColor(colorBean);

            }

        };
    }

    private void showRichColorDialog() {
        // A new dialog is built on every tap, and mGvColor is reassigned to its grid.
        final Dialog dialog = new Dialog(this, R.style.noticeDialog);
        dialog.setContentView(R.layout.alert_rich_color_dialog);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.alert_rich_color_dialog_title);
        titleTextView.setText(getString(R.string.change_background));
        mGvColor = (GridView) dialog.findViewById(R.id.gv_color);
        mGvColor.setAdapter(mColorAdapter);
        // Rebinds so the marker follows the current mColorSelect.
        mColorAdapter.notifyDataSetChanged();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom of the screen, sized to its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.show();

        mGvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position becomes the shared index, so later saves and shares use the
                // new color's hex in the file name.
                mColorSelect = position;
                rechange(colorListToH5.get(mColorSelect));
                dialog.cancel();
            }
        });

    }

    private void rechange(String colorData) {
        // The fragment applies the new color to its page.
        fragment.rechange(colorData);
    }

    /**
     * Fetches the WebView from the fragment on first use and caches it in the inherited webView
     * field.
     */
    private WebView getWebView() {
        if (webView == null) {
            webView = fragment.getWebView();
        }
        return webView;
    }

    @Override
    protected void setFragment() {

        // notice is already set, because the base initData assigns it before calling setFragment.
        this.noticeId = notice.getNoticeid();

        // mSyncType holds whatever the intent carried, which is null when "KEY_SYNC_TYPE_DRARANO"
        // was absent.
        fragment = CommonWebViewShareFragment.newInstance(notice, mSyncType);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webview_fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_common_share_webview;
    }

    @Override
    protected void destroy() {

    }

}

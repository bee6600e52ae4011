/*
 * Runs the splash screen: it clears shown notifications, waits 500 ms, then shows a saved local
 * image or video from the LAUNCHPATH preference, and finally routes to the main, login or welcome
 * screen. Several triggers can ask for the route: the image timer, video end or error, the skip
 * text and onPause. toActivity lets only the first one act, because each route calls finish and
 * later calls then see isFinishing. A tap on the image or video can instead open
 * CodeQrHtmlActivity when LAUNCHCHICK holds a string, setting isToHtml so the pending routes stay
 * silent.
 */
package com.drarano.noticeking.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.drarano.noticeking.ui.activity.login.LoginActivity;
import com.drarano.noticeking.ui.view.CustomerVideoView;
import com.drarano.noticeking.util.FileUtil;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.ToolSharedPreference;

public class LaunchActivity extends  BaseActivity implements View.OnClickListener {

    private final static String TAG = "LaunchActivity";
    private ImageView ivAdvert;
    private CustomerVideoView vvAdvert;
    private String acc;
    private String pwd;
    private ToolSharedPreference preference;
    /**
     * Deep-link data from the launching intent, kept as a string; it stays empty when there is
     * none and is forwarded only to MainActivity.
     */
    private  String extraBundle = "";
    private TextView tvToActivity;
    /**
     * Milliseconds an image advert stays on screen before routing.
     */
    private int dealtime = 1000;
    /**
     * Set once an advert tap has opened the HTML screen; it stops toActivity from starting a
     * second screen.
     */
    private boolean isToHtml = false;
    @Override
    protected int bindLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView() {
        clearNotification();
        vvAdvert = (CustomerVideoView) getView(R.id.activity_lauch_vv_advert);
        // Fires on any touch event, not only a finished tap; returning false leaves the event
        // unconsumed.
        vvAdvert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    MontLog.e(TAG,"video onClick");
                    clickToHtml();
                    return false;
            }
        });
        // All three views start hidden; initData shows them only when a matching advert file
        // exists.
        vvAdvert.setVisibility(View.GONE);

        ivAdvert = (ImageView) getView(R.id.activity_lauch_iv_advert);
        ivAdvert.setOnClickListener(this);
        ivAdvert.setVisibility(View.GONE);

        tvToActivity = (TextView) getView(R.id.to_activity);
        tvToActivity.setOnClickListener(this);
        tvToActivity.setVisibility(View.GONE);
    }
    private void clearNotification() {
        // JPush notifications are cleared first, then the system manager cancels every
        // notification this app has posted.
        JPushInterface.clearAllNotifications(getApplicationContext());
        // 取消所有的通知栏信息
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    protected void initData() {

        Intent i = getIntent();
        Uri uri = i.getData();
         if (uri != null) {
            // The whole URI, including scheme, host and query, is kept as one string.
            extraBundle = uri.toString();
        }

        preference = new ToolSharedPreference(mContext);
        acc = preference.getStringData("USER_NAME_drarano","");
        pwd = preference.getStringData("USER_PWD_drarano","");
        // Routing waits 500 ms on the plain splash before looking for an advert.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String path = preference.getStringData("LAUNCHPATH","");

                if(FileUtil.fileIsExists(path)){
                    // The extension is the text after the last dot, lowercased, so "/ads/a.MP4"
                    // gives "mp4" and takes the video branch; a name with no dot yields the whole
                    // path.
                    String extension = path.substring(path.lastIndexOf(".") +1).toLowerCase();
                        if(extension.equals("png") || extension.equals("jpg") || extension.equals("bmp")){
                            // The skip text appears together with an image, while for a video it
                            // waits until the first frame renders.
                            tvToActivity.setVisibility(View.VISIBLE);
                            ivAdvert.setVisibility(View.VISIBLE);
                            vvAdvert.setVisibility(View.GONE);
                            ivAdvert.setImageBitmap(FileUtil.getLocalBitmap(path));
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MontLog.e(TAG,"pic advert");
                                    toActivity();
                                }
                            },dealtime);
                            // Returning here keeps the fall-through routing below from running
                            // while the image timer is pending.
                            return;
                        }
                        else if(extension.equals("avi") || extension.equals("rmvb") || extension.equals("wmv")  || extension.equals("mp4")) {
                            ivAdvert.setVisibility(View.GONE);
                            vvAdvert.setVisibility(View.VISIBLE);
                            vvAdvert.setVideoPath(path);
                            vvAdvert.start();


                            vvAdvert.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                        @Override
                                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                            // Only the first-frame event clears the background and
                                            // reveals the skip text; other info codes are simply
                                            // reported as handled.
                                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                                vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                                                tvToActivity.setVisibility(View.VISIBLE);
                                            }
                                            return true;
                                        }
                                    });
                                }
                            });
                            vvAdvert.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    vvAdvert.setVisibility(View.GONE);
                                    MontLog.e(TAG,"error video advert");
                                    toActivity();
                                    // Returning false lets the player also call the completion
                                    // listener, so toActivity runs twice; its finishing check
                                    // drops the second call.
                                    return false;
                                }
                            });
                            vvAdvert.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MontLog.e(TAG,"video advert");
                                    toActivity();
                                }
                            });
                            return;
                        }
                        // The file exists but its extension matches none of the image or video
                        // types, so routing happens at once.
                        MontLog.e(TAG,"error advert");
                    toActivity();
                }
                else{
                    MontLog.e(TAG,"no advert");
                    toActivity();
                }
            }
        },500);
    }


    private void toActivity(){
        // 已经跳转过（本页已finish）就不再跳转，onPause和延时任务都会再调到这里
        if(isToHtml || isFinishing()){
            return ;
        }
        // A saved account with USER_LOGIN_STATUS true goes to main, and a saved account without it
        // goes to login. With no account the user goes to welcome until trun_welcome is set, and
        // to login after that.
        if (!TextUtils.isEmpty(acc)) {

            if (preference.getBooleanData("USER_LOGIN_STATUS",false)) {
                toMainActivity();
            } else {
                toLoginActivity();
            }

        } else {

            if (!preference.getBooleanData("trun_welcome",false)) {
                toWelcomeActivity();
            }
            else {
                toLoginActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void toLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    private void toWelcomeActivity(){
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }



    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Only the main screen receives the deep-link text.
        intent.putExtra("EXTRA_BUNDLE", extraBundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Leaving the screen, for example by pressing home, routes at once instead of waiting for
        // the advert; this runs before super.onPause.
        toActivity();
        super.onPause();
    }

    @Override
    protected void destroy() {
        // Stops playback so the video cannot keep running or fire completion after the screen is
        // gone.
        if (vvAdvert != null)
            vvAdvert.stopPlayback();
        vvAdvert = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_activity:
                MontLog.e(TAG,"onClick");
                toActivity();
                break;
            case R.id.activity_lauch_iv_advert:
                MontLog.e(TAG, "pic onClick");
                clickToHtml();
                break;
        }

    }

    /**
     * Does nothing when LAUNCHCHICK is empty, so the advert then only waits for its timer or its
     * end. isToHtml is set before startActivity so that the onPause which follows sees it and
     * skips normal routing.
     */
    private void clickToHtml(){
        String htmlString = preference.getStringData("LAUNCHCHICK","");
        if(!TextUtils.isEmpty(htmlString)){
            isToHtml = true;
            Intent intent=new Intent(getActivity(), CodeQrHtmlActivity.class);
            intent.putExtra("html", htmlString);
            intent.putExtra("LaunchActivity", isToHtml);
            startActivity(intent);
            finish();
        }
    }

}

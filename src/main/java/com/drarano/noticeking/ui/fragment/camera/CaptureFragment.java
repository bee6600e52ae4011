/*
 * Scans QR codes from the live camera preview or from a picked gallery image, then routes each
 * result. Web links either open a page or are reduced to a token. Other text is decrypted into
 * comma-separated fields that lead to web login, profile viewing, meeting or activity sign-in, or
 * activity registration. The camera opens only once a surface exists, which hasSurface tracks. The
 * CaptureFragmentHandler created in initCamera runs decoding, and onPause stops it and closes the
 * camera. Sign-in and registration replies arrive through EventBus subscriber methods that set
 * flag and pass a message to setTip, which either opens a result screen or shows a dialog that
 * resumes scanning.
 */
package com.drarano.noticeking.ui.fragment.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.meeting.Chkmem;
import com.drarano.noticeking.bean.request.ActivityReportNameRequest;
import com.drarano.noticeking.bean.request.ActivitySignRequest;
import com.drarano.noticeking.bean.request.NoticeSignRequest;
import com.drarano.noticeking.bean.response.ActivityReportNameResponse;
import com.drarano.noticeking.bean.response.ActivitySignResponse;
import com.drarano.noticeking.bean.response.LoginResponse;
import com.drarano.noticeking.bean.response.NoticeSignResponse;
import com.drarano.noticeking.bean.response.QueryPersonalInfoResponse;
import com.drarano.noticeking.business.meeting.NoticeApi;
import com.drarano.noticeking.common.NoticeManager;
import com.drarano.noticeking.ui.activity.common.CodeQrHtmlActivity;
import com.drarano.noticeking.ui.activity.common.CodeSingActivity;
import com.drarano.noticeking.ui.activity.contact.ProfileActivity_friend;
import com.drarano.noticeking.ui.activity.login.LoginWebCodeActivity;
import com.drarano.noticeking.ui.activity.mine.info.MyCodeActivity;
import com.drarano.noticeking.ui.fragment.BaseFragment;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.BitmapFormatTools;
import com.drarano.noticeking.util.Capture;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.StrUtil;
import com.drarano.noticeking.util.SystemEnv;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.UIUtils;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.zxing.camera.CameraManager;
import com.drarano.noticeking.zxing.encode.QRCodeUtil;
import com.drarano.noticeking.zxing.utils.CaptureFragmentHandler;
import com.drarano.noticeking.zxing.utils.InactivityTimer;
import com.drarano.noticeking.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码 界面
 */
public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback {
    private final String TAG = CaptureFragment.class.getSimpleName();
    /**
     * Decoding driver for the preview. It is null while paused and is recreated lazily by
     * initCamera, setTip or the restart case in scanfData, so each of those checks for null before
     * calling it.
     */
    private CaptureFragmentHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Handed to each new handler. onResume resets both this and characterSet to null every time.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Set on every resume from the ringer mode. Only in normal ringer mode is the beep player
     * prepared and played.
     */
    private boolean playBeep;
    //是否开启闪光灯
    private boolean isFlashOn = false;
    /**
     * Set true on every resume, so every handled decode vibrates.
     */
    private boolean vibrate;
    private TextView tv_title;
    private LinearLayout linear_back;
    private ImageView iv_right;
    private LinearLayout linear_right;
    /**
     * Matched in onActivityResult to tell a gallery pick apart from other results.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    /**
     * Vibration length in milliseconds for each decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Applied to both the left and right channels of the beep player.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private ImageButton btnFlash;
    private ImageView iv_code;
    /**
     * Encrypted payload of the user's own code, filled by setMyCode and read later by the Glide
     * callback and setDefaultCode. It stays empty if the conversion step throws.
     */
    private String encryptJsonData;
    private NoticeManager noticeManager;
    /**
     * Optional fourth field of the last decrypted code, used in registration dialogs and tips. A
     * code with only three fields leaves the previous scan's value in place.
     */
    private String title = "";
    private NoticeApi noticeApi;
    /**
     * Assigned by each response handler before it calls setTip, which forwards it to the result
     * screen.
     */
    private int flag = 1;//1.签到  2.报名
    private TextView tv_my_qrcode;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_capture;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        // Initialises the shared camera manager that initCamera, onPause and the flash listener
        // later reach through CameraManager.get().
        CameraManager.init(App.getContext());
        viewfinderView = (ViewfinderView) parent.findViewById(R.id.viewfinder_content);
        linear_back = (LinearLayout) parent.findViewById(R.id.linear_back);
        tv_title = (TextView) parent.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.str_scan_title));
        linear_right = (LinearLayout) parent.findViewById(R.id.linear_right);
        iv_right = (ImageView) parent.findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.icon_card_pic);
        tv_my_qrcode = (TextView) parent.findViewById(R.id.tv_my_qrcode);
        tv_my_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCodeActivity.class);
                startActivity(intent);
            }
        });
        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Opens the gallery picker, or asks for storage permission first.
        linear_right.setOnClickListener(albumOnClick);
        btnFlash = (ImageButton) parent.findViewById(R.id.btn_flash);
        btnFlash.setOnClickListener(flashListener);
        // Builds and shows the user's own code as soon as the views are bound.
        setMyCode();
        // Starts with no surface, so the first onResume registers the surface callback instead of
        // opening the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        NoticeManager.initLocation();
    }

    @Override
    protected void loadDataOnce() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, an existing surface opens the camera straight away. Otherwise the
        // fragment registers as callback, so surfaceCreated opens the camera once the surface is
        // ready.
        SurfaceView surfaceView = (SurfaceView) getView(R.id.scanner_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces are what camera previews required on older Android versions.
            // Newer versions set this type automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getContext().getSystemService(getContext().AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this session.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only once, so repeated resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The decoder is stopped and the field cleared, so the next initCamera builds a fresh
        // handler. The camera driver is then closed so it is released while paused.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer and beep player live for the whole fragment and are released only here, not in
        // onPause.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unregisterEventBus();
    }

    /**
     * 处理解码结果
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Resets the inactivity timer and gives beep and vibration feedback for every result.
        // Empty text shows the scan error toast, and any other text goes to scanfData.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (TextUtils.isEmpty(rawResult.getText())) {
            ToolToast.showToast(getActivity(), getString(R.string.scan_error));
        } else {
            scanfData(rawResult);
        }
    }


    /**
     * 初始化相机
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // The optional "height" argument lifts the code panel above a bottom bar. Missing
            // arguments or a missing key leave it at 0.
            Bundle extras = getArguments();
            int mBottomHeight = 0;
            if (extras != null) {
                mBottomHeight = extras.getInt("height", 0);
            }
            LinearLayout linear_code = (LinearLayout) contentView.findViewById(R.id.linear_code);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linear_code.getLayoutParams();
            params.bottomMargin = mBottomHeight;
            linear_code.setLayoutParams(params);
            // A measured height reflects the last layout pass, so it is 0 if the panel has not
            // been measured yet.
            int codeHeight = linear_code.getMeasuredHeight();
            CameraManager.get().openDriver(surfaceHolder);
            Rect rect = CameraManager.get().getFramingRect();
            int left = rect.left;
            int right = rect.right;
            int root = SystemEnv.getScreenHeight(getActivity());
            // Moves the scan box up so it sits above the code panel plus a 150-unit gap. With
            // screen height 1920, bottom height 100, panel 400, box height 500 and getHeight(150)
            // returning 150, top = 1920-100-400-500-150 = 770 and bottom = 1270.
            int top = root - mBottomHeight - codeHeight - rect.height() - UIUtils.getInstance(getActivity()).getHeight(150);
            int bottom = top + rect.height();
            Rect visiableRect = new Rect(left, top, right, bottom);
            // Left and right stay as the driver computed them; only the vertical position of the
            // framing rect changes.
            CameraManager.get().setFramingRect(visiableRect);

            LinearLayout linear_light = (LinearLayout) contentView.findViewById(R.id.linear_light);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) linear_light.getLayoutParams();
            // Places the flash row so that its bottom edge sits 30 scaled units above the scan
            // box's bottom, inside the box.
            params1.topMargin = CameraManager.get().getFramingRect().bottom - linear_light.getMeasuredHeight() - UIUtils.getInstance(getActivity()).getHeight(30);
            linear_light.setLayoutParams(params1);
        } catch (IOException ioe) {
            initCamerError();
            return;
        } catch (RuntimeException e) {
            initCamerError();
            return;
        }
        // Keeps one handler at a time; a new one is made only after onPause has cleared the old
        // one.
        if (handler == null) {
            handler = new CaptureFragmentHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if the callback fires again while a surface
        // already exists.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of using this one.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // Creates the player once, and only while beeping is allowed. If loading the raw beep
        // fails, the player stays null, which playBeepSoundAndVibrate treats as no sound.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Low fixed volume on both channels, played on the music stream chosen above.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        // Both feedback flags are rechecked here because they can change on each resume.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void initCamerError() {
        // Both the confirm button and cancelling end the host activity, since scanning cannot go
        // on without a camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.open_camera_error));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }

        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        builder.show();
    }

    /**
     * 控制闪光灯的开启和关闭
     */
    private View.OnClickListener flashListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean result;
            try {
                // Asks the driver for the opposite of the current state and stops if it reports
                // failure. The icon and isFlashOn then flip together, so the next tap requests the
                // other state.
                result = CameraManager.get().setFlashLight(!isFlashOn);
                if (!result) {
                    return;
                }

                if (isFlashOn) {
                    btnFlash.setImageResource(R.drawable.light_nor_icon);
                    isFlashOn = false;
                } else {
                    btnFlash.setImageResource(R.drawable.light_pre_icon);
                    isFlashOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener albumOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On API 16 and above without read-storage permission, this tap only asks for the
            // permission. The picker opens on a tap made while the permission is granted.
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_EXTERNAL_STORAGE);
            } else {
                // The picked image comes back through onActivityResult under
                // REQUEST_CODE_PICK_IMAGE.
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                innerIntent.setType("image/*");
                try {
                    startActivityForResult(innerIntent, REQUEST_CODE_PICK_IMAGE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and simply passed on to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                handleAlbumPic(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleAlbumPic(final Intent data) {
        // Loads the full bitmap and decodes it on the UI thread. A bitmap with no code shows the
        // scan error toast; any exception, such as an unreadable image, is only logged.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri originUri = data.getData();//获得图片的uri;
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), originUri);
                    Result result = Capture.scanning(bitmap);
                    if (result != null) {
                        scanfData(result);
                    } else {
                        ToolToast.showToast(getActivity(), getString(R.string.scan_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //解出二维码数据
    private void scanfData(Result result) {
        // Created on first use, because sign-in and registration branches below need both objects.
        if (noticeApi == null) {
            noticeApi = new NoticeApi(mContext);
        }
        if (noticeManager == null) {
            noticeManager = new NoticeManager(mContext);
        }
        // contents and h5Url hold the same text. h5Url is kept final so the registration dialog
        // can open it later as a status page.
        final String contents = result.toString();
        final String h5Url = result.toString();
        String decodeString = contents;
        // Web links are handled first. The first four kinds are reduced to a token that falls
        // through to decryption below; every other kind returns from inside this block.
        if (Validator.isWebPage(contents)) {
            String value = "";
            if (contents.contains("isskip=0")) {//取路径最后一段
                // For a link like .../abc123?isskip=0, the part before the last '?' is kept, and
                // its last path segment, abc123, becomes the token.
                String url = contents.substring(0, contents.lastIndexOf("?"));
                decodeString = url.substring(url.lastIndexOf("/") + 1, url.length());
            } else if (contents.contains("http://qr.example/f/d") && !contents.equals("http://qr.example/f/d")) {
                String str2 = contents.substring(contents.lastIndexOf("?") + 1, contents.length());//截取？ 后的字符串
                value = str2;
                decodeString = value;
            } else if (contents.contains("loginCode=")) { //第三方H5二维码扫登录
                String str2 = contents.substring(contents.lastIndexOf("?") + 1, contents.length());//截取？ 后的字符串
                // Skips ten characters, the length of "loginCode=", so "...?loginCode=XYZ" yields
                // XYZ. This relies on loginCode being the only parameter after the '?'.
                value = str2.substring(10, str2.length());
                decodeString = value;
            } else if (contents.contains("activityCode=")) { //H5反馈上可以直接报名/签到
                String str2 = contents.substring(contents.lastIndexOf("?") + 1, contents.length());//截取？ 后的字符串
                // Skips thirteen characters, the length of "activityCode=", so
                // "...?activityCode=A1" yields A1.
                value = str2.substring(13, str2.length());
                decodeString = value;
            } else if (contents.contains("isinc")) {
                //跳转到其地址
                Intent intent = null;
                // Appends phone, URL-encoded name and appType=2 with '&', so the link must already
                // contain a query. Personal info is preferred, and the login response is used when
                // that info is missing or has an empty name or phone.
                String url = contents;
                try {
                    App app = (App) this.getActivity().getApplicationContext();
                    QueryPersonalInfoResponse infoResponse = app.getInfoResponse();
                    if (infoResponse == null || infoResponse.getName().equals("") || infoResponse.getPhone().equals("")) {
                        url += "&phone=" + LoginResponseUtil.getLoginResonse().getPhone() + "&name=" + URLEncoder.encode(LoginResponseUtil.getLoginResonse().getName(), "UTF-8") + "&appType=2";//加的参数
                    } else {
                        url += "&phone=" + infoResponse.getPhone() + "&name=" + URLEncoder.encode(infoResponse.getName(), "UTF-8") + "&appType=2";//加的参数
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final Uri uri = Uri.parse(url);
                // The dialog cannot be dismissed by tapping outside it. Declining restarts the
                // preview at once; confirming opens the page in an external viewer and finishes
                // the activity.
                new CustomDialog.Builder(getActivity()).setTitle(getString(R.string.app_name)).setMessage("此页面将获取您的手机号和姓名，是否继续？").setCancelable(false).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        getActivity().finish();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartPreviewAfterDelay(0);
                    }
                }).create().show();
                return;
            } else {
                // Any other web link opens in the in-app page, and the scanner closes.
                Intent intent = new Intent(getActivity(), CodeQrHtmlActivity.class);
                intent.putExtra("html", contents);
                startActivity(intent);
                getActivity().finish();
                return;
            }
        }
        try {
            //解码
            byte[] decryptData = JiaJie.decrypt(ETool.toByteArray(decodeString), MA.getMD5(GlobalConstant.QR_CODE_KEY));
            // Text that does not decrypt is shown as it is, in a dialog whose confirm button
            // resumes scanning.
            if (decryptData == null) {
                if (decodeString != null) {
                    setTip(decodeString, false, false);
                } else {
                    restartPreviewAfterDelay(500);
                }
                return;
            }
            String qrString = new String(decryptData, "utf-8");
            // At least three comma fields are needed: app tag, function type and key, with an
            // optional title as the fourth. For example, TZW007,10003,acc42 opens the profile of
            // acc42. A title containing commas is cut at its first comma.
            String[] qrDatas = qrString.split(",");
            if (qrDatas == null || qrDatas.length < 3) {
                if (decodeString != null) {
                    setTip(decodeString, false, false);
                } else {
                    restartPreviewAfterDelay(500);
                }
                return;
            }
            final String productAbbreviation = qrDatas[0];
            final String functionType = qrDatas[1];
            final String scKey = qrDatas[2];
            if (qrDatas.length >= 4) {
                title = qrDatas[3];
            }
            // Codes with a different app tag are ignored without any message; the preview restarts
            // after 500 ms.
            if (productAbbreviation == null || "".equals(productAbbreviation) || !productAbbreviation.equals("TZW007")) {//不是本应用的二维码数据
                restartPreviewAfterDelay(500);
                return;
            }
            LoginResponse loginResonse = LoginResponseUtil.getLoginResonse();
            Notice notice = new Notice();
            notice.setNoticeid(scKey);
            switch (functionType) {
                case "10010029"://手机扫PC网页二维码登录
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginWebCodeActivity.class);
                    intent.putExtra("login_code", scKey);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case "10001"://重新开始扫描
                    // Restarts decoding in the same way as setTip's dialog, creating the handler
                    // if onPause had cleared it.
                    if (handler == null) {
                        handler = new CaptureFragmentHandler(this, decodeFormats, characterSet);
                    } else {
                        handler.restartPreviewAndDecode();
                    }
                    break;
                case "10002"://会议签到
                case "10006":
                    // Both function codes send a meeting sign-in for the current user. The reply
                    // arrives at getData(NoticeSignResponse).
                    meettingSign(notice, loginResonse);
                    break;
                case "10003"://访问用户资料
                    // Opens the profile of the account carried as the key, with blank temporary
                    // phone and name, and closes the scanner.
                    intent = new Intent();
                    intent.setClass(getActivity(), ProfileActivity_friend.class);
                    intent.putExtra("acc", scKey);
                    intent.putExtra("phoneTemp", "");
                    intent.putExtra("nameTemp", "");
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case "10004"://活动签到
                    // The reply arrives at getData(ActivitySignResponse).
                    activitySign(notice, loginResonse);
                    break;
                case "20030003"://活动报名
                    // The register button sends the request, whose reply reaches
                    // getData(ActivityReportNameResponse). The other button opens the scanned link
                    // as a status page without finishing the scanner.
                    new CustomDialog.Builder(getActivity()).setTitle(getString(R.string.notice_scan_title) + "\"" + title + "\"").setPositiveButton(getString(R.string.report_url), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            noticeApi.activityReportName(createActivityReportNameRequest(scKey, getLoginResponse()));
                        }
                    }).setNegativeButton(getString(R.string.notice_look_statu), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            //跳转到状态显示页面
                            Intent statusIntent = new Intent(getActivity(), CodeQrHtmlActivity.class);
                            statusIntent.putExtra("html", h5Url);
                            startActivity(statusIntent);
                        }
                    }).create().show();
                    break;
                default:
                    // Valid app codes with an unknown function type show the whole decrypted
                    // string in a dialog.
                    setTip(qrString, false, false);
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void meettingSign(Notice notice, LoginResponse response) {
        // Builds the request through NoticeManager with the scanned key as the notice id. It lists
        // only the logged-in user's ufid as the member being checked in.
        NoticeSignRequest request = noticeManager.getNoticeSignRequest(notice, "1");
        List<Chkmem> toUserInfoList = new ArrayList<>();
        Chkmem to = new Chkmem();
        to.setChkmem(response.getUfid());
        toUserInfoList.add(to);
        request.setChkmems(toUserInfoList);
        noticeApi.noticeSign(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//签到
    public void getData(NoticeSignResponse response) {
        flag = 1;
        if (response.isSuccess()) {
            setTip(response.getDesc(), true, true);
        } else {
            //如果已经签到了，提示已经签到，返回扫码页面
            String ret = response.getRet();
            String desc = response.getDesc();
            if ("MNWBS1019".equals(ret)) {//签过到了
                desc = getString(R.string.signed);
            } else if ("MNWBS1205".equals(ret)) {//未参会人不能签到
                desc = getString(R.string.not_sign_meet);
            } else if ("MNWBS1020".equals(ret)) {//会议结束
                desc = getString(R.string.meet_over);
            }
            setTip(desc, false, false);
        }
    }

    private void activitySign(Notice notice, LoginResponse response) {
        // Same shape as meettingSign, but builds an activity sign-in request and sends it through
        // activitySign.
        ActivitySignRequest request = noticeManager.getActivitySignRequest(notice, "1");
        List<Chkmem> toUserInfoList = new ArrayList<>();
        Chkmem to = new Chkmem();
        to.setChkmem(response.getUfid());
        toUserInfoList.add(to);
        request.setChkmems(toUserInfoList);
        noticeApi.activitySign(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//活动签到
    public void getData(ActivitySignResponse response) {
        flag = 1;
        if (response.isSuccess()) {
            setTip(response.getDesc(), true, true);
        } else {
            //如果已经签到了，提示已经签到，返回扫码页面
            String ret = response.getRet();
            String desc = response.getDesc();
            if ("MNWBS1019".equals(ret)) {
                desc = getString(R.string.signed);
            } else if ("MNWBS1205".equals(ret)) {//未参加人不能签到
                desc = getString(R.string.not_sign_activity);
            } else if ("MNWBS1020".equals(ret)) {//活动结束
                desc = getString(R.string.activity_over);
            }
            setTip(desc, false, false);
        }
    }

    private ActivityReportNameRequest createActivityReportNameRequest(String activityid, LoginResponse loginResponse) {
        // Each request gets a fresh random request number. The timestamp is in whole seconds, so
        // 1700000000123 ms becomes "1700000000".
        String reqno = RandomNumberUtil.getRandomReqNo();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String acc = loginResponse.getAcc();
        String apptoken = loginResponse.getApptoken();
        List<Attender> attenderList = new ArrayList<>();
        Attender attender = new Attender();
        attender.setName(loginResponse.getName());
        attender.setPhone(loginResponse.getPhone());
        attender.setEmail("");
        attender.setIdcard("");
        attenderList.add(attender);
        String ufid = loginResponse.getUfid();
        // Signature is derived from ufid, app token and the same timestamp sent in the request, so
        // these three must stay in step.
        String sc = CommonUtil.getSign(ufid, apptoken, timeStamp);
        return new ActivityReportNameRequest(reqno, timeStamp, ufid, acc, sc, activityid, attenderList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//活动报名
    public void getData(final ActivityReportNameResponse response) {
        flag = 2;
        if (response.isSuccess()) {
            setTip(getString(R.string.report_welcome) + "\"" + title + "\"", true, true);
        } else {
            //报名未成功，根据返回码提示
            String ret = response.getRet();
            String desc = response.getDesc();
            if ("MNWBS1021".equals(ret)) {//报名结束
                setTip("\"" + title + "\"" + getString(R.string.activity_time_over), true, false);
            } else if ("MNWBS1337".equals(ret)) {//报名功能被禁用
                setTip("\"" + title + "\"" + getString(R.string.report_private), true, false);
            } else if ("MNWBS1019".equals(ret)) {//已报名
                setTip("\"" + title + "\"" + getString(R.string.enrolled_success), true, true);
            } else {
                setTip(desc, false, false);
            }
        }
    }

    /**
     * 在经过一段延迟重新回到取景器我们可以开始另一个扫描
     *
     * @param delayMS
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Queues a restart message after the given delay. With no handler, such as while paused,
        // the request is dropped.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * When isFinish is true, the tip, the success state and flag go to the result activity, which
     * slides up, and the scanner closes. Otherwise a dialog that cannot be dismissed waits for
     * confirm, which restarts decoding and creates the handler if it was cleared.
     */
    private void setTip(String tip, final boolean isFinish, boolean isSuccess) {
        if (isFinish){
            Intent intent = new Intent(getActivity(), CodeSingActivity.class);
            intent.putExtra("desc", tip);
            intent.putExtra("isSuccess", isSuccess);
            intent.putExtra("flag", flag);
            startActivity(intent);
            AnimUtil.fromDownToUp(getActivity());
            getActivity().finish();
        }else {
            new CustomDialog.Builder(mContext).setTitle(getString(R.string.scan_end)).setMessage(tip).setCancelable(false).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (handler == null) {
                        handler = new CaptureFragmentHandler(CaptureFragment.this, decodeFormats, characterSet);
                    } else {
                        handler.restartPreviewAndDecode();
                    }
                    dialog.dismiss();
                    dialog.cancel();
                    if (isFinish) {
                        getActivity().finish();
                    }
                }
            }).create().show();
        }
    }

    /**
     * 返回扫码结果
     */
    public void return_scan_result(Message message) {
        // Returns the Intent carried in message.obj as the activity's result and closes the
        // scanner.
        getActivity().setResult(Activity.RESULT_OK, (Intent) message.obj);
        getActivity().finish();
    }


    public void launch_product_query(Message message) {
        // Opens the URL from message.obj in an external viewer. The flag drops that screen when
        // the task is reset.
        String url = (String) message.obj;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        getActivity().startActivity(intent);
    }

    private void setMyCode() {
        iv_code = (ImageView) contentView.findViewById(R.id.iv_code);
        // Own code payload has the same three-field layout that scanfData expects: app tag, the
        // profile function 10003 and the user's account.
        String code_str = StrUtil.getQRStr(new String[]{"TZW007", "10003", LoginResponseUtil.getLoginResonse().getAcc()}, ",");
        //加密
        byte[] encryptData = JiaJie.encrypt(code_str, MA.getMD5(GlobalConstant.QR_CODE_KEY));
        if (encryptData == null) {
            ToolToast.showToast(getActivity(), getString(R.string.my_code_fail));
            return;
        }
        encryptJsonData = "";
        try {
            // Converts the encrypted bytes to the string form that scanfData turns back into bytes
            // with ETool.
            encryptJsonData = ETool.getHexString(encryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With an avatar, Glide loads it and the callback draws the code as the link prefix
            // plus payload, using the rounded avatar as the logo bitmap. Without an avatar, or if
            // any step throws, setDefaultCode draws it instead.
            if (TextUtils.isEmpty(getLoginResponse().getIcon())) {
                setDefaultCode();
            } else {
                Glide.with(mContext)
                        .load(getLoginResponse().getIcon())
                        .asBitmap()
                        .placeholder(R.drawable.logo_im_code)
                        .error(R.drawable.logo_im_code)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The code is 300 pixels, and the avatar's corners are rounded
                                // with a radius of 90 before it is passed in.
                                Bitmap code = QRCodeUtil.createQRImage("http://qr.example/f/d?" + encryptJsonData, 300, BitmapFormatTools.getInstance().createRoundConerImage(resource, 90));
                                iv_code.setImageBitmap(code);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultCode();
        }
    }

    private void setDefaultCode() {
        Bitmap bitmap = BitmapFormatTools.getInstance().drawable2Bitmap(getResources().getDrawable(R.drawable.logo_im_code));
        // Encodes the bare payload without the link prefix. scanfData accepts both forms: it
        // decrypts plain text directly and extracts the token from the link.
        Bitmap code = QRCodeUtil.createQRImage(encryptJsonData, 300, bitmap);
        iv_code.setImageBitmap(code);
    }
}

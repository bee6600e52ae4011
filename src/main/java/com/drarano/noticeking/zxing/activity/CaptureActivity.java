/*
 * Runs a camera QR scanner that decodes codes either from the live preview, through
 * CaptureActivityHandler calling back handleDecode, or from a gallery image picked after a
 * permission request. onResume and the SurfaceHolder callbacks together open the camera once a
 * surface exists, while onPause stops the handler and closes the driver, so the camera is reopened
 * on every resume. scanfData routes the decoded text: web links are opened, some after the user's
 * phone and name are appended; other text is decrypted into a comma-separated marker, type and id
 * and dispatched to sign-in requests, a profile screen or a web-login screen. Sign-in results come
 * back as EventBus events to the getData methods, which show a success screen or a dialog that
 * resumes scanning.
 */
package com.drarano.noticeking.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.SkinBaseFragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.Notice;
import com.drarano.noticeking.bean.meeting.Chkmem;
import com.drarano.noticeking.bean.request.ActivityReportNameRequest;
import com.drarano.noticeking.bean.request.ActivitySignRequest;
import com.drarano.noticeking.bean.request.NoticeSignRequest;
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
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.util.ActivityUtil;
import com.drarano.noticeking.util.AnimUtil;
import com.drarano.noticeking.util.Capture;
import com.drarano.noticeking.util.CommonUtil;
import com.drarano.noticeking.util.ETool;
import com.drarano.noticeking.util.GlobalConstant;
import com.drarano.noticeking.util.JiaJie;
import com.drarano.noticeking.util.LoginResponseUtil;
import com.drarano.noticeking.util.MA;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.RandomNumberUtil;
import com.drarano.noticeking.util.SystemUtil;
import com.drarano.noticeking.util.ToolToast;
import com.drarano.noticeking.util.Validator;
import com.drarano.noticeking.zxing.camera.CameraManager;
import com.drarano.noticeking.zxing.utils.CaptureActivityHandler;
import com.drarano.noticeking.zxing.utils.InactivityTimer;
import com.drarano.noticeking.zxing.utils.RGBLuminanceSource;
import com.drarano.noticeking.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完成二维码扫码功能
 * 
 */
@Deprecated
public class CaptureActivity extends SkinBaseFragmentActivity implements SurfaceHolder.Callback

{
	/**
	 * Log tag used by the sign-in response handlers when they write through MontLog.
	 */
	private static final String TAG = "CaptureActivityN";

	/**
	 * 声音
	 */
	private static final float BEEP_VOLUME = 0.10f;

	/**
	 * 震动
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * 从相册获取二维码图片
	 */
	private static final int REQUEST_CODE_SCAN_GALLERY = 100;

	/**
	 * 声音有关
	 */
	private boolean playBeep;
	/**
	 * Set to true on each onResume and read by playBeepSoundAndVibrate; together with playBeep it
	 * decides what feedback a successful decode gives.
	 */
	private boolean vibrate;


	/**
	 * 活动之间的监控时间
	 */
	private InactivityTimer inactivityTimer;

	/**
	 * Created in initCamera once the driver opens, or when a result asks to rescan. onPause quits
	 * it and sets it to null, so while paused getHandler returns null and restartPreviewAfterDelay
	 * does nothing.
	 */
	private CaptureActivityHandler handler;

	/**
	 * Overlay drawn over the preview; exposed through getViewfinderView and drawViewfinder for
	 * callers outside this class.
	 */
	private ViewfinderView viewfinderView;

	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
	 * the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;;
	/**
	 * 扫描编码
	 */
	private String characterSet;
	/**
	 * 扫描的格式
	 */
	private Vector<BarcodeFormat> decodeFormats;
	/**
	 * 声音播放类
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * 返回按钮
	 */
	private LinearLayout linear_back;
	private TextView tv_title;
	/**
	 * The right-hand header area is the gallery entry; its label comes from the camera_file
	 * string.
	 */
	private LinearLayout linear_right;
	private TextView tv_right;
	/**
	 * Holds the last image decoded by scanningImage.
	 */
	private Bitmap scanBitmap;

	/**
	 * 闪光灯按钮
	 */
	private ImageButton btnFlash;
	/**
	 * Torch state as last confirmed by CameraManager.setFlashLight; it flips only when that call
	 * returns true, so the icon and this flag stay matched.
	 */
	private boolean isFlashOn = false;

	/**
	 * 业务使用的参数
	 */
	private NoticeManager noticeManager;
	/**
	 * noticeApi and noticeManager are created lazily on the first scanfData call and reused
	 * afterwards; the sign-in helpers depend on them existing.
	 */
	private NoticeApi noticeApi;
	private TextView tv_my_qrcode;

	/**
	 * Order matters here: the layout must be set before initControl looks up views, and
	 * CameraManager.init must run before onResume calls CameraManager.get(). EventBus is
	 * registered here and released only in onDestroy, so sign-in responses still reach getData
	 * while the screen is paused.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/** 设置窗体属性 */
		Window window = getWindow();
		// Android requires window features to be requested before setContentView; requesting them
		// later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示程序的标题栏
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scanner);

		//注册EventBus
		registerEventBus();
		//替换状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later the content is laid out behind a transparent status bar. On
			// KitKat the status bar is made translucent instead, and a transparent view built by
			// SystemUtil.createStatusBarView is added to the decor view.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.setStatusBarColor(Color.TRANSPARENT);

		} else  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
			View statusBarView = SystemUtil.createStatusBarView(this,Color.TRANSPARENT);
			decorViewGroup.addView(statusBarView);
		}
		// initControl must run first, because initEvent attaches listeners to linear_back and
		// linear_right, which initControl looks up.
		initControl();
		initEvent();
		/**
		 * 初始化相机
		 */
		CameraManager.init(getApplication());

		// Starting with no surface makes the first onResume install the surface callback instead
		// of opening the camera.
		hasSurface = false;

		// The timer is told of activity in handleDecode and shut down in onDestroy.
		inactivityTimer = new InactivityTimer(this);

		// 初始化位置信息
		NoticeManager.initLocation();
	}

	/**
	 * 初始化控件
	 */
	private void initControl()
	{
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		linear_right = (LinearLayout) findViewById(R.id.linear_right);
		// The right-hand area is hidden by default in the layout and is shown here as the gallery
		// button.
		linear_right.setVisibility(View.VISIBLE);
		tv_right = (TextView) findViewById(R.id.tv_right);

		tv_title.setText(getResources().getString(R.string.str_scan_title));
		tv_right.setText(getResources().getString(R.string.camera_file));
		// 我的二维码
		tv_my_qrcode = (TextView) findViewById(R.id.tv_my_qrcode);
		// Opens MyCodeActivity without finishing, so pressing back returns to the scanner.
		tv_my_qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CaptureActivity.this, MyCodeActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化事件
	 */
	private void initEvent()
	{
		linear_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//结束当前的界面
				finish();
			}
		});
		// A gallery click only starts the permission request; picking continues in doSomethingPic
		// once request code 102 is granted.
		linear_right.setOnClickListener(albumOnClick);
        // The flash button is looked up here rather than in initControl, so it must exist in
        // activity_scanner.
        btnFlash = (ImageButton) findViewById(R.id.btn_flash);
        btnFlash.setOnClickListener(flashListener);
	}

	/**
	 * Hands the result to PermissionGen, which calls the method annotated with the matching
	 * request code (102 here) for either success or failure.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 系统相机授权
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Runs after PermissionGen reports request 102 as granted. It then checks CAMERA as well as
	 * both storage permissions; if any one of them is missing it shows a toast and no picker
	 * opens.
	 */
	@PermissionSuccess(requestCode = 102)
	public void doSomethingPic() {
		List<String> list = new ArrayList<>();
		list.add(Manifest.permission.CAMERA);
		list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (ActivityUtil.hasPermission(this, list)) {
			Intent intent;
			intent = new Intent();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			}
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_qrcode_image)), REQUEST_CODE_SCAN_GALLERY);
		} else {
			ToolToast.showToast(CaptureActivity.this, getResources().getString(R.string.permission_open_camera)
					+ getString(R.string.permission_refuse));
		}
	}
	/**
	 * Called when request 102 is denied; it opens the app's system details screen with an
	 * explanatory message.
	 */
	@PermissionFail(requestCode = 102)
	public void doFailSomethingPic(){
		ActivityUtil.openAppDetails(this, getString(R.string.permission_camera_and_read_storage));
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled pick goes straight to the superclass
		// with nothing else done.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SCAN_GALLERY:
					handleAlbumPic(data);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从相册选取二维码图片
	 * @param data 相册选取的结果
	 */
	private void handleAlbumPic(final Intent data) {
		// Loads the full-size bitmap for the picked URI through MediaStore and decodes it with
		// Capture.scanning. A null result and any exception, such as an unreadable image, both end
		// in the scan_error toast, and scanning stays where it was.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Uri uri = data.getData();
					ContentResolver cr = getContentResolver();
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
					Result res =  Capture.scanning(bitmap);
                    if (res != null) {
                        scanfData(res);
                    } else {
                        ToolToast.showToast(getApplicationContext(),
								getString(R.string.scan_error));
                    }
				}catch (Exception e){
					e.printStackTrace();
					ToolToast.showToast(getApplicationContext(),
							getString(R.string.scan_error));
				}


			}
		});
	}

	/**扫描二维码图片的方法
	 * @param path
	 * @return
	 */
	public Result scanningImage(String path) {
		// An empty or null path returns null without touching the file system.
		if(TextUtils.isEmpty(path)){
			return null;
		}
		// DecodeHintType 和EncodeHintType
		Hashtable hints = new Hashtable();
		// 设置二维码内容的编码
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");

		// 先获取原大小
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass with inJustDecodeBounds only fills outHeight and outWidth without
		// allocating pixels; the second pass decodes the real bitmap, scaled down so its height is
		// near 200 px. Example: a height of 1000 gives 1000 / 200f = 5, so the sample size is 5,
		// which the decoder may round down to a power of two. A height of 150 gives 0, which is
		// replaced by 1.
		options.inJustDecodeBounds = true;
		scanBitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// 获取比例大小
		int sampleSize = (int) (options.outHeight / (float) 200);
		// 如果获取的比例大于0,设为当前的比例
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		scanBitmap = BitmapFactory.decodeFile(path, options);
		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		// A missing code, a bad checksum and a format error are all caught and lead to the null
		// return below.
		try {
			return reader.decode(bitmap1, hints);

		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scanner_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface)
		{
			// If the SurfaceView already exists, the camera is kept alive.
			// The system calls onResume() but not surfaceCreated(surfaceHolder),
			// so we need to explicitly initialize the camera. 初始化相机
			initCamera(surfaceHolder);
		}
		else
		{
			// Install the callback and wait for surfaceCreated(surfaceHolder) to init the camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Nothing in this class ever gives these a non-null value, so CaptureActivityHandler
		// always receives null for both.
		decodeFormats = null;
		characterSet = null;

		// The beep is allowed only in normal ringer mode; silent and vibrate-only modes turn it
		// off. initBeepSound then builds the player only if the beep is allowed and no player
		// exists yet.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
		{
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// quitSynchronously stops decoding before closeDriver releases the camera. Setting the
		// handler to null makes initCamera create a fresh one on the next resume.
		if (handler != null)
		{
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy()
	{
		// Releases everything created for the screen's lifetime: the inactivity timer, the beep
		// player and the EventBus registration.
		inactivityTimer.shutdown();
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		//取消EventBus
		unregisterEventBus();
		super.onDestroy();
	}

	/**
	 * 处理从zxing得到的消息
	 * @param rawResult
	 * @param bitmap
	 */
	public void handleDecode(Result rawResult, Bitmap bitmap)
	{
		// Feedback is given before the text is checked, so even an empty result beeps and
		// vibrates. An empty text only shows a toast and does not restart the preview from here.
		// Otherwise scanfData works on the Result's string form, which for a ZXing Result is its
		// text.
		inactivityTimer.onActivity();

		playBeepSoundAndVibrate();

        if (TextUtils.isEmpty(rawResult.getText())) {
            ToolToast.showToast(getApplicationContext(),
					getString(R.string.scan_error));
        } else {
            scanfData(rawResult);
        }

	}

	/**
	 * 初始化摄相机设置
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// An IOException or RuntimeException from opening the driver shows the error dialog
			// and returns before any handler exists, so no decoding starts.
			CameraManager.get().openDriver(surfaceHolder);
		}
		catch (IOException ioe)
		{
			initCamerError();
			return;
		}
		catch (RuntimeException e)
		{
			initCamerError();
			return;
		}
		// The handler is created only once per open; onPause clears it, so the next open builds a
		// new one.
		if (handler == null)
		{
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Ignores repeated surfaceCreated calls while a surface is already recorded.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// With this false, the next onResume waits for a new surfaceCreated instead of opening the
		// camera directly.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	/**
	 * Returns null while paused, or when the camera failed to open.
	 */
	public Handler getHandler()
	{
		return handler;
	}

	public void drawViewfinder()
	{
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound()
	{
		// Volume keys are bound to STREAM_MUSIC so they adjust the beep. R.raw.beep is loaded at
		// volume 0.10; if an IOException occurs, the player is released and left null, so
		// playBeepSoundAndVibrate plays no sound. The finally block closes the asset descriptor on
		// both paths.
		if (playBeep && mediaPlayer == null)
		{
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// When the beep has finished playing, rewind to queue up another one.
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try
			{
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			}
			catch (IOException e)
			{
				mediaPlayer.release();
				mediaPlayer = null;
			}
			finally
			{
				try
				{
					file.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer p_mediaPlayer)
		{
			// Rewinding lets the next start() play the beep from its beginning.
			p_mediaPlayer.seekTo(0);
		}
	};

	private void playBeepSoundAndVibrate()
	{
		// The sound plays only when the beep is allowed and the player was prepared; vibration
		// lasts 200 ms.
		if (playBeep && mediaPlayer != null)
		{
			mediaPlayer.start();
		}
		if (vibrate)
		{
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void initCamerError()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getResources().getString(R.string.open_camera_error));
		// Both confirming and cancelling the dialog finish the activity, since the scanner cannot
		// work without a camera.
		builder.setPositiveButton(getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}

		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				finish();
			}
		});
		builder.show();
	}

	private void scanfData(Result result) {

		//二维码的业务处理
		if (noticeApi == null) {
			noticeApi = new NoticeApi(this);
		}
		if (noticeManager == null) {
			noticeManager = new NoticeManager(this);
		}
		String decodeStr = result.toString();
		//跳转的链接-兼容同学录
		if (Validator.isWebPage(decodeStr)) {

			//redcode?isskip=0解析之后跳转,不下展示页面
			if (decodeStr.contains("isskip=0")) {
				// For links carrying isskip=0, the last path segment before the query is kept. For
				// example, "a/b/abc?isskip=0" is cut at '?' to "a/b/abc", then after the last '/'
				// to "abc". That token then falls through to the decryption below instead of
				// opening a page.
				int xie = decodeStr.lastIndexOf("?");
				String substring = decodeStr.substring(0, xie);

				int code = substring.lastIndexOf("/") + 1;
				decodeStr = substring.substring(code, substring.length());

			} else if (decodeStr.contains("http://h.scanhost.example/f/d")
					&& !decodeStr.equals("http://h.scanhost.example/f/d")) {
				// For the fixed prefix link with something after it, everything after the last '?'
				// is kept, so "…/f/d?XYZ" becomes "XYZ". If there is no '?', lastIndexOf gives -1,
				// and -1 + 1 = 0 keeps the whole string. The result is then decrypted below.
				int code = decodeStr.lastIndexOf("?") + 1;
				decodeStr = decodeStr.substring(code, decodeStr.length());
			} else {
				//直接跳转的链接,后面拼接参数
				if (decodeStr.contains("isinc")) {
					// Links with isinc get phone, the URL-encoded name and appType=2 appended.
					// These come from the App's cached personal info when its name and phone are
					// non-empty, and from the login response otherwise. If encoding fails, the
					// link is left unchanged.
					try {
						QueryPersonalInfoResponse response = ((App) getApplicationContext()).getInfoResponse();
						if (response != null && !response.getName().equals("") && !response.getPhone().equals("")) {
							String encode = URLEncoder.encode(response.getName() , "UTF-8");
							decodeStr = decodeStr + "&phone=" + response.getPhone()
									+ "&name=" + encode
									+ "&appType=2";

						} else {
							String encode = URLEncoder.encode(LoginResponseUtil.getLoginResonse().getName(), "UTF-8");
							decodeStr = decodeStr + "&phone=" + LoginResponseUtil.getLoginResonse().getPhone()
									+ "&name=" + encode
									+ "&appType=2";
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The user must confirm before the browser sees their phone and name.
					// Confirming opens the link and finishes the scanner, while cancelling
					// restarts the preview at once. The return stops the flow from reaching
					// CodeQrHtmlActivity.
					final Uri uri = Uri.parse(decodeStr);
					new CustomDialog.Builder(this).setTitle(getString(R.string.app_name)).setMessage("此页面将获取您的手机号和姓名，是否继续？").setCancelable(false).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
							finish();
						}
					}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							restartPreviewAfterDelay(0L);
						}
					}).create().show();
					return;
				}

				// Any other web link opens in CodeQrHtmlActivity, and the scanner finishes.
				Intent intent = new Intent(this, CodeQrHtmlActivity.class);
				intent.putExtra("html", decodeStr);
				startActivity(intent);
				finish();
				return;
			}

		}

		String [] str = null;
		try {
			// Non-link text is turned into bytes by ETool.toByteArray and decrypted by
			// JiaJie.decrypt, using the MD5 digest of GlobalConstant.QR_CODE_KEY as the key. A
			// null result means the text is not one of the app's codes, so it is shown as-is in
			// the failure dialog.
			byte[] source = ETool.toByteArray(decodeStr);
			byte[] codePwd = MA.getMD5(GlobalConstant.QR_CODE_KEY);
			byte[] bytes = JiaJie.decrypt(source, codePwd);
			if (bytes == null) {
                if (decodeStr != null) {
                    setTip(decodeStr,false);
                } else {
                    restartPreviewAfterDelay(500L);
                }
				return;
			}

			String strresult = new String(bytes, "utf-8");
			// The plaintext must split into at least three comma-separated fields: marker, type
			// and id. Fields after the third are ignored. For example, "A,B" has only two fields
			// and is shown raw in the failure dialog.
			str = strresult.split(",");

			if (str == null || str.length < 3) {
                if (decodeStr != null) {
                    setTip(decodeStr,false);
                } else {
                    restartPreviewAfterDelay(500L);
                }
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// str is still null here only when the UTF-8 conversion threw; scanning then resumes after
		// 500 ms.
		if (str == null) {
			restartPreviewAfterDelay(500L);
			return;
		}
		String prifix = str[0];
		String type = str[1];
		String id = str[2];
		// The marker must match the fixed value exactly. Any other value restarts the preview
		// silently after 500 ms, with no dialog.
		if (prifix == null || "".equals(prifix) || !"TZW007".equals(prifix)) {
			restartPreviewAfterDelay(500L);
			return;
		}

		LoginResponse response = LoginResponseUtil.getLoginResonse();
		//活动ID
		Notice notice = new Notice();
		notice.setNoticeid(id);

		// Type 10001 rescans. Types 10002 and 10006 are meeting sign-in, and 10004 is activity
		// sign-in. Type 10003 opens a profile and 10010029 opens web login, both finishing the
		// scanner. Unknown types take no action, and nothing here restarts the preview for them.
		switch (type) {
			case "10001"://重新扫描
				if (handler == null) {
					handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
				} else {
					handler.restartPreviewAndDecode();
				}
				break;
			case "10002"://会议签到
			case "10006":
				meettingSign(notice, response);
				break;
			case "10004"://活动签到
				activitySign(notice, response);
				break;
			case "10003"://同学名片
				Intent profileFriend = new Intent();
				profileFriend.setClass(this, ProfileActivity_friend.class);
				profileFriend.putExtra("acc", id);
				profileFriend.putExtra("phoneTemp", "");
				profileFriend.putExtra("nameTemp", "");
				startActivity(profileFriend);
				finish();
				break;
			case "10010029"://扫码登录网站
				//扫描网页登录二维码
				Intent intent = new Intent();
				intent.setClass(this, LoginWebCodeActivity.class);
				intent.putExtra("login_code", id);
				startActivity(intent);
				finish();
				break;
            default:
				break;
		}
	}

	//{{会议签到
	private void meettingSign(Notice notice, LoginResponse response) {
		// Builds a sign-in request whose only checked member is the logged-in user's ufid, then
		// sends it. The reply arrives asynchronously through EventBus in
		// getData(NoticeSignResponse).
		NoticeSignRequest request = noticeManager.getNoticeSignRequest(notice, "1");
		List<Chkmem> chkmems = new ArrayList<>();
		Chkmem chkme = new Chkmem();
		chkme.setChkmem(response.getUfid());
		chkmems.add(chkme);

		request.setChkmems(chkmems);

		noticeApi.noticeSign(request);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getData(NoticeSignResponse response){
		MontLog.i(TAG,"会议签到返回>>>>>>> " + response);
		// Success opens the success screen with the server's description. On failure, three return
		// codes are replaced by local strings for already signed, not yet open and ended; any
		// other code keeps the server's description.
		if(response.isSuccess()){
			MontLog.i(TAG,"会议签到成功!");
			setTip(response.getDesc(),true);
		}else{
			MontLog.i(TAG,"会议签到失败:" + response.getDesc());
			//会议签到失败
			String ret = response.getRet();
			String desc = response.getDesc();
			if("MNWBS1019".equals(ret)){
				desc = CaptureActivity.this.getString(R.string.signed);
			}else if("MNWBS1205".equals(ret)){
				desc = CaptureActivity.this.getString(R.string.not_sign_meet);
			}else if ("MNWBS1020".equals(ret)){
				desc = CaptureActivity.this.getString(R.string.meet_over);
			}
			setTip(desc,false);

		}
	}
	//}}

	//{{活动签到报名

	private void activitySign(Notice notice, LoginResponse response) {
		// Same flow as meettingSign, but it goes through the activity sign-in request and API. The
		// reply arrives in getData(ActivitySignResponse).
		ActivitySignRequest request = noticeManager.getActivitySignRequest(notice, "1");
		List<Chkmem> chkmems = new ArrayList<>();
		Chkmem chkme = new Chkmem();
		chkme.setChkmem(response.getUfid());
		chkmems.add(chkme);

		request.setChkmems(chkmems);

		noticeApi.activitySign(request);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getData(ActivitySignResponse response){
		MontLog.i(TAG, "活动签到返回>>>>>>> " + response);
		// Same mapping as the meeting handler, but the replacement strings are the activity
		// versions.
		if(response.isSuccess()){
			MontLog.e(TAG, "活动签到成功!");
			setTip(response.getDesc(), true);
		}else{
			MontLog.i(TAG, "活动签到失败:" + response.getDesc());
			//活动签到失败
			String ret = response.getRet();
			String desc = response.getDesc();
			if("MNWBS1019".equals(ret)){
				desc = CaptureActivity.this.getString(R.string.signed);
			}else if("MNWBS1205".equals(ret)){
				desc = CaptureActivity.this.getString(R.string.not_sign_activity);
			}else if ("MNWBS1020".equals(ret)){
				desc = CaptureActivity.this.getString(R.string.activity_over);
			}

			setTip(desc, false);
		}
	}
	//}}

	/**
	 * 活动报名请求
	 * @param notice
	 * @param response
	 * @return
	 */
	private ActivityReportNameRequest createActivityReportNameRequest(
			Notice notice, LoginResponse response) {
		// The timestamp is in whole seconds, so 12,345 ms becomes "12". The signature combines the
		// user's ufid, app token and that timestamp through CommonUtil.getSign. The single
		// attender carries name and phone, with empty email and ID card.
		String reqno = RandomNumberUtil.getRandomReqNo();
		String randomTime = String.valueOf(System.currentTimeMillis() / 1000);
		String acc = response.getAcc();
		String token = response.getApptoken();
		List<Attender> attenders = new ArrayList<Attender>();
		Attender attender = new Attender();
		attender.setName(response.getName());
		attender.setPhone(response.getPhone());
		attender.setEmail("");
		attender.setIdcard("");
		attenders.add(attender);
		String loguid = response.getUfid();
		String sign = CommonUtil.getSign(loguid, token, randomTime);
		String activityid = notice.getNoticeid();
		ActivityReportNameRequest request = new ActivityReportNameRequest(
				reqno, randomTime, loguid, acc, sign, activityid, attenders);
		return request;

	}

	public void restartPreviewAfterDelay(long delayMS) {
		// Posts R.id.restart_preview to the decode handler after the delay. It does nothing while
		// the handler is null, that is, while paused or when the camera failed to open.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}

	}

	/**
	 * 相册点击事件
	 */
	private View.OnClickListener albumOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the two storage permissions are requested under code 102; the outcome returns
			// through onRequestPermissionsResult.
			PermissionGen.with(CaptureActivity.this).addRequestCode(102)
					.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
							, Manifest.permission.READ_EXTERNAL_STORAGE
					).request();
		}
	};


    /**
     * 点击闪光灯时切换闪光灯的开关
     */
    private View.OnClickListener flashListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Asks for the opposite of the current state. If CameraManager reports failure,
                // both the icon and the flag stay as they were; exceptions are printed and
                // swallowed.
                boolean flag = CameraManager.get().setFlashLight(!isFlashOn);
                if (!flag) {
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

	/**
	 *
	 * @param reason 提示消息
	 * @param isTrue 是否是签到成功
	 */
	private void setTip(String reason,boolean isTrue) {
		// On success, CodeSingActivity is started with the message, the transition plays, and the
		// scanner finishes. On failure, a non-cancelable dialog is shown whose confirm button
		// resumes scanning with a new or existing handler.
		if (isTrue) {
			Intent intent = new Intent(this, CodeSingActivity.class);
			intent.putExtra("desc", reason);
			startActivity(intent);
			AnimUtil.fromDownToUp(this);
			finish();
		} else {
			new CustomDialog.Builder(this).setTitle(getString(R.string.scan_end))
					.setMessage(reason)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (handler == null)
							{
								handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, characterSet);
							}else{
								handler.restartPreviewAndDecode();
							}
							dialog.dismiss();
							dialog.cancel();
						}
					}).create().show();

		}
	}

	/**
	 * 注册EventBus
	 */
	protected void registerEventBus() {
		// The isRegistered check makes repeated calls harmless, since EventBus throws when the
		// same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 取消EventBus
	 */
	protected void unregisterEventBus() {
		// The check lets this run safely even if registration never happened.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}

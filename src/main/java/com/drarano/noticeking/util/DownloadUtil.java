/*
 * Shows a progress notification for a file download and acts as the FileDownloader's listener.
 * setFileDown must run first, because it creates the downloader and registers this object.
 * setUrlBak can then supply fallback entries, and startDownloadThread shows a toast, posts the
 * notification and starts the download. Progress callbacks update the bar. Status 4 cancels the
 * notification and installs the saved file, and status 5 retries with the next fallback entry.
 */
package com.drarano.noticeking.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.util.FileDownUtil.FileDownloader;
import com.drarano.noticeking.util.FileDownUtil.OnFileDownloadListener;

import java.io.File;

public class DownloadUtil implements OnFileDownloadListener{
	public static final String TAG = "DownloadUtil";
	/**
	 * Every notify and cancel uses this one id, so progress updates replace a single notification
	 * instead of stacking new ones.
	 */
	public static final int NOTIFICATION_ID=1;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder mBuilder;
	private FileDownloader downloader ;//下载
	private Context mContext;
	private String[] urlsBak;
	/**
	 * Counts failures since the last resetRetryCount and indexes into urlsBak.
	 */
	private int retryCount=0;
	private String CHANNEL_ID = App.getContext().getString(R.string.channel_id_down);
	private String CHANNEL_NAME = App.getContext().getString(R.string.channel_name_down);

	public DownloadUtil(Context context) {
		mContext = context;
	}

	public void setUrlBak(String[] urlsBak) {
		this.urlsBak = urlsBak;
	}

	/**
	 * 创建下载通知
	 */
	public void createNotification() {
		// The manager is fetched once and reused. onProgress and createNotificationChannel depend
		// on it, so this method must run before them.
		if(notificationManager==null){
			notificationManager =(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			createNotificationChannel();
			mBuilder = new NotificationCompat.Builder(App.getContext(),CHANNEL_ID);
		}else{
			mBuilder = new NotificationCompat.Builder(App.getContext());
		}
		mBuilder.setContentTitle(mContext.getString(R.string.tzw_downloading))
		.setWhen(System.currentTimeMillis())
		.setSmallIcon(R.drawable.logo_im);
		Notification notification=mBuilder.build();		
		// An ongoing notification cannot be swiped away by the user while the download runs.
		notification.flags|=Notification.FLAG_ONGOING_EVENT;
		// Clearing the old notification with the same id first makes a retry start from a fresh
		// notification.
		notificationManager.cancel(NOTIFICATION_ID);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(){
		// Default importance, with vibration disabled and no sound, so progress updates do not
		// alert the user.
		NotificationChannel channel= new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_DEFAULT);
		channel.enableVibration(false);
		channel.setVibrationPattern(new long[]{0});
		channel.setSound(null, null);
		notificationManager.createNotificationChannel(channel);
	}
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}
	public NotificationCompat.Builder getmBuilder() {
		return mBuilder;
	}

	/**
	 * 开始下载
	 * @param saveDir
	 */
	public void startDownloadThread(String saveDir) {
		
		ToolToast.showToast(mContext, mContext.getString(R.string.tzw_download_backservice));
		createNotification();
		// downloader is assigned only in setFileDown, which must have been called before this.
		downloader.download(saveDir);
	}

	/**
	 * 下载进度回调
	 */
	@Override
	public void onProgress(String url, int percent, long downloadSize,long totalSize) {
		MontLog.e(TAG, "percent="+percent+"   downloadSize="+downloadSize+"   totalSize="+totalSize);
		// A determinate bar with a maximum of 100, so percent is expected to be in 0 to 100.
		mBuilder.setProgress(100, percent, false);
		notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}



	/**
	 * 下载状态改变回调
	 */
	@Override
	public void onStatusChang(String url, int status, File saveFile) {
		MontLog.e(TAG, "status="+status+"   saveFile="+(saveFile==null?null:saveFile.getAbsolutePath()));
		// 4：下载完成，安装
		if (status==4) {
			if (notificationManager!=null) {
				notificationManager.cancel(NOTIFICATION_ID);
			}
			InstallUtil.installApK(mContext, saveFile.getAbsolutePath());
		// 5：下载失败，改用备用地址重试
		}else if(status==5){
			// Example with two fallback entries: the first and second failures retry with
			// urlsBak[0] and urlsBak[1]. The third failure finds retryCount equal to 2 and shows
			// the failure toast once. Later failures only increment the counter.
			int urlCount=urlsBak==null?0:urlsBak.length;
			if(retryCount<urlCount){
				MontLog.e(TAG, retryCount+" -> use bak url : "+urlsBak[retryCount]);
				startDownloadThread(urlsBak[retryCount]);
			}else if(retryCount==urlCount){
				ToolToast.showToast(App.getContext(), App.getContext().getString(R.string.tzw_download_fail));
			}
			retryCount++;
		}
		
	}
	
	/**
	 * 重置下载次数
	 */
	public void resetRetryCount() {
		// Call this before a new download so fallback entries start again from the first.
		retryCount = 0;
	}
	/**
	 * 初始化文件下载器
	 */
	public void setFileDown(){
		downloader = new FileDownloader(mContext);
		downloader.addOnFileDownloadListener(this);
		downloader.setDefaultSaveDir(GlobalConstant.Config.FilePath);
	}
	
	/**
	 * 移除文件下载进度监听
	 */
	public void removeOnFileDownloadListener(){
		downloader.removeOnFileDownloadListener(this);
	}
	
	
}

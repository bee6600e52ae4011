/*
 * Opens a local file in another installed app, or falls back to an in-app detail screen when the
 * file is not on disk. OpenFile turns a FileBean into a path and checks that the file exists.
 * OpenFilePath maps the lowercase extension to a category. One private helper per category then
 * builds an ACTION_VIEW intent with a file URI and a MIME type and starts it through the shared
 * context. Any exception raised while choosing or starting a viewer is caught in OpenFilePath and
 * shown as a failure toast.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.ui.activity.notice.FileDetailActivity;

import java.io.File;

/**
 * 打开文件，根据文件的后缀调用不同的系统程序操作该文件
 */
public class OpenFileMimeUtil {
	/**
	 * Used for every startActivity call, for resource strings and for toasts, so it has to be
	 * non-null for the whole life of this object.
	 */
	private Context mContext = null;

	/**
	 * 构造函数
	 */
	public OpenFileMimeUtil(Context mContext)
	{
		super();
		this.mContext = mContext;
	}
	/**
	 * 详情文件打开
	 */
	public void OpenFile(FileBean file)
	{
		// A non-empty temp path takes priority over the path built from the download URL.
		String filePath = "";	//文件路径地址

		//文件存在则打开文件,否则直接进入文件详情
		if (file.getTempPath()!=null&&!file.getTempPath().equals("")) {
			filePath = file.getTempPath();
		} else {
			String url = file.getUrl(); //文件下载路径
			// Keeps only the text after the last slash, so a URL ending in "files/report.pdf"
			// gives FilePath + "report.pdf"; this branch needs getUrl to be non-null.
			filePath = GlobalConstant.Config.FilePath+ url.substring(url.lastIndexOf("/") + 1);
		}
		// Only a file that is actually present opens in an external app; otherwise the whole
		// FileBean travels as the "file" extra, so FileBean has to be Serializable or Parcelable.
		if (FileUtil.fileIsExists(filePath)) {
			OpenFilePath(filePath);
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, FileDetailActivity.class);
			intent.putExtra("file", file);
			mContext.startActivity(intent);
		}
	}
	/**
	 * 该方法用于跟据
	 * 文件的扩展名打开相应的文件
	 */
	public void OpenFilePath(String path)
	{
		// A null or empty path returns silently, with no toast.
		if (TextUtils.isEmpty(path)) {
			return;
		}

		try
		{
			// The extension is everything after the last dot, lowercased, so "/sdcard/Report.DOCX"
			// gives "docx"; with no dot lastIndexOf is -1 and the whole lowercased path is
			// compared, which usually matches no list and ends in the unsupported-type toast.
			String str = path.substring(path.lastIndexOf(".")+1).toLowerCase();
			//image
			if (str.equals("png") || str.equals("jpg")
					|| str.equals("bmp") || str.equals("jpeg") ||str.equals("gif") || str.equals("heic"))
			{
				OpenFileImage(path);
			}
			//word
			else if(str.equals("doc") || str.equals("docx") || str.equals("wps"))
			{
				OpenFileWord(path, str);
			}
			//excel
			else if(str.equals("xls") || str.equals("xlsx"))
			{
				OpenFileExcel(path,str);
			}
			//ppt
			else if(str.equals("ppt") || str.equals("pps") || str.equals("pptx"))
			{
				OpenFilePPT(path,str);
			}
			//Text
			else if(str.equals("txt") || str.equals("xml") || str.equals("html")
					|| str.equals("htm") || str.equals("c") || str.equals("cpp")
					|| str.equals("h") || str.equals("java") || str.equals("log")
					|| str.equals("prop") || str.equals("sh"))
			{
				OpenFileText(path);
			}
			//video
			else if(str.equals("avi") || str.equals("rmvb") || str.equals("rm")
					|| str.equals("asf") || str.equals("divx") || str.equals("mpg")
					|| str.equals("mpeg") || str.equals("mpe") || str.equals("wmv")
					|| str.equals("mp4") || str.equals("mkv") || str.equals("vob")
					|| str.equals("flv") || str.equals("3gp") || str.equals("m4u")
					|| str.equals("m4v") || str.equals("mov") || str.equals("mpg4"))
			{
				OpenFileVideo(path);
			}
			//Audio
			else if(str.equals("mp3") || str.equals("mp4") || str.equals("asf")
					|| str.equals("wma") || str.equals("wav") || str.equals("mpg")
					|| str.equals("ogg") || str.equals("acc") || str.equals("amr")
					|| str.equals("ram") || str.equals("m3u") || str.equals("m4a")
					|| str.equals("m4b") || str.equals("m4p") || str.equals("ogg")
					|| str.equals("wmv"))
			{
				// Branches are tested in order, so mp4, asf, mpg and wmv, which appear in both the
				// video and audio lists, always take the video branch above.
				OpenFileAudio(path);
			}
			//zip rar
			else if(str.equals("zip") || str.equals("rar"))
			{
				OpenFileZip(path);
			}
			//chm
			else if(str.equals("chm"))
			{
				OpenFileChm(path);
			}
			//pdf
			else if(str.equals("pdf"))
			{
				OpenFilePDF(path);
			}
			else
			{
				//不支持的文件类型提示
				ToolToast.showToast(mContext, mContext.getString(R.string.open_file_error));
			}
		} catch (Exception e) {
			// Runtime failures, including no installed app accepting the intent, end here with the
			// generic failure toast instead of a crash.
			ToolToast.showToast(mContext, mContext.getString(R.string.open_file_fail));
		}
	}

	/**
	 * 打开PDF文件
	 */
	private void OpenFilePDF(String param)
	{
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity; the
		// image, text, chm and office helpers repeat this pattern and change only the MIME type.
		File file = new File(param);
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		mContext.startActivity(intent);
	}
	/**
	 * 打开图片文件
	 */
	private void OpenFileImage(String param)
	{
		File file = new File(param);
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		mContext.startActivity(intent);
	}
	/**
	 * 打开文本文件
	 */
	private void OpenFileText(String param)
	{
		File file = new File(param);
		Intent intent =new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "text/*");
		mContext.startActivity(intent);
	}
	/**
	 * 打开音频文件
	 */
	private void OpenFileAudio(String param)
	{
		File file = new File(param);
		Intent intent = new Intent( Intent.ACTION_VIEW);
		// Audio and video intents carry CLEAR_TOP instead of NEW_TASK and have no default
		// category; they also set the "oneshot" and "configchange" extras to 0 for whichever
		// player receives them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		intent.setDataAndType(Uri.fromFile(file), "audio/*");
		mContext.startActivity(intent);
	}
	/**
	 * 打开视频文件
	 */
	private void OpenFileVideo(String param)
	{
		File file = new File(param);
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		intent.setDataAndType(Uri.fromFile(file), "video/*");
		mContext.startActivity(intent);
	}
	/**
	 * 打开chm文件
	 */
	private void OpenFileChm(String param)
	{
		File file = new File(param);
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/x-chm");
		mContext.startActivity(intent);
	}
	/**
	 * 打开Word文件
	 */
	private void OpenFileWord(String param, String tag)
	{
		File file = new File(param);
		// The caller only passes doc, docx or wps, and each of these gets its own application/
		// subtype; "msword" is also the default for any other tag.
		String value = "msword";
		if(tag.equals("doc"))
		{
			value = "msword";
		}
		else if(tag.equals("docx"))
		{
			value = "vnd.openxmlformats-officedocument.wordprocessingml.document";
		}
		else if(tag.equals("wps"))
		{
			value = "vnd.ms-works";
		}
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/" + value);
		mContext.startActivity(intent);
	}
	/**
	 * 打开Excel文件
	 */
	private void OpenFileExcel(String param, String tag)
	{
		File file = new File(param);
		// xls maps to the legacy Excel type and xlsx to the OpenXML spreadsheet type, with the
		// legacy type as the default.
		String value = "vnd.ms-excel";
		if(tag.equals("xls"))
		{
			value = "vnd.ms-excel";
		}
		else if(tag.equals("xlsx"))
		{
			value = "vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/" + value);
		mContext.startActivity(intent);

	}
	/**
	 * 该方法用于跟据
	 * 后缀打ppt文件
	 */
	private void OpenFilePPT(String param, String tag)
	{
		File file = new File(param);
		// ppt and pps share the legacy PowerPoint type, and pptx gets the OpenXML presentation
		// type.
		String value = "vnd.ms-powerpoint";
		if(tag.equals("pps") || tag.equals("ppt"))
		{
			value = "vnd.ms-powerpoint";
		}
		else if(tag.equals("pptx"))
		{
			value = "vnd.openxmlformats-officedocument.presentationml.presentation";
		}
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/" + value);
		mContext.startActivity(intent);
	}
	/**
	 * 该方法用于跟据
	 * 后缀打开压缩文件
	 */
	private void OpenFileZip(String param)
	{
		File file = new File(param);
		Intent intent = new Intent( Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// zip and rar are each sent with their own type.
		intent.setDataAndType(Uri.fromFile(file), param.toLowerCase().endsWith(".rar") ? "application/x-rar-compressed" : "application/zip");
		mContext.startActivity(intent);
	}
}

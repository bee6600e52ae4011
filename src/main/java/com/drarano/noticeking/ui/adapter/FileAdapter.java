/*
 * Lists attached files as rows with a name, a size, a type icon chosen from the extension of the
 * file URL, an upload progress bar, and clear and retry buttons. Which controls a row shows
 * depends on the item's needUpload flag. getView itself sets that flag to "0" once progress
 * reaches 100, so binding a row also updates the data. Clicks go to the two listeners given to the
 * constructor, and each listener receives only the tapped view, whose tag holds the row position.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.FileBean;
import com.drarano.noticeking.ui.view.clicklistener.OnClearClickListener;
import com.drarano.noticeking.ui.view.clicklistener.OnReUploadClickListener;
import com.drarano.noticeking.ui.view.progressDialog.HorizontalProgressBarWithNumber;
import com.drarano.noticeking.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件适配器
 */
public class FileAdapter extends AbstractAdapter<FileBean>
{

	private Context		context;

	private ViewHolder	holder;

	/**
	 * Receives taps on the clear button. The view passed in carries the row position as its tag.
	 */
	private OnClearClickListener listener;

	/**
	 * Receives taps on the retry button, likewise with the row position as the tag of the view.
	 */
	private OnReUploadClickListener reUploadlistener;

	private int selectItem = 0;
	private List<View> viewList = new ArrayList<>();

	public FileAdapter(Context context, ArrayList<? extends FileBean> data, OnClearClickListener listener, OnReUploadClickListener reUploadlistener)
	{
		super(context, data);
		this.context = context;
		this.listener = listener;
		this.reUploadlistener = reUploadlistener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A new row is inflated and its ViewHolder is stored as the view's plain tag. A reused row
		// gets its holder back from that tag, so findViewById runs only once per row view.
		if (null == convertView)
		{
			convertView = mInflater.inflate(R.layout.item_file, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		//文件名称
		holder.tv_file_name.setText(mData.get(position).getName());
		//文件大小
		holder.tv_file_size.setText(StrUtil.getKB(Long.valueOf(mData.get(position).getSize())));
		//清除
        holder.linear_clear.setTag(position);
		// The tag is set again on every bind, so the button of a reused row points at its current
		// position. The listener only forwards the view.
		holder.linear_clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClearClick(v);
			}
		});
		//图标
		selectIcon(holder.iv_icon, mData.get(position).getUrl());
		//进度
		holder.progress.setProgress(mData.get(position).getProgress());
		// Marks a finished upload as done in the data itself. For example, progress 100 with
		// needUpload "-1" becomes "0", so the code below shows the clear button instead of the
		// bar.
		if(mData.get(position).getProgress() == 100) mData.get(position).setNeedUpload("0");
		
		String needUpload = mData.get(position).getNeedUpload();
		// "1" shows retry and clear with the bar hidden, "-1" shows only the bar, and "0" shows
		// only clear. Any other value, null included, changes no visibility, so a reused row keeps
		// its previous state.
		if("1".equals(needUpload))        //上传失败
		{
            holder.linear_reupload.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            holder.linear_clear.setVisibility(View.VISIBLE);
		}
        else if("-1".equals(needUpload))  //上传中
        {
            holder.linear_reupload.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.linear_clear.setVisibility(View.GONE);
        }
        else if("0".equals(needUpload))
        {
            holder.linear_reupload.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            holder.linear_clear.setVisibility(View.VISIBLE);
        }

        //重试
        holder.linear_reupload.setTag(position);
        // Retry taps, like clear taps, pass the view whose tag was just set to this position.
        holder.linear_reupload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               reUploadlistener.onReUploadClick(v);
            }
        });

        // Stored under the R.id.listview_file key, so it sits beside the holder tag instead of
        // replacing it.
        convertView.setTag(R.id.listview_file,position);
		viewList.add(convertView);

		return convertView;
	}


	/***
	 * 通过类型 选择图标
	 * @param imageView
	 * @param type
	 */
	private void selectIcon(ImageView imageView,String type)
	{
		// Lower-casing makes the suffix tests case-insensitive: "Report.PDF" becomes "report.pdf"
		// and gets the pdf icon. The argument must be non-null, or this throws
		// NullPointerException.
		String path = type.toLowerCase();

		// Groups are tested in order and the first match wins. A name that matches none, such as
		// "notes.md", falls through to the generic other icon.
		if(path.endsWith(".mp3") || path.endsWith(".ogg") || path.endsWith(".wav")
				|| path.endsWith(".ape") || path.endsWith(".cda") || path.endsWith(".au")
				|| path.endsWith(".mid") || path.endsWith("mac") || path.endsWith("aac")) //音频
        {
			imageView.setImageResource(R.drawable.music);
		}
		else if (path.endsWith(".bmp") || path.endsWith(".jpg") || path.endsWith(".jpeg")
                || path.endsWith(".png") || path.endsWith(".gif") || path.endsWith(".tif")
                || path.endsWith(".heic")) //图片
		{
			imageView.setImageResource(R.drawable.picture);
		}
		else if (path.endsWith(".rm") || path.endsWith(".rmvb") || path.endsWith(".wmv")
                || path.endsWith(".asf") || path.endsWith(".avi") || path.endsWith(".3gp")
                || path.endsWith(".mpg") || path.endsWith(".mkv") || path.endsWith(".mp4")
                || path.endsWith(".dvd") || path.endsWith(".ogm") || path.endsWith(".mov")
                || path.endsWith(".mpeg2") || path.endsWith(".mpeg4")) //视频
		{
			imageView.setImageResource(R.drawable.video);
		}
        else if (path.endsWith(".xls") || path.endsWith(".xlsx")) //excel
        {
            imageView.setImageResource(R.drawable.excel);
        }
        else if (path.endsWith(".doc") || path.endsWith(".docx")) //word
        {
            imageView.setImageResource(R.drawable.word);
        }
        else if (path.endsWith(".ppt") || path.endsWith(".pptx")) //ppt
        {
            imageView.setImageResource(R.drawable.ppt);
        }
        else if (path.endsWith(".pdf")) //pdf
        {
            imageView.setImageResource(R.drawable.pdf);
        }
        else if (path.endsWith(".txt")) //txt
        {
            imageView.setImageResource(R.drawable.txt);
        }
        else if (path.endsWith(".rar") || path.endsWith(".zip") || path.endsWith(".7z")) //压缩包
        {
            imageView.setImageResource(R.drawable.compress);
        }
		else
		{
			imageView.setImageResource(R.drawable.other);
		}
	}

	public void setSelectItem(int selectItem)
	{
		this.selectItem = selectItem;
	}
	
	
	 /**
     * @return the viewList
     */
    public List<View> getViewList()
    {
        return viewList;
    }

    public class ViewHolder
	{
		TextView tv_file_name;

		TextView tv_file_size;

		LinearLayout linear_clear;

        LinearLayout linear_reupload;

		HorizontalProgressBarWithNumber progress;

		ImageView iv_icon;
		

		public ViewHolder(View convertView)
		{
			tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
			tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
			linear_clear = (LinearLayout) convertView.findViewById(R.id.linear_clear);
            linear_reupload = (LinearLayout) convertView.findViewById(R.id.linear_reupload);
			progress = (HorizontalProgressBarWithNumber) convertView.findViewById(R.id.item_file_progress);
			iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		}
	}

}

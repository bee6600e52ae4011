/*
 * Lists SMS templates with alternating row backgrounds and highlights the template whose id was
 * passed to setSelectBg. The first three rows show rank icons in place of the order number.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

/**
 * 短信模板列表适配器
 */
public class SmModelAdapter extends AbstractAdapter<Template>{
	
	public SmModelAdapter(Context mContext, List<Template> mData) {
		super(mContext, mData);
	}

	/**
	 * Overwritten on each getView call; only the current row's holder is valid.
	 */
	private ViewHolder holder;
	/**
	 * Empty until setSelectBg is called; it is compared with each template's getTmplid on every
	 * bind.
	 */
	private String selecttemplteid="";
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			 convertView = mInflater.inflate(R.layout.sm_mode_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Template templteBean = mData.get(position);

		holder.text_view_order.setText(StrUtil.getDoubleStr((position+1)));
		holder.text_view_sm_content.setText(StrUtil.getColorStr(templteBean.getTmplcontent()));
		
		// Even positions are white and odd ones light grey. The selection check comes after this,
		// so a matching template's highlight wins.
		if(position%2 ==0){
			holder.layout_root.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			holder.layout_root.setBackgroundColor(Color.parseColor("#f4f4f4"));
		}
		if(selecttemplteid.equals(templteBean.getTmplid())){
			holder.layout_root.setBackgroundColor(Color.parseColor("#DEEBFB"));
		}
		// Positions 0 to 2 show icons. From position 3 on, the order text shows position+1, such
		// as 4.
		if(position < 3){
			holder.iv_order.setVisibility(View.VISIBLE);
			holder.text_view_order.setVisibility(View.GONE);
			if(position==0){
				holder.iv_order.setImageResource(R.drawable.icon_one);
			}else if(position==1){
				holder.iv_order.setImageResource(R.drawable.icon_tow);
			}else if(position==2){
				holder.iv_order.setImageResource(R.drawable.icon_three);
			}
		}else{
			holder.iv_order.setVisibility(View.GONE);
			holder.text_view_order.setVisibility(View.VISIBLE);
		}
		return convertView;		
	}
	/**
	 * The new highlight appears only after the caller redraws the list.
	 */
	public void setSelectBg(String id) {
		selecttemplteid=id;
		
	}
	class ViewHolder{
		
		TextView text_view_order;
		TextView text_view_sm_content;
		View layout_root;
		ImageView iv_order;
		
		public ViewHolder(View itemView){
			text_view_order  = (TextView) itemView.findViewById(R.id.text_view_order);
			text_view_sm_content  = (TextView) itemView.findViewById(R.id.text_view_sm_content);
			layout_root = itemView.findViewById(R.id.layout_root);
			iv_order = (ImageView) itemView.findViewById(R.id.iv_order);
		}
	}
}

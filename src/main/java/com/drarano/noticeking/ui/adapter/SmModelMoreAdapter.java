/*
 * Binds a list of message templates to list-view rows, showing each row's template text run
 * through StrUtil.getColorStr. Items may be either Template or CompanyTmpl objects, and each
 * getView call pulls the text from whichever of the two the row holds.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.CompanyTmpl;
import com.drarano.noticeking.bean.noticetempl.Template;
import com.drarano.noticeking.util.StrUtil;

import java.util.List;

public class SmModelMoreAdapter<T> extends AbstractAdapter {
	
	private ViewHolder holder;
	private String  selecttemplteid = "";

	public SmModelMoreAdapter(Context context, List<T> datas) {
		super(context, datas);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup group) {
		// A recycled row already carries its ViewHolder as its tag, so inflation and view lookup
		// happen only for brand-new rows.
		if (view == null) {
			view = mInflater.inflate(R.layout.sm_mode_item_more, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Object entity = mData.get(position);
		
		// Stays empty for any item that is neither a Template nor a CompanyTmpl, so such a row
		// shows blank text.
		String content = "";
		if (entity instanceof Template) {
			Template msgEntity = (Template) entity;
            String tmplid = msgEntity.getTmplid();
			 content = msgEntity.getTmplcontent();
		}else if(entity instanceof CompanyTmpl){
			CompanyTmpl msgEntity = (CompanyTmpl) entity;
            String tmplid = msgEntity.getTmplId();
			 content = msgEntity.getTmplContent();
		}

		holder.text_view_sm_content.setText(StrUtil.getColorStr(content));
		
		return view;
	}

	class ViewHolder {
		TextView text_view_sm_content;
		View layout_root;

		public ViewHolder(View convertView) {
			text_view_sm_content = (TextView) convertView.findViewById(R.id.text_view_sm_content);
			layout_root = convertView.findViewById(R.id.layout_root);
		}
	}
	public void setSelectBg(String id){
		selecttemplteid = id;
	}
}

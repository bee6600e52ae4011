/*
 * Renders a list of Attender rows with an avatar, a name, a phone number that may be masked and,
 * depending on the mode, a selection mark, a details icon and a time. The host sets it up through
 * setters before rows are drawn. setSelectable toggles the mark. setEnrollfalg and setTag decide
 * whether the details icon shows. onClickFragemt supplies the fragment that handles detail taps,
 * and setClickListener receives phone taps. With a NewReportDetailStatusFragment, tapping the
 * details icon builds the rows of a CustomReportInfoDialog and sends the user's cancel or confirm
 * choice back to that fragment. With a NewSignDetailStatusFragment it passes the row's Attender on
 * instead.
 */
package com.drarano.noticeking.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.Attender;
import com.drarano.noticeking.bean.CustomSignUpBean;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewReportDetailStatusFragment;
import com.drarano.noticeking.ui.fragment.noticeDetail.NewSignDetailStatusFragment;
import com.drarano.noticeking.ui.view.dialog.CustomReportInfoDialog;
import com.drarano.noticeking.util.DateUtil;
import com.drarano.noticeking.util.OrgnazitionUtil;
import com.drarano.noticeking.util.XunfeiVoice.bean.SearchRecvObjectBean;
import com.drarano.noticeking.util.XunfeiVoice.contact.ContactNameUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收列表适配器
 */
public class SendAdapter extends AbstractAdapter<Attender> {
	/**
	 * Holds the holder of the row being bound; each getView call overwrites it, so it only means
	 * something within that call.
	 */
	private ViewHolder holder;
	private boolean selectable = false;
	/**
	 * An empty value hides the details icon and the time. Otherwise the characters at indexes 2
	 * and 3 decide whether ID card and email rows join the report dialog, so the value needs at
	 * least four characters when a report detail is opened.
	 */
	private String enrollfalg = "";
	/**
	 * The fragment that handles detail taps; it is tested with instanceof both when a row is bound
	 * and when the icon is tapped.
	 */
	private Object obj;
    /**
     * Whether the dialog's include button is shown; only setTag("3") makes this true.
     */
    private boolean visibity=false;
    /**
     * A value of "1" hides the details icon even when enrollfalg is set.
     */
    private String tag="2";
	public SendAdapter(Context mContext, List<? extends Attender> mData, boolean selectable) {
		super(mContext, mData);
		this.selectable = selectable;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listview_send_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		Attender userInfo = mData.get(position);
		// A missing state counts as "0", so only a state of "1" draws the confirmed mark.
		String state = userInfo.getSelectedState()==null?"0":userInfo.getSelectedState();
		if(selectable){
			holder.iv_selected.setVisibility(View.VISIBLE);
			if("1".equals(state)){
				holder.iv_selected.setImageResource(R.drawable.queding);
			}else{
				holder.iv_selected.setImageResource(R.drawable.circle_icon);
			}
		}else{
			holder.iv_selected.setVisibility(View.GONE);

			// Without the selection mark, the portrait gets a 70-pixel left margin; the selectable
			// branch never changes that margin.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_portrait.getLayoutParams();
			params.setMargins(70, 0, 0, 0);
			holder.iv_portrait.setLayoutParams(params);
		}
		String icon = userInfo.getIcon();
		String name = userInfo.getName();
		final String phone = userInfo.getPhone();
		// 显示头像
		if(icon==null || icon.equals("")){
			Glide.with(App.getContext()).load(R.drawable.geren_icon).into(holder.iv_portrait);
		}else{
			Glide.with(App.getContext()).load(icon).error(R.drawable.geren_icon).into(holder.iv_portrait);
		}
		// A name that is blank or contains an asterisk is looked up from the phone among the
		// contact names; the first match with type "1" wins. If there is still no name, the phone
		// is shown, masked when isProtect says so.
		if (name == null || name.equals("")|| name.contains("*")) {
			List<SearchRecvObjectBean> listnameLlist = ContactNameUitls.searchNameFromAllNameListByPhone(phone);
			if (listnameLlist != null && listnameLlist.size()>0) {
				for (int i = 0; i < listnameLlist.size(); i++) {
					String nametype = listnameLlist.get(i).getType();
					if("1".equals(nametype)){
						name = listnameLlist.get(i).getName();
						break;
					}
				}
			}
			if (TextUtils.isEmpty(name)) { // 通讯录联系人名为空时显示保密手机号
				if (OrgnazitionUtil.isProtect(phone)) {
					name = OrgnazitionUtil.statPhone(phone);
				} else {
					name = phone;
				}
			}
		}

		holder.tv_name.setText(name);
		// 保密类型集群
		if (OrgnazitionUtil.isProtect(phone)) {
			holder.tvPhone.setText(OrgnazitionUtil.statPhone(phone));
		} else {
			holder.tvPhone.setText(phone);
		}
         // Phone and name are read from mData at tap time, so the listener gets the stored name,
         // not a contact name resolved above.
         holder.iv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickPhoneListener.OnClickPhoneListener(mData.get(position).getPhone(),mData.get(position).getName());
			}
		});
		// The icon and time appear only when enrollfalg is non-empty. The time shows only for a
		// report fragment, and a timestamp that cannot be formatted leaves it blank.
		if(!TextUtils.isEmpty(enrollfalg)){

			if("1".equals(tag)){
				holder.ivLook.setVisibility(View.GONE);

			}else {
				holder.ivLook.setVisibility(View.VISIBLE);
			}
			if(obj!=null&&obj instanceof NewReportDetailStatusFragment){
				holder.tv_time.setVisibility(View.VISIBLE);
				try {
					holder.tv_time.setText(DateUtil.timeStamp2Date(mData.get(position).getTime(), "MM月dd日 HH:mm"));
				}catch (Exception e){
					holder.tv_time.setText("");
				}
			}else {
				holder.tv_time.setVisibility(View.GONE);
			}
		}else {
			holder.ivLook.setVisibility(View.GONE);
			holder.tv_time.setVisibility(View.GONE);
		}


		// The listener is attached again on every bind so that it captures this row's position.
		holder.ivLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(obj==null){
					return;
				}
				if(obj instanceof NewReportDetailStatusFragment){

					final NewReportDetailStatusFragment fragment= (NewReportDetailStatusFragment) obj;

					// Dialog rows are built in this order: name, phone, optional ID card, optional
					// email, the attendee's custom fields, then the time.
					List<CustomSignUpBean> customSignUpBeanList=new ArrayList<>();
					CustomSignUpBean customSignUpBean=new CustomSignUpBean();
					customSignUpBean.setParamDesc(mContext.getString(R.string.report_name));
					customSignUpBean.setParamValue(mData.get(position).getName());
					customSignUpBeanList.add(customSignUpBean);



					CustomSignUpBean customSignUpBean1=new CustomSignUpBean();
					customSignUpBean1.setParamDesc(mContext.getString(R.string.report_phone));
					customSignUpBean1.setParamValue(mData.get(position).getPhone());
					customSignUpBeanList.add(customSignUpBean1);


					// Example: for enrollfalg "0023", cardfalg is "2" and emailfalg is "3", so
					// both the ID card row and the email row are added.
					String cardfalg=enrollfalg.substring(2,3);
					String emailfalg=enrollfalg.substring(3,4);
					if("2".equals(cardfalg)||"3".equals(cardfalg)){
						CustomSignUpBean customSignUpBean2=new CustomSignUpBean();
						customSignUpBean2.setParamDesc(mContext.getString(R.string.report_card));
						customSignUpBean2.setParamValue(mData.get(position).getIdcard());
						customSignUpBeanList.add(customSignUpBean2);
					}
					if("2".equals(emailfalg)||"3".equals(emailfalg)){
						CustomSignUpBean customSignUpBean3=new CustomSignUpBean();
						customSignUpBean3.setParamDesc(mContext.getString(R.string.report_email));
						customSignUpBean3.setParamValue(mData.get(position).getEmail());
						customSignUpBeanList.add(customSignUpBean3);
					}

					// Starts empty so that addAll adds nothing when customizes is null or empty.
					List<CustomSignUpBean> signUpBeans=new ArrayList<>();

					if(mData.get(position).getCustomizes()!=null&&mData.get(position).getCustomizes().size()>0){
						signUpBeans=mData.get(position).getCustomizes();
					}

					customSignUpBeanList.addAll(signUpBeans);

					CustomSignUpBean customSignUpBean6=new CustomSignUpBean();
					customSignUpBean6.setParamDesc(mContext.getString(R.string.report_time));
					customSignUpBean6.setParamValue(DateUtil.getDelayTime(mData.get(position).getTime()));
					customSignUpBeanList.add(customSignUpBean6);

					final CustomReportInfoDialog dialog = new CustomReportInfoDialog(mContext);
					dialog.setCancelText(mContext.getString(R.string.notice_enter_statu_fail1));
					dialog.setConfirmText(mContext.getString(R.string.notice_enter_statu_success1));
					dialog.setTitle(mContext.getString(R.string.notice_enter_statu));
					dialog.setCustomSignUpBeanList(customSignUpBeanList);
					dialog.setIncludeBtnVisibility(visibity);

					// Cancel sends status "1" and confirm sends "2". Each sends a one-item list
					// holding an Attender with this user's ufid to verifyReportName. The
					// listener's own tag field hides the adapter's tag.
					dialog.setListener(new CustomReportInfoDialog.OnClickListener() {
						String tag="";
                        List<Attender> noticeAgainList=new ArrayList<>();
						Attender attender=new Attender();
						@Override
						public void onCancel(View v) {
							dialog.dismiss();
							tag="1";
							attender.setUfid(userInfo.getUfid());
							attender.setStatus(tag);
							noticeAgainList.add(attender);
							fragment.verifyReportName(tag,noticeAgainList);
						}

						@Override
						public void onConfirm(View v) {
							dialog.dismiss();
							tag="2";
							attender.setUfid(userInfo.getUfid());
							attender.setStatus(tag);
							noticeAgainList.add(attender);
							fragment.verifyReportName(tag,noticeAgainList);
						}
					});
					dialog.show();
				}else if(obj instanceof NewSignDetailStatusFragment){
					// A sign fragment opens details for the row's Attender without a dialog.
					NewSignDetailStatusFragment fragment= (NewSignDetailStatusFragment) obj;
					fragment.goSignDetail(mData.get(position));

				}

			}
		});
		return convertView;
	}
   

	private class ViewHolder{
		ImageView iv_selected;
		ImageView ivLook;
		ImageView iv_portrait;
		ImageView iv_phone;
		TextView tv_name;
		TextView tvPhone;
		TextView tv_time;
		
		public ViewHolder(View itemView){
			iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
			iv_portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
			tv_time=(TextView) itemView.findViewById(R.id.tv_time);
			iv_phone=(ImageView) itemView.findViewById(R.id.iv_phone);
			ivLook=(ImageView) itemView.findViewById(R.id.iv_look);
		}
	}

	/**
	 * Takes effect only when the list is next redrawn; the adapter does not notify itself.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setEnrollfalg(String enrollfalg) {
		this.enrollfalg = enrollfalg;
	}

	public void onClickFragemt(Object obj){

		this.obj=obj;
	}
	private SendAdapter.ClickPhoneListener clickPhoneListener;
	public void setClickListener(SendAdapter.ClickPhoneListener clickPhoneListener) {
		this.clickPhoneListener = clickPhoneListener;
	}
	/**
	 * Maps the tag to the include button's visibility: only "3" shows it. Any other value leaves
	 * visibity as it was but still replaces tag.
	 */
	public void setTag( String tag) {

		if("4".equals(tag)){
			visibity=false;
		}else if("2".equals(tag)){
			visibity=false;
		}else if("3".equals(tag)){
			visibity=true;
		}else if("1".equals(tag)){
			visibity=false;
		}
		this.tag = tag;
	}
	public interface ClickPhoneListener {
		void OnClickPhoneListener(String phone, String name);
	}
}

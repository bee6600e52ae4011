/*
 * Builds a themed input dialog around an EditText with a character limit and a live
 * remaining-count label. It also has an optional two-tier tip that changes once the text passes 70
 * characters, a voice-input button and a contact-selection button. The setters only record values,
 * and create() inflates the layout, wires every view and listener, and returns a new dialog.
 * create() also stores views in builder fields, so getContnet, setContent, getEtContent and
 * getTextViewSelect work only after create() has run, and they refer to the latest dialog it made.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.popupWindow.VoiceInputWindow;
import com.drarano.noticeking.ui.view.clicklistener.DraranoWatcher;
import com.drarano.noticeking.util.KeyboardUtils;
import com.drarano.noticeking.util.MontLog;
import com.drarano.noticeking.util.PermissionUtil;

/**
 * 自定义Dialog
 */
public class Custom3Dialog extends Dialog {

	public Custom3Dialog(Context context) {
		super(context);
	}

	public Custom3Dialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String hint;
		private View contentView;
		/**
		 * Limit used when setMaxLength is never called.
		 */
		private final int DEFAULT_MAX_LENGHT = 140;
		/**
		 * 积极按钮
		 */
		public TextView positiveButton;
		public String positiveButtonText;
		/**
		 * 消极按钮
		 */
		public TextView nagativeButton;
		public String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		/**
		 * create() reads this to build the input filter, and the text watcher reads it on every
		 * change. A value set after create() changes the counter's numbers but not the filter.
		 */
		private int length = DEFAULT_MAX_LENGHT; // 最大字数
		/**
		 * When true, the watcher shows the tip line and picks its tier from the text length.
		 */
		private boolean tip = false;//是否提示资费
		/**
		 * False only hides the counter view; the watcher keeps updating its text.
		 */
		private boolean isShowCount = true;//字数计数的显示隐藏
		/**
		 * When true, create() makes the select row visible. When false, the row keeps the layout's
		 * own visibility.
		 */
		private boolean isShowContact = false;//显示选中人数

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 提示语
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 是否可以取消
		 * 
		 * @param isCancel
		 * @return
		 */
		public Builder setCancelable(boolean isCancel) {
			this.cancelable = isCancel;
			return this;
		}

		/**
		 * 提示语
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Defaults to false, so neither the back key nor a touch outside closes the dialog unless
		 * setCancelable(true) is called.
		 */
		private boolean cancelable = false;
		private DialogInterface.OnCancelListener onCancelListener = null;

		/**
		 * 取消监听
		 * 
		 * @param onCancelListener
		 * @return
		 */
		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
			return this;
		}

		/**
		 * 标题
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 编辑框提示语
		 * 
		 * @param hint
		 * @return
		 */
		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}

		/**
		 * 最大字数
		 * 
		 * @param length
		 * @return
		 */
		public Builder setMaxLength(int length) {
			// Must be called before create() to change the hard input limit.
			this.length = length;
			return this;
		}

		/**
		 * 是否显示字数计数
		 * 
		 * @param isShowCount
		 * @return
		 */
		public Builder setShowCount(boolean isShowCount) {
			this.isShowCount = isShowCount;
			return this;
		}

		/**
		 * 是否显示选中人数
		 * @param isShowContact
		 * @return
		 */
		public Builder setShowContact(boolean isShowContact){
			this.isShowContact = isShowContact;
			return this;
		}
		/**
		 * 是否提示资费
		 * @param tip
		 * @return
		 */
		public Builder setTip(boolean tip){
			this.tip = tip;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 选择联系人按钮监听
		 * @param selectContactListener
		 * @return
		 */
		public Builder setSelectContact(onSelectContactListener selectContactListener ){
			// The listener is read at click time, so setting it after create() still takes effect.
			this.selectContactListener = selectContactListener;
			return this;
		}
		/**
		 * Create the custom dialog
		 */
		public Custom3Dialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Custom3Dialog dialog = new Custom3Dialog(context,
					R.style.Dialog);
			dialog.setCancelable(cancelable);
			if (onCancelListener != null) {
				dialog.setOnCancelListener(onCancelListener);

			}
			View layout = inflater.inflate(R.layout.dialog_custom3, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView titleTv = (TextView) layout.findViewById(R.id.title);
			// Only null hides the title; an empty string still leaves the view visible. A hidden
			// title is INVISIBLE, and its height is forced to 20 pixels.
			if (title != null) {
				titleTv.setText(title);
				titleTv.setVisibility(View.VISIBLE);
			} else {
				titleTv.setVisibility(View.INVISIBLE);
				titleTv.setHeight(20);
			}

			final TextView tvTip = (TextView) layout.findViewById(R.id.dialog_tip);
			// The tip starts hidden, and only the watcher can show it.
			tvTip.setVisibility(View.GONE);

			etContnet = (EditText) layout
					.findViewById(R.id.layout_again_dialog_edit_content);
			tvWordsCount = (TextView) layout
					.findViewById(R.id.tv_words_count);
			if (!isShowCount){
				tvWordsCount.setVisibility(View.GONE);
			}

			// The first format argument starts as the literal "0" here, while the watcher later
			// fills it with the remaining count.
			tvWordsCount.setText(String.format(context.getString(R.string.input_number),
					"0", length + ""));
			etContnet.addTextChangedListener(new DraranoWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// The remaining count is the limit minus the current length. For example, with
					// the default 140 and 30 characters typed, the label gets "110" and "140".
					tvWordsCount.setText(String.format(context.getString(R.string.input_number),
							(length - s.length()) + "", length + ""));

					if (tip){//显示资费代码
						int len = etContnet.getText().length();
						if (len > 0){
							tvTip.setVisibility(View.VISIBLE);
							// There are two tiers. From 1 to 70 characters the tip is formatted
							// with "1" and "0.1"; at 71 or more it uses "2" and "0.2". The
							// formatted string is parsed as HTML.
							if (len > 70){
								String unit = "2";
								String money = "0.2";
								String tipstr = context.getString(R.string.dialog_sms_tip,
										unit, money);
								tvTip.setText(Html.fromHtml(tipstr));
							}else{
								String unit = "1";
								String money = "0.1";
								String tipstr = context.getString(R.string.dialog_sms_tip,
										unit, money);
								tvTip.setText(Html.fromHtml(tipstr));
							}
						}else{
							// Empty text hides and clears the tip.
							tvTip.setVisibility(View.GONE);
							tvTip.setText("");
							MontLog.e("tip","字数为0");
						}
					}else{
						MontLog.e("tip","不显示");
					}

				}
			});

			etContnet.setText("");
			etContnet.setHint(hint);
			// The LengthFilter also applies to setText, so text later passed to setContent is cut
			// to the limit. Typed input can't exceed the limit either, which keeps the remaining
			// count at zero or above.
			etContnet.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(length) });
			View linePositive = layout.findViewById(R.id.seperate_line);
			positiveButton = (TextView) layout
					.findViewById(R.id.positiveButton);
			// Button handling matches Custom2Dialog: a missing text hides the button and the
			// shared separator, and text without a listener gives a button that does nothing.
			if (this.positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					positiveButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no postive button text is set,the positive button will be
				// hidden
				positiveButton.setVisibility(View.GONE);
				linePositive.setVisibility(View.GONE);
			}
			nagativeButton = (TextView) layout
					.findViewById(R.id.negativeButton);
			if (negativeButtonText != null) {
				nagativeButton.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					nagativeButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no negative button text is set,the negative button will be
				// hidden
				nagativeButton.setVisibility(View.GONE);
				linePositive.setVisibility(View.GONE);
			}

			// With no buttons at all, the button row and its line become INVISIBLE and keep their
			// space.
			if (this.negativeButtonText == null && this.positiveButtonText == null) {
				layout.findViewById(R.id.dialog_line_msg).setVisibility(View.INVISIBLE);
				layout.findViewById(R.id.dialog_linear_btn).setVisibility(View.INVISIBLE);
				positiveButton.setVisibility(View.GONE);
				linePositive.setVisibility(View.INVISIBLE);
				nagativeButton.setVisibility(View.GONE);
			}

			// A message takes precedence, and contentView is used only when the message is null.
			// In that case it replaces every child of the content container, filling it at full
			// width and height.
			if (this.message != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(this.message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			//语音输入
			tvVoiceInput = (ImageView) layout.findViewById(R.id.tv_call_voice_input);
			tvVoiceInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When RECORD_AUDIO is granted, the keyboard is hidden and a VoiceInputWindow
					// bound to the edit text is shown at the dialog's bottom. Otherwise the
					// permission is requested with request code 100, which the hosting Activity
					// receives in onRequestPermissionsResult. The click is not retried, so the
					// user has to tap again after granting.
					if(PermissionUtil.checkPermissionByPackManager(context,
							new String[]{
									android.Manifest.permission
											.RECORD_AUDIO})) {
						// Here and in the request branch the context is cast to Activity, so the
						// builder needs an Activity context, or the click throws
						// ClassCastException.
						Activity activity = (Activity)context;
						KeyboardUtils.hideSoftInput(dialog, activity);
						VoiceInputWindow window = new VoiceInputWindow(activity);
						window.bingEditText(etContnet);
						window.showAtDailogBottom(dialog);
					}
					else {
						((Activity) context).requestPermissions(new String[]{android.Manifest.permission
								.RECORD_AUDIO}, 100);
					}

				}
			});

			//选择联系人
			ivContact = (ImageView)layout.findViewById(R.id.dialog_custom3_iv_contact);
			ivContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, clicking the contact icon does nothing.
					if (selectContactListener != null){
						selectContactListener.setSelectContactLinstener();
					}
				}
			});
			tvSelect = (TextView)layout.findViewById(R.id.dialog_custom3_tv_select);
			if (isShowContact){
				layout.findViewById(R.id.dialog_custom3_ll_select).setVisibility(View.VISIBLE);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * These views are assigned by create() and are null before it runs.
		 */
		private EditText etContnet;
		private TextView tvWordsCount;
		private ImageView tvVoiceInput;
		private ImageView ivContact;
		private TextView tvSelect;
		private onSelectContactListener selectContactListener;

		/**
		 * Throws NullPointerException if create() has not run yet.
		 */
		public String getContnet() {
			return etContnet.getText().toString();
		}

		/**
		 * The text goes through the length filter, so longer text is truncated, and the watcher
		 * then updates the count and the tip.
		 */
		public void setContent(String content){
			etContnet.setText(content);
		}

		public EditText getEtContent(){
			return etContnet;
		}

		/**
		 * Returns null before create(). The label is fetched whether or not the select row is
		 * visible.
		 */
		public TextView getTextViewSelect(){
			return tvSelect;
		}
	}


	/**
	 * 选择联系人按钮监听接口
	 */
	public interface onSelectContactListener{
		/**
		 * Called with no arguments each time the contact icon is clicked, if a listener was set.
		 */
		public void setSelectContactLinstener();
	}
}

/*
 * Builds a themed dialog from a layout with a title, an optional title image, a message and up to
 * two text buttons. Callers chain the Builder setters to record texts, listeners and cancel
 * settings, then call create(). create() inflates the layout, applies each recorded value once and
 * returns a new dialog, so setter calls made afterwards don't change a dialog that already exists.
 * A button click is forwarded to its DialogInterface listener together with the dialog, and
 * nothing here dismisses the dialog, so a listener that should close it has to call dismiss
 * itself.
 */
package com.drarano.noticeking.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarano.noticeking.R;

/**
 * @描述 自定义Dialog.带标题图片
 */
public class Custom2Dialog extends Dialog {

	public Custom2Dialog(Context context) {
		super(context);
	}

	public Custom2Dialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the settings until create(). Each setter returns the builder for chaining, and the
	 * last call for a field wins.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		/**
		 * title图标资源id
		 */
		public int imageRes;
		/**
		 * 积极按钮
		 */
		public TextView positiveButton;
		/**
		 * Null means the positive button is hidden. create() reads this public field directly, so
		 * assigning it has the same effect as the setter, just without a listener.
		 */
		public String positiveButtonText;
		/**
		 * 消极按钮
		 */
		public TextView nagativeButton;
		public String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		/**
		 * Defaults to false, so neither the back key nor a touch outside closes the dialog unless
		 * setCancelable(true) is called.
		 */
		private boolean cancelable = false;
		private DialogInterface.OnCancelListener onCancelListener = null;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set whether the Dialog is cancelable
		 * 
		 * @param isCancel
		 * @return
		 */
		public Builder setCancelable(boolean isCancel) {
			this.cancelable = isCancel;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// The resource id is resolved at once with the builder's context, and the resulting
			// text is what create() later shows.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog image from resource
		 * 
		 * @param iamge
		 * @return
		 */
		public Builder setImageResoure(int iamge) {
			this.imageRes = iamge;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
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
		 * Set the negative button resource and it's listener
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
		 * Create the custom dialog
		 */
		public Custom2Dialog create() {
			// Each call builds a fresh dialog and layout and rebinds the public button fields to
			// that layout's views, so those fields are null until create() first runs.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Custom2Dialog dialog = new Custom2Dialog(context,
					R.style.Dialog);
			dialog.setCancelable(cancelable);
			if (onCancelListener != null) {
				dialog.setOnCancelListener(onCancelListener);
			}
			View layout = inflater.inflate(R.layout.dialog_custom2, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView titleTv = (TextView) layout.findViewById(R.id.title);
			// A null or empty title makes the view INVISIBLE rather than GONE, so the header keeps
			// its space.
			if (title != null && !(title.equals(""))) {
				titleTv.setText(title);
				titleTv.setVisibility(View.VISIBLE);
			} else {
				titleTv.setVisibility(View.INVISIBLE);
			}
			ImageView imageView = (ImageView) layout
					.findViewById(R.id.iv_iamge);
			// Zero means no image was set, and the image view keeps whatever the layout gives it.
			if (imageRes != 0) {
				imageView.setImageResource(imageRes);
			}
			// Both buttons share one separator. Hiding either button also hides it, so the
			// separator shows only when both buttons have text.
			View linePositive = layout.findViewById(R.id.seperate_line);
			positiveButton = (TextView) layout
					.findViewById(R.id.positiveButton);
			if (this.positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				// A button that has text but no listener is still shown, but clicking it does
				// nothing.
				if (positiveButtonClickListener != null) {
					positiveButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Passes the dialog itself and BUTTON_POSITIVE, so one
									// DialogInterface.OnClickListener can tell the two buttons
									// apart.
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

			// With no buttons at all, the button row and the line above it become INVISIBLE and
			// keep their height, while the buttons themselves are GONE.
			if (this.negativeButtonText == null && this.positiveButtonText == null) {
				layout.findViewById(R.id.dialog_line_msg).setVisibility(View.INVISIBLE);
				layout.findViewById(R.id.dialog_linear_btn).setVisibility(View.INVISIBLE);
				positiveButton.setVisibility(View.GONE);
				linePositive.setVisibility(View.INVISIBLE);
				nagativeButton.setVisibility(View.GONE);
			}

			// A null or empty message clears the text view instead of leaving the layout's own
			// text.
			if (this.message != null && !"".equals(this.message)) {
				((TextView) layout.findViewById(R.id.message))
						.setText(this.message);
			} else {
				((TextView) layout.findViewById(R.id.message)).setText("");
			}
			dialog.setContentView(layout);
			return dialog;
		}

	}
}

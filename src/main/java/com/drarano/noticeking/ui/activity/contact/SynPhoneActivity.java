/*
 * Shows a simulated synchronization: a background thread counts from 1 to all_count and posts one
 * message every 300 ms to a main-thread Handler, which moves the progress bar and counters. When
 * the count reaches all_count, the status text switches to the finished wording and the cancel
 * button is replaced by close. all_count is the shared stop signal: the cancel dialog and destroy
 * both set it to 0, which ends the thread's loop and makes the Handler ignore late messages.
 */
package com.drarano.noticeking.ui.activity.contact;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.drarano.noticeking.R;
import com.drarano.noticeking.ui.activity.BaseActivity;
import com.drarano.noticeking.ui.view.dialog.CustomDialog;
import com.drarano.noticeking.ui.view.progressDialog.PercentProgressBar;
import com.drarano.noticeking.util.AnimUtil;

@Deprecated
public class SynPhoneActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_again;
	private TextView tv_close;
	private TextView tv_cancle;
	private TextView tv_text;
	private TextView tv_all_count, tv_syn_count;
	private PercentProgressBar progress;
	private Thread thread;
	/**
	 * Marked volatile so the worker thread sees the 0 written from the main thread; 100 is also
	 * the total shown and the divisor for the percent.
	 */
	private volatile int all_count = 100;

	@Override
	protected int bindLayout() {
		return R.layout.activity_syn_phone;
	}

	@Override
	protected void initView() {
		tv_again = (TextView) getView(R.id.btn_select_from_again);
		tv_close = (TextView) getView(R.id.btn_select_from_close);
		tv_cancle = (TextView) getView(R.id.btn_cancel);
		tv_text = (TextView) getView(R.id.activity_syn_phone_tv_text);
		tv_all_count = (TextView) getView(R.id.activity_syn_phone_all_count);
		tv_syn_count = (TextView) getView(R.id.activity_syn_phone_syn_count);

		tv_again.setOnClickListener(this);
		tv_close.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);

		// Close stays hidden until the Handler sees the final count.
		tv_close.setVisibility(View.GONE);

		progress = (PercentProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void initData() {

		synPhoneThread();

	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		AnimUtil.fromUpToDown(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_from_again:

			synPhoneThread();

			break;
		case R.id.btn_select_from_close:

			finished();

			break;

		case R.id.btn_cancel:

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.syn_phone_sure_cancle));
			builder.setMessage("");
			builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Zeroing all_count ends the worker loop at its next check and makes
					// handleMessage drop any messages still queued.
					all_count = 0; // 取消同步
					finished();
				}
			});

			builder.setNegativeButton(getString(R.string.syn_phone_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

			break;

		default:
			break;
		}
	}
	@Override
	protected void destroy() {
		all_count = 0;
		if (thread != null) {
			thread.interrupt();
		}
		// Drops queued progress messages so none touch views after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	private void finished() {
		finish();
		AnimUtil.fromUpToDown(this);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			// The all_count > 0 guard skips messages after a cancel and avoids dividing by zero;
			// with integer math, arg1 37 of 100 gives 37 percent.
			if (msg.what == 110 && all_count > 0) {
				
				progress.setProgress(msg.arg1 * 100 / all_count);
				tv_syn_count.setText(msg.arg1 + getString(R.string.wei));

				if (msg.arg1 == all_count) {
					tv_text.setText(getString(R.string.syn_phone_syned));
					tv_cancle.setVisibility(View.GONE);
					tv_close.setVisibility(View.VISIBLE);

				}
			}
			return false;
		}
	});

	private void synPhoneThread() {

		// Reset before each run, because cancel and destroy set it to 0.
		all_count = 100;
		tv_again.setVisibility(View.GONE);
		tv_text.setText(getString(R.string.syn_phone_syning));
		tv_syn_count.setText("0" + getString(R.string.wei));
		tv_all_count.setText(all_count + getString(R.string.wei));
		progress.setProgress(0);
		
		thread = new Thread() {
			public void run() {
				
				// all_count is re-read on each pass, so setting it to 0 stops the loop; TIME runs
				// 1 to 100, and the message carrying 100 triggers the finished state.
				for (int i = 0; i < all_count; i++) {

					int TIME = i + 1;

					Message msg = new Message();
					msg.arg1 = TIME;
					msg.what = 110;
					handler.sendMessage(msg);
					
					// An interrupt during sleep lands here and is only logged; the loop then ends
					// because destroy has already set all_count to 0.
					try {
						Thread.sleep(300);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		};

		thread.start();
	}
}

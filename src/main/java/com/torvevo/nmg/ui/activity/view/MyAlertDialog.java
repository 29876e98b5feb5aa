/*
 * A progress dialog built on AlertDialog with its own layout holding a bar, a message line, a
 * percentage line and a button. Message, max and progress set before onCreate are kept in fields
 * and applied once the views exist. Later calls go straight to the views. Each progress or max
 * change posts an empty message to a Handler, which redraws the percentage text from the bar's
 * current value.
 */
package com.torvevo.nmg.ui.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.nmg.R;

/**
 * 自定义Alertdialog
 * 
 */
public class MyAlertDialog extends AlertDialog {

	private ProgressBar mProgress;
	private TextView mProgressinfo;
	private Handler mViewUpdateHandler;
	private CharSequence mMessage;
	private boolean mHasStarted;
	private int mMax;
	private int mProgressVal;
	private Context context;
	private TextView progress_perc;
	private Button button_cancle;
	
	public MyAlertDialog(Context context) {
		super(context);
		this.context = context; 
	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context; 
	}

	public void setProgressStyle(int style) {
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_bg);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mProgressinfo = (TextView) findViewById(R.id.progress_message);
		progress_perc = (TextView) findViewById(R.id.progress_perc);
		button_cancle = (Button) findViewById(R.id.button_cancle);
		// The handler reads the bar's progress when the message is handled, not when it was
		// posted, so several quick updates all show the latest value.
		mViewUpdateHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int progress = mProgress.getProgress();
				// The raw progress is shown with a percent sign and is not scaled by max: progress
				// 40 shows "40%" whether max is 100 or 200.
				progress_perc.setText(progress + "%");
			}
		};
		// Posts a first update so the percentage text is filled even when no progress was set.
		onProgressChanged();
		if (mMessage != null) {
			setMessage(mMessage);
		}
		if (mMax > 0) {
			setMax(mMax);
		}
		// A buffered value of 0 is skipped because a new bar already starts at 0.
		if (mProgressVal > 0) {
			mProgress.setProgress(mProgressVal);
			onProgressChanged();
		}
	}

	public void setProgress(int value) {
		// mHasStarted is true only between onStart and onStop; at other times the value waits in
		// mProgressVal, which only onCreate applies.
		if (mHasStarted) {
			mProgress.setProgress(value);
			onProgressChanged();
		} else {
			mProgressVal = value;
		}
	}
	
	public int getMax() {
        // Before onCreate the bar does not exist yet, so the buffered max is returned.
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }
	
	public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }
	
	public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        }
    }
	
	public void setMessage(CharSequence message) {
		if (mProgressinfo != null) {
			mProgressinfo.setText(message);
		} else {
			mMessage = message;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mHasStarted = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHasStarted = false;
	}

	private void onProgressChanged() { 
		mViewUpdateHandler.sendEmptyMessage(0);
	}
}

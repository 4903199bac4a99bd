package com.bralaro.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs, in the given dialog theme.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Activity activity, int theme) {
		super(activity, theme);
		setContentView(new ProgressBar(activity));
	}
}

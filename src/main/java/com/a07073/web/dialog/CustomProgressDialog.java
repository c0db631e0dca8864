/*
 * Builds a title-less dialog from a fixed layout whose text view shows the given message.
 */
package com.a07073.web.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.a07073.gamezone.R;

/**
 * Spinner with a message in the middle of the screen, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String message) {
		super(context);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_center_new);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside do not dismiss it, but the back key still can, since setCancelable keeps
		// its default.
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.textView1)).setText(message);
	}
}

/*
 * Builds and shows an input dialog whose title depends on the key; on confirm it shows the
 * progress dialog and starts a UserThread with the key and the typed text.
 */
package com.a07073.web.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.a07073.gamezone.R;
import com.a07073.gamezone.webdata.UserThread;

/**
 * Edits the user's email, phone ("tel") or QQ ("telnum"); OK sends it by UserThread, whose message
 * 2003 goes to the handler.
 */
public class UpdateDialog {

	public AlertDialog getDialog(final Activity activity, final Handler handler,
			final CustomProgressDialog progress, final String key) {
		String title = "修改邮箱";
		// Any key other than tel or telnum keeps the email title, and is still passed to
		// UserThread unchanged.
		if (key.equals("tel")) {
			title = "修改手机号码";
		} else if (key.equals("telnum")) {
			title = "修改QQ号码";
		}
		View view = activity.getLayoutInflater().inflate(R.layout.edittext_center, null);
		final EditText def_et = (EditText) view.findViewById(R.id.def_et);
		// show() already displays the dialog, so callers get one that is already on screen.
		return new AlertDialog.Builder(activity).setTitle(title).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progress.show();
						new UserThread(activity, handler, key, def_et.getText().toString()).start();
					}
				}).setNegativeButton("取消", null).show();
	}
}

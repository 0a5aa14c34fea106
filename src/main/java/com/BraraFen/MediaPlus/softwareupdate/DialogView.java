/*
 * Dialog whose title and message come from resource ids; the constructor calls show(), so callers
 * receive an already visible dialog.
 */
package com.BraraFen.MediaPlus.softwareupdate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.BraraFen.MediaPlus.R;

/** 带确定和取消按钮的对话框，创建后立即显示；两个按钮都交给 listener */
public class DialogView extends Dialog {
	private Button ok;
	private Button cancel;

	public DialogView(Context context, View.OnClickListener listener, int type, int titleRes, int msgRes) {
		super(context);
		setContentView(R.layout.dialog_view);
		setTitle(titleRes);
		((TextView) findViewById(R.id.dialog_message)).setText(msgRes);
		ok = findViewById(R.id.dialog_button_ok);
		cancel = findViewById(R.id.dialog_button_cancel);
		// One listener handles both buttons and must tell them apart by view id; nothing in this
		// class dismisses the dialog.
		ok.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		show();
	}

	public void setOkString(int resId) {
		ok.setText(resId);
	}

	public void setCancelString(int resId) {
		cancel.setText(resId);
	}
}

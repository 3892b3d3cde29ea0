package com.galdalia.xxk.entry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galdalia.xxk.extensions.TextField;

/**
 * Start activity: runs the game in a 540x960 world, and edits TextField text in an Android input
 * dialog.
 */
public class MainActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new GameMain(540, 960), new AndroidApplicationConfiguration());
		// initialize made a plain handler; this one also takes TextField's message.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showInputDialog((TextField) msg.obj, msg.getData().getString("text"));
				}
			}
		};
	}

	private void showInputDialog(final TextField field, String text) {
		final EditText editText = new EditText(this);
		editText.setText(text);
		editText.setSelection(editText.getText().length());
		new AlertDialog.Builder(this).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String newText = editText.getText().toString();
						// The field belongs to the render thread, so the result goes back there.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								field.update(true, newText);
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}
}

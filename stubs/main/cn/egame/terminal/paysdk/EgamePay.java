package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Stand-in for the billing SDK, which can't be had here.
 *
 * No payment can be made: pay answers failed unless a test has called setPaid(true). exit asks in
 * an Android dialog, and moreGame only shows a toast.
 */
public class EgamePay {
	/** Error code of every unpaid answer. */
	public static final int ERROR_NOT_PAID = -1;

	private static volatile boolean paid;

	private EgamePay() {
	}

	/**
	 * For tests only: whether later pay calls answer success.
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Charges the item named toolAlias and answers at once, on the calling thread.
	 */
	public static void pay(Activity activity, String toolAlias, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(toolAlias);
		} else {
			listener.payFailed(toolAlias, ERROR_NOT_PAID);
		}
	}

	/**
	 * Asks whether to leave the game; the two buttons call listener.exit() and listener.cancel().
	 */
	public static void exit(final Activity activity, final EgameExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？").setCancelable(false)
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.exit();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.cancel();
							}
						}).show();
			}
		});
	}

	/**
	 * The game list can't be opened here, so a toast says so.
	 */
	public static void moreGame(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "更多游戏暂不可用", Toast.LENGTH_SHORT).show();
			}
		});
	}
}

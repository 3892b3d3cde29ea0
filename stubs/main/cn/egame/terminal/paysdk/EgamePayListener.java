package cn.egame.terminal.paysdk;

/**
 * Stand-in for the billing SDK, which can't be had here.
 *
 * Answers EgamePay.pay, on the thread that called it.
 */
public interface EgamePayListener {
	void paySuccess(String toolAlias);

	void payFailed(String toolAlias, int errorCode);
}

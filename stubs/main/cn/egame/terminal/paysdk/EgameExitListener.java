package cn.egame.terminal.paysdk;

/**
 * Stand-in for the billing SDK, which can't be had here.
 *
 * Answers the exit dialog of EgamePay.exit.
 */
public interface EgameExitListener {
	// The player confirmed leaving the game.
	void exit();

	// The player chose to stay.
	void cancel();
}

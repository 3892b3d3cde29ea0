/*
 * The start command (test scope, left out of the default test run): starts the game on the
 * stand-in phone and plays the steps given in -Dphone, printing the screen after each step.
 * Steps, separated by ';': wait S | tap X Y | drag X1 Y1 X2 Y2 [S] | back | type TEXT | press ok|cancel|TEXT
 * Coordinates are world points, origin bottom-left, 540x960.
 * The leaderboard stand-in (RankServer) runs from Device.start to the run's end; two steps reach it:
 * player NAME SCORE LEVEL (another phone's entry) | server off (the leaderboard out of reach).
 */
package com.galdalia.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	@Test
	public void run() throws Exception {
		Device phone = Device.start();
		RankServer rank = Device.rank;
		System.out.println("> start\n" + phone.screen());
		for (String step : System.getProperty("phone", "wait 3").split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			String[] w = step.split("\\s+", 2);
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			switch (w[0]) {
			case "wait":
				phone.waitFor(Float.parseFloat(a[0]));
				break;
			case "tap":
				phone.tap(Float.parseFloat(a[0]), Float.parseFloat(a[1]));
				break;
			case "drag":
				phone.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]),
						Float.parseFloat(a[3]), a.length > 4 ? Float.parseFloat(a[4]) : 0.3f);
				break;
			case "player":
				rank.player("phone-" + a[0], a[0], Integer.parseInt(a[1]), Integer.parseInt(a[2]));
				break;
			case "server":
				rank.stop();
				break;
			case "back":
				phone.back();
				break;
			case "type":
				phone.type(w[1]);
				break;
			case "press":
				phone.press(w[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println("> " + step + "\n" + phone.screen());
		}
		rank.stop();
	}
}

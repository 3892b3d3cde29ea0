/*
 * Seeds Device.rank with five players and saves the name Tom with 1800 points at level 7. It then
 * opens the rank board from the map and checks the order of every label from the top three through
 * Tom to the last row.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.phone.Device;
import com.galdalia.xxk.model.dialog.RankD;

/** With a saved name the rank button posts the score and level and shows the podium and every row, the last too. */
@RunWith(RobolectricTestRunner.class)
public class RankBoardTest {
	@Test
	public void rankButtonPostsScoreAndShowsTheBoard() throws Exception {
		Device phone = Device.start();
		String[] names = { "Ann", "Bob", "Cid", "Dan", "Eve" };
		for (int i = 0; i < names.length; i++)
			Device.rank.player("phone-" + i, names[i], 3000 - 500 * i, 20 - i);
		MapSteps.openMap(phone, "isShowLogin", SPValueType.BOOL, false, "name", SPValueType.STRING, "Tom",
				"totalScore", SPValueType.INT, 1800, "currLevelId", SPValueType.INT_EN, 7);
		phone.tap(67, 793);
		assertTrue(phone.waitUntil(() -> MapSteps.top() instanceof RankD, 5));
		RankD board = (RankD) MapSteps.top();
		List<RankD.rankItem> rows = Device.findAll(board, RankD.rankItem.class);
		// Only ranks 4 to 6 are rankItem rows with a number; Tom's 1800 falls between Cid's 2000
		// and Dan's 1500, so he is fourth.
		assertEquals(3, rows.size());
		assertEquals("[Ann, 第20关, 3000分, Bob, 第19关, 2500分, Cid, 第18关, 2000分, 4, Tom, 第7关, 1800分, 5, Dan, 第17关, "
				+ "1500分, 6, Eve, 第16关, 1000分]", MapSteps.texts(board).subList(0, 21).toString());
	}
}

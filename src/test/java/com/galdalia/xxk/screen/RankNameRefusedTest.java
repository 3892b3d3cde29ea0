/*
 * Each case types a name into IntitleD and confirms it: one that another player already holds, one
 * the server refuses, and one sent after Device.rank.stop(). Every case must show its own toast
 * within three seconds and leave IntitleD on top. No name may be saved.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.phone.Device;
import com.galdalia.xxk.model.dialog.IntitleD;

/** A taken or refused name, and a server out of reach, each show their toast and keep the dialog. */
@RunWith(RobolectricTestRunner.class)
public class RankNameRefusedTest {
	@Test
	public void takenRefusedAndUnreachableShowTheirToasts() throws Exception {
		Device phone = Device.start();
		Device.rank.player("other-phone", "Jerry", 500, 3);
		MapSteps.openMap(phone, "isShowLogin", SPValueType.BOOL, false);
		phone.tap(67, 793);
		String[][] cases = { { "Jerry", "该名字已经有人使用了，请换其他名字吧！" },
				{ "admin2", "该名字中有敏感词汇或特殊符号，请换其他名字吧！" }, { "Tom", "获取数据失败，请检查网络设置！" } };
		for (String[] c : cases) {
			// The server stops only before the last case, so the first two still get answers.
			if (c[0].equals("Tom"))
				Device.rank.stop();
			phone.tap(276, 446);
			phone.type(c[0]);
			phone.press("ok");
			phone.tap(180, 342);
			assertTrue(c[1], phone.waitUntil(() -> Device.texts().contains(c[1]), 3));
			// The wait gives the dialog time to react after the toast before the check that it is
			// still on top.
			phone.waitFor(1.5f);
			assertTrue(MapSteps.top() instanceof IntitleD);
		}
		// The empty default proves that none of the three names was saved.
		assertEquals("", SPUtil.getInstance().getData("name", SPValueType.STRING, ""));
	}
}

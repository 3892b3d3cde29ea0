/*
 * With no saved name, the rank button opens IntitleD. The test confirms an empty field, then a
 * name with a space, then asks for a generated name, and finally confirms "Tom". It checks each
 * toast, the saved name and that RankD opens.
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
import com.galdalia.xxk.model.dialog.RankD;

/** The rank button with no saved name asks for one; a free name is saved and the ranking opens. */
@RunWith(RobolectricTestRunner.class)
public class RankNameEntryTest {
	@Test
	public void nameIsTypedCheckedSavedAndRankingOpens() {
		Device phone = Device.start();
		MapSteps.openMap(phone, "isShowLogin", SPValueType.BOOL, false);
		phone.tap(67, 793);
		assertTrue(MapSteps.top() instanceof IntitleD);
		// The confirm at 180, 342 with the field still empty shows the enter-a-name toast.
		phone.tap(180, 342);
		assertTrue(Device.texts().contains("请输入角色名称"));
		phone.tap(276, 446);
		phone.type("Tom Cat");
		phone.press("ok");
		phone.waitFor(0.1f);
		assertTrue(Device.texts().contains("Tom Cat"));
		phone.tap(180, 342);
		assertTrue(Device.texts().contains("角色名称不能包含空格字符，请重新输入"));
		// The button at 380, 342 fills the field with a generated name: a fixed prefix followed by
		// digits.
		phone.tap(380, 342);
		assertTrue(Device.texts().stream().anyMatch(t -> t.matches("消消看\\d+")));
		phone.tap(276, 446);
		phone.type("Tom");
		phone.press("ok");
		phone.tap(180, 342);
		assertTrue(phone.waitUntil(() -> MapSteps.top() instanceof RankD, 5));
		// Only the accepted name is saved, under the key "name".
		assertEquals("Tom", SPUtil.getInstance().getData("name"));
	}
}

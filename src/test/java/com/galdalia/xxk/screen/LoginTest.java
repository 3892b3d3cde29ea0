package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.text.format.Time;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.dialog.LoginD;

/** Map job 10: the daily login opens on the first visit of a day and from its button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@SuppressWarnings("deprecation")
	@Test
	public void dailyLoginGrantsOncePerDay() {
		// The phone's clock shows about noon, past the 07:00 reset.
		long now = System.currentTimeMillis();
		int utcHour = (int) (now / 3600000 % 24);
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (utcHour >= 12 ? "+" : "") + (utcHour - 12)));
		Time yesterday = new Time();
		yesterday.set(now - 24 * 3600000L);
		// Day 1 was claimed yesterday, with 4 stamina (saved in the game's encoded form).
		MapSteps.saved()
				.putBoolean("isShowLogin", false).putInt("currDay", 2).putInt("reset_date_year", yesterday.year)
				.putInt("reset_date_month", yesterday.month + 1).putInt("reset_date_monthDay", yesterday.monthDay)
				.putInt("curr_stamina", MapSteps.encoded(4)).putLong("stamina_time", now).commit();
		Device phone = Device.start();
		MapScreen map = MapSteps.openMap(phone);
		assertTrue(MapSteps.top() instanceof LoginD);
		LoginD login = (LoginD) MapSteps.top();
		assertEquals(1, seals(login));
		Label stamina = Device.findAll(map.topW, Label.class).get(0);
		assertEquals("4/5", stamina.getText().toString());

		// Day 2 gives one stamina and greys its tile; the next visit offers day 3.
		ScaleChangeBtn get = Device.findAll(login, ScaleChangeBtn.class).get(0);
		phone.tap(get);
		assertEquals("5/5", stamina.getText().toString());
		assertEquals(2, seals(login));
		assertEquals(3, (int) SPUtil.getInstance().getData("currDay"));
		phone.tap(get);
		phone.waitFor(0.5f);
		assertNull(MapSteps.top());

		// From its button the same day: day 2 shows claimed, and the button only closes it.
		phone.tap(Device.findAll(map.mapFrontBtn, ScaleChangeBtn.class).get(6));
		login = (LoginD) MapSteps.top();
		assertEquals(2, seals(login));
		phone.tap(Device.findAll(login, ScaleChangeBtn.class).get(0));
		phone.waitFor(0.5f);
		assertNull(MapSteps.top());
		assertEquals("5/5", stamina.getText().toString());
		assertEquals(3, (int) SPUtil.getInstance().getData("currDay"));
	}

	/** The "claimed" seals on the dialog's day tiles. */
	private static int seals(Group login) {
		Texture seal = JAsset.getInstance().getTexture("mapRes/gotSeal.png");
		int n = 0;
		for (Image image : Device.findAll(login, Image.class))
			if (image.getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == seal)
				n++;
		return n;
	}
}

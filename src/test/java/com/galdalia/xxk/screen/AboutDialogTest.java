/*
 * Opens the about dialog from the start screen and checks that the first scale button inside it
 * closes the dialog.
 */
package com.galdalia.xxk.screen;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galdalia.phone.Device;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.xxk.model.dialog.AboutD;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {
	@Test
	public void aboutOpensAndItsXClosesIt() {
		Device phone = Device.start();
		StartScreen start = phone.waitForScreen(StartScreen.class);
		phone.tap(start.aboutBtn);
		assertTrue(Device.dialogs().get(0) instanceof AboutD);
		// The close button is the first ScaleChangeBtn found in the dialog's parent group.
		phone.tap(Device.findAll(Device.dialogs().get(0).getParent(), ScaleChangeBtn.class).get(0));
		assertTrue(Device.dialogs().isEmpty());
	}
}

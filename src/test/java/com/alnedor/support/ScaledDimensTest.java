/*
 * Checks that ScaledDimens scales its dimensions by screen width against the designed width, and
 * scales again when scaleDimens runs after the width changes.
 */
package com.alnedor.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScaledDimensTest {

	@Test
	@Config(qualifiers = "w360dp-mdpi")
	public void dimensionsScaleWithScreenWidthExceptTheSwitchBorder() {
		// designed_width 720px, action_bar_height 96px, popup_switch_box_border 2px
		ScaledDimens dimens = ScaledDimens.getInstance();
		dimens.scaleDimens();
		// 360 px at mdpi over 720 px is 0.5, so 96 becomes 48.
		assertEquals(48, dimens.getActionBarHeight());

		RuntimeEnvironment.setQualifiers("w1440dp-mdpi");
		dimens.scaleDimens();
		// 1440 over 720 is 2, so 96 doubles to 192, while the border stays 2.
		assertEquals(192, dimens.getActionBarHeight());
		assertEquals(2, dimens.getPopupSwitchBoxBorder());
	}
}

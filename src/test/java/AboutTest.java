/*
 * Drives the main menu to the About screen, checks that its text holds the version, watches it
 * scroll and returns to the main menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AboutTest {
	@Test
	public void scrollsTheTextWithTheVersionAndGoesBack() {
		Phone.toMenu(false);
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(7, 2000));
		assertTrue(Player.m_text[3].indexOf("VERSION 1.0.0") >= 0);
		final int tick = GameScreen.s_tickGS;
		// Scrolling shows as the screen's tick running more than five past its value on entry.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_tickGS > tick + 5;
			}
		}, 2000));
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(8, 2000));
	}
}

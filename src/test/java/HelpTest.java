/*
 * Opens Help from the main menu and checks its two pages and the layout switch: 8 and 2 turn
 * pages, 4 swaps the layout and resets the page, and the chosen layout outlasts leaving Help.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest {
	@Test
	public void pagesSwapTheKeyLayoutAndGoBack() {
		Phone.toMenu(false);
		Phone.press(Canvas.KEY_NUM8);
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(3, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(6, 2000));
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(1, GameScreen.s_page);
		// With two pages, stepping on from page 1 wraps back to page 0.
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(0, GameScreen.s_page);
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(1, GameScreen.s_page);
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(1, GameScreen.s_keyControl);
		assertEquals(0, GameScreen.s_page);
		// the other layout turns the directions: 8 now pages on as "right"
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(1, GameScreen.s_page);
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(8, 2000));
		assertEquals(1, GameScreen.s_keyControl);
	}
}

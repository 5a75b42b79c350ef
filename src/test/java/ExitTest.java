/*
 * Opens the exit question from the main menu and declines it once with the right soft key. It then
 * confirms it with the left one and checks that the MIDlet's instance is cleared and the game
 * state becomes 3.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest {
	@Test
	public void confirmedExitEndsTheLoopAndDestroysTheMidlet() {
		Phone.toMenu(false);
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(19, 2000));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(8, 2000));
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(19, 2000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MM.s_inst == null;
			}
		}, 2000));
		assertEquals(3, GameScreen.s_gameState);
	}
}

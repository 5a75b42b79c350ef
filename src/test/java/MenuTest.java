/*
 * Checks the main menu cursor on a first run: from New game, 6 skips Continue when there is no
 * save, 4 goes back and then wraps to the last entry, 2 steps up, and 5 opens that entry.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {
	@Test
	public void cursorCyclesStepsOverContinueWithoutASaveAndConfirmOpensTheEntry() {
		Phone.toMenu(false);
		assertTrue(GameScreen.s_firstTimeFlag);
		assertEquals(0, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM6);
		assertEquals(2, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(0, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(6, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(5, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(7, 2000));
	}
}

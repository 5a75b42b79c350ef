/*
 * Pauses a new game with the right soft key and by covering the display with another screen. It
 * then tries each pause entry in turn: resume, quit both declined and confirmed, sound toggle,
 * Help and the exit question, each returning to the pause menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {
	/**
	 * Steps down with 8 until the cursor is on the entry, at most six times, then selects it.
	 */
	static void pick(int entry) {
		for (int i = 0; i < 6 && GameScreen.s_command != entry; i++)
			Phone.press(Canvas.KEY_NUM8);
		assertEquals(entry, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM5);
	}

	@Test
	public void rightSoftKeyOrHidingPausesAndEachEntryDoesItsJob() {
		Phone.toMenu(false);
		Phone.newGame();
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(15, 2000));
		pick(0);
		assertTrue(Phone.waitState(2, 2000));
		// the phone hiding the game pauses it too
		Display display = Display.getDisplay(MM.s_inst);
		display.setCurrent(new Form("call"));
		assertTrue(Phone.waitState(15, 2000));
		display.setCurrent(GameScreen.s_inst);
		Phone.sleep(300);
		// quit to menu, answered no; Continue is stepped over without a save
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(2, GameScreen.s_command);
		pick(2);
		assertTrue(Phone.waitState(26, 2000));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(15, 2000));
		pick(3);
		assertTrue(GameScreen.s_soundOn);
		Phone.press(Canvas.KEY_NUM5);
		assertFalse(GameScreen.s_soundOn);
		pick(4);
		assertTrue(Phone.waitState(6, 2000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(15, 2000));
		pick(5);
		assertTrue(Phone.waitState(19, 2000));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(15, 2000));
		pick(2);
		assertTrue(Phone.waitState(26, 2000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(8, 2000));
	}
}

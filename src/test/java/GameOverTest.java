/*
 * Lets the guard ogre take every heart, then checks game over: the right soft key reloads level 0
 * with 8 hearts, and the left one returns to the main menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameOverTest {
	/**
	 * Holds 2 until the state leaves play, giving up after one minute.
	 */
	static void loseAllHearts() {
		long end = System.currentTimeMillis() + 60000;
		while (GameScreen.s_gameState == 2 && System.currentTimeMillis() < end)
			Phone.hold(Canvas.KEY_NUM2, 300);
	}

	@Test
	public void noHeartsCloseTheScreenIntoGameOverWhoseKeysRetryOrGoToTheMenu() {
		Phone.toMenu(false);
		Phone.newGame();
		// the guard ogre strikes whoever walks into it
		loseAllHearts();
		assertEquals(16, GameScreen.s_gameState);
		assertTrue(Phone.waitState(4, 5000));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(1, 5000));
		assertTrue(Phone.waitState(2, 20000));
		assertEquals(0, Actor.s_player.m_currentLev);
		assertEquals(8, Actor.s_Hero.m_blood);
		loseAllHearts();
		assertTrue(Phone.waitState(4, 5000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(8, 5000));
	}
}

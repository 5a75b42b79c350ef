/*
 * Starts a new game from the main menu, skips the story and checks that level 0 loads: the hero's
 * anim type and 8 hearts, the camera on the hero, the guard ogre's record in play, and images
 * loaded.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {
	@Test
	public void storyThenLevelZeroLoadsAndPlayStartsWithTheHud() {
		Phone.toMenu(false);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(12, 5000));
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(1, 5000));
		assertTrue(Phone.waitState(2, 20000));
		assertEquals(0, Actor.s_player.m_currentLev);
		assertEquals(0, Actor.s_Hero.m_animType);
		assertEquals(8, Actor.s_Hero.m_blood);
		assertSame(Actor.s_Hero, Player.focusActor);
		assertNotNull(Phone.actor(2));
		assertNotNull(GameScreen.s_images[15][0]);
		assertNotNull(GameScreen.s_images[0][1]);
	}
}

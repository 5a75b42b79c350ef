/*
 * With the cheat on, checks that # toggles invincibility and that * loads the next level each time
 * up to level 7 but does nothing there. It also checks that level 1's teleport lands the hero at
 * (90, 93) in level 2.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NextLevelTest {
	/**
	 * Passes through loading into play, then checks the level number and that the hero is anim
	 * type 0.
	 */
	static void loads(int level) {
		assertTrue(Phone.waitState(1, 5000));
		assertTrue(Phone.waitState(2, 20000));
		assertEquals(level, Actor.s_player.m_currentLev);
		assertEquals(0, Actor.s_Hero.m_animType);
	}

	@Test
	public void poundTogglesInvincibilityStarWalksThroughEveryLevelAndTheTeleportLoadsItsCell() {
		Phone.toMenu(false);
		Phone.cheat();
		Phone.newGame();
		// # makes the hero invincible: the guard ogre's strikes take no hearts
		Phone.press(Canvas.KEY_POUND);
		assertTrue(Actor.invincible);
		Phone.hold(Canvas.KEY_NUM2, 3000);
		assertEquals(8, Actor.s_Hero.m_blood);
		Phone.press(Canvas.KEY_POUND);
		assertFalse(Actor.invincible);
		Phone.press(Canvas.KEY_STAR);
		loads(1);
		// the teleport of level 1 stands eight cells right-down of the hero
		Phone.rightToNextLevel();
		assertEquals(2, Actor.s_player.m_currentLev);
		assertEquals(90, Actor.s_Hero.m_posX >> 8);
		assertEquals(93, Actor.s_Hero.m_posY_Ground >> 8);
		for (int level = 3; level <= 7; level++) {
			Phone.press(Canvas.KEY_STAR);
			loads(level);
		}
		Phone.press(Canvas.KEY_STAR);
		Phone.sleep(500);
		assertEquals(2, GameScreen.s_gameState);
		assertEquals(7, Actor.s_player.m_currentLev);
	}
}

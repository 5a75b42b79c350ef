import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NextLevelTest {
	static void loads(int level) {
		assertTrue(Phone.waitState(1, 5000));
		assertTrue(Phone.waitState(2, 20000));
		assertEquals(level, Actor.s_player.m_currentLev);
		assertEquals(0, Actor.s_Hero.m_animType);
	}

	@Test
	public void theTeleportLoadsItsLevelAtItsCellAndTheCheatStarWalksThroughEveryLevel() {
		Phone.toMenu(false);
		Phone.cheat();
		Phone.newGame();
		Phone.press(Canvas.KEY_STAR);
		loads(1);
		// the teleport of level 1 stands eight cells right-down of the hero
		Phone.hold(Canvas.KEY_NUM6, 1000);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				Phone.hold(Canvas.KEY_NUM6, 200);
				return GameScreen.s_gameState != 2;
			}
		}, 15000));
		loads(2);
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

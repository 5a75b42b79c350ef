/*
 * Switches from Louis to Gloria with key 0 and has her shoot the ogre (actor 2), checking that key
 * 0 is ignored while an arrow flies. After the cheat, it skips to level 3 and checks that walking
 * into its zones hands the hero over and back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TwoHeroesTest {
	@Test
	public void keyZeroSwitchesHeroesTheArcherShootsAndLevelThreeZonesSwitchToo() {
		Phone.toMenu(false);
		Phone.newGame();
		final Actor louis = Actor.s_Hero, ogre = Phone.actor(2);
		Phone.press(Canvas.KEY_NUM0);
		final Actor gloria = Actor.s_Hero;
		assertEquals(1, gloria.m_animType);
		assertSame(gloria, Player.focusActor);
		// she faces the ogre down her line: the arrow flies and hits, no switch meanwhile
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Actor.numArrows > 0;
			}
		}, 2000));
		// Pressed while an arrow is still counted, so the hero must stay Gloria.
		Phone.press(Canvas.KEY_NUM0);
		assertSame(gloria, Actor.s_Hero);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Actor.numArrows == 0;
			}
		}, 3000));
		assertTrue(ogre.m_blood < 3);
		int x = gloria.m_posX;
		Phone.hold(Canvas.KEY_NUM8, 500);
		assertTrue(gloria.m_posX < x);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// Key 0 is pressed again on every poll, for up to five seconds, until the hero is
				// Louis.
				Phone.press(Canvas.KEY_NUM0);
				return Actor.s_Hero == louis;
			}
		}, 5000));
		assertSame(louis, Player.focusActor);

		// level 3: a zone below hands over to Gloria, one right of her hands back
		Phone.quitToMenu();
		Phone.cheat();
		Phone.newGame();
		// Three star presses, each waiting for state 2, lead to level 3.
		for (int level = 1; level <= 3; level++) {
			Phone.press(Canvas.KEY_STAR);
			Phone.waitState(2, 20000);
		}
		Phone.hold(Canvas.KEY_NUM8, 1500);
		assertEquals(1, Actor.s_Hero.m_animType);
		Phone.hold(Canvas.KEY_NUM6, 1500);
		assertEquals(0, Actor.s_Hero.m_animType);
	}
}

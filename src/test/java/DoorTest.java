/*
 * Walks the hero of a new game right over a pressure plate and waits for the door and the waker to
 * leave play. Then it walks on until loading starts and checks that level 1 begins with the hero
 * at cell (90, 93).
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DoorTest {
	@Test
	public void thePlateMakesTheWakerOpenTheDoorAndTheTeleportBeyondLoadsLevelOne() {
		Phone.toMenu(false);
		Phone.newGame();
		// right of the hero: the plate (5), then the door (6) that the waker (7) opens, then the
		// teleport to level 1
		final Actor plate = Phone.actor(5);
		assertFalse(plate.m_isSwitchOn);
		assertNotNull(Phone.actor(6));
		// The condition itself holds 6 briefly on each poll, so the hero keeps walking until the
		// plate turns on.
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				Phone.hold(Canvas.KEY_NUM6, 100);
				return plate.m_isSwitchOn;
			}
		}, 5000));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.actor(6) == null && Phone.actor(7) == null;
			}
		}, 3000));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				Phone.hold(Canvas.KEY_NUM6, 100);
				return GameScreen.s_gameState == 1;
			}
		}, 10000));
		assertTrue(Phone.waitState(2, 20000));
		assertEquals(1, Actor.s_player.m_currentLev);
		assertEquals(90, Actor.s_Hero.m_posX >> 8);
		assertEquals(93, Actor.s_Hero.m_posY_Ground >> 8);
	}
}

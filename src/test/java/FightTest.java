import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FightTest {
	/** Strikes whenever the enemy is open to it, until it dies; false if it outlives the time. */
	static boolean fight(int id, int[] openTactics, long ms) {
		long end = System.currentTimeMillis() + ms;
		// actor(id) turns null once the enemy leaves play, which ends the loop.
		while (Phone.actor(id) != null) {
			if (System.currentTimeMillis() > end)
				return false;
			int tactic = Phone.actor(id).m_currentTactic;
			boolean open = false;
			for (int i = 0; i < openTactics.length; i++)
				open |= tactic == openTactics[i];
			if (open)
				Phone.press(Canvas.KEY_NUM5);
			else
				Phone.sleep(20);
		}
		return true;
	}

	@Test
	public void theSwordKillsTheOgreAndTheBatAndTheOgreTakesHearts() {
		Phone.toMenu(false);
		Phone.newGame();
		// up to the guard ogre (record 2), which hurts on contact
		Phone.hold(Canvas.KEY_NUM2, 1500);
		// Contact with the ogre must already have cost blood, leaving less than the full 8.
		assertTrue(Actor.s_Hero.m_blood < 8);
		assertTrue(fight(2, new int[] { 1, 2, 4 }, 30000));
		// the bat (record 3) sleeps below; it wakes and comes at the hero
		Phone.hold(Canvas.KEY_NUM6, 1300);
		Phone.hold(Canvas.KEY_NUM8, 1500);
		assertTrue(fight(3, new int[] { 2, 3 }, 30000));
		assertEquals(2, GameScreen.s_gameState);
	}
}

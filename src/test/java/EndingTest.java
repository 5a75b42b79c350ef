import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndingTest {
	// place on the diagonal lattice of the levels: a steps right-down, b steps right-up
	static double a(int x, int y) {
		// One lattice step is 6 units in x and 3 in y. Worked: (108, 102) gives a = 1, b = 0, and
		// (108, 96) gives a = 0, b = 1.
		return ((x - 102) / 6.0 + (y - 99) / 3.0) / 2;
	}

	static double b(int x, int y) {
		return ((x - 102) / 6.0 - (y - 99) / 3.0) / 2;
	}

	static void choose(int item) {
		// At most six presses of 9, so an item the hero lacks cannot loop forever.
		for (int i = 0; i < 6 && Actor.s_usingItem != item; i++)
			Phone.press(Canvas.KEY_NUM9);
	}

	/** One move of the player against the dragon whose turn it is. */
	static void fight(Actor dragon) {
		Actor hero = Actor.s_Hero;
		// At a blood of 6 or less, medicine comes before any attack.
		if (hero.m_blood <= 6) {
			choose(5);
			Phone.press(Canvas.KEY_NUM3);
			return;
		}
		// it flies along one axis; its body reaches the ground at its grid point
		boolean alongA = dragon.m_Direction == 9 || dragon.m_Direction == 6;
		// Grid to map units: the body's ground point is x = 2 * gridX + 2, y = gridY + 1.
		int hx = hero.m_posX >> 8, hy = hero.m_posY_Ground >> 8, dx = 2 * dragon.m_gridX + 2, dy = dragon.m_gridY + 1;
		double da = a(dx, dy) - a(hx, hy), db = b(dx, dy) - b(hx, hy);
		double across = alongA ? db : da, along = alongA ? da : db;
		// Line up across its axis first, to within 0.6 steps, before closing along it.
		if (Math.abs(across) > 0.6) {
			Phone.hold(alongA ? (db > 0 ? Canvas.KEY_NUM2 : Canvas.KEY_NUM8) : (da > 0 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4), 120);
			return;
		}
		int toward = alongA ? (along > 0 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4) : (along > 0 ? Canvas.KEY_NUM2 : Canvas.KEY_NUM8);
		// The hero must face it along the axis. Directions 6, 9, 12 and 3 go with keys 6, 4, 2 and
		// 8.
		if (hero.m_Direction != (alongA ? (along > 0 ? 6 : 9) : (along > 0 ? 12 : 3))) {
			Phone.hold(toward, 40);
			return;
		}
		double distance = Math.abs(along);
		if (dragon.m_currentTactic == 4 || dragon.m_currentTactic == 2) {
			// open to the sword
			if (distance <= 2.2)
				Phone.press(Canvas.KEY_NUM5);
			else
				Phone.hold(toward, 100);
		} else if (dragon.m_currentTactic != 1) {
			// Any other tactic is waited out.
			Phone.sleep(50);
		} else if (dragon.m_parameters[0] < 2) {
			// the first falls to a bomb, the second to ice magic
			choose(dragon.m_parameters[0] == 0 ? 3 : 4);
			// The spell is cast only from 1.2 to 2.6 steps away. Any nearer and the hero stays
			// put.
			if (distance >= 1.2 && distance <= 2.6)
				Phone.press(Canvas.KEY_NUM3);
			else if (distance > 2.6)
				Phone.hold(toward, 100);
		} else if (dragon.checkParaBool(10)) {
			// hit by its own shot, the third bites whoever comes near
			if (distance > 1.5)
				Phone.hold(toward, 100);
		} else {
			// the wind blows its shot back at it
			choose(2);
			// Cast the wind only when one of its shots is 0.8 to 4.5 steps out on the dragon's
			// side and within 1.5 steps across.
			for (int i = 0; i < Player.s_freeRoomID; i++) {
				Actor shot = Player.m_actors[i];
				if (shot.m_animType != 32 || (shot.m_currentActionID & 0xfe) != 0 || !shot.checkParaBool(0))
					continue;
				int sx = shot.m_posX >> 8, sy = shot.m_posY_Ground >> 8;
				double sa = a(sx, sy) - a(hx, hy), sb = b(sx, sy) - b(hx, hy);
				double shotAlong = alongA ? sa : sb, shotAcross = alongA ? sb : sa;
				if (Math.abs(shotAcross) < 1.5 && shotAlong * along > 0 && Math.abs(shotAlong) > 0.8 && Math.abs(shotAlong) < 4.5) {
					Phone.press(Canvas.KEY_NUM3);
					return;
				}
			}
		}
	}

	@Test
	public void levelSevenStartsBlackTheThreeDragonsFallAndTheClosingConversationLeadsToTheEnding() {
		Phone.playLevel(7);
		assertTrue(GameScreen.s_specialBlack);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_currentMenu == 2;
			}
		}, 3000));
		// Page through the opening conversation until it closes.
		while (GameScreen.s_currentMenu == 2)
			Phone.press(Canvas.KEY_NUM5);
		Phone.sleep(300);
		assertFalse(GameScreen.s_specialBlack);
		// the shots of the dragons hurt even an invincible hero: medicine heals him
		Phone.press(Canvas.KEY_POUND);
		// up to the arena, at the top of the map
		Phone.hold(Canvas.KEY_NUM4, 3000);
		Phone.hold(Canvas.KEY_NUM2, 7000);
		long end = System.currentTimeMillis() + 300000;
		// Capped at five minutes. The loop also ends once play is left or all three dragons are
		// gone.
		while (System.currentTimeMillis() < end && GameScreen.s_gameState == 2
				&& (Actor.s_Dragon[0] != null || Actor.s_Dragon[1] != null || Actor.s_Dragon[2] != null)) {
			// An active index above 2 falls back to dragon 0.
			Actor dragon = Actor.s_Dragon[Actor.s_activeDragon > 2 ? 0 : Actor.s_activeDragon];
			// No move is made during a conversation or while the hero is in any tactic but 0.
			if (GameScreen.s_currentMenu == 2 || dragon == null || Actor.s_Hero.m_currentTactic != 0)
				Phone.sleep(30);
			else
				fight(dragon);
		}
		assertEquals(2, GameScreen.s_gameState);
		for (int i = 0; i < 3; i++)
			assertNull(Actor.s_Dragon[i]);
		// the last one's fall brings the closing conversation, then the ending
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_currentMenu == 2;
			}
		}, 10000));
		assertTrue(GameScreen.s_specialBlack);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				if (GameScreen.s_currentMenu == 2)
					Phone.press(Canvas.KEY_NUM5);
				return GameScreen.s_gameState == 13;
			}
		}, 10000));
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(8, 5000));
	}
}

/*
 * Each test plays level 1 afresh with the cheat's abilities and checks one set piece: the tree and
 * a thrown barrel, the dark room's torch, the ring, the skeleton, and the mage. The hero is
 * steered by holding direction keys, and actor records are polled until the awaited state appears
 * or a limit runs out.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LevelOneTest {
	@Test
	public void theSwordCutsTheTreeAndAThrownBarrelExplodes() {
		Phone.playLevel(1);
		// left: the tree (3)
		for (int i = 0; i < 10 && Phone.actor(3) != null; i++) {
			Phone.hold(Canvas.KEY_NUM4, 300);
			Phone.press(Canvas.KEY_NUM5);
			Phone.sleep(300);
		}
		assertNull(Phone.actor(3));
		// up: the barrel (4), lifted and thrown
		assertTrue(Phone.idle());
		Phone.hold(Canvas.KEY_NUM2, 1500);
		Phone.hold(Canvas.KEY_NUM5, 1500);
		assertEquals(8, Actor.s_Hero.m_currentTactic);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// The throw counts as exploding once an actor of anim type 21 is in play.
				return Phone.spawned(21) > 0;
			}
		}, 5000));
	}

	@Test
	public void aBombLightsTheTorchOfTheDarkRoom() {
		Phone.playLevel(1);
		assertTrue(Actor.s_blackRoom);
		// right-down of the hero: the torch (7); in its column, down to it, then a bomb
		Actor torch = Phone.actor(7);
		for (int i = 0; i < 20 && !torch.m_isSwitchOn; i++) {
			Actor hero = Actor.s_Hero;
			// Measures the torch's offset along the axis that 6 and 4 walk on. Positions are in
			// 1/256 units, so dividing by 512 folds in both the shift and the halving. Example: a
			// torch 12 units right and 6 down gives (512 + 512) / 512 = 2, so 6 is held.
			double a = ((torch.m_posX - hero.m_posX) / 6.0 + (torch.m_posY_Ground - hero.m_posY_Ground) / 3.0) / 512;
			if (Math.abs(a) > 0.4) {
				Phone.hold(a > 0 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4, 80);
				continue;
			}
			// Once in line, walks down toward the torch, picks item 3 with 9 and uses it with 3.
			Phone.hold(Canvas.KEY_NUM8, 600);
			for (int j = 0; j < 4 && Actor.s_usingItem != 3; j++)
				Phone.press(Canvas.KEY_NUM9);
			Phone.press(Canvas.KEY_NUM3);
			Phone.sleep(800);
		}
		assertTrue(torch.m_isSwitchOn);
		assertFalse(Actor.s_blackRoom);
	}

	@Test
	public void theHeroJumpsIntoTheRingHangsAndJumpsOff() {
		Phone.playLevel(1);
		// left to the tree, then down under the ring (5)
		Phone.hold(Canvas.KEY_NUM4, 1500);
		Phone.hold(Canvas.KEY_NUM8, 3000);
		final Actor ring = Phone.actor(5);
		assertEquals(4, ring.m_currentActionID);
		Phone.press(Canvas.KEY_NUM1);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// Hanging is taken as tactic 24 with action 40 or 41; the mask drops the low bit.
				return Actor.s_Hero.m_currentTactic == 24 && (Actor.s_Hero.m_currentActionID & 0xfe) == 40;
			}
		}, 3000));
		Phone.press(Canvas.KEY_NUM1);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Actor.s_Hero.m_currentTactic == 0 && Actor.s_Hero.m_posY_Display == Actor.s_Hero.m_posY_Ground;
			}
		}, 5000));
	}

	@Test
	public void theSkeletonRisesStrikesWithItsHelpersAndFalls() {
		Phone.playLevel(1);
		final Actor skeleton = Phone.actor(2);
		assertEquals(1, skeleton.m_currentTactic);
		// up: it wakes beside the hero
		Phone.hold(Canvas.KEY_NUM2, 2500);
		assertTrue(skeleton.m_currentTactic != 1);
		boolean struck = false;
		for (int i = 0; i < 100 && Phone.actor(2) != null; i++) {
			struck |= Phone.spawned(33) > 0 || Phone.spawned(27) > 0;
			if (skeleton.m_currentTactic == 3 || skeleton.m_currentTactic == 4)
				Phone.press(Canvas.KEY_NUM5);
			else
				Phone.sleep(100);
		}
		assertNull(Phone.actor(2));
		assertTrue(struck);
	}

	@Test
	public void theMagesSpellStruckBackKillsIt() {
		Phone.playLevel(1);
		// right, then up to the mage's (1) line, facing it
		Phone.hold(Canvas.KEY_NUM6, 800);
		Phone.hold(Canvas.KEY_NUM2, 4000);
		assertNotNull(Phone.actor(1));
		long end = System.currentTimeMillis() + 40000;
		while (Phone.actor(1) != null && System.currentTimeMillis() < end) {
			Actor hero = Actor.s_Hero;
			if (hero.m_Direction != 6 && hero.m_currentTactic == 0)
				Phone.hold(Canvas.KEY_NUM6, 60);
			boolean coming = false;
			for (int i = 0; i < Player.s_freeRoomID; i++) {
				Actor spell = Player.m_actors[i];
				int dx = (spell.m_posX - hero.m_posX) >> 8, dy = (spell.m_posY_Ground - hero.m_posY_Ground) >> 8;
				// A spell counts as coming when it has anim type 26, is in action 2 or 3, has its
				// first flag off, and lies 1 to 15 units right of the hero and within 9 units
				// vertically; only then is the sword swung.
				coming |= spell.m_animType == 26 && (spell.m_currentActionID & 0xfe) == 2 && !spell.checkParaBool(0)
						&& dx > 0 && dx < 16 && Math.abs(dy) < 10;
			}
			if (coming)
				Phone.press(Canvas.KEY_NUM5);
			else
				Phone.sleep(30);
		}
		assertNull(Phone.actor(1));
	}
}

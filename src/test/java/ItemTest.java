import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ItemTest {
	@Test
	public void pickUpsShowTheirMessageGiveTheirAbilityAndTheChosenItemIsUsed() {
		Phone.toMenu(false);
		Phone.newGame();
		// left to the box, then up to the wind magic (record 8)
		Phone.hold(Canvas.KEY_NUM4, 1500);
		Phone.hold(Canvas.KEY_NUM2, 800);
		Phone.hold(Canvas.KEY_NUM5, 400);
		assertEquals(2, GameScreen.s_currentMenu);
		// A pick-up pauses play with its text until 5 closes it.
		assertEquals(Player.m_levText[0], GameScreen.s_convStr);
		assertTrue(GameScreen.s_pause);
		Phone.press(Canvas.KEY_NUM5);
		assertFalse(GameScreen.s_pause);
		// The wind magic sets ability slot 0 to 4 and selects item 2.
		assertEquals(4, Actor.s_ability[0]);
		assertEquals(2, Actor.s_usingItem);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.actor(8) == null;
			}
		}, 2000));
		// down to the medicine (record 11)
		Phone.hold(Canvas.KEY_NUM8, 800);
		Phone.hold(Canvas.KEY_NUM5, 400);
		assertEquals(Player.m_text[6], GameScreen.s_convStr);
		Phone.press(Canvas.KEY_NUM5);
		// Taking the medicine selects item 5 and counts one dose.
		assertEquals(5, Actor.s_usingItem);
		assertTrue(Phone.idle());
		assertEquals(1, Actor.s_medicineNum);
		// 7 and 9 choose, 3 casts the wind
		Phone.press(Canvas.KEY_NUM7);
		assertEquals(2, Actor.s_usingItem);
		Phone.press(Canvas.KEY_NUM3);
		// Casting the wind puts exactly one actor of anim type 13 into play.
		assertEquals(1, Phone.spawned(13));
		assertTrue(Phone.idle());
		Phone.press(Canvas.KEY_NUM9);
		assertEquals(5, Actor.s_usingItem);
		// hurt by the ogre up and right, the medicine heals
		Phone.hold(Canvas.KEY_NUM2, 2000);
		Phone.hold(Canvas.KEY_NUM6, 500);
		assertTrue(Actor.s_Hero.m_blood < 8);
		// A second passes before 3 uses the only dose, which restores the full 8.
		Phone.sleep(1000);
		Phone.press(Canvas.KEY_NUM3);
		assertEquals(8, Actor.s_Hero.m_blood);
		assertEquals(0, Actor.s_medicineNum);
	}
}

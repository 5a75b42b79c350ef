import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CheatTest {
	@Test
	public void keySequenceOnTheMenuGivesAllAbilities() {
		Phone.toMenu(false);
		int[] keys = { Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_STAR,
				Canvas.KEY_STAR, Canvas.KEY_NUM8 };
		for (int i = 0; i < keys.length; i++)
			Phone.press(keys[i]);
		assertFalse(GameScreen.s_cheater);
		Phone.press(Canvas.KEY_NUM2);
		assertTrue(GameScreen.s_cheater);
		for (int i = 0; i < 3; i++)
			assertEquals(0x7f, Actor.s_ability[i]);
		assertEquals(2, Actor.s_usingItem);
	}
}

/*
 * Enters the menu's cheat sequence and checks the cheat flag, full abilities and the chosen item.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CheatTest {
	@Test
	public void keySequenceOnTheMenuGivesAllAbilities() {
		Phone.toMenu(false);
		Phone.cheat();
		assertTrue(GameScreen.s_cheater);
		for (int i = 0; i < 3; i++)
			assertEquals(0x7f, Actor.s_ability[i]);
		assertEquals(2, Actor.s_usingItem);
	}
}

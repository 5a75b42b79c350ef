import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BoxTest {
	@Test
	public void theHeroLiftsCarriesPutsDownAndStandsOnTheBox() {
		Phone.toMenu(false);
		Phone.newGame();
		Actor box = Phone.actor(4);
		// Where the box stood is kept so the put-down can be checked against the same cell.
		int boxX = box.m_posX, boxY = box.m_posY_Ground;
		// the box stands left of the hero: walk to it, hold 5 alone
		Phone.hold(Canvas.KEY_NUM4, 1500);
		Phone.hold(Canvas.KEY_NUM5, 1500);
		// Tactic 8 on the hero and 2 on the box mark the carry, with the box riding above him at
		// his x.
		assertEquals(8, Actor.s_Hero.m_currentTactic);
		assertEquals(2, box.m_currentTactic);
		assertEquals(Actor.s_Hero.m_posX, box.m_posX);
		assertTrue(box.m_posY_Display < Actor.s_Hero.m_posY_Display);
		// 5 again puts it down on the cell ahead
		Phone.press(Canvas.KEY_NUM5);
		Phone.sleep(1000);
		assertEquals(0, Actor.s_Hero.m_currentTactic);
		assertEquals(boxX, box.m_posX);
		assertEquals(boxY, box.m_posY_Display);
		// 1 facing it hops onto it, a direction steps off
		Phone.press(Canvas.KEY_NUM1);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Actor.s_Hero.m_currentTactic == 23;
			}
		}, 3000));
		assertEquals(box.m_posX, Actor.s_Hero.m_posX);
		// Display above ground means he stands raised on the box, not on the floor.
		assertTrue(Actor.s_Hero.m_posY_Display < Actor.s_Hero.m_posY_Ground);
		Phone.hold(Canvas.KEY_NUM6, 300);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Actor.s_Hero.m_currentTactic == 0 && Actor.s_Hero.m_posY_Display == Actor.s_Hero.m_posY_Ground;
			}
		}, 3000));
	}
}

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class WalkTest {
	/**
	 * Pixels, from 8-bit fixed point.
	 */
	static int x() {
		return Actor.s_Hero.m_posX >> 8;
	}

	static int y() {
		return Actor.s_Hero.m_posY_Ground >> 8;
	}

	@Test
	public void fourDirectionsCameraWallsLedgeReleaseAndJump() {
		Phone.toMenu(false);
		Phone.newGame();
		int x = x(), y = y(), camY = Player.m_camY;
		// up: up-right
		Phone.hold(Canvas.KEY_NUM2, 500);
		assertTrue(x() > x && y() < y);
		// down: down-left, off the ledge at the room's lower edge
		x = x();
		y = y();
		Phone.hold(Canvas.KEY_NUM8, 4000);
		assertTrue(x() < x && y() > y);
		assertEquals(4, Actor.s_Hero.m_previousTactic);
		assertTrue(Player.m_camY > camY);
		// released, he stands
		Phone.sleep(500);
		x = x();
		Phone.sleep(500);
		assertEquals(x, x());
		// left: up-left along the lower strip, to its end
		y = y();
		Phone.hold(Canvas.KEY_NUM4, 4000);
		assertTrue(x() < x && y() < y);
		x = x();
		Phone.hold(Canvas.KEY_NUM4, 500);
		// At the strip's end he can go no further left.
		assertFalse(x() < x);
		// right: down-right
		y = y();
		Phone.hold(Canvas.KEY_NUM6, 500);
		assertTrue(x() > x && y() > y);
		// jump: up, then down on his feet again
		y = y();
		Phone.press(Canvas.KEY_NUM1);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// 6 << 8 is 6 pixels in the same fixed point, so this means he has left the
				// ground.
				return Actor.s_Hero.m_posY_Display < Actor.s_Hero.m_posY_Ground - (6 << 8);
			}
		}, 2000));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// Landed: he is back on tactic 0 and his display y is on the ground again.
				return Actor.s_Hero.m_currentTactic == 0 && Actor.s_Hero.m_posY_Display == Actor.s_Hero.m_posY_Ground;
			}
		}, 5000));
	}
}

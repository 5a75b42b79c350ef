import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LevelTwoTest {
	@Test
	public void ballAndPlatformPatrolWindPushesTheIceAndTheHitSwitchPansTheCameraToItsDoor() {
		Phone.toMenu(false);
		Phone.cheat();
		Phone.newGame();
		// With the cheat, * skips a level, so two skips from level 0 reach level 2.
		Phone.press(Canvas.KEY_STAR);
		Phone.waitState(2, 20000);
		Phone.press(Canvas.KEY_STAR);
		Phone.waitState(2, 20000);
		assertEquals(2, Actor.s_player.m_currentLev);
		// the ball (1) and the platform (2) go along their legs
		Actor ball = Phone.actor(1), platform = Phone.actor(2);
		int ballX = ball.m_posX, platformX = platform.m_posX;
		Phone.sleep(1500);
		assertTrue(ball.m_posX != ballX);
		assertTrue(platform.m_posX != platformX);
		// left to the ice block (3): the wind blows it on
		Actor ice = Phone.actor(3);
		int iceX = ice.m_posX;
		Phone.hold(Canvas.KEY_NUM4, 1500);
		assertEquals(2, Actor.s_usingItem);
		Phone.press(Canvas.KEY_NUM3);
		Phone.sleep(500);
		assertTrue(ice.m_posX < iceX);
		assertTrue(Phone.idle());
		// up to the hit switch (4): struck, it turns on, the waker has the camera show the door
		Phone.hold(Canvas.KEY_NUM6, 300);
		Phone.hold(Canvas.KEY_NUM2, 2000);
		// Up to ten strikes, each followed by a short step up.
		for (int i = 0; i < 10 && !Phone.actor(4).m_isSwitchOn; i++) {
			Phone.press(Canvas.KEY_NUM5);
			Phone.sleep(300);
			Phone.hold(Canvas.KEY_NUM2, 150);
		}
		assertTrue(Phone.actor(4).m_isSwitchOn);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// The camera moves to the anim type 20 actor in a cut scene until door 6 leaves
				// play and the focus returns to the hero.
				return Player.focusActor.m_animType == 20;
			}
		}, 2000));
		assertTrue(GameScreen.s_isCutScreen);
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Phone.actor(6) == null;
			}
		}, 5000));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return Player.focusActor == Actor.s_Hero && !GameScreen.s_isCutScreen;
			}
		}, 8000));
	}
}

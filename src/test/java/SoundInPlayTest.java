import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundInPlayTest {
	/**
	 * Ids of players that reached END_OF_MEDIA. The list is never cleared, so an earlier finish
	 * still counts for a later check.
	 */
	static final Vector played = new Vector();

	/**
	 * Waits up to 3000 ms for player id to have finished at least once.
	 */
	static boolean plays(final int id) {
		return Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return played.contains(new Integer(id));
			}
		}, 3000);
	}

	@Test
	public void gameEventsPlayTheirSoundsWhileSoundIsOnAndNoneWhileOff() {
		Phone.toMenu(true);
		for (int i = 0; i < GameScreen.sound_player.length; i++) {
			final int id = i;
			GameScreen.sound_player[i].addPlayerListener(new PlayerListener() {
				public void playerUpdate(Player player, String event, Object data) {
					if (event.equals(PlayerListener.END_OF_MEDIA))
						played.addElement(new Integer(id));
				}
			});
		}
		Phone.newGame();
		// Louis: up into the guard ogre (a WAV), then right and down over the plate
		Phone.hold(Canvas.KEY_NUM2, 1500);
		assertTrue(plays(11));
		Phone.hold(Canvas.KEY_NUM6, 1300);
		Phone.hold(Canvas.KEY_NUM8, 1500);
		assertTrue(plays(8));
		// Gloria shoots the ogre: the arrow, the hit; then it strikes her (the other WAV)
		Phone.press(Canvas.KEY_NUM0);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(plays(1));
		assertTrue(plays(2));
		assertTrue(plays(10));
		Phone.sleep(1000);
		Phone.press(Canvas.KEY_NUM0);
		// sound off from the menu, a new game: its pick-up plays nothing
		Phone.quitToMenu();
		Phone.press(Canvas.KEY_NUM6);
		Phone.press(Canvas.KEY_NUM5);
		assertFalse(GameScreen.s_soundOn);
		Phone.press(Canvas.KEY_NUM4);
		// Sound is off, so the new game below must not add to this count.
		int before = played.size();
		Phone.newGame();
		Phone.hold(Canvas.KEY_NUM4, 1500);
		Phone.hold(Canvas.KEY_NUM2, 800);
		Phone.hold(Canvas.KEY_NUM5, 400);
		// The pick-up's menu is open, so the event did happen, just silently.
		assertEquals(2, GameScreen.s_currentMenu);
		Phone.sleep(1000);
		assertEquals(before, played.size());
	}
}

/*
 * Starts at the menu with sound off and hooks a listener on each of the twelve sound players that
 * records its index in played when its media ends. It then checks that moving the cursor plays
 * nothing, and that turning sound on plays block 0, then block 6 on the next move.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest {
	static int started() {
		int n = 0;
		for (int i = 0; i < GameScreen.sound_player.length; i++)
			if (GameScreen.sound_player[i] != null && GameScreen.sound_player[i].getState() == Player.STARTED)
				n++;
		return n;
	}

	static final Vector played = new Vector();

	static boolean plays(final int id) {
		return Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				// This runs on every poll, so two players started at once fails the test even
				// before the wanted index arrives.
				assertTrue(started() <= 1);
				return played.contains(new Integer(id));
			}
		}, 5000);
	}

	@Test
	public void playersForEveryBlockSilentWhileOffOneAtATimeWhileOn() {
		Phone.toMenu(false);
		assertEquals(12, GameScreen.sound_player.length);
		for (int i = 0; i < 12; i++) {
			final int id = i;
			assertNotNull(GameScreen.sound_player[i]);
			GameScreen.sound_player[i].addPlayerListener(new PlayerListener() {
				public void playerUpdate(Player player, String event, Object data) {
					if (event.equals(PlayerListener.END_OF_MEDIA))
						played.addElement(new Integer(id));
				}
			});
		}
		Phone.press(Canvas.KEY_NUM6);
		Phone.sleep(1000);
		assertEquals(0, played.size());
		// the Sound entry turns it on, and the confirm click plays; then the cursor's
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(GameScreen.s_soundOn);
		assertTrue(plays(0));
		Phone.press(Canvas.KEY_NUM6);
		assertTrue(plays(6));
	}
}

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	static int started() {
		int n = 0;
		for (int i = 0; i < GameScreen.sound_player.length; i++)
			if (GameScreen.sound_player[i] != null && GameScreen.sound_player[i].getState() == Player.STARTED)
				n++;
		return n;
	}

	static boolean waitStarted(final int id) {
		return Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return GameScreen.sound_player[id].getState() == Player.STARTED;
			}
		}, 5000);
	}

	@Test
	public void playersForEveryBlockSilentWhileOffOneAtATimeWhileOn() {
		Phone.toMenu(false);
		assertEquals(12, GameScreen.sound_player.length);
		for (int i = 0; i < 12; i++)
			assertNotNull(GameScreen.sound_player[i]);
		Phone.press(Canvas.KEY_NUM6);
		Phone.sleep(1000);
		assertEquals(0, started());
		// the Sound entry turns it on, and the confirm click plays
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(GameScreen.s_soundOn);
		assertTrue(waitStarted(0));
		Phone.press(Canvas.KEY_NUM6);
		assertTrue(waitStarted(6));
		assertEquals(1, started());
	}
}

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The save survives a restart only if the two runs are separate JVMs, so main plays the first run
 * in a child process and the test plays the second run in this one.
 */
public class SaveContinueTest {
	/** The first run, in a phone of its own: take the wind magic, save, and exit the game. */
	public static void main(String[] args) {
		Phone.toMenu(false, "file");
		Phone.newGame();
		// left to the box, up to the wind magic, then left over the save point
		Phone.hold(Canvas.KEY_NUM4, 1500);
		Phone.hold(Canvas.KEY_NUM2, 800);
		Phone.hold(Canvas.KEY_NUM5, 400);
		Phone.press(Canvas.KEY_NUM5);
		Phone.sleep(500);
		Phone.hold(Canvas.KEY_NUM4, 1500);
		Phone.sleep(500);
		// Exit code 2 means the flag was still set after walking over the save point. Only exit
		// code 0 passes in the parent.
		if (GameScreen.s_firstTimeFlag)
			System.exit(2);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitState(15, 2000);
		Phone.press(Canvas.KEY_NUM2);
		Phone.press(Canvas.KEY_NUM5);
		Phone.waitState(19, 2000);
		Phone.press(Phone.LEFT_SOFT);
		// Exits 0 only if MM.s_inst becomes null within 5000 ms of the exit command, otherwise 3.
		System.exit(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return MM.s_inst == null;
			}
		}, 5000) ? 0 : 3);
	}

	static void savedGameLoads() {
		assertTrue(Phone.waitState(27, 2000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(1, 2000));
		assertTrue(Phone.waitState(2, 20000));
		assertEquals(0, Actor.s_player.m_currentLev);
		assertEquals(4, Actor.s_ability[0]);
		assertEquals(2, Actor.s_usingItem);
		// where he stood on the save point's cell (-4, 1), left of the box
		assertTrue(Math.abs((Actor.s_Hero.m_posX >> 8) - 84) <= 3);
		assertTrue(Math.abs((Actor.s_Hero.m_posY_Ground >> 8) - 84) <= 2);
	}

	@Test
	public void theSavePointWritesTheGameThatContinueLoadsAfterARestart() throws Exception {
		File home = Files.createTempDirectory("mm-phone").toFile();
		// The child gets the same patched classes and data, and the same temporary user.home, so
		// its save lands where this run reads it.
		Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--patch-module", "java.base=" + System.getProperty("mm.classes"), "-Djava.awt.headless=true",
				"-Duser.home=" + home, "-Dmm.jad=" + System.getProperty("mm.jad"), "-cp",
				System.getProperty("java.class.path"), "SaveContinueTest").inheritIO().start();
		assertEquals(0, first.waitFor());

		// This must be set before the menu starts, so this phone reads the child's save.
		System.setProperty("user.home", home.getPath());
		Phone.toMenu(false, "file");
		// The flag was cleared before the child saved. Reading it back false shows it came from
		// the save.
		assertFalse(GameScreen.s_firstTimeFlag);
		Phone.press(Canvas.KEY_NUM6);
		assertEquals(1, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM5);
		savedGameLoads();

		// walked on since, the pause menu goes back to the save
		Phone.hold(Canvas.KEY_NUM6, 1000);
		// He is now past the saved x of 84, so the reload below must move him back.
		assertTrue((Actor.s_Hero.m_posX >> 8) > 90);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(15, 2000));
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(1, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM5);
		savedGameLoads();

		// New game over the save asks first, then starts afresh
		Phone.quitToMenu();
		assertEquals(8, GameScreen.s_gameState);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(20, 2000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(12, 2000));
		assertEquals(0, Actor.s_ability[0]);
		for (int i = 0; i < Player.record.length; i++)
			assertEquals(0, Player.record[i]);
	}
}

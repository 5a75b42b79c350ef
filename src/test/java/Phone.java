import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.MutableImage;

/**
 * Test harness: starts the MIDlet in this JVM as the phone does (MicroEmulator's Headless host,
 * ordinary class loader, memory RMS), then drives it through GameScreen's own key handlers.
 */
public class Phone {
	// MicroEmulator's soft keys
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	// frames the phone's display has painted since the start
	static volatile int s_frames;
	// the frame each state was last entered in, the state the last frame ended in, and the
	// frame the last key press began in
	static int[] s_entered = new int[32];
	/**
	 * s_pressed holds the frame count at the last key press and is compared against s_entered.
	 */
	static int s_lastState = -1, s_pressed;

	interface Condition {
		boolean holds();
	}

	static void start() {
		start("memory");
	}

	/** rms: "memory", or "file" for record stores kept under user.home across runs. */
	static void start(String rms) {
		String jad = new File(System.getProperty("mm.jad", "src/main/jad/MM.jad")).getAbsolutePath();
		// MicroEmulator's headless host runs the game on the system class loader, so the tests
		// read the very static fields the game uses. The JAD supplies its properties.
		Headless.main(new String[] { "--rms", rms, "--usesystemclassloader", "MM", "--propertiesjad", jad });
		try {
			// The display component is reached by reflection on Common's private emulatorContext
			// field. Any failure there aborts start with a RuntimeException.
			Field context = Common.class.getDeclaredField("emulatorContext");
			context.setAccessible(true);
			((EmulatorContext) context.get(MIDletBridge.getMicroEmulator())).getDisplayComponent()
					.addDisplayRepaintListener(new DisplayRepaintListener() {
						public void repaintInvoked(MutableImage image) {
							// Called once per painted frame. A state change stamps the frame that
							// shows it, s_frames + 1, and game states must stay below 32 to fit
							// s_entered.
							if (GameScreen.s_gameState != s_lastState)
								s_entered[s_lastState = GameScreen.s_gameState] = s_frames + 1;
							s_frames++;
						}
					});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// start returns once the game canvas is shown, or after ten seconds either way.
		waitFor(new Condition() {
			public boolean holds() {
				return GameScreen.s_inst != null && GameScreen.s_inst.isShown();
			}
		}, 10000);
	}

	/** Starts the phone, answers the sound question and waits for the main menu. */
	static void toMenu(boolean sound) {
		toMenu(sound, "memory");
	}

	static void toMenu(boolean sound, String rms) {
		start(rms);
		waitState(21, 20000);
		// Left soft answers the sound question with no sound, right soft with sound.
		press(sound ? RIGHT_SOFT : LEFT_SOFT);
		waitState(8, 20000);
	}

	/** The main menu's key sequence that turns the cheat on. */
	static void cheat() {
		int[] keys = { Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_STAR,
				Canvas.KEY_STAR, Canvas.KEY_NUM8, Canvas.KEY_NUM2 };
		for (int i = 0; i < keys.length; i++)
			press(keys[i]);
	}

	/** From play: the pause menu's quit to the menu, confirmed. */
	static void quitToMenu() {
		press(RIGHT_SOFT);
		waitState(15, 2000);
		// Pause menu entry 2 is quit, and at most six presses of 8 reach it.
		for (int i = 0; i < 6 && GameScreen.s_command != 2; i++)
			press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		waitState(26, 2000);
		press(LEFT_SOFT);
		waitState(8, 2000);
	}

	/** How many actors of this anim type are in play. */
	static int spawned(int type) {
		int n = 0;
		// Only slots below s_freeRoomID hold actors in play.
		for (int i = 0; i < Player.s_freeRoomID; i++)
			if (Player.m_actors[i].m_animType == type)
				n++;
		return n;
	}

	/** Plays the given level afresh, with the cheat's abilities: from the menu, a new game and * to it. */
	static void playLevel(int level) {
		if (MM.s_inst == null)
			toMenu(false);
		if (GameScreen.s_gameState != 8)
			quitToMenu();
		cheat();
		newGame();
		for (int i = 0; i < level; i++) {
			press(Canvas.KEY_STAR);
			waitState(1, 5000);
			waitState(2, 20000);
		}
	}

	/** From the main menu without a save: New game, skip the story, wait for play. */
	static void newGame() {
		press(Canvas.KEY_NUM5);
		waitState(12, 5000);
		press(Canvas.KEY_NUM5);
		waitState(2, 20000);
	}

	/** Walks right until the level ends (a teleport there), and waits for the next one. */
	static void rightToNextLevel() {
		int level = Actor.s_player.m_currentLev;
		long end = System.currentTimeMillis() + 20000;
		while (Actor.s_player.m_currentLev == level && System.currentTimeMillis() < end)
			hold(Canvas.KEY_NUM6, 100);
		waitState(2, 20000);
	}

	/** Waits until the hero stands ready for keys again (tactic 0). */
	static boolean idle() {
		return waitFor(new Condition() {
			public boolean holds() {
				return Actor.s_Hero.m_currentTactic == 0;
			}
		}, 3000);
	}

	/** The scene actor with this record index, or null while it is not in play. */
	static Actor actor(int id) {
		// A negative room marks a record that is not in play.
		int room = Player.m_actorRoomID[id];
		return room < 0 ? null : Player.m_actors[room];
	}

	static boolean waitFor(Condition c, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Polled every 10 ms. The result is false only when a check made after the deadline still
		// fails.
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				return false;
			sleep(10);
		}
		return true;
	}

	/**
	 * Waits for a state, or sees that a frame since the last key press entered it (a short one,
	 * such as loading, can be over before the press is), then, while the game stays in it, until
	 * the frame that entered it and the next one, the first that runs in it, have been painted,
	 * as a person would see them. A hidden game paints none.
	 */
	static boolean waitState(final int state, long ms) {
		boolean reached = waitFor(new Condition() {
			public boolean holds() {
				// s_entered[state] > s_pressed catches a state that was entered and left again
				// since the last press.
				return GameScreen.s_gameState == state || s_entered[state] > s_pressed;
			}
		}, ms);
		// Two more frames are the one that entered the state and the first that runs in it. The
		// wait ends early if the state changes or the canvas is hidden.
		final int frames = s_frames + 2;
		waitFor(new Condition() {
			public boolean holds() {
				return s_frames >= frames || GameScreen.s_gameState != state || !GameScreen.s_inst.isShown();
			}
		}, 2000);
		// Returns whether the state was reached, not whether the frames came.
		return reached;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Presses and releases a key, leaving the game a few frames to see it. */
	static void press(int keyCode) {
		hold(keyCode, 100);
	}

	/** Holds a key down; the phone's event queue hands it to GameScreen between two frames. */
	static void hold(int keyCode, long ms) {
		DisplayAccess display = MIDletBridge.getMIDletAccess(MM.s_inst).getDisplayAccess();
		// Taken before keyPressed, so a state this press enters counts as after it.
		s_pressed = s_frames;
		display.keyPressed(keyCode);
		sleep(ms);
		display.keyReleased(keyCode);
		// After the release, 150 ms lets the game act on the key before the next one.
		sleep(150);
	}
}

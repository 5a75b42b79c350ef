import java.io.File;

import org.microemu.app.Headless;

/**
 * Test harness: starts the MIDlet in this JVM as the phone does (MicroEmulator's Headless host,
 * ordinary class loader, memory RMS), then drives it through GameScreen's own key handlers.
 */
public class Phone {
	interface Condition {
		boolean holds();
	}

	static void start() {
		String jad = new File(System.getProperty("mm.jad", "src/main/jad/MM.jad")).getAbsolutePath();
		Headless.main(new String[] { "--usesystemclassloader", "MM", "--propertiesjad", jad });
		waitFor(new Condition() {
			public boolean holds() {
				return GameScreen.s_inst != null && GameScreen.s_inst.isShown();
			}
		}, 10000);
	}

	static boolean waitFor(Condition c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				return false;
			sleep(10);
		}
		return true;
	}

	static boolean waitState(final int state, long ms) {
		return waitFor(new Condition() {
			public boolean holds() {
				return GameScreen.s_gameState == state;
			}
		}, ms);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Presses and releases a key, leaving the game a few frames to see it. */
	static void press(int keyCode) {
		hold(keyCode, 60);
	}

	static void hold(int keyCode, long ms) {
		GameScreen.s_inst.keyPressed(keyCode);
		sleep(ms);
		GameScreen.s_inst.keyReleased(keyCode);
		sleep(60);
	}
}

/*
 * Opens More games from the main menu and checks that the visit is counted in memory and in the
 * MM_MoreGames record store. It pages the slots and uses the small menu to resume and then leave,
 * which returns to the main menu and issues a platform request that the emulator reports.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MoreGamesTest {
	/**
	 * Text of the last emulator message, set by the listener and read to find the platform
	 * request.
	 */
	static String request;

	static void openMoreGames() {
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM4);
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(4, GameScreen.s_command);
		Phone.press(Canvas.KEY_NUM5);
	}

	@Test
	public void slotsPageOkOpensTheUrlTheMenuReturnsAndTheBadgeStops() throws Exception {
		// the phone tells of a platformRequest with a message
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				request = text;
			}
		});
		Phone.toMenu(false);
		assertEquals(0, GameScreen.moreGamesVisited);
		openMoreGames();
		assertTrue(Phone.waitState(24, 2000));
		assertEquals(1, GameScreen.moreGamesVisited);
		RecordStore store = RecordStore.openRecordStore("MM_MoreGames", false);
		assertEquals(1, store.getRecord(1)[0]);
		store.closeRecordStore();

		// 4 goes to slot 3 and two presses of 6 bring it to slot 1, so the slots wrap around.
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(3, GameScreen._currentAdd);
		Phone.press(Canvas.KEY_NUM6);
		Phone.press(Canvas.KEY_NUM6);
		assertEquals(1, GameScreen._currentAdd);
		// its small menu: resume, then main menu
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(1, GameScreen.opt_menu);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(0, GameScreen.opt_menu);
		assertEquals(24, GameScreen.s_gameState);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(8, 2000));
		assertTrue(Phone.waitFor(new Phone.Condition() {
			public boolean holds() {
				return request != null;
			}
		}, 2000));
		assertTrue(request.endsWith("http://localhost/asp2"));

		// The second visit leaves through the small menu's second entry, reached with 8.
		openMoreGames();
		assertTrue(Phone.waitState(24, 2000));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Canvas.KEY_NUM8);
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(8, 2000));
	}
}

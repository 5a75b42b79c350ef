import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashIntroSoundQuestionAndLoadingLeadToTheMenu() {
		Phone.start();
		assertSame(GameScreen.s_inst, Display.getDisplay(MM.s_inst).getCurrent());
		assertNotNull(GameScreen.img_logo);
		assertTrue(Phone.waitState(21, 20000));
		assertEquals(22, GameScreen.s_preState);
		// the intro scrolls its text 2 pixels a frame from y 154 until the line after the last
		// is above y 23, the loader cutting none of it short
		int lines = Player.m_text[37].split("\\|").length;
		// With text 37 as MakeData writes it (3 lines), the bound is (154 + 54 - 23) / 2 = 92.
		assertTrue(Phone.s_entered[21] - Phone.s_entered[22] >= (154 + 18 * lines - 23) / 2);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(8, 20000));
		assertEquals(5, GameScreen.s_preState);
		assertTrue(GameScreen.s_soundOn);
		assertNotNull(GameScreen.s_images[17][0]);
		assertTrue(Player.m_text[3].indexOf("|VERSION 1.0.0|") >= 0);
	}
}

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
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(8, 20000));
		assertEquals(5, GameScreen.s_preState);
		assertTrue(GameScreen.s_soundOn);
		assertNotNull(GameScreen.s_images[17][0]);
		assertTrue(Player.m_text[3].indexOf("|VERSION 1.0.0|") >= 0);
	}
}

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {
	@Test
	public void phoneStartsTheMidletOnItsCanvas() {
		Phone.start();
		assertNotNull(MM.s_inst);
		assertSame(GameScreen.s_inst, Display.getDisplay(MM.s_inst).getCurrent());
		assertEquals(0, GameScreen.s_gameState);
	}
}

/*
 * Entry point that stores itself statically and, on first start, creates the GameScreen, shows it
 * and runs it on a new thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MM extends MIDlet
{
public static     MM    s_inst;    // Single instance
public static GameScreen s_gameScreen;

 public static long protection = 826366246L;
 public MM()
 { s_inst = this;
 }

 public void startApp()
 {
 	// Resuming after pause keeps the existing screen and thread.
 	if (s_gameScreen == null)
 	{//Start game logic thread if not initialized yet

 	 s_gameScreen = new GameScreen();
      Display.getDisplay(this).setCurrent(s_gameScreen);
      new Thread(s_gameScreen).start();
 	}
 }
 
 public void  pauseApp()
 {
 	this.notifyPaused();
 }

 public void  destroyApp(boolean unconditional)
 {
  Player.curInfo = 0;
  Display.getDisplay(this).setCurrent(null);
  this.notifyDestroyed();
  s_inst = null;
 }
}

/*
 * Runs the whole game on one full-screen 128x149 canvas as a state machine keyed by s_gameState.
 * changeState does each state's one-time setup, relabels the soft keys and clears the keys; paint
 * then draws and advances the current state once per frame. The run loop paces those repaints,
 * while keyPressed and commandAction only set bits in s_fastCurrentKey, which paint splits into
 * held and newly pressed bits before the state logic reads them. Loading runs on a worker thread
 * (tInit) that reports progress through s_tickGS, which the loading screens poll until the thread
 * ends. Images come from one packed byte file indexed by an offset table, with mirrored copies
 * built by rewriting PNG rows, and a record store keeps whether the promotion screen has been
 * seen.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameScreen extends Canvas implements Runnable,CommandListener 
{
	public static boolean nealDebug=false;
	public static boolean nealFlag=false;
	
	private static boolean loadingThread = false;
	/**
	 * Worker thread of the current loading step; the splash and level-loading states treat its end
	 * (isAlive false) as the sign that loading is done.
	 */
	Thread tInit;
	/**
	 * Counts frames of state 5; only its remainders by 4 and 12 are used, to pace the redraws.
	 */
	int loadingTicks=0;
	/**
	 * Packed image bytes from /out.sqh; dataOffset holds the 24 end offsets of its segments, so
	 * segment p spans dataOffset[p-1] up to dataOffset[p], and segment 0 starts at byte 0.
	 */
	static byte []data;
	static int []dataOffset;
	/**
	 * Soft-key commands now attached to the canvas, null when that key shows nothing; s_lCommand
	 * and s_rCommand hold the text ids they were built from, so unchanged labels are not rebuilt.
	 */
	private static Command s_leftCommand = null, s_rightCommand = null;
	public static int s_lCommand=0,s_rCommand=0;
	static Actor s_interfaceActor = null;
	static Actor s_loading = null;
	static Graphics s_g;
	static Player s_player;
	public static boolean to_save = false;
	public static boolean id_camera = false;
	/**
	 * Key bits set by keyPressed and commandAction since the last clear. Bits 1, 2, 4 and 8 are
	 * directions, 0x100 is key 5, and 0x400 and 0x1000 are the two soft keys; the others are
	 * number, star and pound keys. paint copies them into s_currentKey (held) and s_pressedKey
	 * (new this frame).
	 */
	public static int s_fastCurrentKey = 0;
	public static int s_currentKey = 0;
	public static int s_pressedKey = 0;
	/**
	 * State left by the last changeState; dialogs and help screens use it to return to where they
	 * came from.
	 */
	static int s_preState = -1;
	static int s_gameState = -1;
	/**
	 * Frames spent in the current state, reset to 0 by changeState; loader threads also write it
	 * as a 0 to 100 progress value, and scroll screens derive their text position from it.
	 */
	static int s_tickGS = 0;
	static int s_tickGS_temp = 0;	
	static int s_page ;
	static boolean s_cheater = false;
	/**
	 * Control layout 0 or 1, switched on the help screen; in layout 1 keyPressed rotates the
	 * direction bits, so the UP action gives 1 instead of 4.
	 */
	static byte s_keyControl =0;
	static int s_command=0;
		static Image imgal1;
		static Image imgar1;
		static Image imgal2;
		static Image imgar2;
		static Image imgasph;
		static Image imgrb6;
		static Image imgBBD;
		static Image imgnew;
		static Image imgblack;
		static Image txtrb6;
		static Image txtASPH;
		static Image txtBBRK;
		static Image txtGLFT;
		static Image imgpress5;
		static Image imgvisit;
		static int opt_menu=0;
		static int _resume=1;		
	// text ids of the main menu entries
	public static final int[] s_mainmenu = {
		14, 
		15,
		21,
		22, 
		43,
		17, 
		18,
	};
	// text ids of the pause menu entries
	public static final int[] s_pausemenu = {
		26,
		15,
		13,
		21, 	
		22,		
		18,
	};
	static String []s_control;


	static int s_DialogColor = -1;
	static int SELECTED_MENUITEM_COLOR = 0xffd800;
	
	static boolean s_updateInterface = true;

public static int moreGamesVisited=0;

	static GameScreen s_inst;

	static Image img_logo;
	
	public static boolean s_pauseRun=false;
	/**
	 * Last eight newly pressed key values on the main menu, oldest first; list_in shifts them and
	 * check_cheater compares them with cheater_key.
	 */
	static int[] cheater = { 0, 0, 0, 0, 0, 0, 0, 0 };
	// key sequence on the main menu that turns on the cheat mode
	static final int[] cheater_key = { 4, 4, 8, 8, 512, 512, 8, 4 };



	final static Random s_ran = new Random();
	

	public static boolean download = false;
	public static boolean interrupt = false;
	public static boolean loadpng = true;
	public static boolean s_pause = false;
	public static boolean s_soundOn = true;			
	
	public static boolean s_firstTimeFlag = false;
	static boolean s_specialBlack = false;
	public static long timer=0;
	/**
	 * Target frame length: 66 ms gives about 15 frames per second.
	 */
	static final int FRAME_MS = 66;
	/**
	 * Key code of the last release during play, with 1000 meaning none; when it is set, the end of
	 * paint clears all key bits.
	 */
	public static int key_wl=1000;
	public static boolean s_refreshFlag = false;
	public static int MENU_Y = 0;
	public static int MENU_Y_MAX = 1;
	
	static int CHAR_IMGW = 6, CHAR_IMGH = 5 ;
		static String s_convStr = "";
	/**
	 * s_convStart and s_convEnd bound the current part of s_convStr; s_convEnd is left one past
	 * the '|' that ended that part.
	 */
	static int s_convStart = 0;
	static int s_convEnd = 0;

	static int s_currentMenu = -1;
	static int s_selectedItem = 0;
	
	static Actor s_ItemActor = null;

	/**
	 * Index in s_DialogString where the shown page of the current conversation line starts.
	 */
	static int s_dialogShowedNum = 0;

	static boolean s_showDialog = false;
	static boolean s_isCutScreen = false;
	static int s_DialogActorID = -1;
	static String s_DialogString;
	static boolean s_showInfoDlg = false;
	static String s_InfoDlgStr = "";
	static int s_tickShow = 40;
	public static int intro_tmp=0;
	
	/**
	 * Image cache by image number: slot 0 holds the image as stored and slot 1 a mirrored copy
	 * when one is built; a null row means not loaded yet.
	 */
	static Image[][] s_images;
static int b_width = 0;
static int b_height = 0;
static int b_colordepth = 0;
static int b_palettelen = 0;
static int b_istrans = 0;
static int datalen = 0;
static int translen = 0;
static int total_length = 0;
static int crc_offset = 0;
static boolean isodd = true;
static int data_index = 0;

static int[] CRC_Table = new int[256];
static boolean CRC_Table_Initialized = false;
static byte[] imgdest = null;
		static int m_melodyNum;
	static boolean m_playing = false;
	static javax.microedition.media.Player[] sound_player;
	static VolumeControl[] volumeControl;
	
	

	/**
	 * One-byte buffer for the record store entry that holds moreGamesVisited.
	 */
	public static byte record[] = new byte[1];



	
	static boolean s_drawSuperAttack = false;
	/**
	 * Lookup table for the PNG CRC-32, filled by MakeTableCRC on the splash loader thread before
	 * the first image is loaded there.
	 */
	private static long[] s_pTableCRC;
	/**
	 * Indices of the four promotion entries; entry 3 shows the logo instead of a game picture, and
	 * DEF_ADD_NO is the highest index.
	 */
	static int DEF_ADD_GLLOGO=3;
	static int DEF_ADD_GAME1 = 0;
	static int DEF_ADD_GAME2 = 1;
	static int DEF_ADD_GAME3 = 2;
	static int DEF_ADD_NO= 3;
	boolean [] isLink;
	/**
	 * Frame counter of the promotion screen, wrapped at 30000; it drives the blinking link box and
	 * the arrow bobbing.
	 */
	static int _frames=0;
	static int _move=0;
	static int _currentAdd=0;
	/**
	 * Repaint mode of the promotion screen, one of the DEF_ values below: full redraw, side strips
	 * only, or a frame with a highlighted left or right arrow.
	 */
	static int _drawFlag=0;
	static int DEF_redrawAll=0;
	static int DEF_redrawBG=1;
	static int DEF_notredraw=2;
	static int DEF_redrawRight=3;
	static int DEF_redrawLeft=4;
	
	/**
	 * Set to 1 after the first highlighted-arrow frame, so the highlight is drawn for a second
	 * frame before the counter returns to 0.
	 */
	static int contL=0;
	static int contR=0;
	static int press5Width;
	static int press5Height;
	static int _nr=2;
	/**
	 * Blink period in frames of the link box, and also the period of the arrow bob.
	 */
	static int _framesHidden=5;
	static boolean _drawBox=false;
	static String LANGUAGE_1="EN";
	static int DEF_HELPBG_SEGMENT_HEIGHT=10;
	/**
	 * Links of the four promotion entries, read from application properties; isLink marks which
	 * ones are set and non-empty.
	 */
	static String []_addURL;
	static boolean _largeSpace=false;
	static int _cont=0;
	static int AddMenuWidth=120;
	static int AddMenuHeight=50;
 

	/**
	 * Turns a soft-key command into the key bit that paint reads for the current state, since both
	 * soft keys share this listener. In the yes/no states the label decides the bit: in states 4,
	 * 21 and 25 a label equal to text 33 gives 0x1000 and any other label 0x400; states 19, 20, 26
	 * and 27 test text 32 instead.
	 */
	public void commandAction(Command c, Displayable d) {
		switch (s_gameState) {
		case 2:
		case 6:
		case 7:
			s_fastCurrentKey = 0x400;
			break;
		case 4:
		case 21:
		case 25:
		{
			String s = c.getLabel();
			if (s.compareTo(Player.m_text[33]) == 0) {
				s_fastCurrentKey = 0x1000;
			}
			else {
				s_fastCurrentKey = 0x400;
			}
			break;
		}
		case 8:
		case 13:
		case 15:
			s_fastCurrentKey = 0x100;
			break;
		case 12:
		case 22:
			s_fastCurrentKey = 0x400;
			break;
		case 19:
		case 20:
		case 26:
		case 27:
		{
			String l = c.getLabel();
			if (l.compareTo(Player.m_text[32]) == 0) {
				s_fastCurrentKey = 0x1000;
			}
			else s_fastCurrentKey = 0x400;
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Chooses the left and right soft-key text ids for the state just set; 39 on a side hides that
	 * key, and states without a case get no commands at all.
	 */
	public void changeCommand() {
		switch (s_gameState) {

		case 2:
		case 6:
		case 7:
			displayCommand(39, 41); 
			break;
		case 4:
		case 21:
		case 25:
			displayCommand(32, 33);
			break;
		case 8:
		case 15:
			displayCommand(39, 40);
			break;
		case 12:
		case 13:
		case 22:
			displayCommand(39, 19);
			break;
		case 19:
		case 20:
		case 26:
		case 27:
			displayCommand(33, 32);
			break;

		default:
			displayCommand(39, 39);
			break;
		}
	}	
	/**
	 * Rebuilds a command only when its text id differs from selectcmd, the id it was last built
	 * from: the old command is removed and a new one with the new label is added. Otherwise the
	 * existing command is returned untouched.
	 */
	private Command updateCommand(final int cmdstrid, final int type,
			final int priority, int selectcmd, Command command) {
		if (cmdstrid != selectcmd) {
			if (command != null)
				this.removeCommand(command);
			command = new Command(Player.m_text[cmdstrid], type, priority);
			this.addCommand(command);
		}
		return command;
	}
	/**
	 * Returns without change if either label text is missing. The shown ids are recorded
	 * afterwards so the next call can compare against them; any exception is swallowed, leaving
	 * the commands as they were at that point.
	 */
	private void displayCommand(int leftID, int rightID) {
		try{
		if(Player.m_text[leftID]==null)return;
		if(Player.m_text[rightID]==null) return;
		// text id 39 means "no command" for that soft key
		if ((leftID == 39) && (rightID == 39)) {
			if (s_leftCommand != null) removeCommand(s_leftCommand);
			if (s_rightCommand != null)removeCommand(s_rightCommand);
			s_rightCommand = null;
			s_leftCommand = null;
		} 
		else if (leftID == 39) {
			if (s_leftCommand != null) {
				removeCommand(s_leftCommand);
				s_leftCommand = null;				
			} 
			s_rightCommand = updateCommand(rightID, Command.OK, 1, s_rCommand, s_rightCommand);
		} 
		else if (rightID == 39) {
			if (s_rightCommand != null){
				removeCommand(s_rightCommand);
				s_rightCommand = null;
			}
			s_leftCommand = updateCommand(leftID, Command.OK, 1, s_lCommand,s_leftCommand);
		} 
		else {
			s_leftCommand = updateCommand(leftID, Command.OK, 1,s_lCommand, s_leftCommand);
			s_rightCommand = updateCommand(rightID, Command.OK, 1,s_rCommand, s_rightCommand);
		}
		s_lCommand= leftID;
		s_rCommand=rightID;
		
		}
		catch (Exception e) {
		}
	}
	/**
	 * Stores itself in s_inst for the static drawing and state code, creates the three-slot
	 * teleport and ability arrays, and enters state 0, which loads the logo before the first
	 * paint.
	 */
	public GameScreen() 
	{	   
		setFullScreenMode(true);
		s_inst = this;
		setCommandListener(this);
		Actor.teleportX = new int[3];
		Actor.teleportY = new int[3];
		Actor.s_ability = new byte[3];
		for (int i = 0; i < 3; i++)
			Actor.teleportX[i] = Actor.teleportY[i] = Actor.s_ability[i] = 0;
		changeState(0);		
	}

	/**
	 * Runs when the canvas is hidden: the run loop then only yields, sound stops and play drops
	 * into the pause menu. On the promotion screen the overlay menu is opened with resume selected
	 * and a full redraw is requested.
	 */
	protected void hideNotify() 
	{
		s_pauseRun = true;
		stopSound();
		if (s_gameState == 2 ) 
			changeState(15);
		if (s_gameState == 24 )
		{
			// Both become 0, the full-redraw value, so the screen is repainted from scratch when
			// shown again.
			_drawFlag = DEF_redrawAll = 0;
			interrupt = true;
			System.out.println("Intrerupere !!!");
			opt_menu=1;
			_resume=1;
			
		}
	}

	/**
	 * Resumes the loop and clears keys held from before the hide; the refresh flag makes the pause
	 * menu redraw the frozen game scene under it once.
	 */
	protected void showNotify() 
	{
		s_pauseRun = false;
		if (s_gameState == 2) 
			changeState(15);
		s_refreshFlag = true;
		key_Clear();
		s_updateInterface = true;
	}
	/**
	 * Splits the accumulated bits into held and newly pressed: s_pressedKey keeps only bits that
	 * were not set last frame. Example: last frame 0x100 and now 0x101 gives s_pressedKey 1.
	 */
	static void input_Tick(int s) {
		s_pressedKey = ((~s_currentKey) & s);
		s_currentKey = s;
	}

	/**
	 * Forgets all key state, so a key must be pressed again to count; changeState calls it on
	 * every switch, and menuKeypressed at the end of each call.
	 */
	static void key_Clear() {
		s_pressedKey = 0;
		s_currentKey = 0;
		s_fastCurrentKey = 0;
	}
/**
 * Only ORs bits into s_fastCurrentKey, so keys collect until key_Clear. Directions come first from
 * the game action, rotated in layout 1, and then from the raw code, which also maps the number,
 * star, pound and soft keys.
 */
protected void keyPressed(int keyCode) {	
	if (s_keyControl == 0) switch (getGameAction(keyCode)) {
	case Canvas.DOWN:
	case -6:
		s_fastCurrentKey |= 8;
		break;
	case Canvas.RIGHT:
	case -5:
		s_fastCurrentKey |= 2;
		break;
	case Canvas.LEFT:
	case -2:
		s_fastCurrentKey |= 1;
		break;
	case Canvas.UP:
	case -1:
		s_fastCurrentKey |= 4;
		break;
	default:
		break;
	}
	else switch (getGameAction(keyCode)) {
	
	case Canvas.DOWN:
	case -6:
		s_fastCurrentKey |= 2;
		break;
	case Canvas.RIGHT:
	case -5:
		s_fastCurrentKey |= 4;
		break;
	case Canvas.LEFT:
	case -2:
		s_fastCurrentKey |= 8;
		break;
	case Canvas.UP:
	case -1:
		s_fastCurrentKey |= 1;
		break;
	default:
		break;
	}
	// Raw key codes are checked even when a game action matched, so one key can add two bits;
	// number keys 2, 4, 6 and 8 follow the same layout rotation as the game actions.
	switch (keyCode) {
	case -7:
	case -22:
	case 22:
		s_fastCurrentKey |= 0x400;break;
	case -6:
	case -21:
	case 21:
		s_fastCurrentKey |= 0x1000;break;
	case Canvas.KEY_NUM1:
		s_fastCurrentKey |= 0x10;break;
	case Canvas.KEY_NUM3:
		s_fastCurrentKey |= 0x40;break;
	case Canvas.KEY_NUM9:
		s_fastCurrentKey |= 0x80;break;
	case Canvas.KEY_NUM7:
		s_fastCurrentKey |= 0x20;break;
	case Canvas.KEY_NUM0:
		s_fastCurrentKey |= 0x2000;break;

	case Canvas.KEY_NUM2:
		if (s_keyControl == 0)
			s_fastCurrentKey |= 4;
		else s_fastCurrentKey |= 1;	
		break;
	case Canvas.KEY_NUM4:
		if (s_keyControl == 0)
			s_fastCurrentKey |= 1;
		else s_fastCurrentKey |= 8;
		break;
	case Canvas.KEY_NUM8:
		if (s_keyControl == 0)
			s_fastCurrentKey |= 8;
		else s_fastCurrentKey |= 2;
		break;
	case Canvas.KEY_NUM6:
		if (s_keyControl == 0)
			s_fastCurrentKey |= 2;
		else s_fastCurrentKey |= 4;
		break;

	case Canvas.KEY_POUND:
		s_fastCurrentKey |= 0x800;	
		break;

	case Canvas.KEY_STAR:
		s_fastCurrentKey |= 0x200;			
		break;

	// Key 5 also clears Actor.s_attackPressed.
	case Canvas.KEY_NUM5:
	case 8:
	case -20:
		s_fastCurrentKey |= 0x100;
		Actor.s_attackPressed = false;
		break;
	default:
		break;
	}
	
}
  /**
   * Ignored outside play. During play the code is stored in key_wl, and the end of paint then
   * clears all key bits, so a key counts only while held in play; on other screens bits stay until
   * cleared.
   */
  protected void keyReleased(int keyCode) 
{
		if (s_gameState != 2) return ;
		key_wl=keyCode;
}

	
	/**
	 * Drops the oldest entry and appends k, keeping the last eight values.
	 */
	static void list_in(int k) {
		System.arraycopy(cheater, 1, cheater, 0, 7);
		cheater[7] = k; 
	}

	/**
	 * True only when the eight stored values equal cheater_key in order; with layout 0 that is up,
	 * up, down, down, star, star, down, up.
	 */
	static boolean check_cheater() {
		for (int i = 0; i < 8; i++) {
			if (cheater[i] != cheater_key[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reloads the current level by re-entering state 1.
	 */
	void resetLevel() {
		s_inst.changeState(1);
	}
	/**
	 * The loop repaints at most one frame every FRAME_MS milliseconds, as a phone's speed does,
	 * and spins with yield while hidden. Reaching state 3 ends it and destroys the MIDlet.
	 */
	public void run() {
		// State 3 is set by the quit confirmation; the loop then exits and destroys the MIDlet
		// through MM.s_inst.
		while (s_gameState != 3) {
			if (s_pauseRun) {
				Thread.yield();
				continue;
			}
			timer = System.currentTimeMillis();
			repaint();
			serviceRepaints();
			// timer is reused for the time left in the frame: if painting took 20 ms the thread
			// sleeps 46 ms, and a frame slower than 66 ms starts the next one at once.
			timer = FRAME_MS - (System.currentTimeMillis() - timer);
			if (timer > 0)
				try { Thread.sleep(timer); } catch (InterruptedException e) {}
		}
		MM.s_inst.destroyApp(true);
	}
	
	/**
	 * Clears the full 128x149 screen to black and resets the clip, which many screens rely on
	 * before drawing.
	 */
	static void drawFrame() {
		s_g.setClip(0, 0, 128, 149);
		s_g.setColor(0);
		s_g.fillRect(0, 0, 128, 149);
	}
	/**
	 * True when key 5 (0x100) or the 0x400 soft key was newly pressed this frame; it clears all
	 * keys so the same press is not handled twice.
	 */
	static boolean key_confirmed() {
		if (((s_pressedKey & 0x100)!= 0)|| ((s_pressedKey & 0x400)!= 0)) {
			key_Clear();
			return true;
		}
		return false;
	}
	/**
	 * Writes the MIDlet-Version property into about text 3 after its |VERSION marker. start + 9
	 * keeps the eight marker characters plus the one after them, and the text from the next '|' is
	 * kept, so "a|VERSION x|b" becomes "a|VERSION " + version + "|b".
	 */
	static void AdjustVersion() {
		String tVersion = ((MIDlet) MM.s_inst).getAppProperty("MIDlet-Version");
		String aboutText = Player.m_text[3];
		int start = aboutText.indexOf("|VERSION");
		int end = aboutText.indexOf('|', start + 1);

		aboutText = aboutText.substring(0, start + 9) + tVersion+ aboutText.substring(end);
		
		Player.m_text[3] = aboutText;

	}
	
	/**
	 * Clears the screen and draws a percent label and a bar, clamping progress to total first.
	 * Example: progress 50 of 100 shows 50% and fills (85 - 4) * 50 / 100 = 40 pixels.
	 */
	static void displayProgress(int progress,int total) 
{
		int loading_x = 34;
		int loading_y = 111;
		
		int loadStrHeight =5;
		int width = 85;
		
			if (progress > total)
			progress = total;
		
			drawFrame();
		s_g.setColor(0xffff00);
		
		s_g.drawString(progress * 100 / total + ""+'%', loading_x-1, loading_y - 3,Graphics.TOP | Graphics.RIGHT);

		s_g.drawRect(loading_x, loading_y, width, loadStrHeight);
		
		s_g.fillRect(loading_x + 2, loading_y + 2, (width - 4) * progress/ total, loadStrHeight - 3);
				
				
	}
	/**
	 * Single entry point for state switches: it remembers the old state, zeroes the frame counter
	 * and page, stops sound, and runs the setup of the new state. It then relabels the soft keys
	 * and clears keys, so the press that caused the switch is not seen again by the new state.
	 */
	void changeState(int gs) 
	{
		s_preState = s_gameState;
		s_gameState = gs;
		s_tickGS = 0;		
		s_page =0;
		stopSound();
		switch (s_gameState) 
		{
		case 0:
			try {
				img_logo = Image.createImage("/logo.png");
			} catch (Exception e) {}
			break;
		// Level loading runs on a new thread, which the paint code of state 1 polls.
		case 1:
			tInit = new Thread(new Runnable() {
				public void run() {
					s_player.loadCurLev();
					}
				});
				tInit.setPriority(Thread.NORM_PRIORITY);
				tInit.start();
				loadingThread = true;
			s_showInfoDlg = false;
			s_currentMenu = -1;
			s_drawSuperAttack = false;
			s_updateInterface = false;
			s_specialBlack = false;			
			s_convEnd = 0;	s_convStart = 0;
			s_showDialog = false;
			s_dialogShowedNum = 0;
			s_isCutScreen = false;
				// Clears the 80-byte area of Player.record for the current level, starting at 33 +
				// level * 80; for level 2 that is indices 193 to 272.
				for (int i = 0; i < 80; i++)
					Player.record[33 + Player.m_currentLev * 80 + i] = 0;	
			break;
		case 4:
			playSound(3);
			break;
		case 8:
			loadImage(17, 0);
			playSound(9);			
			break;
		// A new game clears all saved bytes, teleport points and blood values; a cheater keeps
		// abilities and items.
		case 12:
			for (int i = 0; i < Player.record.length; i++)
				Player.record[i] = 0;
			for (int i = 0; i < 3; i++) {
				Actor.teleportX[i] = 0;
				Actor.teleportY[i] = 0;
				Player.blood[i] = 0;
			}
			Actor.s_blood = 0;
			if (!s_cheater) {	
				for (int i = 0; i < 3; i++)
					Actor.s_ability[i] = 0;
				Actor.s_usingItem = -1;
				Actor.s_medicineNum = 0;
			}
			Actor.s_Energy = 0;
			playSound(7);
			break;
		case 15:
			s_refreshFlag=true;
			break;
		case 26:
		case 27:
			playSound(0);
			break;
		
		default:break;
		}
		changeCommand();
		key_Clear();
	}
	/**
	 * Per-frame work: turns collected key bits into held and new bits, stores the Graphics in s_g
	 * for the static helpers, and runs the current state. s_g is set to null afterwards, so those
	 * helpers can draw only during paint.
	 */
	public void paint(Graphics g) 
	{
		if(GameScreen.nealDebug) 
		{
		}
		try {
			input_Tick(s_fastCurrentKey);
			s_g = g;
		switch (s_gameState) 
		{
		// Splash: shows the logo; the first frame also loads the promotion images and the stored
		// promotion flag.
		case 0:
			drawFrame();
			s_g.drawImage(img_logo, 64, 74,Graphics.HCENTER | Graphics.VCENTER);
			
			if(loadpng)
			{
				try
				{
					imgnew= Image.createImage("/New.png");
					imgblack= Image.createImage("/Black.png");
					imgal1= Image.createImage("/al1.png");
					imgar1= Image.createImage("/ar1.png");
					imgal2= Image.createImage("/al2.png");
					imgar2= Image.createImage("/ar2.png");
					imgrb6=Image.createImage("/RAINBOU-SIX-gata.png");
					txtrb6=Image.createImage("/URL-RSL.png");
					imgasph= Image.createImage("/asphalt-gata.png");
					txtASPH= Image.createImage("/URL-ASPH.png");
					imgBBD= Image.createImage("/BBD-gata.png");
					txtBBRK= Image.createImage("/URL-BBRK.png");
					txtGLFT= Image.createImage("/URL-GLFT.png");
					
					imgpress5 = Image.createImage("/Press5.png");
					imgvisit= Image.createImage("/visit.png");
					
					loadAdd();
					loadRecord();
						}
					catch (Exception e) 
					{}				
						loadpng=false;	
				}
			// After 0x27 (39) ticks the splash moves on, once the loader thread has finished: the
			// intro that follows counts its scroll in s_tickGS too.
			if (s_tickGS > 0x27 && !tInit.isAlive()) 
					{
						changeState(22); 	
					}
			
			// On the second frame the player and common strings are created and the loader thread
			// starts; its step values in s_tickGS share the counter with the per-frame increment
			// below.
			if (s_tickGS == 1) {
				s_player = new Player();
				Actor.s_player = s_player;
				s_player.loadCommonString();
					
				tInit = new Thread(new Runnable() 
				{
					public void run() 
					{
						// The thread overwrites s_tickGS as progress, adding 5 after each loading
						// step and ending at 100.
						s_tickGS = 0;
						s_tickGS = 2;
						// The CRC table must exist before loadImage, as mirrored images are built
						// with getFlippedPng.
						MakeTableCRC();						
						s_player.loadLevelData();
						s_tickGS += 5;
						try {
								// Offsets and packed data must both be in place before any
								// loadImage call.
								dataOffset = loadIntFile("/sqh.off"); 
								data = loadByteFile("/out.sqh");
							}
						catch (Exception e) 
								{
									System.out.println("error");
								}
						s_tickGS += 5;
						loadImage(15, 0);
						s_tickGS += 5;
						AdjustVersion();
						s_interfaceActor = new Actor();
						s_interfaceActor.loadActor(12);
						s_ItemActor = new Actor();
						s_tickGS += 5;
						s_ItemActor.loadActor(22);
						s_loading = new Actor();
						s_loading.loadActor(30);
						loadImage(17, 0);
						s_tickGS += 5;
						
						// split the control help text into its '|' separated lines
						int i = 0;
						String str = Player.m_text[42];
						int count = 1;
						for (i = 0; i < str.length(); i++)
							if (str.charAt(i) == '|')
								count++;
						s_control = new String[count];
						count = 0;
						int start = 0, end = 0;
						// Example: "A|B|C" gives count 3 and lines A, B and C; end moves past each
						// '|' so the next line starts after it.
						while (end < str.length()) {
							while (end < str.length() && str.charAt(end) != '|')
								end++;
							s_control[count] = str.substring(start, end);
							count++;
							end++;
							start = end;
						}						
						s_tickGS = 100;
					}
				});
				tInit.setPriority(Thread.NORM_PRIORITY);
				tInit.start();
				loadingThread = true;
			}
				s_tickGS++;
	
			break;
		// Waits for the level loader; a finished thread sets s_tickGS past 100, so displayProgress
		// shows a full bar.
		case 1:

			if (!tInit.isAlive()) 
			{
				loadingThread = false;
				s_tickGS=100+1;
			}
		
		
			drawFrame();
			displayProgress(s_tickGS, 100);
			s_loading.draw(-64, -74);
			drawArtString(s_g,0x7facfd,Player.m_text[4],0x129be, 64, 91, Graphics.TOP | Graphics.HCENTER);
			
			if (!loadingThread) 
			{
				s_player.clearRooms();
				Actor.s_player.setFocusActor(null);
				s_updateInterface = true;
				s_pause = false;
				// Chooses the dialog text color per level; level 7 also switches on the plain
				// black view in place of the scene.
				switch (s_player.m_currentLev) 
				{
				case 2:
				
				case 3:
				s_DialogColor = 0xffffff ;
				break;
				case 4:
				case 5:
				s_DialogColor = 0xffffff;
				break;
				case 6:	
				s_DialogColor = 0xff;
				break;
				case 7:
				s_DialogColor = 0xffffff;
				s_specialBlack = true;	
				break;
				
				default:
				s_DialogColor = 0xffffff;
				break;
				}
				
				changeState(2);
			}
			System.gc();
			break;
				
			// Play: the 0x400 soft key alone opens the pause menu; s_currentKey must equal it
			// exactly, so the test fails while another key is held.
			case 2:
				if (GameScreen.nealDebug) 
				{
				}				
				if (s_currentKey == 0x400) 
				{
					changeState(15);
					break;
				}
				// Cheat keys: star moves to the next level, up to level 7, with all abilities;
				// pound toggles invincibility.
				if (s_cheater) 
				{
					
					if (s_pressedKey == 0x200) {
							
							if (s_player.m_currentLev < 7) 
								{
								s_player.m_currentLev++;
								
								changeState(1);							
								for (int i = 0; i < 3; i++) {
									Actor.s_ability[i] |= 0x7f;
								}
								
							Actor.s_usingItem = 2;							
							s_isCutScreen = false;
							}
						
						return;
					} 
					else 
						if (s_pressedKey == 0x800)
							{							
							Actor.invincible = !Actor.invincible;
							}
	
			}
				s_tickGS++;				
				// The game scene is drawn 17 pixels down, below the status bar, and the shift is
				// undone before the bar is drawn.
				s_g.translate(0, 17);
				if (!s_pause) {
					s_player.updatePlayer();

					// updatePlayer may switch to state 9, and the rest of the frame is then
					// skipped.
					if (s_gameState== 9) break;
				}
				
				if (!s_specialBlack) 
				{
					Actor.s_player.fastDraw();
					s_player.displayPlayer();
				}
				else
					drawFrame();

					if (s_showInfoDlg) {
						drawInfoDialog();
					}
					if (s_currentMenu == 2) {
							drawConversation();
					}
				
				if (to_save) {
					s_g.setClip(0, 0, 128, 149);
					s_g.setColor(0);
					s_g.fillRect(0, 0, 128, 15);
					s_g.fillRect(0, 50, 128, 20);
					s_g.fillRect(0, 119, 128, 149);
					s_g.setColor(0xffff00);
					s_g.drawLine(0, 50, 128, 50);
					s_g.drawLine(0, 70, 128, 70);
					s_g.drawString("saving profile ...", 64, 52,	17);
				}
				if (s_drawSuperAttack) drawSuperAttack();
				s_g.translate(0, -17);
				if (s_updateInterface) {
					drawInterface();
					s_updateInterface = false;
				}
				drawTriangle(123, 144, 4);
				break;
			// Game over: shows the hero in action 16 with a question; 0x1000 goes to the main menu
			// and 0x400 reloads the level.
			case 4:
			{
				drawFrame();
				Actor tmpActor = Actor.s_Hero.findActor(0);
				tmpActor.m_posY_Display = 0;
				tmpActor.m_posX = 0;
				tmpActor.changeAction(16, true);
				tmpActor.draw(-64, -74);
				tmpActor = null;
				drawYesNo(0x7facfd, 74, Player.m_text[35]);	
				s_g.drawString(Player.m_text[20], 64, 114, Graphics.HCENTER | Graphics.TOP);	
				drawSoftKeyIndications(Player.m_text[33], Player.m_text[32], 2, 126, 0x7facfd);	
				if ((s_pressedKey & 0x1000) != 0) {
					changeState(8);
				} else if ((s_pressedKey & 0x400) != 0) {
					resetLevel();
				}
				break;
			}
			// Loading screen after the sound question. The bar is redrawn every 4th frame, and
			// remainders 0, 4 and 8 of 12 give one, two and three dots.
			case 5:
				loadingTicks++;
				if (!tInit.isAlive()) {
					loadingThread = false;
					s_tickGS=100+1;
				}
		
				if (loadingTicks % 4== 0)
				displayProgress(s_tickGS, 100);
				
				
				if (loadingTicks%12 == 8) drawArtString(s_g,0x7facfd,"Loading...", 0x129be, 32, 91, Graphics.TOP | Graphics.LEFT);
				else if (loadingTicks%12 == 4) drawArtString(s_g,0x7facfd,"Loading..", 0x129be, 32, 91, Graphics.TOP | Graphics.LEFT);
				else if (loadingTicks%12 == 0) drawArtString(s_g,0x7facfd,"Loading.", 0x129be, 32, 91, Graphics.TOP | Graphics.LEFT);									
				
				// s_tickGS passes 100 only once the loader thread has ended, set just above.
				if (s_tickGS> 100) 
				{
					changeState(8);	
				}
				break;
			// Control help. Physical up and down page through the lines, and physical left and
			// right switch the layout: in layout 1 keyPressed gives left and right as 8 and 4 and
			// down as 2, which is why the tests depend on s_keyControl.
			case 6:
			{
				System.out.println("sunt in GS_control");
				drawFrame();
					if ((s_keyControl == 0 && ((s_pressedKey & 8) != 0)) || (s_keyControl == 1 && ((s_pressedKey & 2) != 0)))
					 {
						s_page++;
						// The page count is the lines after the first seven, less one, in groups
						// of four rounded up: 16 lines give 16 - 1 - 7 = 8, so 2 pages.
						if (s_page >= ((s_control.length-1 - 7) / 4+ ((s_control.length - 1 - 7) % 4 == 0 ? 0 : 1)))
							s_page = 0;
						key_Clear();
					}
					else if ((s_keyControl == 0 && ((s_pressedKey & 4) != 0))|| (s_keyControl == 1 && ((s_pressedKey & 1) != 0)))
					 {
						s_page--;
					if (s_page < 0)
						s_page = ((s_control.length-1- 7) / 4+ ((s_control.length - 1 - 7) % 4== 0 ? 0 : 1)) - 1;
					key_Clear();
					} 
					else 
						if ((s_keyControl == 0 && (s_pressedKey == 1||s_pressedKey== 2)) ||(s_keyControl == 1 && (s_pressedKey== 4 || s_pressedKey == 8))) 
						{
							s_keyControl ^= 1;
							s_page = 0;
							key_Clear();

					} 
						else 
						if (((s_pressedKey & 0x1000) != 0) || key_confirmed()) 
						{
								playSound(0);
								s_page = 0;
							// Coming from the in-game question (state 25), it returns to the pause
							// menu.
							if (s_preState == 25)
								changeState(15);
							else
								changeState(s_preState);	
							key_Clear();
						}
					
					
					s_g.setColor(0x55);
					s_g.fillRoundRect(5, 30,117, 85, 10, 10);
					s_g.setColor(0xffff00);
					s_g.drawRoundRect(5, 30, 117, 85, 10, 10);
					drawArtString(s_g, 0x7facfd, s_control[s_keyControl * 7],0x129be, 64, 6, Graphics.TOP | Graphics.HCENTER);
		
					drawArrow(s_g, 25, 11, 3, 0x7facfd);
					drawArrow(s_g, 103, 13, 1, 0x7facfd);
					drawArrow(s_g, 64, 35, 0, 0x7facfd);
					drawArrow(s_g, 64, 110, 2, 0x7facfd);
					
					s_g.setColor(0xffffff);
					int end = 0;
					// Four lines per page: layout 1 reads from index 8 on, while layout 0 reads
					// from 1 and jumps ahead by 7 once the index reaches 7. Example for layout 0,
					// page 1: indices 5, 6, then 7 + 7 = 14 and 15.
					for (int i = 1; i < 5; i++) {
						if (s_keyControl == 1) {
							end = i + s_page * 4 + 7;
						}
						else 
						{
							end = i + s_page * 4;
						if ((end) >= 7)
							end = i + s_page * 4 + 7;
						}
						if (end >= s_control.length)
						break;
					if (LANGUAGE_1== "IT")
					s_g.drawString(s_control[end], 10,36 + i * 18 - 18, Graphics.TOP | Graphics.LEFT);
					
					else
					s_g.drawString(s_control[end], 20,36 + i * 18 - 18, Graphics.TOP | Graphics.LEFT);	
					}
		
					// The left soft label is the second-to-last line without its first four
					// characters.
					String s = s_control[s_control.length - 2].substring(4);
					drawSoftKeyIndications(s, Player.m_text[24],2, 126, 0x7facfd);
	
				break;
			}
			// About screen: leaves on confirm or once the text has scrolled off.
			case 7:
				drawFrame();
				drawTriangle(123, 144, 4);
				if(key_confirmed()||ScrollText(Player.m_text[3]))
				{
					changeState(s_preState);
				key_Clear();
				}
					s_tickGS++;				
				break;			
			// Main menu: shows one entry at a time between arrows, and the sound entry gets an on
			// or off suffix.
			case 8:
			{
				System.gc();
				drawFrame();
				s_g.drawImage(s_images[17][0], 64, 55, Graphics.VCENTER| Graphics.HCENTER);
				String s = Player.m_text[s_mainmenu[s_command]];
				if (s_mainmenu[s_command] == 21)
					if (s_soundOn)
						s += Player.m_text[27];
					else
						s += Player.m_text[28];
				drawMenu(s_g, s);
				if(s_command==4)
				{
					if(s.compareTo(Player.m_text[s_mainmenu[4]])==0)
					{
						// The blink counter wraps at 30000 so it never overflows. The "new" badge
						// only blinks until the ads screen has been visited (moreGamesVisited set
						// to 1).
						if(_cont==30000)_cont=0;
						_cont++;
						if(moreGamesVisited==0)
						{
							if ((_cont % 10)== 4)s_g.drawImage(imgnew, 106, 97, Graphics.TOP | Graphics.HCENTER);
							else if ((_cont%10)<=3)s_g.drawImage(imgblack, 106, 97, Graphics.TOP | Graphics.HCENTER);
						}
					}
				}			
				s_g.drawString(Player.m_text[5], 64,110, Graphics.TOP| Graphics.HCENTER);
				drawTriangle(123, 144, 4);
				
				// Every new key press feeds the cheat history before menu handling, so the
				// sequence can be typed while browsing the menu.
				if (s_pressedKey != 0) {
					list_in(s_pressedKey);
					if (check_cheater()) {
						s_cheater = true;
						for (int i = 0; i < 3;  i++)
							Actor.s_ability[i] |= 0x7f;
						Actor.s_usingItem = 2;
					}
					}
					menuKeypressed(s_mainmenu);
	
				break;
			}
			// Story text before level 0; each frame also sleeps 100 ms, so this scroll runs
			// slower.
			case 12:
				drawFrame();
				Thread.sleep(100);
				if (key_confirmed()|| ScrollText(Player.m_text[1])) 
				{
					s_player.m_currentLev = 0;
					changeState(1);
				}
				s_tickGS++;
				break;
			case 13:
				drawFrame();
				s_tickGS++;
				// The '|||' adds two empty lines between the two texts.
				if (key_confirmed() || ScrollText(Player.m_text[2] + "|||" + Player.m_text[3])) 
				{
					changeState(8);
					key_Clear();
				}
				break;
			// Pause menu drawn over the last game frame, which is repainted only when
			// s_refreshFlag is set. Entries sit 17 pixels apart from y 32, so entry 3 is at 32 + 3
			// * 17 = 83.
			case 15:
			{
				if (id_camera)
					s_isCutScreen = false;
				s_pause= true;
				int menuStepY =17;
				int menuStartY= 32;
				if (s_refreshFlag) 
				{
					s_g.translate(0, 17);
					if (!s_specialBlack) 
					{
						Actor.s_player.fastDraw();
						s_player.displayPlayer();
					}
					else
						drawFrame();
					s_g.translate(0, -17);		
					drawInterface();
					
					s_refreshFlag = false;
				}
				s_g.setColor(0xffffff);
				s_g.setClip(0, 0, 128, 149);
				for (int i = 0; i < s_pausemenu.length; i++) {
					String s = Player.m_text[s_pausemenu[i]];
					if (s_pausemenu[i] == 21)
						if (s_soundOn)
							s += Player.m_text[27];
						else
							s += Player.m_text[28];
					if (i == s_command) {
						drawArtString(s_g,SELECTED_MENUITEM_COLOR, s,0, 64, menuStartY + i * menuStepY,Graphics.TOP | Graphics.HCENTER);					
					}
					else drawArtString(s_g, 0xffffff, s,0, 64, menuStartY + i * menuStepY,	Graphics.TOP | Graphics.HCENTER);
					s_g.drawString(s, 64, menuStartY + i * menuStepY,Graphics.TOP | Graphics.HCENTER);
					s_g.setColor(0xffffff);	
				}
				drawTriangle(123, 144, 4);
				menuKeypressed(s_pausemenu);
				break;
			}
			// Transition frame: black borders grow 10 pixels a frame from each side. Once s_tickGS
			// exceeds 90 the outcome is chosen: game over, losing one blood point and respawning,
			// or state 9.
			case 16:
				s_g.translate(0, 17);
				if (Actor.s_Hero.m_blood <= 0) {
					s_player.releaseAll();
					// The sound starts on the first frame only.
					if (s_tickGS == 0)
						playSound(3);
				} else {
					Actor.s_player.fastDraw();
					s_player.displayPlayer();
				}
				s_g.setClip(0, 0, 128, 149);
				s_g.setColor(0);
				s_g.fillRect(0, 0, 128, s_tickGS);
				s_g.fillRect(0, 0, s_tickGS, 132);
				s_g.fillRect(0, 132 - s_tickGS, 128, s_tickGS);
				s_g.fillRect(128 - s_tickGS, 0, s_tickGS, 132);
				if (s_tickGS > 90) {
					if (Actor.s_Hero.m_blood <= 0) {
						changeState(4);
					} else if (Actor.s_blood < 0) {
						// A negative Actor.s_blood costs one point of the hero's blood, which then
						// becomes the new s_blood.
						Actor.s_Hero.m_blood--;
						Actor.s_blood = Actor.s_Hero.m_blood;
						if (Actor.s_Hero.m_blood <= 0) {
							changeState(4);
						} else {
							// respawn the hero at the saved grid position
							Actor.s_Hero.m_gridX = Actor.s_position >> 16;
							// The grid X above is the high 16 bits of s_position and grid Y the
							// low 16: 0x00050003 gives X 5, Y 3.
							Actor.s_Hero.m_gridY = Actor.s_position & 0xffff;
							Actor.s_Hero.setXYBaseOnGrid(Actor.s_Hero.m_gridX, Actor.s_Hero.m_gridY);
							Actor.s_Hero.m_posY_Display = Actor.s_Hero.m_posY_Ground;
							Actor.s_Hero.changeTactic(0);
							changeState(2);
						}
					} else {
						changeState(9);
					}
				} else {
					s_tickGS += 10;
				}
				s_g.translate(0, -17);
				drawInterface();
				break;
			// Quit confirmation: 0x1000 ends the run loop through state 3, and 0x400 returns.
			case 19:
				System.out.println("Sunt in GS_CONFIRM_QUIT !!!");
				System.out.println("s_player.m_text[Actor.ID_STR_CONFIRMQUIT]");
				drawFrame();
				drawYesNo(0x7facfd, 30, Player.m_text[30]);
				if ((s_pressedKey & 0x1000) != 0) {
					changeState(3);
				} else if ((s_pressedKey & 0x400) != 0) {
					changeState(s_preState);
				}
				drawSoftKeyIndications(Player.m_text[32], Player.m_text[33], 2, 126, 0x7facfd);
				break;
			// New-game confirmation over the menu picture: 0x1000 starts the story and 0x400
			// returns to the menu.
			case 20:
				drawFrame();
				s_g.drawImage(s_images[17][0], 64, 55, Graphics.VCENTER | Graphics.HCENTER);
				drawYesNo(0x7facfd, 59, Player.m_text[31]);
				if ((s_pressedKey & 0x1000) != 0) {
					changeState(12);
				} else if ((s_pressedKey & 0x400) != 0) {
					changeState(8);
				}
				drawSoftKeyIndications(Player.m_text[32], Player.m_text[24], 2, 126, 0x7facfd);
				break;
			// Sound question: either answer stores the choice and goes to the loading screen.
			// s_tickGS is set to 1 after any changeState, so state 5 starts from 1 rather than 0.
			case 21:
				drawFrame();
				drawYesNo(0x7facfd, 30, Player.m_text[36]);
				if ((s_pressedKey & 0x1000) != 0) {
					s_soundOn = false;
					changeState(5);
				} else if ((s_pressedKey & 0x400) != 0) {
					s_soundOn = true;
					changeState(5);
				}
				s_tickGS = 1;
				drawSoftKeyIndications(Player.m_text[33], Player.m_text[32], 2, 126, 0x7facfd);
				break;
				// Intro scroll, slowed by a 100 ms sleep per frame, followed by the sound
				// question.
				case 22:
				   Thread.sleep(100);
				   drawFrame();	
				   if (key_confirmed()||ScrollText(Player.m_text[37])) 
						{
						   changeState(21);
						   key_Clear();
					}					
					s_tickGS++;
				
				break;
			// Promotion screen: with the overlay closed it draws the entries. Once updateAdd has
			// set download, it asks the platform to open the current entry's link and returns to
			// the menu.
			case 24:
					if(moreGamesVisited==0)
					{
					}
					if(opt_menu==0)
					{
						drawAdd();
						if (download)
						{					
						try{
							switch(_currentAdd)
							{
							case 0:((MIDlet) MM.s_inst).platformRequest(_addURL[0]);break;
							case 1:((MIDlet) MM.s_inst).platformRequest(_addURL[1]);break;
							case 2:((MIDlet) MM.s_inst).platformRequest(_addURL[2]);break;
							case 3:			
							((MIDlet) MM.s_inst).platformRequest(_addURL[3]);break;
							default:break;
							}
							}catch(Exception e){}
							
							download = false;
							_currentAdd = 0;
							
							_drawFlag = DEF_redrawAll = 0;
							s_command = 0;
							changeState(8);
						}
					}
					
					if(opt_menu==1)
					{
						drawAddMenu();	
					}
					// After a hide, the whole screen and the overlay menu are drawn once more.
					if (interrupt)
					{
						drawAdd();
						drawAddMenu();
						interrupt = false;
					}
					updateAdd();
					break;
			// Question over the frozen game: 0x1000 resumes and 0x400 opens control help.
			case 25:
				s_pause= true;
				s_g.translate(0, 17);
				s_player.fastDraw();
				s_player.displayPlayer();
				s_g.translate(0, -17);
				drawInterface();			
				drawYesNo(s_DialogColor, 30, Player.m_text[34]);
				
				if ((s_pressedKey & 0x1000) != 0) {
					s_pause = false;
					changeState(s_preState);
				}
				else if ((s_pressedKey & 0x400) != 0) {
					changeState(6);										
				}
				
				drawSoftKeyIndications(Player.m_text[33], Player.m_text[32], 2, 126, s_DialogColor);
				break;
			// Return-to-menu confirmation from the pause menu.
			case 26:
				drawFrame();
				drawYesNo(0x7facfd, 30, Player.m_text[30]);
				if ((s_pressedKey & 0x1000) != 0) {
					changeState(8);
				} else if ((s_pressedKey & 0x400) != 0) {
					changeState(s_preState);
				}
				drawSoftKeyIndications(Player.m_text[32], Player.m_text[24], 2, 126, 0x7facfd);
				break;
			// Load confirmation: 0x1000 reads the saved game again and loads its level.
			case 27:
				drawFrame();
				drawYesNo(0x7facfd, 20, Player.m_text[44]);
				if ((s_pressedKey & 0x1000) != 0) {
					// the saved game is read again, as play may have gone on since the start
					s_player.loadRecord();
					changeState(1);
				} else if ((s_pressedKey & 0x400) != 0) {
					changeState(s_preState);
				}
				drawSoftKeyIndications(Player.m_text[32], Player.m_text[24], 2, 126, 0x7facfd);
				break;
			// State 28 passes through 30 to the main menu over two frames.
			case 28:
				changeState(30);
				break;
			case 30:
				changeState(8);
				break;
			default:
				break;
			}
				
		// Cut scenes get black bars over the top and bottom 15 pixels of the game area.
		if (s_isCutScreen) 
		{
			s_g.setClip(0, 0, 128, 149);
			s_g.setColor(0);
			
			
			s_g.fillRect(0, 17,128, 15);
			s_g.fillRect(0, 134, 128, 15);
			
		}
		s_g = null;
		} 
		catch (Exception e) 	
		{
			System.out.println("error " + e);
		}
		// A key release during play clears every key bit at the end of the frame.
		if(key_wl!=1000)
		{
			key_Clear();
			key_wl=1000;}
	}
	/**
	 * Moves the selection with up/left and down/right, wrapping at both ends, and on confirm acts
	 * on the text id of the selected entry. When s_firstTimeFlag is set, the load entry (id 15) is
	 * stepped over: in the pause menu, up from index 2 lands on 1 and moves on to 0.
	 */
	void menuKeypressed(int[] itemID)
	{
		if ((s_pressedKey == 4 || s_pressedKey == 1)) {
				s_command--;
			if (s_command < 0)
				{
					s_command = itemID.length - 1;
				}
			if (s_firstTimeFlag)
			{
				if (itemID[s_command] == 15)s_command--;
			}
			playSound(6);
		} 
		else if ((s_pressedKey == 8)|| (s_pressedKey == 2)) 
		{
			s_command++;
			if (s_command > itemID.length - 1)
				{
					s_command = 0;
				}
			if (s_firstTimeFlag)
				if (itemID[s_command] == 15)s_command++;
			playSound(6);

		}
		else if (key_confirmed()) 
		{
			
			// Leaving a menu unpauses play unless a dialog menu is open.
			if(s_currentMenu== -1)s_pause = false;

			switch (itemID[s_command]) 
			{
			case 13:
				s_command = 0;
				s_isCutScreen = false;
				changeState(26);
				break;
			// A new game asks for confirmation first unless s_firstTimeFlag is set.
			case 14:
				if (!s_firstTimeFlag)
				{
					changeState(20);
					break;
				} 
				else
					changeState(12);

				break;
			case 15:
				s_command = 0;
				s_isCutScreen = false;
				s_inst.changeState(27);
				break;
			case 17:
				changeState(7);
			break;
			case 18:
				s_command = 0;
				s_isCutScreen = false;
				changeState(19);
				break;
			case 21:
				s_soundOn=!s_soundOn;
				s_refreshFlag = true;
				break;
			case 22:
				s_command = 0;
				s_isCutScreen = false;
				changeState(6);
				break;
			case 26:
				changeState(2);
				if (id_camera){
					id_camera = false;
					s_isCutScreen = true;
				}
				break;
			case 43:
				changeState(24);
			break;
			default:
				break;
			}
			// The confirm sound is skipped when state 12 starts, because playSound stops the sound
			// that state has just started.
			if (s_gameState != 12)playSound(0);
		}
		key_Clear();
	}
	
	/**
	 * Draws the question through drawText from index 0, so only its first four lines of up to 17
	 * characters appear.
	 */
	void drawYesNo(int color, int h, String s) {
		s_g.setClip(0, 0, 128, 149);
		s_g.setColor(color);
		drawText(0, s, 64, h, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * The left label is left-aligned at leftX and the right label right-aligned at rightX, both at
	 * y 131.
	 */
	void drawSoftKeyIndications(String leftLabel,String rightLabel,int leftX,int rightX,int c) 
	{
		s_g.setClip(0, 0, 128, 149);
		s_g.setColor(c);
		s_g.drawString(leftLabel, leftX, 131, Graphics.TOP | Graphics.LEFT);
		s_g.drawString(rightLabel, rightX, 131, Graphics.TOP | Graphics.RIGHT);		
	}
	/**
	 * Draws a small three-line arrow with its tip two pixels from (x, y): i 0 points up, 1 right,
	 * 2 down and 3 left.
	 */
	public void drawArrow(Graphics g, int x, int y, int i, int color) {
		g.setClip(0, 0, 128, 149);
		g.setColor(color);
		switch (i) {
		case 0:
			g.drawLine(x, y - 2, x, y - 2);
			g.drawLine(x - 1, y - 1, x + 1, y - 1);
			g.drawLine(x - 2, y, x + 2, y);
			break;
		case 1:
			g.drawLine(x, y - 2, x, y + 2);
			g.drawLine(x + 1, y - 1, x + 1, y + 1);
			g.drawLine(x + 2, y, x + 2, y);
			break;
		case 2:
			g.drawLine(x, y + 2, x, y + 2);
			g.drawLine(x - 1, y + 1, x + 1, y + 1);
			g.drawLine(x - 2, y, x + 2, y);
			break;
		case 3:
			g.drawLine(x, y - 2, x, y + 2);
			g.drawLine(x - 1, y - 1, x - 1, y + 1);
			g.drawLine(x - 2, y, x - 2, y);
			break;
		}
		
	}
/**
 * Draws the entry with arrows at y 97. When MENU_Y equals MENU_Y_MAX the arrows step out by 2
 * pixels on alternate pairs of frames: b is 0 or 2, so the right arrow sits at x 122 or 124 and
 * the left at 6 or 4.
 */
void drawMenu(Graphics g, String s) 
	{
		int b = 0;
		if (MENU_Y == MENU_Y_MAX)
			
			b = (s_tickGS / 2 % 2) << 1;
		int cross_x;
		cross_x = 64;
		
		int xMenu=97;
		g.setClip(0, 0, 128, 149);
		drawArtString(g, 0x7facfd, s, 0x129be,67, 90, Graphics.TOP | Graphics.HCENTER);
		g.setColor(127, 172, 253);
		
		drawArrow(g, cross_x + b + 40 + 3 + 15, xMenu, 1, 0x7facfd);
		drawArrow(g, cross_x - b - 46 + 3 - 15, xMenu, 3, 0x7facfd);
	}

	/**
	 * Outlined text: the back color is drawn one pixel left, right, up and down, then the front
	 * color two pixels up. The selected promotion entry is drawn in red without an outline
	 * instead, moved 17 pixels left while the new badge is shown.
	 */
	void drawArtString(Graphics g, int frontcolor, String s, int backcolor,
			int centrex, int centrey, int strpos) {

		g.setClip(0, 0, 128, 149);
		g.setColor(backcolor);
		
		// the promotion entry of the main menu is drawn without outline
		boolean promotion = (s_command==4) && (s.compareTo(Player.m_text[s_mainmenu[4]])==0);
		if(!promotion)
		{
			g.drawString(s, centrex-1, centrey, strpos);
			g.drawString(s, centrex+1, centrey, strpos);
			g.drawString(s, centrex, centrey-1, strpos);
			g.drawString(s, centrex, centrey+1, strpos);
			g.setColor(frontcolor);
		}
				
		if(promotion)
		{
			s_g.setColor(0xff0000);
			if(moreGamesVisited==0)
			{
			s_g.drawImage(imgnew, 106, 97, Graphics.TOP | Graphics.HCENTER);
			g.drawString(s,centrex-17, centrey, strpos);
			}
			else
			{
				g.drawString(s,centrex , centrey, strpos);
			}
		}
		else			
		{
			g.drawString(s, centrex, centrey-2, strpos);
		} 					
	}
	/**
	 * Draws number right-aligned at centreX_RIGHTLINE from the digit strip s_images[13], one
	 * clipped 6x5 cell per digit; digits 6 to 9 come from the strip's second row by shifting the
	 * image up 5 pixels. Example 23: cells at 125 (3) and 119 (2). A single digit steps 12 pixels,
	 * so 7 lands at 119, and 0 draws nothing.
	 */
	static void showNumber(int number, int centreX_RIGHTLINE,int centreY_ROWS)
	{
		int tmp = number,
			rollUnits=centreX_RIGHTLINE;			

				Image img = s_images[13][0];
		while (number != 0) {
			rollUnits-= (tmp < 10 ? CHAR_IMGW << 1: CHAR_IMGW);
			s_g.setClip(rollUnits, centreY_ROWS, CHAR_IMGW, CHAR_IMGH);
			if (number % 10 < 6)

				s_g.drawImage(img, -(number % 10 - 1) * CHAR_IMGW+ rollUnits, centreY_ROWS, Graphics.LEFT| Graphics.TOP);
			else
				s_g	.drawImage(img, -(number % 10 - 6) * CHAR_IMGW+ rollUnits, centreY_ROWS - CHAR_IMGH, Graphics.LEFT| Graphics.TOP);
			number /= 10;
		}
	}
	/**
	 * Opens a conversation and pauses play; for menu 2 a nonzero selectedItem is tagged with
	 * 0x10000, so drawConversation gives the first line to that speaker.
	 */
	static void invokeDialog(int currentMenu, int selectedItem, String convStr) {
		s_pause = true;
		s_currentMenu = currentMenu;
		s_convStr = convStr;
		s_selectedItem = selectedItem;
		s_showInfoDlg = false;
		if ((s_currentMenu== 2) && selectedItem != 0)	
			s_selectedItem |= 0x10000;
	}
	
	/**
	 * Ends the conversation, unpauses and drops any pending keys.
	 */
	static void closeDialog() {
		s_pause = false;
		key_Clear();
		s_currentMenu = -1; 
	}
	
	/**
	 * Shows one conversation line. Speakers 0 and 1 get an icon from the interface actor and a
	 * name, 3 and 31 only a name, and others neither. Any new key press moves on by what drawText
	 * drew, and past the end of the line the next line is requested.
	 */
	static void drawDialog() {
		String name;
		boolean showicon = true;
		switch (s_DialogActorID) {
		case 0:
			s_interfaceActor.changeAction(1, true);
			name = Player.m_text[9];
			break;
		case 1:
			s_interfaceActor.changeAction(2, true);
			name = Player.m_text[8];
			break;
		case 3:
			showicon = false;
			name = Player.m_text[10];
			break;
		case 31:
			showicon = false;
			name = Player.m_text[11];
			break;
		default:
			showicon = false;
			name = null;
			break;
	}
		
	s_g.setColor(0x000000);
	s_g.setClip(0, 0, 128, 149);
	s_g.fillRect(0, 14, 128, 118);
	
			if (showicon)
				s_interfaceActor.draw(-4, -17);
	s_g.setColor(0xffffff);
	s_g.setClip(4, 17, 124, 114);
	if (name != null)
		s_g.drawString(name+":",24, 17, Graphics.TOP| Graphics.LEFT);		
			
			int showStrNum = drawText(s_dialogShowedNum, s_DialogString, 9, 22,Graphics.TOP | Graphics.LEFT);
			if (s_pressedKey != 0) {
				s_dialogShowedNum = showStrNum;				
				if (s_dialogShowedNum >= s_DialogString.length()) {
					s_dialogShowedNum = 0;					
					s_showDialog = false;					
				}
			}
			s_g.setColor(0xffff00);
			s_g.drawString("PRESS 5", 48, 115, 0);
			
		
	}

	/**
	 * Takes the next '|' separated part of s_convStr when no line is shown. Speakers alternate
	 * because the 0x10000 bit is flipped after each part, so with selectedItem 3 the parts go to
	 * 3, 0, 3. Example "ab|cd" (length 5): the parts end at 2 and 5, leaving s_convEnd at 6 =
	 * length + 1, which closes the dialog on the next call.
	 */
	static void drawConversation() {
		if (s_showDialog) {
			drawDialog();
		} 
		else {
			// Keys are cleared so the press that ended one line does not also skip the next.
			key_Clear();
			int len = s_convStr.length();			
			if (s_convEnd == len + 1) {
				closeDialog();
				s_convEnd = 0;
				s_convStart = 0;
				return;
			}
			s_convStart = s_convEnd;
			while (s_convEnd < s_convStr.length()&& s_convStr.charAt(s_convEnd) != '|')
				s_convEnd++;
			s_DialogString = s_convStr.substring(s_convStart, s_convEnd);
			s_convEnd++;
			s_showDialog = true;
			if ((s_selectedItem & 0x10000) != 0)
				s_DialogActorID = (s_selectedItem ^ 0x10000);
			else
				s_DialogActorID = 0;
			s_selectedItem ^= 0x10000;
		}
	}

	/**
	 * Shows s_InfoDlgStr for 41 frames: the counter runs from 40 down to -1, then resets to 40 and
	 * hides the box.
	 */
	static void drawInfoDialog() {
		String s;
		s_g.setClip(0, 0, 128, 149);
		s_g.setColor(s_DialogColor);
		if (s_InfoDlgStr.length() != 0) {
			s = s_InfoDlgStr;			
			drawText(0, s, 8, 22, Graphics.TOP | Graphics.LEFT);
		}
		s_tickShow--;
		if (s_tickShow < 0)
		{
			s_tickShow = 40;
			s_showInfoDlg = false;
		}	
		s_g.setColor(0xffffff);
	}
	/**
	 * Status bar in the top 17 pixels: frame, energy bar, hearts and the current item.
	 */
	static void drawInterface() 
	{
		if(s_g==null)return;
		int blood_number=0;
		
		int maxblood = 0;
		
		if (Actor.s_Hero != null) 
		{
			blood_number= Actor.s_Hero.m_blood;
			maxblood= Actor.MAXBLOOD;
		}
		
			
			s_g.setClip(0, 0, 128, 17);
			s_interfaceActor.changeAction(0, true);
			s_interfaceActor.draw(-64, 0);
			if (Actor.s_Hero.m_animType== 1) {
				s_interfaceActor.changeAction(2, true);
				s_interfaceActor.draw(-2, -2);
			}
			s_interfaceActor.changeAction(0,true);
			s_g.setClip(0, 0, 128, 17);
			// The energy bar width is s_Energy * 21 / 10, so energy 10 fills 21 pixels; it is
			// shown only in animation type 0.
			int width = Actor.s_Energy * 21 / 10;			
			if (Actor.s_Hero.m_animType == 0) {
				s_g.setColor(0x00ff00);
				s_g.fillRect(77, 7, width, 3); 	
			}
			
			// Blood counts half hearts. Up to 6, blood / 2 full hearts go in the first row; above
			// 6, the first row has 3 and the second row (blood - 6) / 2, and an odd value adds a
			// half heart after the last. Example blood 9: 3 hearts, 1 in row two, then a half
			// heart beside it.
			int heart_num = 0;
			int halfHeartFlag = 0;
			int height=-8;
			heart_num =blood_number >> 1;
			if (blood_number > 6) {
				halfHeartFlag = 1;
				heart_num = 3;
			}
				


			// full hearts in the first row, the rest in a second row
			s_interfaceActor.changeAction(3, false);
			int i = 0;
													
			for (i = 0; i < heart_num; i++) 
			{ s_interfaceActor.draw(-64+29 - i * 8, -3);}
			if (halfHeartFlag != 0) {
				int tmp = (blood_number - 6) / 2;
				for (i = 0; i < tmp; i++)
				{ s_interfaceActor.draw(-64+29-i * 8, height);}
			}
			if ((blood_number & 1) != 0)
			{
					s_interfaceActor.changeAction(4, false);
			if (halfHeartFlag == 0)
					s_interfaceActor.draw(-64+29 - i * 8, -3);
				else
					s_interfaceActor.draw(-64+29-i * 8, height);
			}
			
			
			// Item icon, not shown in animation type 1; item 5 also shows its count.
			if (Actor.s_Hero.m_animType != 1 && Actor.s_usingItem != -1) 
			{
				s_ItemActor.changeAction(Actor.s_usingItem, true);
				s_ItemActor.draw(-110,-13);
				if (Actor.s_usingItem == 5) { 					
					showNumber(Actor.s_medicineNum,131,6);
			}
		}
			
	}		
				
	/**
	 * Scrolls text up 2 pixels a frame from y 154. In state 22 intro_tmp is captured at the first
	 * nonzero tick, so ticks 0 and 1 both give y 154 and tick 2 gives 152.
	 */
	static boolean ScrollText(String text) {
				
		if (s_gameState == 22) {
						
			if(intro_tmp==0)intro_tmp=s_tickGS*2;
			return display_drawString(text, 5, 154 - s_tickGS * 2 + intro_tmp, 2, 1, 0, 149, false);
		}
		return display_drawString(text, 5, 154 - s_tickGS * 2, 2, 1, 0, 149, false);
		}
	
	
	
	static boolean display_drawString(String s, int x, int y, int anchor,int color, int show_y1, int show_y2, boolean isAnchor) 
{
		int start = 0, end = 0;
		int flash = x;
		int horizontal = y;
		s_g.setColor(color==1?0x88acfd:color);
		
		s_g.setClip(0, show_y1, 128, show_y2 - show_y1);
		
		do 
		{
			while (end < s.length() && s.charAt(end) != '|')
				end++;String tmp_str = s.substring(start, end);
			if (horizontal <= show_y2 && horizontal >= show_y1)
			{
				if (anchor == 2)
					s_g.drawString(tmp_str, 64, horizontal,Graphics.TOP|Graphics.HCENTER);
				else if (anchor == 1)
					s_g.drawString(tmp_str, x, horizontal,Graphics.TOP | Graphics.RIGHT);
				else
					s_g.drawString(tmp_str, x, horizontal,Graphics.TOP | Graphics.LEFT);
			}
			x = flash;
			horizontal+= 18;
			end++;start = end;
			}
		while (end < s.length());
			
		return horizontal < 23;

		}
	/**
	 * Returns the index where drawing stopped, which callers pass back to continue. Example "The
	 * quick brown fox jumps" from 0: index 17 is not a space, so the break moves back to 15 and
	 * line one is "The quick brown"; the leading space is skipped and "fox jumps" fits on line
	 * two, returning 25.
	 */
	static int drawText(int subRoll_From, String s,int x, int y, int flag) {
		int len = s.length();
		int end = subRoll_From;
		// up to four lines of at most 17 characters, broken at spaces
		for (int j = 0; j < 4; j++) {
			end+= 17;
			if (end < len) {
				if (s.charAt(end) != ' ')
					while (end > subRoll_From&& s.charAt(end) != ' ')
						end--;
			} else
				end = len;
			if (s.charAt(subRoll_From) == ' ')
				subRoll_From++;
			
			// Text containing that phrase, when drawn from its start, shows only the phrase on its
			// first line.
			if(s.indexOf("I have to throw") !=-1 && subRoll_From == 0 ) 
			{
				s_g.drawString("I have to throw", x,y + 18 * (j + 1), flag);
			}
			else
			{
				s_g.drawString(s.substring(subRoll_From, end),x, y+ 18 * (j + 1), flag);
			}
		subRoll_From = end;
		if (end >= len)
				break;
		}
		return end;
	}
	/**
	 * Maps the mirror and rotate flags to codes 0, 1, 2 and 4; both flags give 4.
	 */
	static int trans(boolean isMirror, boolean isRotate) {
		if (isMirror == false && isRotate == false) {
			return 0;
		} else if (isMirror == true && isRotate == false) {
			return 1;
		} else if (isMirror == false && isRotate == true) {
			return 2;
		} else {
			return 4;
		}
	}	
	static void drawImage(int whichImg, int whichRoll, int worldX,int worldY)
	{
		s_g.drawImage(s_images[whichImg][0], worldX, worldY, Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Draws the part of an image at (imgCurX, imgCurY) of size imgW x imgH at a world position,
	 * relying on the caller's clip to limit it to that part. Side 1 uses the mirrored copy, in
	 * which the same part starts at width - imgCurX - imgW: for a 64-pixel image, part x 8 with
	 * width 8 is found at 48.
	 */
	static void drawRegion(int whichImg, int whichRoll, int imgCurX, int imgCurY, int imgW, int imgH, int side, int worldX, int worldY) 
	{
			
			if(0==side)
			{
				s_g.drawImage(s_images[whichImg][0], worldX - imgCurX, worldY -imgCurY, Graphics.TOP | Graphics.LEFT);
			}
			else if(1==side)
			{
			s_g.drawImage(s_images[whichImg][1], worldX+ imgCurX + imgW- s_images[whichImg][0].getWidth(), worldY - imgCurY,Graphics.TOP | Graphics.LEFT);
			}
	
	}
	static void drawImage_bk(int whichImg, int screenX,int screenY) 
	{
		Player.backG.drawImage(s_images[whichImg][0], screenX, screenY,Graphics.LEFT | Graphics.TOP);
			
	}
	/**
	 * Same for one 8x8 tile drawn onto the background buffer Player.backG, with the clip set here
	 * to the tile; whichData is the tile's y in the image.
	 */
	static void drawRegion_bk(int whichImg, int imgCurX, int whichData,int side,int x, int y)
	{
			
			Player.backG.setClip(x, y, 8,8);
			if(0==side)
			{			
				Player.backG.drawImage(s_images[whichImg][0], x - imgCurX, y -whichData, Graphics.TOP | Graphics.LEFT);
			}
			else if(1==side)
			{
			Player.backG.drawImage(s_images[whichImg][1],x + imgCurX + 8 -s_images[whichImg][1].getWidth(),y - whichData, Graphics.TOP | Graphics.LEFT);
			}
			
	}
	/**
	 * Loads an image only on first use; number 7 is never created, and exceptions are swallowed.
	 */
	static int loadImage(int whichImg, int whichRoll) {

		try 
		{
			if (s_images[whichImg] != null || whichImg == 7) 
			{
				return whichImg;
			}
		
		System.gc();
		createImages(whichImg, whichRoll);
		System.gc();
		}
		 catch (Exception e) {
		}
		return whichImg;
	}

	/**
	 * Builds both slots of an image from the packed data. Numbers above 7 shift down by one, so
	 * image 9 reads segment 8, bytes dataOffset[7] to dataOffset[8].
	 */
	public static void createImages(int whichImg, int whichRoll) 
	{
		try 
		{
			// image 7 has no entry in the packed data
			int packedIndex = whichImg;
			if (packedIndex > 7)
				packedIndex--;
			int datapoz_1 = 0;
		
			System.gc();	
			
			s_images[whichImg] = new Image[2];
			// Segment 0 starts at byte 0; its mirror is the last segment, stored ready-made.
			if (packedIndex == 0) 
			{
				s_images[whichImg][0] = Image.createImage(data, 0,dataOffset[packedIndex]);
				
				
				byte[] tmp = new byte[dataOffset[dataOffset.length - 1]- dataOffset[dataOffset.length - 2]];
			System.arraycopy(data, dataOffset[dataOffset.length - 2], tmp, 0,	tmp.length);
				s_images[whichImg][1] = Image.createImage(tmp, 0, tmp.length);
			} 
			else
			{
				datapoz_1 = packedIndex;		
				
				// Images 2 and 3 in roll 1 use other segments near the end of the table.
				if (whichImg == 3 && whichRoll == 1)
					datapoz_1 = dataOffset.length - 2;
				if (whichImg == 2 && whichRoll == 1)
					datapoz_1 = dataOffset.length - 3; 
				s_images[whichImg][0] = Image.createImage(data, dataOffset[datapoz_1 - 1],dataOffset[datapoz_1] - dataOffset[datapoz_1 - 1]);				
				
				// The mirror of segment 1 is stored too, between offsets length-5 and length-4.
				// Other images except 17 get a mirror made by getFlippedPng, and 17 has none.
				if (datapoz_1 == 1)
				{
					byte[] tmp = new byte[dataOffset[dataOffset.length - 4]- dataOffset[dataOffset.length - 5]];
					System.arraycopy(data, dataOffset[dataOffset.length - 5], tmp, 0, tmp.length);
					s_images[whichImg][1] = Image.createImage(tmp, 0, tmp.length);
				}				
				else if (whichImg != 17) 
				{
				byte[] tmp_or = new byte[dataOffset[datapoz_1] - dataOffset[datapoz_1 - 1]];					
					System.arraycopy(data, dataOffset[datapoz_1 - 1], tmp_or, 0,tmp_or.length);					
					
					s_images[whichImg][1] = Image.createImage(getFlippedPng(tmp_or, 1), 0, tmp_or.length);	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops both slots so the next loadImage builds them again.
	 */
	static void releaseImage(int whichImg) {

		if (s_images[whichImg] != null)
		{
		for (int i = 0; i < s_images[whichImg].length; i++) {
			s_images[whichImg][i] = null;}
				s_images[whichImg] = null;
		}
			System.gc();
	}

	static int getImgW(int whichImg) {

		return s_images[whichImg][0].getWidth();
	}

	/**
	 * Reads each block of /sound.bin into its own player, with sizes from Player.getBlockSize; a
	 * failure stops reading and leaves later slots null, which playSound and stopSound skip.
	 */
	void soundInit() {
		try {
			DataInputStream in = Player.openStream("/sound.bin",0);
			m_melodyNum = Player.s_blockNum;
			sound_player = new javax.microedition.media.Player[m_melodyNum];
			volumeControl = new VolumeControl[m_melodyNum];
		
			for (int i = 0; i < m_melodyNum; i++) {
				
				int size = Player.getBlockSize(i);
				byte[] datasong;
				datasong = new byte[size];
				in.readFully(datasong);
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						datasong);
				

				// blocks 10 and 11 are wave samples, the others midi
				if (i != 10 && i != 11) 
				{
					sound_player[i] = Manager.createPlayer(inputStream,	"audio/midi");
				} 
				else 
				{
					sound_player[i] = Manager.createPlayer(inputStream,	"audio/x-wav");
				}
			}
			Player.closeStream(in);
			} 
		catch (Exception e) 
			{
				}
	}

	/**
	 * Plays one block once at volume 50 after stopping all others, so only one sound plays at a
	 * time; ids out of range are ignored, and nothing plays with sound off.
	 */
	static void playSound(int id_type) {
		if (s_soundOn == false)	return;
		if (id_type >= m_melodyNum || id_type < 0) return;
		stopSound();		
		if (sound_player != null && sound_player[id_type] != null) 
		{
			try {
				sound_player[id_type].realize();
				sound_player[id_type].setLoopCount(1);				
				volumeControl[id_type] = (VolumeControl) sound_player[id_type].getControl("VolumeControl");
				// a player may have no volume control (the phone's WAV players): it plays as it is
				if (volumeControl[id_type] != null)
					volumeControl[id_type].setLevel(50);
				sound_player[id_type].start();
			} catch (Exception e) {
			
			}
		}
	}

	/**
	 * Stops started players and deallocates prefetched ones; a stopped player returns to the
	 * PREFETCHED state, so each sound that was playing is both stopped and released.
	 */
	static void stopSound() {
		try {
			for (int i = 0; i < m_melodyNum; i++) {
				javax.microedition.media.Player player = sound_player[i];
				if (player == null)
					continue;
				if (player.getState() == javax.microedition.media.Player.STARTED) {
					player.stop();
				}
				if (player.getState() == javax.microedition.media.Player.PREFETCHED) {
					player.deallocate();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Six white 10-degree wedges of a 180-pixel circle around the focus actor, spaced 60 degrees
	 * apart and turning 10 degrees a frame. Positions are fixed point with 8 fraction bits; at
	 * tick 3 the first wedge starts at 0 + 30 + 30 = 60 degrees.
	 */
	static void drawSuperAttack() 
	{
		s_tickGS++;
		int cx = (Player.focusActor.m_posX >> 8) - Player.m_camX;
		int cy = (Player.focusActor.m_posY_Display >> 8) - Player.m_camY - 20;
		s_g.setClip(0, 0, 128, 149);
		s_g.setColor(0xffffff);
		for (int i = 0; i < 6; i++) {
			s_g.fillArc(cx - 90, cy - 90, 180, 180, 360 * i / 6 + 30 + s_tickGS * 10, 10);
		}
	}
	
	  /**
	   * filename.getClass() is String, and the leading '/' makes the resource lookup absolute.
	   */
	  private static byte[] loadByteFile(String filename) throws Exception{ 
	        Class c = filename.getClass();
	        InputStream str = c.getResourceAsStream(filename); 
	        // The buffer is a fixed size for the packed file; reads go on until the data ends, as
	        // one read call may return fewer bytes than requested. The rest stays zero.
	        byte[]buffer = new byte[62385]; 
	        for (int n = 0, r; (r = str.read(buffer, n, buffer.length - n)) > 0; n += r);
	        str.close();	
	        str = null;	
	        c  = null;	
	        return buffer; 
	      } 
	  /**
	   * Reads exactly 24 big-endian ints, the length of dataOffset that createImages indexes from
	   * the end.
	   */
	  private static int[] loadIntFile(String filename) throws Exception{ 
	        
	        Class c = filename.getClass();
	        InputStream str = c.getResourceAsStream(filename); 
	        DataInputStream dis = new DataInputStream(str);
	        int[]intoff = new int[24]; 
	        for(int i = 0;i < 24;i++){ 
	          intoff[i] = dis.readInt(); 
	        } 
	        dis.close();
	        c  = null;	
	        str = null;	
	        dis = null;	
	        return intoff; 
	      }
      // Mirrors the rows of a PNG whose IDAT data is stored uncompressed,
      // then rewrites the Adler-32 and chunk CRC checksums.
      static byte[] getFlippedPng(byte[] png,int mode){
      	
          byte[]tmpData = new byte[png.length];
          // Width and height come from the IHDR fields at bytes 16 and 20; byte 24 is the IHDR bit
          // depth, where 4 means two pixels per byte.
          int width = ReadIntBE(png,16);
          int height = ReadIntBE(png,20);
          byte colorMode = png[24];
          
          int FULL_COUNT = 0;
      // Copies bytes up to the IDAT tag and the 7 after it: the 2-byte zlib header and the 5-byte
      // stored block header. DATA_OFF then points at the first row's filter byte, and BIG_CRC_OFF
      // at the tag's first letter, where the chunk CRC starts.
      while(FULL_COUNT < png.length){
      tmpData[FULL_COUNT] = png[FULL_COUNT];
      if((FULL_COUNT > 3) && (tmpData[FULL_COUNT] == (byte)'T') && (tmpData[FULL_COUNT - 1] == (byte)'A') && (tmpData[FULL_COUNT - 2] == (byte)'D') && (tmpData[FULL_COUNT - 3] == (byte)'I')){
      for(int i = 0;i < 7; i++){
      FULL_COUNT++;
      tmpData[FULL_COUNT] = png[FULL_COUNT];
      }
      break;
      }
      FULL_COUNT++;
      }
      FULL_COUNT++;
      int BIG_CRC_OFF = FULL_COUNT - 11;
      int DATA_OFF = FULL_COUNT;
      
      
      // At depth 4 a row holds width / 2 bytes; other depths are handled as one byte per pixel.
      if(colorMode == 4){
     width = width/2;
     }
      byte[]lineDatas = new byte[width];
      // Each row is a filter byte, copied as is, followed by its pixel bytes; mode 1 reverses
      // those bytes and, at depth 4, swaps the two pixels in each byte, so 0x12 becomes 0x21.
      for(int y = 0;y < height; y++){
      tmpData[FULL_COUNT] = png[FULL_COUNT];
      FULL_COUNT++;
      for(int x = 0;x < width; x++){
      lineDatas[x] = png[FULL_COUNT + x];
      }
      if(mode == 1){
      for(int x = 0;x < width; x++){
      tmpData[FULL_COUNT + x] = (byte)lineDatas[width - 1 - x];
      if(colorMode == 4){
     int aTmp = 0;
     aTmp = ((int)tmpData[FULL_COUNT + x]) & 0xff;
     tmpData[FULL_COUNT + x] = (byte)(((aTmp & 0xf0) >> 4) | ((aTmp & 0xf) << 4));
     }
      }
      }else if(mode == 2){
      // Modes 2 and 3 write row y to row height - 1 - y, which is height - 1 - 2y rows of width +
      // 1 bytes away; with height 4, row 0 goes 3 rows on.
      for(int x = 0;x < width; x++){
      tmpData[FULL_COUNT + x + (height - 1 - y - y)*(width + 1)] = (byte)lineDatas[x];
      }
      }
      else if(mode == 3){
      for(int x = 0;x < width; x++){
      tmpData[FULL_COUNT + x + (height - 1 - y - y)*(width + 1)] = (byte)lineDatas[width - 1 - x];
      if(colorMode == 4){
     int aTmp = 0;
     aTmp = ((int)tmpData[FULL_COUNT + x + (height - 1 - y - y)*(width + 1)]) & 0xff;
     tmpData[FULL_COUNT + x + (height - 1 - y - y)*(width + 1)] = (byte)(((aTmp & 0xf0) >> 4) | ((aTmp & 0xf) << 4));
     }
      }
      }
      FULL_COUNT += width;
      }
      
      
      {
      // The zlib Adler-32 of the rewritten rows follows the data, then the IDAT CRC covers the
      // tag, the data and the Adler value; the rest of the file, such as IEND, is copied
      // unchanged.
      long tmpCrc = ComputeAdler32(1, tmpData, DATA_OFF, FULL_COUNT - DATA_OFF);
      FULL_COUNT = WriteIntBE(tmpData,FULL_COUNT,(int)tmpCrc);
      }
      {
      int tmpCrc = ComputeCRC32(tmpData, BIG_CRC_OFF, FULL_COUNT - BIG_CRC_OFF);
      FULL_COUNT = WriteIntBE(tmpData,FULL_COUNT,tmpCrc);
      }
      
      while(FULL_COUNT < tmpData.length){
      tmpData[FULL_COUNT] = png[FULL_COUNT];
      FULL_COUNT++;
      }

          return tmpData;
      }

      static int ReadIntBE(byte[] data , int pos){
          return (((((int)data[pos]) & 0xff) << 24) + ((((int)data[pos + 1]) & 0xff) << 16) + ((((int)data[pos + 2]) & 0xff) << 8) + (((int)data[pos + 3]) & 0xff));
      }

      /**
       * Returns pos + 4, so writes can be chained.
       */
      static int WriteIntBE(byte[] data , int pos,
                    int value){
          data[pos] = (byte)((value >> 24) & 0xff);
          pos++;
          data[pos] = (byte)((value >> 16) & 0xff);
          pos++;
          data[pos] = (byte)((value >> 8) & 0xff);
          pos++;
          data[pos] = (byte)(value & 0xff);
  pos++;
  return pos;
      }

      /**
       * Builds the standard reflected CRC-32 table for polynomial 0xEDB88320 once; later calls
       * return at once.
       */
      static void MakeTableCRC() { 
        int i;
        int j;
        long crc;
      if (s_pTableCRC != null)
      return ;
      s_pTableCRC = new long[256];
      for (i=0; i<256; ++i) {
      crc = (i & 0xffffffff);
      for (j=0; j<8; ++j) {
      if ((crc & 1) !=0)
      crc = (crc >> 1) ^ 0xEDB88320L;
      else
      crc = (crc >> 1);
      }
      s_pTableCRC[i] = (crc & 0xffffffff);
      }
      }
      /**
       * Table-driven CRC update over w bytes from r, low byte first.
       */
      private static long UpdateCRC(long crc,
                             byte[] ptr,
                             int r ,
                             int w ) {
          int i;
              for (i=r; i<(r+w); i++) {
                  int idx = ((int)crc ^ ptr[i]) & (0xFF);
                  crc = s_pTableCRC[idx] ^ (crc >> 8);
              }
              return crc;
      }

      /**
       * Starts from all ones and inverts the result, as the PNG CRC requires.
       */
      static int ComputeCRC32(byte[] data , int r ,
                       int w ) {
          return (int)(UpdateCRC(0xffffffffL, data, r, w) ^ 0xffffffffL);

      }
      /**
       * s1 sums the bytes and s2 sums s1, both mod 65521. At most 5552 bytes are summed before
       * each reduction, the zlib limit that avoids 32-bit overflow, and the inner loop is unrolled
       * 16 times; a null array gives 1.
       */
      static long ComputeAdler32(long start ,byte[]bytes , int r ,
                         int w ) {
          if (bytes == null)
              return (1);
          long s1 = 0,s2 = 0;
          s1 = start & 0xffff;
          s2 = (start >> 16) & 0xffff;
          int MOD_ADLER = 65521;
          int NMAX = 5552;
          while (w > 0) {
              int k = (w < NMAX) ? w : NMAX;
              w -= k;
              while (k >= 16) {
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  s1 += (int)bytes[r++]&0xff;
                  s2 += s1;
                  k -= 16;
              }
              if (k != 0)
                  do { s1 += (int)bytes[r++]&0xff; s2 += s1; } while (--k != 0);

              s1 %= MOD_ADLER;
              s2 %= MOD_ADLER;
          }

          return (s2 << 16) | s1;
      }
      /**
       * Filled blue triangle pointing down, with a yellow outline.
       */
      private static void drawTriangle(int x,int y,int height)
      {
       s_g.setClip( 0, 0, 128, 149);
       s_g.setColor(0x7facfd);

       s_g.fillTriangle(x, y, x-height, y,x , y+height);
       s_g.setColor(SELECTED_MENUITEM_COLOR);
       
       s_g.drawLine(x+height,y, x-height ,y);
       s_g.drawLine(x+height,y, x ,y+height);
       s_g.drawLine(x-height,y, x ,y+height);
      }
      // vertical gradient from cTop to cMiddle at mid height, then to cBottom
      static void DrawDoubleGradient(int cTop, int cMiddle, int cBottom, boolean multi, int yLo, int yHi)
      {


       int g_width = 128;
       int g_height = 149;

       // With multi set, the caller's clip is kept so only a strip is repainted.
       if(!multi){
        s_g.setClip(0, 0, g_width, g_height);}
       // Bands are 10 pixels tall, starting at yLo rounded down to a multiple of 10. Above y 74
       // the color blends top to middle and below it middle to bottom: with blue 0, 255, 0, band
       // 30 gets 255 * 30 / 74 = 103 and band 110 gets 255 * 39 / 74 = 134.
       int yOffset    = yLo/DEF_HELPBG_SEGMENT_HEIGHT*DEF_HELPBG_SEGMENT_HEIGHT;
       int yRightOffset = yHi/DEF_HELPBG_SEGMENT_HEIGHT*DEF_HELPBG_SEGMENT_HEIGHT;
       int lines = 74;
       int red;
       int green;
       int blue; 


        for (int yPos = yOffset; yPos <= yRightOffset; yPos += DEF_HELPBG_SEGMENT_HEIGHT) {
         if(yPos < lines)
         {
          red = ((cMiddle >> 16) & 0xFF) * yPos / lines + ((cTop >> 16) & 0xFF) * (lines - yPos) / lines;
          green = ((cMiddle >> 8) & 0xFF) * yPos / lines + ((cTop >> 8) & 0xFF) * (lines - yPos) / lines;
          blue = (cMiddle & 0xFF) * yPos / lines + (cTop & 0xFF) * (lines - yPos) / lines;
         } else {
             red = ((cBottom >> 16) & 0xFF) * (yPos - lines) / lines + ((cMiddle >> 16) & 0xFF) * (g_height - yPos) / lines;
             green = ((cBottom >> 8) & 0xFF) * (yPos - lines) / lines + ((cMiddle >> 8) & 0xFF) * (g_height - yPos) / lines;
             blue = (cBottom & 0xFF) * (yPos - lines) / lines + (cMiddle & 0xFF) * (g_height - yPos) / lines;
         }
         s_g.setColor(0xff000000 | red << 16  |
              green << 8 | blue);
         s_g.fillRect( 0, yPos, g_width, DEF_HELPBG_SEGMENT_HEIGHT);
        }

      }

     /**
      * Reads four link properties from the application descriptor; an entry with a missing or
      * empty value is marked unlinked and shows no Ok label or link box.
      */
     void loadAdd()
     {
     _addURL=new String[DEF_ADD_NO+1];
     isLink=new boolean[4];
     for(int i=0;i<4;i++)
     	isLink[i] = true;
     _addURL[0] =((MIDlet) MM.s_inst).getAppProperty("URL-RSL");
     System.out.println(_addURL[0]);
     _addURL[1] = ((MIDlet) MM.s_inst).getAppProperty("URL-ASP2");
     System.out.println(_addURL[1]);
     _addURL[2] = ((MIDlet) MM.s_inst).getAppProperty("URL-BBRK");
     System.out.println(_addURL[2]);
     _addURL[3] = ((MIDlet) MM.s_inst).getAppProperty("URL-OPERATOR");
     System.out.println(_addURL[3]);
     if (_addURL[0] == null || _addURL[0].compareTo("") == 0)
     	{
     		isLink[0] = false;
     		System.out.println("AAA");
     	}
     if (_addURL[1] == null || _addURL[1].compareTo("") == 0)
     	{
     		isLink[1] = false;
     		System.out.println("BBB");
     	}
     if (_addURL[2] == null || _addURL[2].compareTo("") == 0)
     	{
     		isLink[2] = false;
     		System.out.println("CCC");
     	}
     if (_addURL[3] == null || _addURL[3].compareTo("") == 0)
     	{
     		isLink[3] = false;
     		System.out.println("DDD");
     	}
     }
     
      /**
       * Paints the promotion screen for _currentAdd: a full redraw when _drawFlag is
       * DEF_redrawAll, otherwise only the side strips under the arrows, then the blinking link box
       * and the arrows.
       */
      void drawAdd()
	 {
  		// The first visit to the ad screen sets moreGamesVisited and saves it, which stops the
  		// "new" badge on the main menu.
  		if (moreGamesVisited==0)
     		{
  			moreGamesVisited=1;
  			saveRecord();
     		}

     if (_frames == 30000)
     	_frames = 0;
     if (_cont == 30000)
     	_cont = 0;
     _cont++;
     if (_drawFlag == DEF_redrawAll)
     	{
     	DrawDoubleGradient(0, 0xff, 0, false, 0, 149);	
     	if(_currentAdd != DEF_ADD_GLLOGO)
     		{
        switch(_currentAdd)
        {
     		case 0:
     			{
     		     System.out.println("CUCURIGU");
        			s_g.drawImage(imgrb6,64,4,Graphics.TOP|Graphics.HCENTER);
        			s_g.drawImage(txtrb6,64,104,Graphics.TOP|Graphics.HCENTER);
     		     System.out.println("CUCURIGU2222");
     			}
        		break;
     		case 1:
     		s_g.drawImage(imgasph,64,4,Graphics.TOP|Graphics.HCENTER);
     		s_g.drawImage(txtASPH,64,104,Graphics.TOP|Graphics.HCENTER);
     		break;
     		case 2:
     		s_g.drawImage(imgBBD,64,4,Graphics.TOP|Graphics.HCENTER);
     		s_g.drawImage(txtBBRK,64,104,Graphics.TOP|Graphics.HCENTER);
     		
     		break;
     	}
     }	else {
     try
     {s_g.drawImage(img_logo, 64, 12, Graphics.TOP | Graphics.HCENTER);}
     catch (Exception e) {System.out.println("LOGO  "+e);}
     s_g.drawImage(txtGLFT,64,43,Graphics.TOP|Graphics.HCENTER);
     }
     
     s_g.setColor(0xffffff);
     s_g.drawString("Menu", 100, 149, Graphics.BOTTOM | Graphics.LEFT);
     if (isLink[_currentAdd])
     	{
     		s_g.setColor(0xffffff);
     		s_g.drawString("Ok", 16, 149, Graphics.BOTTOM | Graphics.RIGHT);
     	}
     // Later frames repaint only the strips until a key asks for a full redraw.
     _drawFlag = DEF_notredraw;
     }
     else
     {
     // only the side strips under the arrows are repainted
     s_g.setClip(0, 44, 25, 60);
     DrawDoubleGradient(0, 0xff, 0, true, 0, 149);
     if(_currentAdd != DEF_ADD_GLLOGO)
     		{
     		try
     		{
        s_g.drawImage(img_logo, 64, 12, Graphics.TOP | Graphics.HCENTER);
        }
        catch (Exception e) {System.out.println("LOGO2   "+e);}
        }
        switch(_currentAdd)
        {
     		case 0:
        		s_g.drawImage(imgrb6,64,4,Graphics.TOP|Graphics.HCENTER);
        		break;
     		case 1:
     		s_g.drawImage(imgasph,64,4,Graphics.TOP|Graphics.HCENTER);
     		break;
     		case 2:
     		s_g.drawImage(imgBBD,64,4,Graphics.TOP|Graphics.HCENTER);
     		break;
     	}
     	
     s_g.setClip(128-25, 44, 25, 60);
     DrawDoubleGradient(0, 0xff, 0, true, 0, 149);
     if(_currentAdd != DEF_ADD_GLLOGO)
     		{
     		try
     		{
        s_g.drawImage(img_logo, 64, 12, Graphics.TOP | Graphics.HCENTER);
        }
        catch (Exception e) {System.out.println("LOGO3   "+e);}
        }
        switch(_currentAdd)
        {
     		case 0:
        		s_g.drawImage(imgrb6,64,4,Graphics.TOP|Graphics.HCENTER);
        		break;
     		case 1:
     		s_g.drawImage(imgasph,64,4,Graphics.TOP|Graphics.HCENTER);
     		break;
     		case 2:
     		s_g.drawImage(imgBBD,64,4,Graphics.TOP|Graphics.HCENTER);
     		break;
     	}
     	
     s_g.setClip(0, 0, 128, 149);
     
     }
     // _drawBox flips every _framesHidden frames and is forced off for an entry without a link, so
     // the box blinks only when there is something to open.
     if((_frames%_framesHidden)==0)
     	_drawBox=!_drawBox;
     
     if (_currentAdd != DEF_ADD_GLLOGO)
     {
     if(_drawBox)
     		{
     		if(isLink[_currentAdd]== false) _drawBox=false;
     		else _drawBox=true;
     		
     		}
     		if(_drawBox)
     		{
     			s_g.setColor(0xff0000);
     			
     			    // The box size depends on the language code, and the text image is drawn over
     			    // it.
     			    if(LANGUAGE_1.equals("EN")){press5Width=44; press5Height=24; s_g.fillRect((128-press5Width)/2, (149-press5Height)/2-2, press5Width, press5Height);}
     			    if(LANGUAGE_1.equals("DE")){press5Width=56; press5Height=28; s_g.fillRect((128-press5Width)/2, (149-press5Height)/2-2, press5Width, press5Height-3);}
     			    if(LANGUAGE_1.equals("SP")){press5Width=52; press5Height=26; s_g.fillRect((128-press5Width)/2, (149-press5Height)/2-2, press5Width, press5Height-3);}
     			    if(LANGUAGE_1.equals("FR")){press5Width=52; press5Height=26; s_g.fillRect((128-press5Width)/2, (149-press5Height)/2-2, press5Width, press5Height-3);}
     			    if(LANGUAGE_1.equals("IT")){press5Width=52; press5Height=26; s_g.fillRect((128-press5Width)/2, (149-press5Height)/2-2, press5Width, press5Height-3);}
     			    if(LANGUAGE_1.equals("BR")){press5Width=52; press5Height=26; s_g.fillRect((128-press5Width)/2, (149-press5Height)/2-2, press5Width, press5Height-3);}
     			
     			s_g.setColor(0xffffff);
     			s_g.drawImage(imgpress5,64,62,Graphics.TOP|Graphics.HCENTER);
     		} else
     		{
     			// When the box is hidden, its area is repainted from the entry picture under a
     			// clip the size of the box.
     			s_g.setClip((128-press5Width)/2, (149-press5Height)/2-2, press5Width         , press5Height);
     			try
     			{
    		    s_g.drawImage(img_logo, 64, 12, Graphics.TOP | Graphics.HCENTER);}
    		    catch (Exception e)  {System.out.println("LOGO4    "+e);}
      			switch(_currentAdd)
        		      {
     					case 0:
        					s_g.drawImage(imgrb6,64,4,Graphics.TOP|Graphics.HCENTER);
        					break;
     					case 1:
     					s_g.drawImage(imgasph,64,4,Graphics.TOP|Graphics.HCENTER);
     					break;
     					case 2:
     					s_g.drawImage(imgBBD,64,4,Graphics.TOP|Graphics.HCENTER);
     					break;
     				}
     			s_g.setClip(0, 0, 128, 149);
     		}
      } else{
     if(_drawBox)
     		{
     		if(isLink[_currentAdd]== false) _drawBox=false;
     		else _drawBox=true;
     		
     		}
     		if(_drawBox)
     		{
     			s_g.setColor(0xFF0000);
     			    s_g.fillRect(23, 111, 82, 12);
     			    s_g.drawImage(imgvisit,64,111,Graphics.TOP|Graphics.HCENTER);
     		} else
     		{
     			s_g.setClip(23, 111, 82, 12);
     			DrawDoubleGradient(0, 0xff, 0, true, 0, 149);
     			s_g.setClip(0, 0, 128, 149);
    		  
      } 
     }
     // _move runs 0, 1, 2, 2, 1 over each period of 5 frames, moving the arrows in and out by up
     // to 2 pixels.
     _frames=_frames+1;
     _move=_frames%_framesHidden;
     if(_move>_framesHidden/2) _move=_framesHidden-_move;
     // A highlighted arrow is shown for two frames: the first sets contL or contR to 1 and asks
     // for a full redraw, and the next full redraw sees the counter, draws the highlight again and
     // resets the counter to 0.
     if(contR==1)
     	_drawFlag=DEF_redrawRight;
     if(contL==1)
     	_drawFlag=DEF_redrawLeft;
     	
     if (_drawFlag== DEF_redrawLeft)
     	{
     			try
     			{
     			System.out.println("AL2");
     			s_g.drawImage(imgal2, 10+ _move, 57, Graphics.TOP | Graphics.HCENTER);
     			}
     			catch (Exception e)	{System.out.println("AL2   "+e);}
     			
     			_drawFlag=DEF_redrawAll;
     			if(contL==0)
     				{
     				
     				System.gc();
     				contL++;
     				} else 	contL=0;
     	}
     	else s_g.drawImage(imgal1, 10+ _move, 57, Graphics.TOP | Graphics.HCENTER);
     	if(_drawFlag== DEF_redrawRight)
     		{
     			try{
     				System.out.println("AR2");
     				s_g.drawImage(imgar2, 118 - _move, 57, Graphics.TOP | Graphics.HCENTER);
     			}
     			catch (Exception e) {System.out.println("AR2   "+e);}
     			
     			_drawFlag=DEF_redrawAll;
     			if(contR==0)
     				{
     					System.gc();
     					contR++;
     				} else contR=0;
     		}
     			else s_g.drawImage(imgar1, 118 - _move, 57, Graphics.TOP | Graphics.HCENTER);
     }
     /**
      * Handles keys on the promotion screen. Left and right cycle entries 0 to 3 with wrap and
      * highlight that arrow, the 0x400 soft key opens the overlay with resume selected, and up and
      * down toggle the overlay choice. Key 5 or 0x1000 acts on the overlay when it is open, or
      * else sets download for a linked entry.
      */
     void updateAdd()
     {
     if (s_pressedKey != 0 )
     	System.out.println(s_pressedKey+"CURRENT KEY: "+s_currentKey) ;
     if (s_pressedKey == 1 || s_pressedKey == 52 )
     	{
     		System.out.println("Inainte 4: "+_currentAdd);
     		if (_currentAdd != 0)

     			_currentAdd--;
     		else _currentAdd=DEF_ADD_NO;
     		_drawFlag=DEF_redrawLeft;
     		System.out.println("Dupa 4: "+_currentAdd);
     		key_Clear();
     	}
     	if (s_pressedKey == 2 || s_pressedKey == 54)
     	     	{
     			System.out.println("Inainte 6: "+_currentAdd);
     			if (_currentAdd < DEF_ADD_NO)
     				_currentAdd++;
     			else
     				_currentAdd=0;
     			_drawFlag=DEF_redrawRight;
     			System.out.println("Dupa 6: "+_currentAdd);
     			key_Clear();
     		}
         if (s_pressedKey == 0x400)
     			{
  				opt_menu=1;
  				_resume=1;
 		 		key_Clear();
     		}
     		if (s_pressedKey == 0x100 ||s_pressedKey== 0x1000)
     		{
     			if (opt_menu==1 && (s_pressedKey==0x1000||s_pressedKey==0x100))
     				{
     					if(_resume==1)
     					{
     						opt_menu=0;
     						_drawFlag = DEF_redrawAll = 0;
             			key_Clear();
     					} else {
     						key_Clear();
     						s_command = 0;
     						opt_menu=0;
     						changeState(8);
     						_currentAdd = 0;
     						_drawFlag = DEF_redrawAll = 0;
     					}
     				}
     				else
     				if (isLink[_currentAdd]== false);
     				else 
     			download=true;
     			key_Clear();
     		}
     		if(s_pressedKey==4||s_pressedKey==8)
     			{
     				if(_resume==1) _resume=0;
     				else _resume=1;
     				key_Clear();
     			}
      }
     /**
      * Centred 120x50 box at (4, 49) with a white bar behind the selected line, resume at y 57 and
      * main menu at 77; the labels follow the language code.
      */
     void drawAddMenu()
     {
     		s_g.setColor(0xffffff);
     		s_g.drawRect ((128-AddMenuWidth)/2-1, (149-AddMenuHeight)/2-1, AddMenuWidth+1, AddMenuHeight+1);
     		s_g.setColor(0x000000);
     		s_g.fillRect ((128-AddMenuWidth)/2, (149-AddMenuHeight)/2, AddMenuWidth, AddMenuHeight);
     		s_g.setColor(0xffffff);
     		if(_resume==1) s_g.fillRect(((128-AddMenuWidth)/2  ), (149-AddMenuHeight)/2+8 , AddMenuWidth, 15);
     		else s_g.fillRect(((128-AddMenuWidth)/2  ), (149-AddMenuHeight)/2+28 , AddMenuWidth, 15);
     		s_g.setColor(0xff);
     		if(LANGUAGE_1=="EN")
     		{
    			s_g.drawString("RESUME",64,56,Graphics.HCENTER|Graphics.TOP);
				s_g.drawString("MAIN MENU",64,76,Graphics.HCENTER|Graphics.TOP);
     		} 
     		else if(LANGUAGE_1=="FR")
     		{
					s_g.drawString("RETOUR",64,56,Graphics.HCENTER|Graphics.TOP);
					s_g.drawString("MENU PRINCIPAL",64,76,Graphics.HCENTER|Graphics.TOP);
			}
			else if(LANGUAGE_1=="DE")
			{
        			s_g.drawString("FORSETZEN",64,56,Graphics.HCENTER|Graphics.TOP);
 					s_g.drawString("HAUPTMEN\u00dc",64,76,Graphics.HCENTER|Graphics.TOP);
 			}
			else if(LANGUAGE_1=="SP")
			{
					s_g.drawString("REANUDAR",64,56,Graphics.HCENTER|Graphics.TOP);
        			s_g.drawString("MEN\u00da PRINCIPAL",64,76,Graphics.HCENTER|Graphics.TOP);
	       	}
			else if(LANGUAGE_1=="IT")
			{
					s_g.drawString("RIPRENDI",64,56,Graphics.HCENTER|Graphics.TOP);
        			s_g.drawString("MEN\u00d9 PRINCIPALE",64,76,Graphics.HCENTER|Graphics.TOP);
	       	}
     }

void saveRecord()
{
		try 
		{
			System.out.println("Save");
			// One record at id 1 holds moreGamesVisited, so the badge state survives restarts. The
			// store is created if it does not exist.
			RecordStore rate = RecordStore.openRecordStore("MM_MoreGames", true);
			record[0] = (byte) moreGamesVisited;
			
			// The first save adds the record, which gets id 1 in a new store; later saves
			// overwrite id 1.
			if (rate.getNumRecords() == 0)
				rate.addRecord(record, 0 ,record.length);
			else rate.setRecord(1, record, 0, record.length);

			rate.closeRecordStore();
			rate = null;
			}
		catch (Exception x) 
			{
				
			System.out.println("Save: " + x);
		}
		}

    /**
     * Leaves moreGamesVisited unchanged when the store is empty, otherwise reads it from record 1;
     * failures only print.
     */
    void loadRecord()
    {

        try
        {
            System.out.println("Load");
            RecordStore rs2 = RecordStore.openRecordStore("MM_MoreGames", true);
            if (rs2.getNumRecords() == 0)
            {
                rs2.closeRecordStore();
                rs2 = null;
                return;
            }

            record = rs2.getRecord(1);
            if(record != null)
            {
            	moreGamesVisited = record[0];
            }
            else {
          	  moreGamesVisited=0;
            }
            rs2.closeRecordStore();
            if (record[0] == 1)
            	moreGamesVisited = 1;
            rs2 = null;
        }
        catch (Exception x)
        {
            System.out.println("Load: " + x);
        }
    }

    
}

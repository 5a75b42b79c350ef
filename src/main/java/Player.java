/*
 * Runs a level for a pool of 30 reusable actors. It reads indexed resource files (animations,
 * strings, map, scene records) and spawns scene actors whose zones overlap the camera. Each frame
 * it ticks and depth-sorts the actors and scrolls a tile background through a wrapping 144x144
 * back buffer. Every resource file starts with an unsigned short block count and 4-byte end
 * offsets; openStream reads that index into s_indexbytes, getBlockSize needs it, and closeStream
 * drops it. loadLevelData must run before loadCurLev, since switchRes reads the resInfo and
 * palette arrays it fills. phyBuf holds terrain in its low 7 bits, an occupied bit 128 and the
 * occupying room above bit 8, and saved state lives in the RecordStore "MM".
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * 角色管理类
 */

public class Player{
	
	/**
	 * Indexed by animation id; loadAdditionalInfo reads image ids from it, so loadAnimation must
	 * run first.
	 */
	static Animation[] m_anims;	
	/**
	 * Saved health of the three heroes, filled by loadRecord from bytes 5, 11 and 17 of record.
	 */
	static int[] blood;

	public static int m_currentLev;

	
	/**
	 * Fixed pool; rooms 0..s_freeRoomID-1 are live and kept contiguous by disallocActor, the rest
	 * are cleaned and reused.
	 */
	static Actor[] m_actors;

	static Actor[] displaylist_sort;

	static int m_nActors;
	
	/**
	 * Maps actor id to room, -1 when not spawned; ids below 100 index scene records, 100..129 are
	 * handed out to runtime actors.
	 */
	static short[] m_actorRoomID;
	
	public static short s_freeRoomID = 0;
	

	/**
	 * Set when a release moves another actor into the freed room, so updatePlayer's loop runs that
	 * index again.
	 */
	public static boolean s_actorDie = false;
	

	/**
	 * Four shorts per scene actor: x0, y0, x1, y1 of the box that must overlap the view to spawn
	 * it.
	 */
	static short[] activeZones;
	
	static int s_blockNum = 0;

	static byte[] m_outStream;
	
	static String[] m_text;

	static String[] m_levText;
	
	/**
	 * Offset of each scene record in m_originData; a record starts with its length short, keeps
	 * flags at +4 and its zone at +10..+17.
	 */
	static int[] m_actorOffset;
	

	/**
	 * Raw scene block of the current level; released actors are packed back into it and flag bits
	 * are changed in place.
	 */
	static byte[] m_originData;

	/**
	 * Bit n set means image n is used in that level; the palette bit picks the palette it loads
	 * with. curInfo/curPal describe what is loaded now.
	 */
	static long[] resInfo;
	static long[] palette;
	static long curInfo = 0;
	static long curPal = 0;
	
	/**
	 * Allocates the pool and the back buffer, so it must run before any static method touches
	 * m_actors or backG.
	 */
	public Player() {
		m_actors = new Actor[30];
		for (int i = 0; i < 30; i++) {
			m_actors[i] = new Actor();
			m_actors[i].cleanRoom();
		}
		
		displaylist_sort = new Actor[30];
		
		m_actorRoomID = new short[130];

		// 144 = 18 tiles of 8 px, larger than the 128x132 view, so the tile cache can wrap modulo
		// 144.
		backImg = Image.createImage(144, 144);
		backG = backImg.getGraphics();
		
		// -1 means no tileset yet, so the first loadPlayfield releases nothing.
		m_tkImgID = -1;
	}

	public static Actor allocActor(int m_actorID, boolean islocactor) {
		// Returns null when all 30 rooms are taken; otherwise the new actor gets room
		// s_freeRoomID.
		if (s_freeRoomID < 30) {
			Actor actor = m_actors[s_freeRoomID];
			actor.m_roomID = s_freeRoomID;
			// Runtime actor: takes the first free id in 100..129 and loads by type id; a scene
			// actor keeps its scene index as id and loads from its record.
			if (!islocactor) {
				for (int i = 100; i < 130; i++) {
					if (m_actorRoomID[i] == -1) {
						actor.m_actorID = i;
						m_actorRoomID[i] = s_freeRoomID;
						break;
					}
				}
				actor.loadActor(m_actorID);
			} else {
				actor.m_actorID = m_actorID;
				m_actorRoomID[m_actorID] = s_freeRoomID;
				actor.loadActor(m_originData, m_actorOffset[m_actorID]);
				// Sets bit 8 of the record's flag byte, which inActiveZone requires before it will
				// activate the actor.
				m_originData[m_actorOffset[m_actorID] + 4] |= 8;
			}
			s_freeRoomID++;
			actor.initAI();
			return actor;
		}
		return null;
	}

	/**
	 * Swap-remove: with rooms 0..4 live, releasing room 1 drops s_freeRoomID to 4, moves room 4's
	 * actor into room 1, fixes its id mapping and parks the released actor in room 4.
	 */
	public static void disallocActor(Actor actor, boolean isPackActor) {
		int actorID = actor.m_actorID;
		m_actorRoomID[actorID] = -1;

		// Only scene actors (id below 100) have a record to save their state into.
		if (isPackActor && actorID < 100) {
			actor.packActor(m_originData, m_actorOffset[actorID]);
		}

		s_freeRoomID -= 1;
		if (actor.m_roomID != s_freeRoomID) {
			Player.s_actorDie = true;
			
			short roomID = actor.m_roomID;
			// The moved actor may carry a negative id, which has no mapping to update.
			if (m_actors[s_freeRoomID].m_actorID >= 0) {
				m_actorRoomID[m_actors[s_freeRoomID].m_actorID] = roomID; 
			}			
			m_actors[roomID] = m_actors[s_freeRoomID];
	
			m_actors[roomID].m_roomID = roomID;
			m_actors[s_freeRoomID] = actor;
	 
		}
		
		actor.cleanRoom();
	}

	/**
	 * Resets every room and mapping but leaves the flag bytes in m_originData untouched.
	 */
	static void clearRooms() {
		for (int i = 0; i < 30; i++) {
			m_actors[i].cleanRoom();
			
		}

		for (int i = 0; i < 130; i++) {
			m_actorRoomID[i] = -1;
		}

		s_freeRoomID = 0;
	}


	static Actor getActor(int actorID) {
		if (actorID < 0) {
			return null;
		}
		if (m_actorRoomID[actorID] >= 0) {
			return m_actors[m_actorRoomID[actorID]];
		}
		return null;
	}

	static boolean isDie(int actorID) {
		// Bit 2 of the flag byte marks a dead scene actor; inActiveZone never activates it.
		return(m_originData[m_actorOffset[actorID] + 4] & 2) != 0;
	}
	
	


   
	/**
	 * Flag bit 8 clear or the dead bit 2 set means never activate; bit 4 forces it. Otherwise the actor
	 * activates only when its zone (x0,y0,x1,y1 at activeZones[id..id+3]) overlaps the 128x132
	 * view. A null focus actor means no camera, so nothing activates.
	 */
	static boolean inActiveZone(int flag, int id){

		boolean ret = false;
		if( (flag&8) == 0 || (flag&2) != 0 ){
			return ret;//force
		}
		if((flag&4) != 0){
			ret = true;
			return ret; //force
		}

		if(focusActor == null){
			return false;
		}
		

		// Overlap test, e.g. camera x 100: the view spans 100..228, so zone x0 200 passes (228 >=
		// 200), but zone x1 90 fails (100 > 90).
		short a = activeZones[id++];//x0
		short b = activeZones[id++];//y0
		if (m_camX + 128 >= a) { //in
			if (m_camY + 132 >= b) {
			   //in
			} else {
				return false; //force
			}
		} else {
			return false; //force
		}

		a = activeZones[id++];//x1
		b = activeZones[id++];//y1
		if (m_camX <= a) {// in
			if (m_camY <= b) {
				ret = true;
			} else {
				ret = false;
			}
		}  

		return ret;

	}
	
	public static void updatePlayer() {
		// Spawns scene actors that are not live and whose zones came into view; live ones are
		// skipped by the -1 test.
		for (int i = 0; i < m_nActors; i++) {
			if (m_actorRoomID[i] == -1) {
				if (inActiveZone(m_originData[m_actorOffset[i] + 4], 4 * i)) {
					allocActor(i, true);
				}
			}
		}
		
		// The bound is re-read each pass because ai() may allocate or release actors.
		for (int i = 0; i < s_freeRoomID; i++) {
			Actor actor = m_actors[i];
			actor.ai();
			displaylist_sort[i] = actor;
			if (s_actorDie)	{
				// Repeats index i, which after a swap-remove holds a different actor.
				i--;
				s_actorDie = false;
			}
		}
		if (containsID_CAMERA()) {
			GameScreen.id_camera = true;
		} else {
			if (GameScreen.id_camera ) {
				GameScreen.id_camera = false;
			}
		}
		// Eased move, at most 8 px per axis per frame.
		Camera_Tick(true);
	}

	private static boolean containsID_CAMERA() {
		for (int i = 0; i < s_freeRoomID; i++) {
			if (m_actors[i].m_animType == 20) {
				return true;
			}
		}
		return false;
	}
	

	public static void displayPlayer(){
		// Guards the copy below against a negative count.
		if (s_freeRoomID < 0) {
			s_freeRoomID = 0;
		}
		System.arraycopy(m_actors, 0, displaylist_sort, 0, s_freeRoomID);
		// Sorts by ground Y so nearer actors are drawn over farther ones.
		quicksort(0,s_freeRoomID- 1, displaylist_sort);
		for (int i = 0; i < s_freeRoomID; i++) {
		     displaylist_sort[i].draw(m_camX, m_camY);
		}
	}
	

	 /**
	  * The index is N unsigned-short blocks, then N big-endian end offsets counted from the end of
	  * the index. Block k starts at entry k-1, or at 0 for block 0, and the stream skips to it.
	  */
	 static DataInputStream openStream(String res, int resID) throws Exception {
		DataInputStream ins = new DataInputStream(res.getClass().getResourceAsStream(res));

		s_blockNum = ins.readUnsignedShort();
		s_indexbytes = new byte[s_blockNum * 4];
		ins.readFully(s_indexbytes, 0, s_blockNum * 4);

		int ptr = 0;
		if (resID > 0) {
			ptr = readUnsignedInt(s_indexbytes, (resID - 1) * 4);
		}
		
		ins.skip(ptr);
		return ins;
	}


	/**
	 * Entry k minus entry k-1: entries [120, 300] give block 0 size 120 and block 1 size 180.
	 * Valid only between openStream and closeStream.
	 */
	static int getBlockSize(int resID) {
		int ptr = 0;
		if (resID > 0) {
			ptr = readUnsignedInt(s_indexbytes, (resID - 1) * 4);
		}
		int next_ptr = readUnsignedInt(s_indexbytes, resID * 4);
		return next_ptr - ptr;
	}

	static void closeStream(DataInputStream ins) throws Exception {
		ins.close();
		s_indexbytes = null;
		System.gc();
	}

	static byte[] s_indexbytes;
	
	

	/**
	 * Sorts by m_posY_Ground with the last element as pivot; the pivot stops the left scan, and j
	 * != l stops the right scan.
	 */
	public static void quicksort(int l, int r,Actor[] actorList) {
		int i, j;
		Actor v;
		if (r <= l) {
			return;
		}

		i = l - 1;
		j = r;

		int cmpIndex = actorList[r].m_posY_Ground;

		while (true) {
			while (actorList[++i].m_posY_Ground < cmpIndex) {

			}
			while (cmpIndex < actorList[--j].m_posY_Ground && j != l) {

			}
			if (i >= j) {
				break;
			}
			v = actorList[i];
			actorList[i] = actorList[j];
			actorList[j] = v;
		}
		
		v = actorList[i];
		actorList[i] = actorList[r];
		actorList[r] = v;
		
		quicksort(l, i - 1, actorList);
		quicksort(i + 1, r, actorList);
	}
	
	
	/**
	 * Big-endian; a set top bit gives a negative int.
	 */
	static final int readUnsignedInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) + ((b[off + 1] & 0xff) << 16) + ((b[off + 2] & 0xff) << 8) + (b[off + 3] & 0xff);
	}
	
	static final int readUnsignedShort(byte[] b, int off) {
		return ((b[off] & 0xff) << 8) + (b[off + 1] & 0xff);
	}

	void loadAdditionalInfo() throws Exception {
		DataInputStream ins = openStream("/add.bin", 0);

		// /add.bin block 0: level count, then per level a pair count and pairs of (animation id,
		// palette flag).
		int level_num = ins.readUnsignedByte();
		resInfo = new long[level_num];
		palette = new long[level_num];
		
		// Layout: byte 0 level, three 6-byte hero entries from byte 1, bytes 20..23 item,
		// medicine, a constant and energy, then 80 change flags per level from byte 33.
		record = new byte[level_num * 80 + 33];
		blood = new int[3];

		// blood and record must exist before loadRecord fills them.
		loadRecord();	

		for (int i = 0; i < level_num; i++) {
			int night = ins.readUnsignedByte();
			for (int j = 0; j < night; j++) {
				int animID = ins.readUnsignedByte();
				// An animation whose image id is 5 sets bit 0x20; Java uses only the low 6 bits of
				// the shift count.
				long bits = 1L << m_anims[animID].m_imageID;
				resInfo[i] |= bits;
				int pal = ins.readUnsignedByte();
				if (pal == 1) {
					palette[i] |= bits;
				}
			}
		}
		closeStream(ins);
	}
	

	void loadAnimation() throws Exception {
		DataInputStream ins = openStream("/anim.lz", 0);
		// Reads all of block 0, then parses the animation count and each animation after a 2-byte
		// prefix.
		byte[] buffer = new byte[getBlockSize(0)];
		ins.readFully(buffer);

		closeStream(ins);

		int anisCount = readUnsignedShort(buffer, 0);

		m_anims = new Animation[anisCount];

		final ByteArrayInputStream byteInput = new ByteArrayInputStream(buffer, 2, buffer.length - 2);
		final DataInputStream input = new DataInputStream(byteInput);

		for (int i = 0; i < anisCount; i++) {
			input.skipBytes(2);
			final Animation anims = new Animation();
			m_anims[i] = anims;
			anims.loadAnimation(input);
			GameScreen.s_tickGS++;
		}

		m_outStream = null;
		input.close();
		byteInput.close();

	}


	void loadCommonString() throws Exception {
		DataInputStream ins = openStream("/str.bin", 0);
		
		// Allocates 21 image slots before any image is loaded.
		GameScreen.s_images = new Image[21][];
		
		final int textCount = ins.readUnsignedByte();
		m_text = new String[textCount];
		for (int i = 0; i < textCount; i++) {
			m_text[i] = ins.readUTF();
			GameScreen.s_tickGS++;
		}

		closeStream(ins);
	}
	

	void loadLevelData() {
		try {
			// Order matters because loadAdditionalInfo reads image ids from m_anims; an exception
			// skips the remaining steps silently.
			loadAnimation();
			loadAdditionalInfo();
			GameScreen.s_tickGS++;
			System.gc();
			GameScreen.s_inst.soundInit();
		} catch (Exception err) {

		}
	}


	void loadCurLev(){
		
		try{
			// s_tickGS values drive progress; a failing step ends the load without notice.
			GameScreen.s_tickGS = 2;
			Actor.s_blackRoom = false;
			releaseAll();

			GameScreen.s_tickGS = 3;
			switchRes();		
			loadPlayfield();
		    loadString();
			loadScene();
			GameScreen.s_tickGS = 10*4;
		}catch(Exception err){

		}
	}

	
	void releaseAll() {
		
		activeZones = null;
		m_actorOffset = null;
		m_originData = null;
		mapBuf = null;
		phyBuf = null;
		System.gc();
	}



	/**
	 * Example: curInfo 0b0110, new 0b0011, no palette change: delta 0b0101, image 2 is released,
	 * image 0 loaded, image 1 kept. A palette change releases and reloads the image.
	 */
	void switchRes() {
		long curLevelPalette = palette[m_currentLev];
		long curLevelResInfo = resInfo[m_currentLev];
		long deltaResInfo = curInfo ^ curLevelResInfo;
		long deltaPalette = curPal ^ curLevelPalette;
		

		long releaseBit = deltaResInfo & curInfo;
		releaseBit |= deltaPalette;

		long commitBit = deltaResInfo & curLevelResInfo;
		commitBit |= deltaPalette;

		curInfo = curLevelResInfo;
		curPal = curLevelPalette;

		for (int i = 0; i < 64; i++) {
			if ((releaseBit & 1L) != 0) {
				GameScreen.releaseImage(i);
			}
			// Sets progress midway through the release pass.
			if (i == 32) {
				GameScreen.s_tickGS = 5;
			}
			releaseBit >>= 1;
		}
		
		for (int i = 0; i < 64; i++) {
			if ((commitBit & 1L) != 0) {
				// Passes image i's palette bit as 0 or 1; curLevelPalette shifts in step with
				// commitBit.
				GameScreen.loadImage(i, (int) curLevelPalette & 1);
			}
			GameScreen.s_tickGS++;
			commitBit >>= 1;
			curLevelPalette >>= 1;
		}
	}

	

	/**
	 * Map block layout: 1 byte, then the tileset image, width and height, then 4 more bytes, then
	 * width*height tile bytes, 4 bytes, the physics width and height, and the physics data.
	 */
	void loadPlayfield() throws Exception {
		DataInputStream ins = openStream("/map.lz", m_currentLev);
		byte[] buffer = new byte[getBlockSize(m_currentLev)];
		ins.readFully(buffer);

		closeStream(ins);

		// Offset 1 skips the leading byte of the block.
		int bufferLen = 1;
		int nImg = readUnsignedShort(buffer, bufferLen);
		if (m_tkImgID != nImg && m_tkImgID >= 0) {
			GameScreen.releaseImage(m_tkImgID);
		}
		
		m_tkImgID = nImg;
		mapW = readUnsignedShort(buffer, bufferLen + 2);
		mapH = readUnsignedShort(buffer, bufferLen + 4);
		
		GameScreen.loadImage(m_tkImgID, 0);
		GameScreen.s_tickGS += 3;

		// Steps past the image id, width and height (6 bytes) and the 4 following bytes to reach
		// the tile bytes.
		bufferLen += 4 + 6;
		int len = mapW * mapH;
		mapBuf = new byte[len];
		System.arraycopy(buffer, bufferLen, mapBuf, 0, len);
		bufferLen += len;
		// Physics width and height sit 4 bytes after the tile data; the offset then moves past
		// those 8 bytes.
		pMapW = readUnsignedShort(buffer, bufferLen + 4);
		pMapH = readUnsignedShort(buffer, bufferLen + 6);
		bufferLen += 4 + 4;
		
		GameScreen.s_tickGS += 5;

		// init needs mapW, mapH and the loaded tileset, so it runs last.
		init(buffer, bufferLen);
		
		GameScreen.s_tickGS += 3;

		m_outStream = null;
		buffer = null;
		System.gc();
	}

	void loadString() throws Exception {
		// Block 0 holds the common strings, so level n uses block n+1.
		DataInputStream ins = openStream("/str.bin", m_currentLev + 1);

		final int textCount = ins.readUnsignedByte();
		m_levText = new String[textCount];
		for (int i = 0; i < textCount; i++) {
			m_levText[i] = ins.readUTF();
		}
		closeStream(ins);

	}

	void loadScene() throws Exception {
		DataInputStream ins = openStream("/scn.bin", m_currentLev);

		m_originData = new byte[getBlockSize(m_currentLev)];
		ins.readFully(m_originData);
		closeStream(ins);

		int data = 0;
		// Each record begins with a length short that excludes itself: a record at offset 2 with
		// length 20 puts the next at 24.
		m_nActors = readUnsignedShort(m_originData, data);
		m_actorOffset = new int[m_nActors];

		data += 2;

		activeZones = new short[m_nActors * 4];

		for (int i = 0; i < m_nActors; i++) {
			m_actorOffset[i] = data;
			// Unsigned values cast to short, so anything above 32767 becomes negative.
			activeZones[4 * i] = (short)readUnsignedShort(m_originData, data + 10);
			activeZones[4 * i + 1] = (short)readUnsignedShort(m_originData, data + 12);
			activeZones[4 * i + 2] = (short)readUnsignedShort(m_originData, data + 14);
			activeZones[4 * i + 3] = (short)readUnsignedShort(m_originData, data + 16);
			data += 2 + readUnsignedShort(m_originData, data);
		}
	}

	static byte[] record;

	void saveRecord() {
		// Writes into record and stores it as record 1, adding it when the store is empty.
		try {
			RecordStore rs = RecordStore.openRecordStore("MM", true);
			
			record[0] = (byte) m_currentLev;

			for (int i = 0; i < 3; ++i) {
				Actor hero = Actor.s_Hero.findActor(i);
				if (hero != null) {
					// Grid coordinates stored big-endian; only their low 16 bits survive.
					record[1 + i * 6] = (byte) (hero.m_gridX >> 8);
					record[2 + i * 6] = (byte) (hero.m_gridX);
					record[3 + i * 6] = (byte) (hero.m_gridY >> 8);
					record[4 + i * 6] = (byte) (hero.m_gridY);

					record[5 + i * 6] = hero.m_blood;
					record[6 + i * 6] = Actor.s_ability[i];
				} else {
					record[1 + i * 6] = 0;
					record[2 + i * 6] = 0;
					record[3 + i * 6] = 0;
					record[4 + i * 6] = 0;
				}	
			}
			
			record[20] = Actor.s_usingItem; 
			record[21] = Actor.s_medicineNum;
			// Byte 22 is always 1; loadRecord does not read it.
			record[22] = 1; 
			record[23] = (byte) Actor.s_Energy; 

			for (int i = 0; i < 8; i++) {
			}

			if (rs.getNumRecords() == 0) {
				rs.addRecord(record, 0, record.length);
			} else {
				rs.setRecord(1, record, 0, record.length);
			}
			GameScreen.s_firstTimeFlag = false;
			rs.closeRecordStore();
			rs = null;
		} catch (Exception err) {
			System.out.println(err);
		}
	}

	/**
	 * An empty store sets the first-time flag; otherwise the stored bytes replace record, length
	 * included.
	 */
	void loadRecord() {
		try {
			RecordStore rs = RecordStore.openRecordStore("MM", true);
			if (rs.getNumRecords() == 0) {
				GameScreen.s_firstTimeFlag=true;
				rs.closeRecordStore();
				rs = null;
				return;
			}

			record = rs.getRecord(1);
			rs.closeRecordStore();

			m_currentLev = record[0];
			
			// Heroes are restored only when Actor.s_ability exists; bytes 0x01, 0x2C give
			// coordinate 300.
			if (Actor.s_ability != null) {
				for (int i = 0; i < 3; ++i) {
					Actor.teleportX[i] = ((record[1 + i * 6] & 0xff) << 8) + (record[2 + i * 6] & 0xff);
					Actor.teleportY[i] = ((record[3 + i * 6] & 0xff) << 8) + (record[4 + i * 6] & 0xff);
					blood[i] = record[5 + i * 6];
					Actor.s_ability[i] = record[6 + i * 6];
				}
			}
			Actor.s_usingItem = record[20];
			Actor.s_blood = (byte) blood[0];
			Actor.s_medicineNum = record[21];
			Actor.s_Energy = record[23];
			for (int i = 0; i < 8; i++) {
			}
			rs = null;
		} catch (Exception err) {
		}
	}

	/**
	 * Marks an actor in a level's 80-byte slot, -1 meaning the current level; ids stay inside the
	 * slot only below 80.
	 */
	void actorChanged(int actorID, int dstLev) {
		if (dstLev == -1) {
			 dstLev = m_currentLev;
		}
		record[33 + dstLev * 80 + actorID] = 1;
	}
	
	boolean isActorChanged(int actorID) {
		return record[33 + m_currentLev * 80 + actorID] == 1;
	}

	//---------------------------------------------------------------------
	
	public static int m_camX, m_camY;
	
	public static int m_tkImgID;	
	/**
	 * One byte per tile, row-major with mapW per row.
	 */
	public static byte[] mapBuf;
	public static int mapW;
	public static int mapH;
	
	
	/**
	 * Two entries per physics cell, laid out as getGridIndex computes.
	 */
	public static short[] phyBuf;	
	public static int pMapW;
	public static int pMapH;
	/**
	 * Tiles per row of the tileset image, tiles being 8 px.
	 */
	private static int tileCntPerLn;
	 
	/**
	 * Tile range already in backImg, so fastDraw draws only newly exposed columns and rows.
	 */
	private static int prevMapX0, prevMapY0,
			prevMapX1, prevMapY1;
	
	static int phyBufLen;

	public static Image backImg;
	public static Graphics backG;

	static Actor focusActor;
	/**
	 * Camera limits are the map size in pixels minus the view: mapW 40 gives m_maxCamX 192.
	 */
	static int m_maxCamX, m_minCamX, m_maxCamY, m_minCamY;

	/**
	 * Focus point in 64ths of the view: 128*32>>6 = 64 puts the actor mid-screen.
	 */
	public static byte focusX = 32;
	public static byte focusY = 32;
	
	/**
	 * Resets camera and focus, so setFocusActor must follow to fill the tile cache.
	 */
	public static void init(byte[] data, int dp) {

		tileCntPerLn = GameScreen.getImgW(m_tkImgID) / 8;
		m_maxCamX = mapW * 8 - 128;
		m_minCamX = 0;
		m_maxCamY = mapH * 8 - 132;
		m_minCamY = 0;

		m_camX = 0;
		m_camY = 0;
		focusActor = null;


		phyBufLen = pMapW * pMapH * 2;
		
		phyBuf = new short[phyBufLen];
		for(int i=0;i<phyBuf.length;i++){
			// Stored as data byte + 1, so byte -1 becomes 0.
			phyBuf[i] = (short) (data[i+dp]+1);
		}

	}
	
	protected static void fastDraw() {
		
		// A 15 px offset in cut-screen mode, applied only to Y in the branches where the view
		// wraps vertically.
		int camX = GameScreen.s_isCutScreen?15:0;
		
		// Without a focus actor no map is shown, only the frame.
		if (focusActor == null) {
			GameScreen.drawFrame();
			return;
		}
		
	
		int mapX0 = m_camX >> 3;
		int mapY0 = m_camY >> 3;
		int mapX1 = (m_camX + 128) >> 3;
		int mapY1 = (m_camY + 132) >> 3;
		if (mapX0 != prevMapX0 || mapX1 != prevMapX1) {
			// Growing right draws columns prevMapX1+1..mapX1; moving left draws
			// mapX0..prevMapX0-1.
			if (mapX1 > prevMapX1) {
				mappedDraw(prevMapX1 + 1, mapY0, mapX1, mapY1);
			} else if (mapX0 < prevMapX0) {
				mappedDraw(mapX0, mapY0, prevMapX0 - 1, mapY1);
			}
			prevMapX0 = mapX0;
			prevMapX1 = mapX1;
		}
		if (mapY0 != prevMapY0 || mapY1 != prevMapY1) {
			if (mapY1 > prevMapY1) {
				mappedDraw(mapX0, prevMapY1 + 1, mapX1, mapY1);
			} else if (mapY0 < prevMapY0) {
				mappedDraw(mapX0, mapY0, mapX1, prevMapY0 - 1);
			}
			prevMapY0 = mapY0;
			prevMapY1 = mapY1;
		}
		// In a black room the tile cache stays current but only the frame is drawn.
		if (Actor.s_blackRoom) {
			GameScreen.drawFrame();
			return;
		}
		// The view may wrap the 144 px cache: camX 100 gives rbx0 100 and rbx1 84, so the first
		// piece is 44 wide from x 100 and the second 84 wide from 0, placed at 44.
		int rbx0 = m_camX % 144;
		int rby0 = m_camY % 144;
		int rbx1 = (m_camX + 128) % 144;
		int rby1 = (m_camY + 132) % 144;
		int f0 = rbx0 < rbx1 ? 1 : 0;
		int f1 = rby0 < rby1 ? 1 : 0;

		if (f0 != 0 && f1 != 0) {
			copyFromBackImage(rbx0, rby0, 128, 132, 0, 0);
		} else if (f1 != 0) {
			int temp = 144 - rbx0;
			copyFromBackImage(rbx0, rby0, temp, 132, 0, 0);
			copyFromBackImage(0, rby0, rbx1, 132, temp, 0);
		} else if (f0 != 0) {
			int temp = 144 - rby0;
			copyFromBackImage(rbx0, rby0+camX, 128, temp, 0, 0+camX);
			copyFromBackImage(rbx0, -camX, 128, rby1, 0, temp - camX);
		} else {
			int temp0 = 144 - rbx0;
			int temp1 = 144 - rby0;
			copyFromBackImage(rbx0, rby0+camX, temp0, temp1, 0, camX);
			copyFromBackImage(0, rby0+camX, rbx1, temp1, temp0, camX);
			copyFromBackImage(rbx0, -camX, temp0, rby1, 0, temp1 - camX);
			copyFromBackImage(0, -camX, rbx1, rby1, temp0, temp1 - camX);
		}
	}


	protected static void mappedDraw(int mapX0, int mapY0, int mapX1, int mapY1) {
		// Draws tiles at cache position (x mod 18, y mod 18)*8; map indices wrap modulo mapW and
		// mapH.
		for (int y = mapY0; y <= mapY1; y++) {
			for (int x = mapX0; x <= mapX1; x++) {
				
				byte tileIdx = mapBuf[y % mapH * mapW + x % mapW];
				int screenX = x % 18 * 8;
				int screenY = y % 18 * 8;
				// low 7 bits select the tile, the high bit flips it
				int tile = tileIdx & Byte.MAX_VALUE;
				final int flag = 0;
				int transform = GameScreen.trans((tileIdx & 0x80) != 0, false);
				
				// Source corner of the tile: tile 13 with 10 tiles per row gives (24, 8).
				int a = tile % tileCntPerLn * 8;
				int b = tile / tileCntPerLn * 8;
				
				backG.setClip(screenX, screenY, 8, 8);
				
				if (transform == 0) {
					// Unflipped tiles draw the whole tileset offset under an 8x8 clip.
					GameScreen.drawImage_bk(m_tkImgID, screenX - a,screenY - b);
				} else {
					GameScreen.drawRegion_bk(m_tkImgID, a, b, transform, screenX, screenY);
				}	
				
			}
		}
	}

	/**
	 * Clips to the destination and shifts backImg so (srcX, srcY) lands on (dstX, dstY); skipped
	 * when there is no screen Graphics.
	 */
	protected static void copyFromBackImage(int srcX, int srcY, int width, int height, int dstX, int dstY) {
		if (GameScreen.s_g != null) {
			GameScreen.s_g.setClip(dstX, dstY, width, height);
			GameScreen.s_g.drawImage(backImg, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
		}
	}

	static void Camera_Tick(boolean animated) {
		int int_targetX, int_targetY;
		if (focusActor == null) {
			int_targetX = m_minCamX;
			int_targetY = m_minCamY;
		} else {
			// Positions are fixed-point with 8 fraction bits: an actor at pixel 300 with focusX 32
			// targets 236, and a camera at 200 eases to 208.
			int_targetX = (focusActor.m_posX >> 8) - (128 * focusX >> 6);
			int_targetY = (focusActor.m_posY_Display >> 8) - (132 * focusY >> 6);
		}

		if (animated) {
			if (int_targetX < m_camX - 8) {
				int_targetX = m_camX - 8;
			} else if (int_targetX > m_camX + 8) {
				int_targetX = m_camX + 8;
			}
			if (int_targetY < m_camY - 8) {
				int_targetY = m_camY - 8;
			} else if (int_targetY > m_camY + 8) {
				int_targetY = m_camY + 8;
			}
		}

		// Clamping comes after easing, so the camera never leaves the map.
		if (int_targetX < m_minCamX) {
			int_targetX = m_minCamX;
		} else if (int_targetX > m_maxCamX) {
			int_targetX = m_maxCamX;
		}
		if (int_targetY < m_minCamY) {
			int_targetY = m_minCamY;
		} else if (int_targetY > m_maxCamY) {
			int_targetY = m_maxCamY;
		}
		m_camX = int_targetX;
		m_camY = int_targetY;
	}
	
	public static void setFocusActor(Actor actor){
		// Refocusing on the same actor redraws nothing.
		if (focusActor == actor) {
			return;
		}
		focusActor = actor;
		
		Camera_Tick(false);
		if (focusActor == null) {
		} else {
			prevMapX0 = m_camX >> 3;
		}
		prevMapY0 = m_camY >> 3;
		prevMapX1 = (m_camX + 128) >> 3;
		prevMapY1 = (m_camY + 132) >> 3;
		// Jumps the camera, resets the tracked tile range and refills the whole view in the cache.
		mappedDraw(prevMapX0, prevMapY0, prevMapX1, prevMapY1);
		return;
	}
	 
	public static void setFocusPos(byte x, byte y) {
		focusX = x;
		focusY = y;
	}
	
	static boolean isInCamera(int x, int y, int thickness) {
		// Coordinates are fixed-point; thickness widens each side of the view in pixels.
		int ix = x >> 8;
		int iy = y >> 8;
		return iy < m_camY + 132 + thickness && iy >= m_camY - thickness &&
				ix < m_camX + 128 + thickness && ix >= m_camX - thickness;
	}
	
	//---------------------------------------------------------------------
	
public static boolean isWall(int phy) {
		
		// Terrain 1..8 counts as wall and 9..20 as ground.
		return phy >= 1 && phy <= 8;
	}
	
	public static int getWallHeight(int phy) {
		
		// Equals phy & 127, dropping the occupied bit and room bits: 0x0283 gives 3.
		return (phy & 127) - 1 + 1;
	}
	
	public static boolean isGround(int phy) {
		
		return phy >= 9 && phy <= 20;
	}

	public static int getGridIndex(int xPos, int yPos) {
		
		// Cell centers are 6 apart: center (5,5) gives index 1 (second entry, y%6 == 5), and (8,2)
		// gives index 2.
		int center = findCenter( xPos,  yPos) ;
		int x = center >> 16;
		int y = center & 65535;

		int index = (x / 6 + y / 6 * pMapW) << 1;
		if ((y % 6) == 5) {
			index++;
		}
		
		return index;
	}

	public static int getPhybyGrid(int xPos, int yPos) {
		int gridIndex = getGridIndex( xPos,  yPos);
		if (gridIndex >= 0 && gridIndex < phyBufLen) {
			return phyBuf[gridIndex];
		}
		// Out-of-range cells report 0x1e, outside both the wall and ground ranges.
		return 0x1e;
	}
	
	
	// Returns the packed center (x << 16) + y of the grid cell, or -1 if none.
public static int findCenter( int xPos,  int yPos) {
		

		int center;
		// Centers have x%3 == 2 and y%3 == 2; other points move by 1 or 2. (3,4) goes to (2,5),
		// while negative inputs give negative remainders and end as -1.
		if (xPos%3 == 2 && xPos%3 == yPos%3) {
			return (xPos<<16)+yPos;
		} else if (xPos%3 == 0) {
			if ( (xPos+2)%3 == yPos%3) {
				center = ((xPos+2)<<16)+yPos;
			} else {
				if ( (xPos-1)%3 == (yPos+1)%3) {
					center = ((xPos-1)<<16)+(yPos+1);
				} else {
					center = ((xPos-1)<<16)+(yPos-1);
				}
			}
		} else if (xPos%3 == 1) {
			if ( (xPos-2)%3 == yPos%3) {
				center = ((xPos-2)<<16)+yPos;
			} else {
				if ( (xPos+1)%3 == (yPos+1)%3) {
					center = ((xPos+1)<<16)+(yPos+1);
				} else {
					center = ((xPos+1)<<16)+(yPos-1);
				}
			}
			
		} else {
			if (xPos%3 == yPos%3) {
				center = (xPos<<16)+yPos;
			} else if (xPos%3 == (yPos-2)%3) {
				center = (xPos<<16)+(yPos-2);
			} else {
				center = (xPos<<16)+(yPos+2);
			}
		}
		
		int x = center >> 16;
		int y = center & 0xffff;
		
		return (x%3==2&&x%3==y%3) ? center : -1;
	}


	public static int XY2grid(int x, int y) {
		
		int x0, y0;
		// Picks the nearer of two lattices, the even one centered at (4k+2, 2m+1), with y weighted
		// double: (6,3) gives grid (2,2).
		if ( Math.abs(x-((x&0xFFFC)+2))+Math.abs((y-((y&0xFFFE)+1))<<1)<=2) {
			x0 = (x>>2)<<1;
			y0 = (y>>1)<<1;
			return (x0<<16)+y0;
		} else {
			x0 = (x-2)>>2;
			y0 = (y-1)>>1;
			if (x0<0 || y0<0) {
				return -1;
			} else {
				x0 = (x0<<1)+1;
				y0 = (y0<<1)+1;
				return(x0<<16)+y0;
			}
		}
	}


	public static int grid2XY(int gx, int gy) {
		
	// Inverse for packed grids: (gx, gy) maps to (2gx+2, gy+1), so grid (2,2) gives (6,3).
	return (((gx<<2>>1)+2)<<16)+((gy<<1>>1)+1);
	}
	
	 public static int getNextBigGrid( int xPos,  int yPos,  int dir  ) {

		int center = findCenter( xPos,  yPos) ;
		int x = center >> 16;
		int y = center & 65535;
		// Steps 3 units per axis from the cell center: bit 1 of dir moves x negative, bit 8 moves
		// y negative.
		if ((dir & 1) != 0) {
			x -= 3;
		} else {
			x += 3;
		}
		if ((dir & 8) != 0) {
			y -= 3;
		} else {
			y += 3;
		}
		return (x<<16)+y ;
	}

	 public static int getNextSmallGrid( int xPos,  int yPos,  int dir  ) {

			return getNextBigGrid(xPos, yPos, dir);
	}
	 
	 //----------------------------------------------------
	 
	public static void plantActor(int xPos, int yPos, int m_roomID, int mark, int dir) {
		
		// Mark 0 covers three cells on a diagonal, along (+3,-3) for dir 9 or 6 and (+3,+3)
		// otherwise. A larger mark covers a (2*mark+1)-square block of cells.
		if (mark == 0) {
			if (dir == 9 || dir == 6) {
				plantActor(xPos, yPos, m_roomID);
				plantActor(xPos + 3, yPos - 3, m_roomID);
				plantActor(xPos - 3, yPos + 3, m_roomID);
			} else {
				plantActor(xPos, yPos, m_roomID);
				plantActor(xPos + 3, yPos + 3, m_roomID);
				plantActor(xPos - 3, yPos - 3, m_roomID);
			}
		} else {
			for (int i = -mark; i <= mark; i++) {
				int x = xPos + i * 3;
				int y = yPos + i * 3;
				for (int j = -mark; j <= mark; j++) {
					int a = getGridIndex(x - 3 * j, y + 3 * j);
					if (a >= 0 && a < phyBufLen) {
						// ORs the room into bits 8 and up with bit 128, keeping the terrain bits.
						phyBuf[a] |= (m_roomID << 8) + 128;
					}
				}
			}
		}
	}

	public static void plantActor(int xPos, int yPos, int m_roomID) {
		int gridIndex = getGridIndex(xPos, yPos);
		if (gridIndex >= 0 && gridIndex < phyBufLen) {
			phyBuf[gridIndex] |= (m_roomID << 8) + 128;
		}
	}
	
	public static void unplantActor(int xPos, int yPos, int mark, int dir) {
		
		// Covers the same cells as plantActor with the same arguments.
		if (mark == 0) {
			if (dir == 9 || dir == 6) {
				unplantActor(xPos, yPos);
				unplantActor(xPos + 3, yPos - 3);
				unplantActor(xPos - 3, yPos + 3);
			} else {
				unplantActor(xPos, yPos);
				unplantActor(xPos + 3, yPos + 3);
				unplantActor(xPos - 3, yPos - 3);
			}
		} else {
			for (int i = -mark; i <= mark; i++) {
				int x = xPos + i * 3;
				int y = yPos + i * 3;
				for (int j = -mark; j <= mark; j++) {
					int a = getGridIndex(x - 3 * j, y + 3 * j);
					if (a >= 0 && a < phyBufLen) {
						// Keeps only the terrain bits, clearing both occupancy and room.
						phyBuf[a] &= 127;
					}
				}
			}
		}
	}

	public static void unplantActor(int xPos, int yPos) {
		int gridIndex = getGridIndex(xPos, yPos);
		if (gridIndex >= 0 && gridIndex < phyBufLen) {
			phyBuf[gridIndex] &= 127;
		}
	}

}

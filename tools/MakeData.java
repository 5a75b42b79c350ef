import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

/**
 * Writes the game's data files, in their plainest working form, into the folder given:
 *   java tools/MakeData.java src/main/resources
 * Layouts: the readers in Player, GameScreen and Animation. The art is blank placeholders (one flat
 * colour per image) and the sounds are placeholders too.
 */
public class MakeData {
	/**
	 * Output folder, set once by main before any write.
	 */
	static File dir;

	public static void main(String[] args) throws Exception {
		dir = new File(args.length > 0 ? args[0] : "src/main/resources");
		// Files are overwritten in place; nothing is deleted first.
		dir.mkdirs();
		makeImages();
		write("str.bin", blocks(strings()));
		write("anim.lz", blocks(new byte[][] { animations() }));
		write("add.bin", blocks(new byte[][] { levelImages() }));
		write("map.lz", blocks(maps()));
		write("scn.bin", blocks(scenes()));
		write("sound.bin", blocks(sounds()));
	}

	static void write(String name, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(data);
		out.close();
	}

	/** The block container of Player.openStream: count, end offsets, then the blocks. */
	static byte[] blocks(byte[][] block) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(block.length);
		int end = 0;
		for (int i = 0; i < block.length; i++)
			out.writeInt(end += block[i].length);
		for (int i = 0; i < block.length; i++)
			out.write(block[i]);
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------------------------------------
	// Texts (str.bin): block 0 the common texts, block L+1 the texts of level L.

	static final String[] COMMON = {
		"-",
		"Long ago a dragon|came to the valley.||Louis takes his sword|to set it free.",
		"The dragons are gone.||The valley is free|again.",
		"MM||A phone game||VERSION x||Thanks for playing",
		"Loading",
		"5: select",
		"A medicine. Press 3 to heal.",
		"-",
		"Gloria",
		"Louis",
		"Wizard",
		"Dragon",
		"-",
		"Quit to menu",
		"New game",
		"Continue",
		"-",
		"About",
		"Exit",
		"Skip",
		"Game over",
		"Sound ",
		"Help",
		"-",
		"Back",
		"-",
		"Resume",
		"on",
		"off",
		"-",
		"Are you sure?",
		"Start again and lose the save?",
		"Yes",
		"No",
		"Do you need help?",
		"Try this level again?",
		"Play with sound?",
		"Two heroes|set out|to free the valley.",
		"-",
		"-",
		"Select",
		"Menu",
		"Keys A|2 4 6 8: walk|5: attack, lift|1: jump|3: use the item|7 9: choose item|0: other hero|"
			+ "Keys B|2 4 6 8: turned walk|5: attack, lift|1: jump|3: use the item|7 9: choose item|"
			+ "0: other hero|Ok: Back|Right key: pause",
		"More games",
		"Load the saved game?",
	};

	// One row a level: its texts, indexed by item pick-ups and by the tips' parameter 0.
	static final String[][] LEVEL_TEXTS = {
		{ "You found the wind magic. Press 3 to use it.", "A ring!" },
		{ "You found magic. Press 3 to use it.", "A ring!", "Cut the tree with your sword." },
		{ "You found magic. Press 3 to use it.", "Hit the switch." },
		{ "Gloria can now hide. Press 7.", "Gloria can now climb. Press 3.",
			"#Gloria:We must go on.|Yes. The dragon waits.#Gloria:Then let us go.", "Switch here." },
		{ "Level five." },
		{ "Level six." },
		{ "Level seven." },
		{ "#Dragon:Who comes to my cave?|We come to free the valley.#Dragon:Then burn!",
			"#Dragon:You have won.|The valley is free again." },
	};

	/**
	 * Block 0 holds the common texts, and block i + 1 holds the texts of level i.
	 */
	static byte[][] strings() throws IOException {
		byte[][] block = new byte[1 + LEVEL_TEXTS.length][];
		block[0] = texts(COMMON);
		for (int i = 0; i < LEVEL_TEXTS.length; i++)
			block[i + 1] = texts(LEVEL_TEXTS[i]);
		return block;
	}

	/**
	 * The count is one byte, so more than 255 texts would wrap. writeUTF throws if one text
	 * encodes to more than 65535 bytes.
	 */
	static byte[] texts(String[] text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(text.length);
		for (int i = 0; i < text.length; i++)
			out.writeUTF(text[i]);
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------------------------------------
	// Images. The 16 PNGs of the splash and the "more games" screen, and the packed store
	// (sqh.off + out.sqh) of the 24 entries that GameScreen.createImages maps to image indices.

	// name, width, height, colour
	static final Object[][] PNGS = {
		{ "logo", 100, 60, 0xE0A020 },
		{ "New", 20, 10, 0xFF4040 },
		{ "Black", 20, 10, 0x000000 },
		{ "al1", 12, 16, 0x40C0FF },
		{ "ar1", 12, 16, 0x40FFC0 },
		{ "al2", 12, 16, 0x2060A0 },
		{ "ar2", 12, 16, 0x20A060 },
		{ "RAINBOU-SIX-gata", 100, 90, 0x806040 },
		{ "URL-RSL", 100, 12, 0xC0C0C0 },
		{ "asphalt-gata", 100, 90, 0x404080 },
		{ "URL-ASPH", 100, 12, 0xC0C0A0 },
		{ "BBD-gata", 100, 90, 0x408040 },
		{ "URL-BBRK", 100, 12, 0xA0C0C0 },
		{ "URL-GLFT", 100, 12, 0xC0A0C0 },
		{ "Press5", 40, 20, 0xFFFF00 },
		{ "visit", 80, 10, 0x00FFFF },
	};

	// Entry k of out.sqh: width, height, colour. Entries 0-6 are images 0-6, 7-19 images 8-20,
	// 20 the mirror of image 1, 21 and 22 the roll-1 images 2 and 3, 23 the mirror of image 0.
	static final int[][] ENTRIES = {
		{ 16, 24, 0x3060FF }, // image 0: Louis
		{ 16, 24, 0xFF60C0 }, // image 1: Gloria
		{ 16, 20, 0x20A020 }, // image 2: ogre
		{ 16, 20, 0x8020C0 }, // image 3: mage
		{ 16, 20, 0xE0E0E0 }, // image 4: skeleton
		{ 12, 8, 0x603030 }, // image 5: bat
		{ 12, 12, 0xA06020 }, // image 6: box
		{ 12, 12, 0xFFFF40 }, // image 8: effects, spells, magic
		{ 12, 6, 0x40FFFF }, // image 9: teleport, save point, ring, tip, switch
		{ 24, 24, 0x806000 }, // image 10: door
		{ 12, 12, 0xC04000 }, // image 11: ball, platform
		{ 12, 16, 0x008040 }, // image 12: tree, barrel, ice
		{ 30, 10, 0xFFFFFF }, // image 13: the digit strip of showNumber
		{ 12, 4, 0x202020 }, // image 14: shadow
		{ 128, 17, 0x603090 }, // image 15: HUD, items, loading
		{ 32, 32, 0xFF2000 }, // image 16: dragon
		{ 128, 40, 0xE0C000 }, // image 17: title
		{ 8, 4, 0xFFFFFF }, // image 18: arrow
		{ 16, 8, 0x507050 }, // image 19: tileset
		{ 8, 8, 0x000000 }, // image 20: spare
		{ 16, 24, 0xFF60C0 }, // mirror of image 1
		{ 16, 20, 0x40C040 }, // image 2, roll 1
		{ 16, 20, 0xA040E0 }, // image 3, roll 1
		{ 16, 24, 0x3060FF }, // mirror of image 0
	};

	/**
	 * sqh.off holds only the end of each entry in out.sqh, with no count and no leading 0. Entry k
	 * runs from the end of entry k - 1 (0 for the first) to offsets[k].
	 */
	static void makeImages() throws IOException {
		for (int i = 0; i < PNGS.length; i++)
			write(PNGS[i][0] + ".png", png((Integer) PNGS[i][1], (Integer) PNGS[i][2], (Integer) PNGS[i][3]));
		ByteArrayOutputStream offsets = new ByteArrayOutputStream();
		ByteArrayOutputStream store = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(offsets);
		for (int i = 0; i < ENTRIES.length; i++) {
			store.write(png(ENTRIES[i][0], ENTRIES[i][1], ENTRIES[i][2]));
			out.writeInt(store.size());
		}
		write("sqh.off", offsets.toByteArray());
		write("out.sqh", store.toByteArray());
	}

	/**
	 * A flat block of one colour: indexed, 8 bits a pixel, every row filter 0, one IDAT holding one
	 * stored deflate block, the kind that GameScreen.getFlippedPng mirrors.
	 */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// Width and height are 4-byte big-endian values with only the low 16 bits set. Then come
		// bit depth 8, colour type 3 (indexed), and compression, filter and interlace 0.
		chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 3, 0, 0, 0 });
		// A one-entry palette: index 0 is the colour.
		chunk(out, "PLTE", new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
		// All zero bytes: a filter byte of 0 at each row start, and palette index 0 for every
		// pixel.
		byte[] raw = new byte[h * (w + 1)];
		// The zlib trailer is the Adler-32 of the uncompressed bytes.
		Adler32 adler = new Adler32();
		adler.update(raw);
		int n = raw.length;
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		// 0x7801 is a multiple of 31, as the zlib header requires. The byte 1 sets BFINAL with
		// BTYPE 00 (stored). Then LEN and its one's complement NLEN follow, low byte first.
		z.write(new byte[] { 0x78, 0x01, 1, (byte) n, (byte) (n >> 8), (byte) ~n, (byte) (~n >> 8) });
		z.write(raw);
		long a = adler.getValue();
		// Adler-32 is written big-endian, unlike LEN.
		z.write(new byte[] { (byte) (a >> 24), (byte) (a >> 16), (byte) (a >> 8), (byte) a });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		// writeBytes keeps the low byte of each char, which is enough for these ASCII type names.
		out.writeBytes(type);
		out.write(data);
		CRC32 crc = new CRC32();
		// The CRC covers the type and the data, not the length.
		crc.update(type.getBytes("ISO-8859-1"));
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------------------------------------
	// Animations (anim.lz), one a type, 0..33. Each has one module, the whole placeholder block
	// standing on the actor's feet, and sprite 0 shows it; the invisible types show nothing.
	// Actions are pairs: even facing up the screen, odd facing down. An action is one page of
	// sprite 0; the ones named in its row get their pages, duration and mech model (vX, vZ, vY, aY).

	static final int ZERO = 0, FORWARD = 1, BACK = 2, GIVEN = 3, KEEP = 4;

	// type, image, frameData (minDW, maxDW, maxDZ, minDZ), actions, sprites (0 = invisible), and the
	// module's size where it is not the whole image
	static final int[][] ANIMS = {
		{ 0, 0, -3, 3, 6, 0, 56, 77 },
		{ 1, 1, -3, 3, 3, -3, 34, 1 },
		{ 2, 2, -1, 1, 4, -1, 16, 1 },
		{ 3, 3, -2, 2, 3, -2, 14, 1 },
		{ 4, 4, -2, 2, 3, -2, 16, 1 },
		{ 5, 5, -4, 4, 4, -4, 10, 1 },
		{ 6, 6, 0, 0, 0, 0, 6, 1 },
		{ 7, 9, 0, 0, 0, 0, 4, 1 },
		{ 8, 8, 0, 0, 0, 0, 2, 1 },
		{ 9, 10, -3, 3, 3, -3, 16, 1 },
		{ 10, 11, -3, 3, 3, -3, 10, 1 },
		{ 11, 11, 0, 0, 0, 0, 14, 1 },
		{ 12, 15, 0, 0, 0, 0, 5, 1 },
		{ 13, 8, -3, 3, 3, -3, 2, 1 },
		{ 14, 14, 0, 0, 0, 0, 5, 1 },
		{ 15, 9, 0, 0, 0, 0, 6, 1 },
		{ 16, 12, 0, 0, 0, 0, 4, 1 },
		{ 17, 12, -3, 3, 3, -3, 12, 1 },
		{ 18, 9, 0, 0, 0, 0, 6, 1 },
		{ 19, 9, 0, 0, 0, 0, 48, 1 },
		{ 20, 15, 0, 0, 0, 0, 4, 0 },
		{ 21, 8, -4, 4, 4, -4, 6, 1 },
		{ 22, 15, 0, 0, 0, 0, 6, 1, 10, 10 },
		{ 23, 13, 0, 0, 0, 0, 8, 0 },
		{ 24, 18, -1, 1, 3, 0, 8, 1 },
		{ 25, 9, 0, 0, 0, 0, 16, 1 },
		{ 26, 8, -2, 2, 3, -2, 6, 1 },
		{ 27, 8, -2, 2, 3, -2, 2, 1 },
		{ 28, 12, -3, 3, 3, -3, 12, 1 },
		{ 29, 8, -3, 3, 3, -3, 2, 1 },
		{ 30, 15, 0, 0, 0, 0, 1, 1, 16, 16 },
		{ 31, 16, -3, 3, 3, -3, 52, 1 },
		{ 32, 8, -2, 2, 3, -2, 6, 1 },
		{ 33, 8, 0, 0, 0, 0, 4, 1 },
	};

	// type, first action, last action, pages, duration, motion, speed (FORWARD/BACK), or vX, vZ, vY, aY (GIVEN)
	static final int[][] ACTIONS = {
		{ 0, 0, 1, 1, 1, ZERO },
		{ 0, 4, 9, 1, 4, FORWARD, 256 },
		{ 0, 10, 11, 1, 4, ZERO },
		{ 0, 12, 13, 1, 4, BACK, 256 },
		{ 0, 16, 19, 1, 4, ZERO },
		{ 0, 20, 20, 1, 4, GIVEN, -256, -128, -1024, 128 },
		{ 0, 21, 21, 1, 4, GIVEN, -256, 128, -1024, 128 },
		{ 0, 22, 29, 1, 4, ZERO },
		{ 0, 30, 31, 1, 4, FORWARD, 192 },
		{ 0, 32, 35, 1, 4, FORWARD, 256 },
		{ 0, 36, 37, 1, 4, GIVEN, 0, 0, 0, 128 },
		{ 0, 38, 49, 1, 4, ZERO },
		{ 0, 54, 55, 1, 4, ZERO },
		{ 1, 0, 5, 1, 1, ZERO },
		{ 1, 6, 11, 1, 4, FORWARD, 256 },
		{ 1, 12, 13, 1, 4, ZERO },
		{ 1, 14, 14, 1, 4, GIVEN, -256, -128, -1024, 128 },
		{ 1, 15, 15, 1, 4, GIVEN, -256, 128, -1024, 128 },
		{ 1, 16, 17, 1, 4, GIVEN, 0, 0, 0, 128 },
		{ 1, 18, 19, 1, 4, ZERO },
		{ 1, 20, 21, 1, 8, ZERO },
		{ 1, 22, 25, 1, 4, FORWARD, 256 },
		{ 1, 26, 27, 1, 4, ZERO },
		{ 1, 28, 33, 1, 4, BACK, 256 },
		{ 2, 0, 1, 1, 4, ZERO },
		{ 2, 2, 3, 1, 4, FORWARD, 128 },
		{ 2, 4, 5, 1, 4, BACK, 256 },
		{ 2, 6, 7, 1, 4, FORWARD, 512 },
		{ 2, 8, 11, 1, 4, ZERO },
		{ 3, 0, 9, 1, 4, ZERO },
		{ 3, 10, 11, 1, 4, BACK, 256 },
		{ 3, 12, 13, 1, 4, ZERO },
		{ 4, 0, 1, 1, 4, ZERO },
		{ 4, 2, 3, 1, 4, FORWARD, 128 },
		{ 4, 4, 9, 1, 4, ZERO },
		{ 4, 10, 11, 1, 4, BACK, 256 },
		{ 4, 12, 15, 1, 4, ZERO },
		{ 5, 0, 1, 1, 4, FORWARD, 256 },
		{ 5, 2, 7, 1, 4, ZERO },
		{ 5, 8, 9, 1, 4, BACK, 256 },
		{ 6, 0, 3, 1, 4, ZERO },
		{ 6, 4, 5, 1, 4, GIVEN, 0, 0, 512, 0 },
		{ 10, 0, 1, 1, 4, FORWARD, 256 },
		{ 10, 2, 3, 1, 4, GIVEN, 0, 0, -256, 0 },
		{ 10, 4, 5, 1, 4, GIVEN, 0, 0, 256, 0 },
		{ 10, 6, 9, 1, 4, ZERO },
		{ 11, 0, 3, 1, 4, ZERO },
		{ 11, 4, 5, 1, 4, FORWARD, 256 },
		{ 13, 0, 1, 1, 4, FORWARD, 512 },
		{ 17, 0, 5, 1, 4, ZERO },
		{ 17, 6, 6, 1, 4, GIVEN, -512, -256, -768, 128 },
		{ 17, 7, 7, 1, 4, GIVEN, -512, 256, -768, 128 },
		{ 17, 8, 9, 1, 4, GIVEN, 0, 0, -512, 0 },
		{ 17, 10, 11, 1, 4, GIVEN, 0, 0, 256, 64 },
		{ 24, 0, 1, 1, 4, FORWARD, 1024 },
		{ 26, 0, 1, 1, 4, ZERO },
		{ 26, 2, 3, 1, 4, FORWARD, 384 },
		{ 26, 4, 5, 1, 4, ZERO },
		{ 28, 0, 1, 1, 4, ZERO },
		{ 28, 2, 3, 1, 4, GIVEN, 0, 0, -512, 0 },
		{ 28, 4, 5, 1, 4, GIVEN, 0, 0, 512, 0 },
		{ 28, 6, 7, 1, 4, FORWARD, 512 },
		{ 28, 10, 11, 1, 4, ZERO },
		{ 31, 0, 29, 1, 4, ZERO },
		{ 31, 30, 35, 1, 4, FORWARD, 256 },
		{ 31, 36, 51, 1, 4, ZERO },
		{ 32, 0, 5, 1, 4, FORWARD, 512 },
	};

	/**
	 * A count, then each animation prefixed with its byte length as a short.
	 */
	static byte[] animations() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(ANIMS.length);
		for (int i = 0; i < ANIMS.length; i++) {
			byte[] anim = animation(ANIMS[i]);
			out.writeShort(anim.length);
			out.write(anim);
		}
		return bytes.toByteArray();
	}

	static byte[] animation(int[] a) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int image = a[1];
		// Image 7 has no ENTRIES row, so images above 7 shift down one. For example, image 15
		// reads row 14 (128x17).
		int k = image > 7 ? image - 1 : image;
		// The optional a[8], a[9] replace the image size. For example, type 22 gets a 10x10 module
		// instead of 128x17.
		int w = a.length > 8 ? a[8] : ENTRIES[k][0], h = a.length > 8 ? a[9] : ENTRIES[k][1];
		out.writeShort(image);
		out.write(new byte[] { (byte) a[2], (byte) a[3], (byte) a[4], (byte) a[5] });
		out.writeShort(1);
		// The module is placed at 0, 0, with its size written as bytes. Sizes over 255 would wrap;
		// the largest here is 128.
		out.write(new byte[] { 0, 0, (byte) w, (byte) h });
		// An invisible type still gets one sprite, but with a module count of 0 and no placement.
		int sprites = Math.max(1, a[7]);
		out.writeShort(sprites);
		for (int s = 0; s < sprites; s++) {
			out.write(new byte[] { 0, 0, (byte) (a[7] == 0 ? 0 : 1) });
			if (a[7] != 0)
				out.write(new byte[] { 0, 0, (byte) (-w / 2), (byte) (a[0] == 12 ? 0 : -h) });
		}
		out.writeShort(a[6]);
		for (int n = 0; n < a[6]; n++) {
			int[] row = null;
			// If several rows cover action n, the last one wins. Actions with no row get one page
			// of 4 and no mech model.
			for (int r = 0; r < ACTIONS.length; r++)
				if (ACTIONS[r][0] == a[0] && ACTIONS[r][1] <= n && n <= ACTIONS[r][2])
					row = ACTIONS[r];
			int pages = row == null ? 1 : row[3];
			int duration = row == null ? 4 : row[4];
			int motion = row == null ? KEEP : row[5];
			// Louis's ring hang (40/41) shows sprite 59, as tactic 24 indexes its tables with it.
			int sprite = a[0] == 0 && (n == 40 || n == 41) ? 59 : 0;
			int[] mech = new int[4];
			// Even actions move up the screen, odd ones down. For example, FORWARD at speed 256
			// gives {-256, -128, 0, 0} for even and {-256, 128, 0, 0} for odd. BACK negates both.
			if (motion == FORWARD)
				mech = new int[] { -row[6], (n & 1) == 0 ? -row[6] / 2 : row[6] / 2, 0, 0 };
			else if (motion == BACK)
				mech = new int[] { row[6], (n & 1) == 0 ? row[6] / 2 : -row[6] / 2, 0, 0 };
			else if (motion == GIVEN)
				mech = new int[] { row[6], row[7], row[8], row[9] };
			int shorts = motion == KEEP ? 0 : 4;
			// The length byte counts the bytes after it: 1 + 2 per page + 1 + 2 per short. For
			// example, one page with a mech model is 12, and KEEP is 4.
			out.writeByte(2 + 2 * pages + 2 * shorts);
			out.writeByte(pages);
			for (int p = 0; p < pages; p++)
				out.write(new byte[] { (byte) sprite, (byte) duration });
			// 15 announces the four shorts that follow; it must stay in step with shorts.
			out.writeByte(motion == KEEP ? 0 : 15);
			for (int m = 0; m < shorts; m++)
				out.writeShort(mech[m]);
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------------------------------------
	// Levels. Every level has the same 24x26-tile map on the tileset image 19 and a 17x35 physics
	// grid. Places are cells of the diagonal lattice (a, b) around the room's centre: a+1 is one
	// step right-down, b+1 one step right-up, at pixel x = 102+6(a+b), y = 99+3(a-b).

	static final int LEVELS = 8, MAP_W = 24, MAP_H = 26, PHY_W = 17, PHY_H = 35, TILESET = 19;
	static final int SOLID = 0, LEDGE = 1, FLOOR = 9;

	// level, physics value, a from, a to, b from, b to
	static final int[][] GROUND = {
		{ 0, FLOOR, -5, 4, -5, 5 },
		{ 0, FLOOR, 5, 5, -1, 1 },
		{ 0, FLOOR, 6, 7, -1, 1 },
		{ 0, LEDGE, -5, 4, -6, -6 },
		{ 0, FLOOR, -4, 5, -7, -7 },
		{ 1, FLOOR, -5, 6, -5, 5 },
		{ 2, FLOOR, -5, 6, -5, 5 },
		{ 3, FLOOR, -5, 6, -5, 5 },
		{ 4, FLOOR, -5, 6, -5, 5 },
		{ 5, FLOOR, -5, 6, -5, 5 },
		{ 6, FLOOR, -5, 6, -5, 5 },
		{ 7, FLOOR, -14, 0, -2, 16 },
	};

	/**
	 * Cell (0, 0) is at (102, 99). a + 1 gives (108, 102), one step right-down. b + 1 gives (108,
	 * 96), one step right-up.
	 */
	static int x(int a, int b) {
		return 102 + 6 * (a + b);
	}

	static int y(int a, int b) {
		return 99 + 3 * (a - b);
	}

	static byte[][] maps() throws IOException {
		byte[][] block = new byte[LEVELS][];
		for (int level = 0; level < LEVELS; level++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(0);
			out.writeShort(TILESET);
			out.writeShort(MAP_W);
			out.writeShort(MAP_H);
			// The tile layer is all tile 0, between two 4-byte runs of zeros.
			out.write(new byte[4]);
			out.write(new byte[MAP_W * MAP_H]);
			out.write(new byte[4]);
			out.writeShort(PHY_W);
			out.writeShort(PHY_H);
			// Player.init adds one to every stored physics byte.
			byte[] phy = new byte[PHY_W * PHY_H * 2];
			// -1 is read back as 0, which is SOLID. Likewise FLOOR is stored as 8 and LEDGE as 0.
			java.util.Arrays.fill(phy, (byte) (SOLID - 1));
			for (int g = 0; g < GROUND.length; g++)
				if (GROUND[g][0] == level)
					for (int a = GROUND[g][2]; a <= GROUND[g][3]; a++)
						for (int b = GROUND[g][4]; b <= GROUND[g][5]; b++) {
							int gx = (x(a, b) - 2) / 2, gy = y(a, b) - 1;
							// only cells inside the map; its last physics column stays solid
							if (x(a, b) < 6 || x(a, b) > MAP_W * 8 - 18 || y(a, b) < 3 || y(a, b) > MAP_H * 8 - 6)
								continue;
							phy[(gx / 6 + gy / 6 * PHY_W) * 2 + (gy % 6 == 5 ? 1 : 0)] = (byte) (GROUND[g][1] - 1);
						}
			out.write(phy);
			block[level] = bytes.toByteArray();
		}
		return block;
	}

	// The actors of each level, in record order (the record index is the actor's ID):
	// level, anim type, action, flags, a, b, zone, parameters. Flag 8 lets the actor appear, 4
	// forces it, 1 faces it right. The actor appears while the view shows its zone: the whole map
	// (0), or the cells within that many steps of its own.
	static final int[][] SCENES = {
		{ 0, 0, 0, 0x0C, -2, 0, 0 },
		{ 0, 1, 1, 0x09, -5, 4, 0 },
		{ 0, 2, 0, 0x08, -2, 4, 0, 0, 0, 0 },
		{ 0, 5, 2, 0x08, 1, -4, 0, 1, -9, 9, -9, 9, 0 },
		{ 0, 6, 0, 0x08, -4, 0, 0 },
		{ 0, 25, 2, 0x08, 1, 0, 0, 0 },
		{ 0, 9, 0, 0x08, 5, 0, 0, 3 },
		{ 0, 23, 0, 0x08, -5, 5, 0, 5, -1, -1, 6, -1, -1 },
		{ 0, 22, 2, 0x08, -3, 2, 0 },
		{ 0, 7, 0, 0x08, 7, 0, 0, 2, 22, 46 },
		{ 0, 15, 0, 0x08, -4, 1, 0, -1, -1, 1, -1, 1 },
		{ 0, 22, 5, 0x08, -3, -1, 0 },
		{ 1, 0, 0, 0x0C, -2, 0, 0 },
		{ 1, 3, 0, 0x08, 6, 5, 2, 0 },
		{ 1, 4, 8, 0x08, -2, 4, 0, 2, 0, -3, 3, -3, 3 },
		{ 1, 16, 0, 0x08, -4, 0, 0 },
		{ 1, 17, 4, 0x08, -3, 2, 0 },
		{ 1, 18, 0, 0x09, -6, -2, 0 },
		{ 1, 19, 0, 0x08, -1, -1, 0, 2, -3, 3, -3, 3 },
		{ 1, 25, 8, 0x08, 0, -3, 0, 0 },
		{ 1, 22, 0, 0x08, -5, 5, 0 },
		{ 1, 22, 3, 0x08, -5, -5, 0 },
		{ 1, 7, 0, 0x08, 6, 0, 0, 3, 22, 46 },
		{ 2, 0, 0, 0x0C, -2, 0, 0 },
		{ 2, 10, 0, 0x08, 1, 3, 0, -1, 10, 2, 0x03, 0xC3 },
		{ 2, 11, 4, 0x08, -3, 3, 0, 2, 0x02, 0xC2 },
		{ 2, 28, 0, 0x08, -4, 0, 0 },
		{ 2, 25, 6, 0x08, -2, 3, 0, -1 },
		{ 2, 23, 0, 0x08, -5, 5, 0, 4, -1, -1, 6, -1, -1, 1 },
		{ 2, 9, 0, 0x08, 3, 3, 0, 3 },
		{ 2, 22, 4, 0x08, -5, -5, 0 },
		{ 2, 7, 0, 0x08, 6, 0, 0, 4, 22, 46 },
		{ 3, 0, 0, 0x0C, -2, 0, 0 },
		{ 3, 1, 1, 0x09, -4, -4, 0 },
		{ 3, 19, 0, 0x08, 0, 0, 0, 1, -3, 3, -3, 3 },
		{ 3, 19, 0, 0x08, 3, 0, 0, 0, -3, 3, -3, 3 },
		{ 3, 19, 44, 0x08, 5, 0, 0, 2, -3, 3, -3, 3 },
		{ 3, 19, 46, 0x08, 4, 2, 0, 3, -3, 3, -3, 3 },
		{ 3, 19, 46, 0x08, 4, 4, 0, 3, -3, 3, -3, 3 },
		{ 3, 15, 0, 0x08, -2, -2, 0, -4, -1, 1, -1, 1 },
		{ 3, 15, 0, 0x08, -2, -4, 0, -3, -1, 1, -1, 1 },
		{ 3, 7, 0, 0x08, 6, -4, 0, 5, 22, 46 },
		{ 4, 0, 0, 0x0C, -2, 0, 0 },
		{ 4, 7, 0, 0x08, 6, 0, 0, 6, 22, 46 },
		{ 5, 0, 0, 0x0C, -2, 0, 0 },
		{ 5, 7, 0, 0x08, 6, 0, 0, 7, 22, 46 },
		{ 6, 0, 0, 0x0C, -2, 0, 0 },
		{ 6, 7, 0, 0x08, 6, 0, 0, 8, 22, 46 },
		{ 7, 0, 0, 0x0C, -2, 0, 0 },
		{ 7, 19, 44, 0x08, -1, 0, 0, 0, -3, 3, -3, 3 },
		{ 7, 31, 0, 0x08, -12, 15, 0, 0 },
		{ 7, 31, 0, 0x08, -13, 14, 0, 1 },
		{ 7, 31, 0, 0x08, -11, 16, 0, 2 },
		{ 7, 23, 0, 0x08, -10, 12, 0, 2, 3, 4, 6, -1, -1 },
		{ 7, 19, 44, 0x00, -8, 8, 0, 1, -127, 127, -127, 127 },
	};

	/**
	 * Each record is a short length, then anim type, action, flags, parameter count, x, y, the
	 * zone rectangle, then the parameters. The length is 16 plus the parameter count: the bytes
	 * after it.
	 */
	static byte[][] scenes() throws IOException {
		byte[][] block = new byte[LEVELS][];
		for (int level = 0; level < LEVELS; level++) {
			ByteArrayOutputStream records = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(records);
			int count = 0;
			for (int i = 0; i < SCENES.length; i++) {
				int[] r = SCENES[i];
				if (r[0] != level)
					continue;
				// The parameter count is written as one byte.
				int params = r.length - 7, x = x(r[4], r[5]), y = y(r[4], r[5]);
				out.writeShort(16 + params);
				out.write(new byte[] { (byte) r[1], (byte) r[2], (byte) r[3], (byte) params });
				out.writeShort(x);
				out.writeShort(y);
				// Zone 0 is the whole map, 0, 0 to 191, 207.
				if (r[6] == 0) {
					out.writeShort(0);
					out.writeShort(0);
					out.writeShort(MAP_W * 8 - 1);
					out.writeShort(MAP_H * 8 - 1);
				} else {
					// For example, zone 2 at cell (6, 5), which is (168, 102), spans 156..180 by
					// 96..108.
					out.writeShort(x - 6 * r[6]);
					out.writeShort(y - 3 * r[6]);
					out.writeShort(x + 6 * r[6]);
					out.writeShort(y + 3 * r[6]);
				}
				for (int p = 7; p < r.length; p++)
					out.writeByte(r[p]);
				count++;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The count precedes the records but is known only after them, hence the separate
			// buffer.
			new DataOutputStream(bytes).writeShort(count);
			records.writeTo(bytes);
			block[level] = bytes.toByteArray();
		}
		return block;
	}

	// The animations whose images each level loads (add.bin): one anim an image is enough. The
	// waker (23) is invisible and names image 13, the HUD's digit strip.
	static final int[] LEVEL_ANIMS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 23, 24, 31 };

	/**
	 * One byte with the level count, then for each level a count and pairs of anim type and 0.
	 * Every level gets the same list.
	 */
	static byte[] levelImages() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(LEVELS);
		for (int level = 0; level < LEVELS; level++) {
			out.writeByte(LEVEL_ANIMS.length);
			for (int i = 0; i < LEVEL_ANIMS.length; i++)
				out.write(new byte[] { (byte) LEVEL_ANIMS[i], 0 });
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------------------------------------
	// Sounds (sound.bin): one short MIDI note a block, and a short WAV tone for blocks 10 and 11
	// (the heroes hurt), as GameScreen.soundInit creates their players.

	static final int[] NOTES = { 72, 79, 60, 48, 76, 67, 84, 64, 74, 71 };

	/**
	 * Twelve blocks: 0-9 are MIDI notes, 10 and 11 are WAVs. SoundTest expects exactly 12 players.
	 */
	static byte[][] sounds() throws IOException {
		byte[][] block = new byte[NOTES.length + 2][];
		for (int i = 0; i < NOTES.length; i++)
			block[i] = midi(NOTES[i]);
		block[10] = wav(20);
		block[11] = wav(14);
		return block;
	}

	static byte[] midi(int note) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Note-on at delta 0 with velocity 80, note-off 12 ticks later, then the end-of-track meta
		// event at delta 0.
		byte[] track = { 0, (byte) 0x90, (byte) note, 80, 12, (byte) 0x80, (byte) note, 0, 0, (byte) 0xFF, 0x2F, 0 };
		out.writeBytes("MThd");
		out.writeInt(6);
		// Format 0, one track, 96 ticks a quarter note, so the note lasts an eighth of a quarter.
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(96);
		out.writeBytes("MTrk");
		out.writeInt(track.length);
		out.write(track);
		return bytes.toByteArray();
	}

	/** 8-bit mono 8000 Hz: a square wave with the given half period, 0.1 s long. */
	static byte[] wav(int halfPeriod) throws IOException {
		// 800 samples at 8000 Hz is 0.1 s. A half period of 20 makes a 40-sample cycle, which is
		// 200 Hz. A half period of 14 makes 28 samples, about 286 Hz.
		byte[] samples = new byte[800];
		for (int i = 0; i < samples.length; i++)
			samples[i] = (byte) ((i / halfPeriod) % 2 == 0 ? 0x60 : 0xA0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("RIFF");
		// WAV fields are little-endian but DataOutputStream writes big-endian, hence reverseBytes.
		// 36 + 800 = 836 is the file length minus the first 8 bytes.
		out.writeInt(Integer.reverseBytes(36 + samples.length));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(8000));
		// Byte rate is 8000 samples * 1 channel * 1 byte. The block align of 1 that follows
		// matches it.
		out.writeInt(Integer.reverseBytes(8000));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 8));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples.length));
		out.write(samples);
		return bytes.toByteArray();
	}
}

public class Actor {
	public static boolean invincible = false;
	public static int numArrows = 0;
	static boolean s_upStair;

	static Player s_player;
	static int[] teleportX;
	static int[] teleportY;

	public Actor() {
		m_parameters = new byte[15];
		m_flag = new boolean[4];
	}

	// 加载当前数据
	void loadActor(int devType) {
		m_animType = devType;

		m_anim = s_player.m_anims[m_animType];
		m_currentActionID = 0;
		setAliveFlag(true);
		m_posY_Display = 0;
		m_posX = 0;
	}

	void loadActor(byte[] data, int type) {
		type += 2;
		m_animType = data[type++];
		m_anim = s_player.m_anims[m_animType];
		m_currentActionID = data[type++];
		byte var = data[type++];
		m_flag[0] = (var & 1) != 0;
		m_flag[1] = (var & 2) != 0;
		m_flag[2] = (var & 4) != 0;
		m_flag[3] = (var & 8) != 0;

		if (m_flag[0])
			m_Direction = 4;
		else
			m_Direction = 1;

		if ((m_currentActionID & 1) == 0)
			m_Direction |= 8;
		else
			m_Direction |= 2;

		// Bit 3 is forced on after loading, so a freshly loaded actor always counts as alive
		// whatever the record held.
		if (!m_flag[3])
			m_flag[3] = true;

		byte nParaBytes = data[type++];
		// Record layout from the start offset: bytes +2 anim type, +3 action ID, +4 flag bits, +5
		// parameter count, +6..+7 X, +8..+9 Y, then parameters from +18. Positions are stored in
		// whole pixels and kept shifted left 8 as fixed point, so a stored X of 100 becomes 25600.
		m_posX = Player.readUnsignedShort(data, type) << 8;
		type += 2;
		m_posY_Display = Player.readUnsignedShort(data, type) << 8;
		// Skips the Y field plus eight more bytes, so parameters are copied from offset +18.
		// nParaBytes is not checked against the 15-byte m_parameters array, so a larger count
		// throws.
		type += 10;

		if (nParaBytes > 0)
			System.arraycopy(data, type, m_parameters, 0, nParaBytes);
	}

	// 打包当前数据
	void packActor(byte[] data, int type) {
		// Writes into the same layout loadActor reads but skips the anim type byte, so that byte
		// keeps whatever the buffer already held. Parameters are not written back.
		type += 3;
		data[type++] = (byte) m_currentActionID;
		byte var = 0;

		if (m_flag[0])
			var++;
		if (m_flag[1])
			var += 2;
		if (m_flag[2])
			var += 4;
		if (m_flag[3])
			var += 8;

		data[type++] = var;
		// Skips the parameter-count byte so X and Y land at +6 and +8 as loadActor expects.
		type++;

		// Drops the 8 fractional bits, then stores the pixel value big-endian. Sub-pixel position
		// is lost on a save and reload.
		int tmp = m_posX >> 8;
		data[type++] = (byte) (tmp >> 8);
		data[type++] = (byte) tmp;

		tmp = m_posY_Display >> 8;
		data[type++] = (byte) (tmp >> 8);
		data[type++] = (byte) tmp;
	}

	// 改变action
	void changeAction(int actionID, boolean isForce) {
		// Odd action IDs are the variants used when facing direction bit 2, so the low bit follows
		// the direction.
		if ((m_Direction & 2) != 0)
			actionID |= 1;

		// Repeating the same action in the same direction is ignored unless forced, so the
		// animation does not restart every tick.
		if (actionID == m_currentActionID && !isForce && m_preDirection == m_Direction)
			return;

		// Anim type 6 keeps its horizontal flip regardless of direction bit 4.
		if (m_animType != 6)
			m_flag[0] = (m_Direction & 4) != 0;

		m_tickAction = 0;
		m_actionOver = false;
		m_currentActionID = actionID;
		m_pageIDNow = 0;
		m_durNow = 0;

		m_frameIndex = m_anim.getFrame(m_currentActionID, m_pageIDNow);
		initMech();
	}

	// 初始化机制模型
	void initMech() {
		// Each action owns four consecutive entries in mechModel (vX, vZ, vY, aY). A bit in
		// mechModelID selects which of them are applied, and unselected speeds keep their previous
		// values.
		byte mechModelID = m_anim.mechModelID[m_currentActionID];

		if ((mechModelID & 1) != 0) {
			m_vX = m_anim.mechModel[m_currentActionID << 2];
			// Horizontal speed is mirrored when the sprite is flipped.
			if (m_flag[0])
				m_vX = -m_vX;
		}

		if ((mechModelID & 2) != 0)
			m_vZ = m_anim.mechModel[(m_currentActionID << 2) + 1];

		if ((mechModelID & 4) != 0)
			m_vY = m_anim.mechModel[(m_currentActionID << 2) + 2];

		if ((mechModelID & 8) != 0)
			m_aY = m_anim.mechModel[(m_currentActionID << 2) + 3];
	}

	// 绘制
	void draw(int x, int y) {
		try {
			int ax = (m_posX >> 8) - x;
			int ay = (m_posY_Display >> 8) - y;
			m_anim.draw(ax, ay, m_flag[0], m_frameIndex);

			// While paused the current frame is still drawn but the animation does not advance.
			if (GameScreen.s_pause)
				return;

			++m_durNow;
			// frames holds (frame, duration) pairs per page, so the duration of page p is at index
			// 2p+1.
			if (m_durNow >= m_anim.frames[m_currentActionID][(m_pageIDNow << 1) + 1]) {
				++m_pageIDNow;

				// After the last page it wraps to page 0 and marks the action as finished;
				// m_actionOver stays true until the next changeAction.
				if (m_pageIDNow > m_anim.nFrame[m_currentActionID] - 1) {
					m_pageIDNow = 0;
					m_actionOver = true;
				}

				m_frameIndex = m_anim.getFrame(m_currentActionID, m_pageIDNow);
				m_durNow = 0;
			}
		} catch (Exception ex) {
		}
	}

	// 设置方向
	void setDirection(Actor actor) {
		if (actor == null)
			return;

		// X方向
		if (m_posX > actor.m_posX)
			m_Direction = 1;
		else
			m_Direction = 4;

		// Y方向
		if (m_posY_Ground > actor.m_posY_Ground)
			m_Direction |= 8;
		else
			m_Direction |= 2;
	}

	// 交叉碰撞框
	boolean intersectColBox(Actor other) {
		// For anim type 0 during action pair 0x2E/0x2F the box is a square of half-size
		// frameData[2] instead of the usual box.
		if (m_animType == 0 && (m_currentActionID & 0xFE) == 0x2E)
			return isActorInRange(other, -m_anim.frameData[2], m_anim.frameData[2], -m_anim.frameData[2],
					m_anim.frameData[2]);
		return isActorInRange(other, m_anim.frameData[0], m_anim.frameData[1], m_anim.frameData[3],
				m_anim.frameData[2]);
	}

	// 初始化人工智能(玩家/敌人)
	public void initAI() {
		// Forced so the mechanics and first frame are set up even though the action ID is
		// unchanged.
		changeAction(m_currentActionID, true);
		m_posY_Ground = m_posY_Display;
		getNewGrid_G();

		switch (m_animType) {
			case 0:
				m_isValid = true;
				// A nonzero teleportX entry is a pending arrival point. It is consumed once by
				// clearing it, and grid 0 cannot be used as a target.
				if (teleportX[0] != 0) {
					m_gridX = teleportX[0];
					m_gridY = teleportY[0];
					setXYBaseOnGrid(m_gridX, m_gridY);
					m_posY_Display = m_posY_Ground;
					teleportX[0] = 0;
					// After a teleport the hero keeps the health saved in s_blood instead of a
					// fresh maximum.
					m_blood = s_blood;
					MAXBLOOD = s_blood;
				} else {
					switch (s_player.m_currentLev) {
						case 0:
						case 1:
							MAXBLOOD = 8;
							break;
						case 2:
						case 3:
							MAXBLOOD = 10;
							break;
						default:
							MAXBLOOD = 12;
					}
					m_blood = MAXBLOOD;
				}

				m_shadow = allocTempActor(14, 0);
				s_player.setFocusActor(this);
				s_Hero = this;
				changeTactic(0);
				GameScreen.s_updateInterface = true;
				break;
			case 1:
				m_isValid = true;
				switch (s_player.m_currentLev) {
					case 0:
					case 1:
						MAXBLOOD = 8;
						break;
					case 2:
					case 3:
						MAXBLOOD = 10;
						break;
					default:
						MAXBLOOD = 12;
				}
				m_blood = MAXBLOOD;
				s_GloriaAppearance = 0;
				s_GloriaAppearance = 0;
				if (teleportX[1] != 0) {
					m_gridX = teleportX[1];
					m_gridY = teleportY[1];
					setXYBaseOnGrid(m_gridX, m_gridY);
					m_posY_Display = m_posY_Ground;
					teleportX[1] = 0;
				}
				setParaBool(10, false);
				m_shadow = allocTempActor(14, 0);
				changeTactic(0);
				break;
			case 2:
				m_isValid = true;
				switch (m_parameters[2]) {
					case 0:
						changeTactic(2);
						break;
					default:
						changeTactic(3);
				}
				if (checkParaBool(0))
					m_blood = 5;
				else
					m_blood = 3;
				break;
			case 3:
				m_isValid = true;
				if (checkParaBool(0)) {
					m_blood = 4;
					changeTactic(2);
				} else {
					changeTactic(4);
					m_blood = 2;
				}
				break;
			case 4:
				m_isValid = true;
				m_tmpVar = 0;
				m_blood = m_parameters[0];
				changeTactic(1);
				break;
			case 5:
				m_posY_Display -= 2560;
				m_blood = m_parameters[0];
				changeTactic(0);
				break;
			case 6:
				m_isValid = true;
				m_parameters[0] = (byte) (m_currentActionID - 0);
				changeTactic(0);
				m_tmpVar = 0;
				m_canFakeDie = 1;
				break;
			case 7:
				changeAction(2, false);
				m_canFakeDie = 1;
				break;
			case 9:
				m_isValid = true;
				m_parameters[6] = (byte) (m_currentActionID >> 1);
				changeTactic(m_parameters[0]);
				break;
			case 10:
				m_isValid = true;
				m_tmpVar = 6;
				if ((m_currentActionID & 0xFE) == 0)
					patrol(2, m_currentActionID & 0xFE);
				m_canFakeDie = 2;
				break;

			case 11:
				m_isValid = true;
				m_canFakeDie = 2;
				if ((m_currentActionID & 0xFE) == 4) {
					m_canFakeDie = 0;
					patrol(0, m_currentActionID & 0xFE);
				}
				break;

			case 13:
				m_canFakeDie = 1;
				break;

			case 15:
				changeAction(4, true);
				// 当时角色改变了，它会自爆
				if (s_player.isActorChanged(m_actorID))
					die(true);
				break;

			case 16:
			case 26:
				m_isValid = true;
				m_canFakeDie = 1;
				break;

			case 17:
				m_canFakeDie = 1;
				m_isValid = true;
				break;

			case 18:
				m_preDirection = m_Direction;
				switch (m_currentActionID & 0xFE) {
					case 0:
						m_posY_Ground += 12 << 10;
						break;
					default:
						m_posY_Ground += 18 << 10;
						break;
				}
				m_canFakeDie = 2;
				break;

			case 21:
				m_attribute = 1;
				break;

			case 24:
				m_canFakeDie = 1;
				break;

			case 19:
				if (s_player.isActorChanged(m_actorID)
						&& (((m_currentActionID & 0xFE) == 0x24)
								|| ((m_currentActionID & 0xFE) == 0x2E) || m_currentActionID <= 3)) {
					die(true);
					break;
				}
				// Places the ground position far below any normal value, which keeps this actor
				// behind all others when sorting by ground Y.
				m_posY_Ground = 268369920;
				m_tmpVar = m_currentActionID;
				changeAction(2, true);
				switch (m_tmpVar & 0xFE) {
					case 0x14:
						m_canFakeDie = 0;
						break;
					// Falls through on purpose: 0x2C also stops movement and then takes the
					// default fake-die value.
					case 0x2C:
						m_vY = 0;
						m_vX = 0;
					default:
						m_canFakeDie = 2;
						break;
				}
				break;

			case 22:
				m_isValid = true;
				m_Direction = 0;
				if (m_actorID >= 0) {
					if (s_player.isActorChanged(m_actorID))
						die(true);
				}
				break;

			case 23:
				setParaBool(7, m_currentActionID != 2);
				changeTactic(0);
				changeAction(0x06, true);
				m_canFakeDie = 2;
				break;

			case 25:
				m_isValid = true;
				m_tmpVar = m_currentActionID & 0xFC;
				switch (m_tmpVar) {
					case 0:
						m_posY_Ground = -1;
						m_isValid = false;
						break;

					case 8:
						if ((m_currentActionID & 0x03) > 1)
							m_attribute = 1;
						if (m_parameters[0] >= 0)
							s_blackRoom = true;
						break;

					case 0x0C:
						if (s_player.isActorChanged(m_actorID)) {
							m_attribute = 1;
							changeAction(0x0E, true);
							s_player.actorChanged(m_actorID, -1);
						} else {
							if (m_parameters[0] >= 0)
								s_blackRoom = true;
						}
						break;
				}
				m_canFakeDie = 2;
				break;

			case 28:
				m_isValid = true;
				break;

			case 31:
				s_activeDragon = 0;
				s_Dragon[m_parameters[0]] = this;
				if (m_parameters[0] != 0)
					s_Dragon[m_parameters[0]].m_posY_Ground += 66 << 9;
				changeTactic(0);
				m_blood = 4;
				break;
		}
	}

	// 死
	void die(boolean isForce) {
		// The shadow is released first so it is not left behind without an owner.
		if (m_shadow != null) {
			m_shadow.die(true);
			m_shadow = null;
		}

		// Only valid actors occupy a grid cell. Anim type 9 frees a cell with a size and direction
		// taken from parameter 6.
		if (m_isValid) {
			if (m_animType != 9)
				s_player.unplantActor(m_gridX, m_gridY);
			else {
				if (m_parameters[6] == 3)
					s_player.unplantActor(m_gridX, m_gridY, 1, m_Direction);
				else
					s_player.unplantActor(m_gridX, m_gridY, 0, m_Direction);
			}
		}
		setAliveFlag(false);
		s_player.disallocActor(this, isForce);
	}

	// 参数
	boolean checkParaBool(int index) {
		// Any positive byte counts as true; zero and negative bytes count as false.
		return m_parameters[index] > 0;
	}

	void setParaBool(int index, boolean value) {
		if (value)
			m_parameters[index] = 1;
		else
			m_parameters[index] = 0;
	}

	void setAliveFlag(boolean flag) {
		// Flag 1 and flag 3 are always kept opposite: flag 1 means dead and flag 3 means alive.
		m_flag[1] = !flag;
		m_flag[3] = flag;
	}

	void showDialog(boolean isNotAnim, int posX, int posY, int id, boolean isLev) {
		if (isNotAnim)
			GameScreen.playSound(4);

		String text = "";
		if (isLev)
			text = s_player.m_levText[id];
		else
			text = s_player.m_text[id];

		// This is a reference comparison, so only the same empty string instance skips the dialog.
		if (text == "")
			return;

		GameScreen.invokeDialog(posX, posY, text);
	}

	int m_posX; // 目前的位置
	int m_posY_Display; // 目前的位置
	int m_posY_Ground; // 脚底位置
	int m_tarX; // 目标位置X
	int m_tarY; // 目标位置Y
	int m_gridX; // 网格X坐标
	int m_gridY; // 网格Y坐标
	int m_vX;
	int m_vY;
	int m_vZ;
	int m_aY;
	byte m_blood;
	public static byte MAXBLOOD;
	byte m_tickInvincible;

	static byte[] s_ability;
	boolean[] m_flag;
	byte[] m_parameters;

	int m_animType;
	int m_frameIndex;
	int m_currentActionID;
	int m_pageIDNow;
	byte m_durNow;
	boolean m_actionOver; // 动作结束
	Animation m_anim;
	byte m_Direction; // 方向
	byte m_preDirection;
	int m_tickAction;

	int m_currentTactic; // 当前策略
	int m_previousTactic;
	int m_tickTactic;

	int m_actorID;
	short m_roomID;
	int m_patrolID;
	boolean m_isValid;
	int m_tmpVar;
	boolean m_isSwitchOn;
	int m_canFakeDie;
	byte m_attribute;
	Actor m_friendActor;
	static Actor m_liftActor;
	Actor m_hurtBy;

	Actor m_shadow;

	static boolean s_bellow = false;
	public static int x_louis;
	public static int y_louis;
	static Actor s_getItem;
	static int s_GloriaAppearance;
	static Actor s_Hero;
	static byte s_blood = 0;
	static int s_pressTick = 0;
	public static int s_Energy = 0;
	static int s_nActorBelowLouis = 0;
	public static boolean s_attackPressed = false;
	static int s_position = 0;
	static int s_gridX;
	static int s_gridY;
	static byte s_usingItem = -1;
	static int s_dirDuration = 0;
	static boolean s_blackRoom = false;
	static byte s_medicineNum = 0;
	public static final int[] PX = {-13, -6, 0, -6, -20};
	public static final int[] PY = {-4, 6, 8, 7, -4};
	int preDistance = 0;
	static byte s_activeDragon = 0;
	static Actor[] s_Dragon = new Actor[3];
	static boolean s_gameComplete = false;
}

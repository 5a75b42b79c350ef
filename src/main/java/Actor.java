/**
 * Runs every game object through one class, including the two player characters, enemies, boxes,
 * doors, switches, projectiles and cut-scene helpers, with behaviour chosen by m_animType. An
 * actor is filled from a level record by loadActor and set up per type by initAI. Each tick, ai()
 * removes it from the grid map, runs its type's ai_ method, applies velocities to the fixed-point
 * position (8 fractional bits) and plants it again; draw() renders it and advances animation
 * pages, raising m_actionOver, which the state machines wait on. Behaviour has two levels:
 * changeTactic stores a tactic and a per-type changeTactic_ handler picks an animation through
 * changeAction, which also loads motion values from the animation's mechanics table. Static fields
 * hold state shared by all actors, such as the current hero s_Hero, item and ability bits,
 * box-stack and energy counters, and the dragon fight's slots.
 */
public class Actor {
	/**
	 * When true, e_attackHero returns false before any damage, so the hero cannot be hurt by enemy
	 * contact.
	 */
	public static boolean invincible = false;
	/**
	 * Count of type 24 actors in flight. It goes up when one is fired and down when one is spent
	 * in ai_Arrow or culled off camera in ai(). switchHero refuses to change heroes while it is
	 * not zero.
	 */
	public static int numArrows = 0;
	/**
	 * Set during a jump when the hero is pushed onto the wall ahead; landing then waits for a
	 * downward vY. changeTactic_Louis clears it on every tactic change.
	 */
	static boolean s_upStair;

	/**
	 * World object supplying animations, texts, the grid map, actor slots and the changed-actor
	 * record.
	 */
	static Player s_player;
	/**
	 * Arrival grid per hero type, index 0 or 1. A non-zero X makes initAI place that hero there
	 * and then resets the entry to 0; teleport() writes index 0.
	 */
	static int[] teleportX;
	static int[] teleportY;

	/**
	 * Fixed sizes of 15 parameter bytes and 4 flags, which loadActor, cleanRoom and every
	 * parameter index rely on.
	 */
	public Actor() {
		m_parameters = new byte[15];
		m_flag = new boolean[4];
	}

	// 加载当前数据
	void loadActor(int devType) {
		// Builds a bare actor of the given type at the origin with action 0, marked alive, without
		// reading a level record; direction and parameters keep their previous values.
		m_animType = devType;

		m_anim = s_player.m_anims[m_animType];
		m_currentActionID = 0;
		setAliveFlag(true);
		m_posY_Display = 0;
		m_posX = 0;
	}

	/**
	 * Reads one level record starting at offset type: byte +2 is the anim type, +3 the action, +4
	 * the flag bits, +5 the count of parameter bytes, +6 and +8 big-endian pixel X and Y, and the
	 * parameters begin at +18. Positions are shifted left by 8 into fixed point, so pixel 100
	 * becomes 25600.
	 */
	void loadActor(byte[] data, int type) {
		type += 2;
		m_animType = data[type++];
		m_anim = s_player.m_anims[m_animType];
		m_currentActionID = data[type++];
		byte var = data[type++];
		// Bits 1, 2, 4 and 8 map to m_flag[0..3]. Flag 0 mirrors the sprite and negates X speed in
		// initMech; flags 1 and 3 are the dead and alive pair kept by setAliveFlag.
		m_flag[0] = (var & 1) != 0;
		m_flag[1] = (var & 2) != 0;
		m_flag[2] = (var & 4) != 0;
		m_flag[3] = (var & 8) != 0;

		// Direction is a bit set: 1 or 4 on one axis and 8 or 2 on the other, so the diagonals are
		// 9, 3, 12 and 6, and 15 minus a direction reverses both bits. Mirrored actors start with
		// 4; even actions give 8 and odd ones 2, matching changeAction's rule of odd IDs for bit
		// 2.
		if (m_flag[0])
			m_Direction = 4;
		else
			m_Direction = 1;

		if ((m_currentActionID & 1) == 0)
			m_Direction |= 8;
		else
			m_Direction |= 2;

		// The stored alive bit is overridden, so every loaded actor starts alive.
		if (!m_flag[3])
			m_flag[3] = true;

		byte nParaBytes = data[type++];
		m_posX = Player.readUnsignedShort(data, type) << 8;
		type += 2;
		m_posY_Display = Player.readUnsignedShort(data, type) << 8;
		// Moves from the Y field at +8 to +18, where the parameter bytes start; bytes +10 to +17
		// are not read here.
		type += 10;

		// Only the first nParaBytes entries are overwritten; the rest keep what they held, which
		// is -1 after cleanRoom. A count above 15 would overflow m_parameters.
		if (nParaBytes > 0)
			System.arraycopy(data, type, m_parameters, 0, nParaBytes);
	}

	// 打包当前数据
	void packActor(byte[] data, int type) {
		// Writes back only the changeable part of the record, at the offsets loadActor reads: the
		// action at +3, the flag bits at +4, and pixel X and Y as big-endian shorts at +6 and +8.
		// Type and parameter bytes are left untouched. Example: m_posX 25600 is pixel 100 and is
		// stored as 0x00, 0x64.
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
		// Skips +5, the parameter-count byte.
		type++;

		int tmp = m_posX >> 8;
		data[type++] = (byte) (tmp >> 8);
		data[type++] = (byte) tmp;

		tmp = m_posY_Display >> 8;
		data[type++] = (byte) (tmp >> 8);
		data[type++] = (byte) tmp;
	}

	// 改变action
	void changeAction(int actionID, boolean isForce) {
		// Actions come in pairs: the even ID is the bit 8 facing and the odd ID the bit 2 facing,
		// so callers pass the even ID and (ID & 0xFE) recovers the pair. Example: action 4
		// requested with direction 6 becomes 5.
		if ((m_Direction & 2) != 0)
			actionID |= 1;

		// A repeat request for the running action with an unchanged direction is ignored unless
		// forced, so AI code can call this every tick without restarting the animation.
		if (actionID == m_currentActionID && !isForce && m_preDirection == m_Direction)
			return;

		// Type 6 keeps its loaded mirror flag; every other type mirrors whenever direction bit 4
		// is set.
		if (m_animType != 6)
			m_flag[0] = (m_Direction & 4) != 0;

		// Resets the action clock, page and page duration so draw() starts the new action on page
		// 0, then reloads motion values from the action.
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
		// mechModel holds four ints per action at index action*4 to action*4+3: X speed, Z speed,
		// Y speed and Y acceleration. Bits 1, 2, 4 and 8 of the action's mechModelID choose which
		// of them are loaded; a field whose bit is clear keeps its current value. Example: action
		// 3 with ID 0x05 loads m_vX from index 12 and m_vY from index 14.
		byte mechModelID = m_anim.mechModelID[m_currentActionID];

		if ((mechModelID & 1) != 0) {
			m_vX = m_anim.mechModel[m_currentActionID << 2];
			// X speed is stored for the unmirrored pose and negated for mirrored actors.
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
			// Screen position is the world position in pixels (fixed point shifted right by 8)
			// minus the camera origin passed in.
			int ax = (m_posX >> 8) - x;
			int ay = (m_posY_Display >> 8) - y;
			m_anim.draw(ax, ay, m_flag[0], m_frameIndex);

			// While paused the current frame is still drawn but animation timing does not advance.
			if (GameScreen.s_pause)
				return;

			++m_durNow;
			// frames[action] holds two values per page, with the duration of page p at index 2p+1;
			// when m_durNow reaches it the next page is shown. Passing the last page wraps to page
			// 0 and sets m_actionOver, which the AI methods poll to end an action. Exceptions
			// during drawing are swallowed.
			if (m_durNow >= m_anim.frames[m_currentActionID][(m_pageIDNow << 1) + 1]) {
				++m_pageIDNow;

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
		// With no reference actor the direction is left as it is. Otherwise bit 1 is chosen when
		// this actor's X is larger and 4 when it is not, and bit 8 when its ground Y is larger and
		// 2 when it is not.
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
		// The box comes from the shared animation's frameData and is tested in this actor's facing
		// frame through isActorInRange. Type 0 in action pair 0x2E uses a square of half-size
		// frameData[2]; otherwise frameData[0] and [1] bound the sideways axis and frameData[3]
		// and [2] the forward axis.
		if (m_animType == 0 && (m_currentActionID & 0xFE) == 0x2E)
			return isActorInRange(other, -m_anim.frameData[2], m_anim.frameData[2], -m_anim.frameData[2],
					m_anim.frameData[2]);
		return isActorInRange(other, m_anim.frameData[0], m_anim.frameData[1], m_anim.frameData[3],
				m_anim.frameData[2]);
	}

	// 初始化人工智能(玩家/敌人)
	public void initAI() {
		// Forcing the loaded action applies its mechanics and mirror flag. The ground line starts
		// at the loaded display Y, and the grid cell is computed from it before any type-specific
		// placement.
		changeAction(m_currentActionID, true);
		m_posY_Ground = m_posY_Display;
		getNewGrid_G();

		switch (m_animType) {
			case 0:
				m_isValid = true;
				// A non-zero teleport X means this hero arrives through teleport(). It is placed
				// on that grid at ground level and restored to the blood saved in s_blood, and the
				// slot is cleared so a later load starts normally.
				if (teleportX[0] != 0) {
					m_gridX = teleportX[0];
					m_gridY = teleportY[0];
					setXYBaseOnGrid(m_gridX, m_gridY);
					m_posY_Display = m_posY_Ground;
					teleportX[0] = 0;
					m_blood = s_blood;
					MAXBLOOD = s_blood;
				} else {
					// Without a teleport the maximum blood depends on the level: 8 for levels 0
					// and 1, 10 for 2 and 3, and 12 beyond.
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

				// Type 0 gets a shadow actor and becomes s_Hero and the camera focus.
				m_shadow = allocTempActor(14, 0);
				s_player.setFocusActor(this);
				s_Hero = this;
				changeTactic(0);
				GameScreen.s_updateInterface = true;
				break;
			case 1:
				m_isValid = true;
				// MAXBLOOD is static, so this also replaces the shared maximum that type 0 uses
				// when healing with medicine.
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
				// Parameter 10 gates Gloria's key handling in ai_Gloria; she starts without
				// control until switchHero or a camera hands it to her.
				setParaBool(10, false);
				m_shadow = allocTempActor(14, 0);
				changeTactic(0);
				break;
			case 2:
				m_isValid = true;
				// Type 2 with parameter 2 equal to 0 starts in tactic 2; any other value starts
				// the patrol tactic 3. Parameter 0 raises its blood from 3 to 5.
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
				// Type 3 with parameter 0 starts in tactic 2 with 4 blood; otherwise it starts in
				// tactic 4 with 2 blood.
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
				// Blood comes from parameter 0, and m_tmpVar starts the hit count that ai_Skeleton
				// uses to choose its reaction.
				m_blood = m_parameters[0];
				changeTactic(1);
				break;
			case 5:
				// Type 5 is drawn 10 pixels (2560 / 256) above its ground line.
				m_posY_Display -= 2560;
				m_blood = m_parameters[0];
				changeTactic(0);
				break;
			case 6:
				m_isValid = true;
				// Type 6 keeps its loaded action in parameter 0 as the base that changeTactic_Box
				// adds to, and m_tmpVar is its stack level, 0 on the floor.
				m_parameters[0] = (byte) (m_currentActionID - 0);
				changeTactic(0);
				m_tmpVar = 0;
				// m_canFakeDie selects culling in ai(): 0 never culls, 1 tests the ground line
				// against the camera, and any other positive value tests display Y.
				m_canFakeDie = 1;
				break;
			case 7:
				changeAction(2, false);
				m_canFakeDie = 1;
				break;
			case 9:
				m_isValid = true;
				// For type 9, parameter 6 is half the loaded action, which changeTactic_Door
				// doubles back, and parameter 0 gives the starting tactic.
				m_parameters[6] = (byte) (m_currentActionID >> 1);
				changeTactic(m_parameters[0]);
				break;
			case 10:
				m_isValid = true;
				// m_tmpVar is the action ai_Ball switches to when its action 6 runs out; ai_Ball
				// sets it to 4 after action 2.
				m_tmpVar = 6;
				// Only balls loaded in action pair 0 patrol, using the waypoint list that starts
				// at parameter 2.
				if ((m_currentActionID & 0xFE) == 0)
					patrol(2, m_currentActionID & 0xFE);
				m_canFakeDie = 2;
				break;

			case 11:
				m_isValid = true;
				m_canFakeDie = 2;
				// Platforms loaded in action pair 4 start along their waypoints from parameter 0
				// at once and are never culled.
				if ((m_currentActionID & 0xFE) == 4) {
					m_canFakeDie = 0;
					patrol(0, m_currentActionID & 0xFE);
				}
				break;

			case 13:
				m_canFakeDie = 1;
				break;

			case 15:
				// Once ai_Flash has recorded this actor's ID through actorChanged, later loads
				// remove it straight away.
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
						// The ground line is moved 48 pixels (12 << 10) down for action pair 0 and
						// 72 pixels (18 << 10) for other pairs.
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
				// Tips in action pairs 0x24 or 0x2E, or with actions 0 to 3, are removed on load
				// once their ID has been recorded as changed.
				if (s_player.isActorChanged(m_actorID)
						&& (((m_currentActionID & 0xFE) == 0x24)
								|| ((m_currentActionID & 0xFE) == 0x2E) || m_currentActionID <= 3)) {
					die(true);
					break;
				}
				m_posY_Ground = 268369920;
				// The loaded action is kept in m_tmpVar, which ai_Tip dispatches on, while the
				// visible action becomes 2.
				m_tmpVar = m_currentActionID;
				changeAction(2, true);
				switch (m_tmpVar & 0xFE) {
					case 0x14:
						m_canFakeDie = 0;
						break;
					// Pair 0x2C clears m_vX and m_vY because ai_Tip uses them as a text cursor; it
					// then falls through to the culling setting.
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
				// Direction 0 keeps the item unmirrored on its even action; an item already picked
				// up and recorded is removed.
				m_Direction = 0;
				if (m_actorID >= 0) {
					if (s_player.isActorChanged(m_actorID))
						die(true);
				}
				break;

			case 23:
				// Parameter 7 becomes true unless the loaded action is 2, and ai_Waker dies after
				// firing when it is set, so action 2 marks a repeating trigger.
				setParaBool(7, m_currentActionID != 2);
				changeTactic(0);
				changeAction(0x06, true);
				m_canFakeDie = 2;
				break;

			case 25:
				m_isValid = true;
				// m_tmpVar holds the switch kind as action & 0xFC (0, 4, 8 or 12), and the low two
				// bits are a variant. Kind 0 is parked off the grid with a ground line of -1.
				m_tmpVar = m_currentActionID & 0xFC;
				switch (m_tmpVar) {
					case 0:
						m_posY_Ground = -1;
						m_isValid = false;
						break;

					case 8:
						// Kind 8 variants 2 and 3 already carry attribute 1; a non-negative
						// parameter 0 darkens the room until the switch is lit.
						if ((m_currentActionID & 0x03) > 1)
							m_attribute = 1;
						if (m_parameters[0] >= 0)
							s_blackRoom = true;
						break;

					case 0x0C:
						// A kind 12 switch whose change is recorded loads lit, in action 14, with
						// attribute 1.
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
				// Each dragon registers in s_Dragon under its index in parameter 0, s_activeDragon
				// restarts at 0, and dragons 1 and 2 are moved 132 pixels (66 << 9) down.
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
		// The shadow is removed first, then the grid entry; type 9 uses the sized form, size 1
		// when parameter 6 is 3, as ai() does. isForce is passed on to disallocActor.
		if (m_shadow != null) {
			m_shadow.die(true);
			m_shadow = null;
		}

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
		// Only positive values count as true, so the -1 left by cleanRoom reads as false.
		return m_parameters[index] > 0;
	}

	void setParaBool(int index, boolean value) {
		if (value)
			m_parameters[index] = 1;
		else
			m_parameters[index] = 0;
	}

	void setAliveFlag(boolean flag) {
		// Flags 1 and 3 always hold opposite values, marking dead and alive.
		m_flag[1] = !flag;
		m_flag[3] = flag;
	}

	/**
	 * Plays sound 4 only when isNotAnim is set, then looks up text id in the level table when
	 * isLev is set, or in the general table otherwise, and shows it at posX, posY.
	 */
	void showDialog(boolean isNotAnim, int posX, int posY, int id, boolean isLev) {
		if (isNotAnim)
			GameScreen.playSound(4);

		String text = "";
		if (isLev)
			text = s_player.m_levText[id];
		else
			text = s_player.m_text[id];

		// An empty text shows no dialog.
		if ("".equals(text))
			return;

		GameScreen.invokeDialog(posX, posY, text);
	}

	/**
	 * Positions are fixed point with 256 units per pixel. Display Y is where the sprite is drawn,
	 * and ground Y is the footprint line used for grid lookups, so a jump is the display line
	 * above the ground line.
	 */
	int m_posX; // 目前的位置
	int m_posY_Display; // 目前的位置
	int m_posY_Ground; // 脚底位置
	int m_tarX; // 目标位置X
	int m_tarY; // 目标位置Y
	/**
	 * Grid cell derived from X and ground Y by getNewGrid_G; a cell is passed around packed as (x
	 * << 16) + y.
	 */
	int m_gridX; // 网格X坐标
	int m_gridY; // 网格Y坐标
	/**
	 * Per-tick deltas applied in ai(): m_vX moves X, m_vZ moves both Y lines, m_vY moves only
	 * display Y, and m_aY is added to m_vY first.
	 */
	int m_vX;
	int m_vY;
	int m_vZ;
	int m_aY;
	/**
	 * Hit points; the AI branches treat 0 or less as dead.
	 */
	byte m_blood;
	public static byte MAXBLOOD;
	/**
	 * Ticks left during which hits are refused; ai() counts it down by one each tick.
	 */
	byte m_tickInvincible;

	/**
	 * Index 0 holds item bits set on pickup, bit n for item n; index 1 holds bits 1 and 2, which
	 * unlock Gloria's appearances 2 and 4.
	 */
	static byte[] s_ability;
	boolean[] m_flag;
	/**
	 * Per-type bytes from the level record, also used as boolean slots through setParaBool; the
	 * meaning of each index depends on the type.
	 */
	byte[] m_parameters;

	/**
	 * Selects the branch in initAI, ai, changeTactic and changeBlood, and the animation set.
	 */
	int m_animType;
	int m_frameIndex;
	/**
	 * Current action; bit 0 is the facing variant set by changeAction, and (ID & 0xFE) gives the
	 * pair the AI code tests.
	 */
	int m_currentActionID;
	int m_pageIDNow;
	byte m_durNow;
	boolean m_actionOver; // 动作结束
	Animation m_anim;
	byte m_Direction; // 方向
	byte m_preDirection;
	/**
	 * Ticks since the last changeAction, advanced in ai().
	 */
	int m_tickAction;

	int m_currentTactic; // 当前策略
	int m_previousTactic;
	/**
	 * Ticks since the last changeTactic, advanced in ai().
	 */
	int m_tickTactic;

	/**
	 * Slot ID stored in grid cells (phy >> 8) and used in the changed-actor record.
	 */
	int m_actorID;
	short m_roomID;
	int m_patrolID;
	/**
	 * When set, ai() plants this actor on the grid at the end of its tick, so other actors find it
	 * through bit 0x80 of a cell.
	 */
	boolean m_isValid;
	/**
	 * Per-type scratch value: stack level for boxes, hit count for type 4, loaded action for tips,
	 * and switch kind for type 25.
	 */
	int m_tmpVar;
	boolean m_isSwitchOn;
	/**
	 * Off-camera culling mode read at the start of ai(); see initAI.
	 */
	int m_canFakeDie;
	/**
	 * Bit 1 marks an actor whose touch ai_Arrow copies onto an arrow, and which kind 8 and 12
	 * switches need in order to light.
	 */
	byte m_attribute;
	/**
	 * Link to a partner: a projectile's owner, the box above a box, the platform under a hero, or
	 * the carried actor. Many links are set on both sides and cleared together.
	 */
	Actor m_friendActor;
	/**
	 * Actor the hero has lifted (box, ice or barrel); cleared after a throw.
	 */
	static Actor m_liftActor;
	Actor m_hurtBy;

	/**
	 * Shadow actor owned by this one, positioned by updateShadow and removed in die.
	 */
	Actor m_shadow;

	/**
	 * Set when a dragon bellow should drop barrels; the next ai_Dragon call spawns them and clears
	 * it.
	 */
	static boolean s_bellow = false;
	/**
	 * Type 0's position, copied at the start of its ai() and read by the level 2 ogre check.
	 */
	public static int x_louis;
	public static int y_louis;
	/**
	 * Item actor being picked up, removed by ai_Louis tactic 14.
	 */
	static Actor s_getItem;
	/**
	 * Added to Gloria's action IDs; 0, 2 or 4 in this code.
	 */
	static int s_GloriaAppearance;
	static Actor s_Hero;
	/**
	 * Hero blood carried through a teleport or a save; set to -1 before play ends through state
	 * 16.
	 */
	static byte s_blood = 0;
	/**
	 * Ticks the attack key has been held, reset when it is released.
	 */
	static int s_pressTick = 0;
	/**
	 * Charge built by holding attack; at 10 the next attack is the super attack.
	 */
	public static int s_Energy = 0;
	/**
	 * Boxes under Louis while he stands on a stack; each raises him 6 pixels (1536 units).
	 */
	static int s_nActorBelowLouis = 0;
	public static boolean s_attackPressed = false;
	/**
	 * Last ground grid Louis jumped from, packed as (x << 16) + y.
	 */
	static int s_position = 0;
	/**
	 * Grid target used while Louis goes through a ring, set in changeTactic_Louis tactic 24.
	 */
	static int s_gridX;
	static int s_gridY;
	/**
	 * Selected item from 2 to 5, or -1 for none.
	 */
	static byte s_usingItem = -1;
	/**
	 * Ticks the hero has kept the same direction; ai_Louis tactic 9 needs more than 5 to step off.
	 */
	static int s_dirDuration = 0;
	/**
	 * Set while a switch with non-negative parameter 0 is unlit; lighting the switch clears it.
	 */
	static boolean s_blackRoom = false;
	/**
	 * Medicine count; the medicine bit in s_ability[0] is cleared when it reaches 0.
	 */
	static byte s_medicineNum = 0;
	/**
	 * Offset tables read by Louis' ring action pair 40, indexed by frame number.
	 */
	public static final int[] PX = {-13, -6, 0, -6, -20};
	public static final int[] PY = {-4, 6, 8, 7, -4};
	/**
	 * Distance sum stored by follow() and compared by ai_Bat to decide when to re-aim.
	 */
	int preDistance = 0;
	/**
	 * Index of the dragon whose turn it is.
	 */
	static byte s_activeDragon = 0;
	/**
	 * The three dragons by index; an entry becomes null when that dragon is destroyed.
	 */
	static Actor[] s_Dragon = new Actor[3];
	/**
	 * Set when the last dragon finishes; ai_Tip reads it to switch to state 13 after the closing
	 * text.
	 */
	static boolean s_gameComplete = false;


    ///////////////////////////////////////////////////////////////////////////////////////////////////
    void ai()
    {
        // Publishes Louis' position for the level 2 ogre check in case 2.
        if(m_animType == 0)
        {
            x_louis = m_posX;
            y_louis = m_posY_Display;
        }

        //判断是否消失
        if(m_canFakeDie > 0 && !Player.isInCamera(m_posX, m_canFakeDie != 1 ? m_posY_Display : m_posY_Ground, 20))
        {
        	// A culled arrow is still counted in numArrows, so the count is decremented here
        	// before die(false).
        	if(m_animType == 24) numArrows--;
            die(false);
            return;
        }

        // Both clocks advance before the AI runs, so a tactic or action set on the previous tick
        // sees 1 on its first run.
        m_tickAction++;
        m_tickTactic++;

        //计数
        if(m_tickInvincible > 0)
            m_tickInvincible--;

        // The grid entry is removed before the AI moves the actor and planted again at the new
        // cell at the end, so lookups made during its own AI never find itself.
        if(m_isValid){
            if(m_animType != 9)
            	Player.unplantActor(m_gridX, m_gridY);
            else if(m_parameters[6] == 3)
                Player.unplantActor(m_gridX, m_gridY, 1, m_Direction);
            else
            	Player.unplantActor(m_gridX, m_gridY, 0, m_Direction);
        }
        switch(m_animType)
        {

        case 0: // '\0'
            ai_Louis();
            // Motion integration: acceleration feeds Y speed, X and the ground line move by vX and
            // vZ, and display Y also takes the jump speed. Display cannot fall below the ground
            // line except during action pair 40.
            m_vY += m_aY;
            m_posX += m_vX;
            m_posY_Display += m_vY + m_vZ;
            m_posY_Ground += m_vZ;
            if((m_currentActionID & 0xfe) != 40 && m_posY_Display > m_posY_Ground)
                m_posY_Display = m_posY_Ground;
            if(m_shadow != null)
                updateShadow();
            break;

        case 1: // '\001'
            ai_Gloria();
            m_vY += m_aY;
            m_posX += m_vX;
            m_posY_Display += m_vY + m_vZ;
            m_posY_Ground += m_vZ;
            if(m_posY_Display > m_posY_Ground)
                m_posY_Display = m_posY_Ground;
            if(m_shadow != null)
                updateShadow();
            break;

        case 2: // '\002'
            ai_Ogre();
            // On level 2 after a teleport, an ogre placed at X 0x9000 moves only while Louis is
            // outside the given rectangle, whose bounds are in fixed-point units.
            if(Player.m_currentLev == 2 && teleportY[0] != 0 && m_posX == 0x9000)
            {
                if((x_louis > 94720 || x_louis < 59904 || y_louis > 76544 || y_louis < 59136) && !GameScreen.s_isCutScreen)
                {
                    m_posX += m_vX;
                    m_posY_Ground += m_vZ;
                }
            } else
            if(!GameScreen.s_isCutScreen)
            {
                m_posX += m_vX;
                m_posY_Ground += m_vZ;
            }
            // Ground-bound types keep display Y on the ground line whatever the AI set.
            m_posY_Display = m_posY_Ground;
            break;

        case 3: // '\003'
            ai_Mage();
            if(!GameScreen.s_isCutScreen)
            {
                m_posX += m_vX;
                m_posY_Ground += m_vZ;
            }
            m_posY_Display = m_posY_Ground;
            break;

        case 4: // '\004'
            ai_Skeleton();
            if(!GameScreen.s_isCutScreen)
            {
                m_posX += m_vX;
                m_posY_Ground += m_vZ;
            }
            m_posY_Display = m_posY_Ground;
            break;

        case 5: // '\005'
            ai_Bat();
            if(!GameScreen.s_isCutScreen)
            {
                // Type 5 applies jump physics without clamping to the ground line, and skips
                // motion during cut scenes.
                m_vY += m_aY;
                m_posX += m_vX;
                m_posY_Display += m_vY + m_vZ;
                m_posY_Ground += m_vZ;
            }
            break;

        case 6: // '\006'
            ai_Box();
            m_vY += m_aY;
            m_posX += m_vX;
            m_posY_Display += m_vY + m_vZ;
            m_posY_Ground += m_vZ;
            if(m_posY_Display > m_posY_Ground)
                m_posY_Display = m_posY_Ground;
            break;

        case 7: // '\007'
            ai_Teleport();
            break;

        case 8: // '\b'
            if(m_actionOver)
                die(true);
            break;

        case 9: // '\t'
            ai_Door();
            break;

        case 10: // '\n'
            ai_Ball();
            if(!GameScreen.s_isCutScreen)
            {
                m_vY += m_aY;
                m_posX += m_vX;
                m_posY_Display += m_vY + m_vZ;
                m_posY_Ground += m_vZ;
            }
            break;

        case 11: // '\013'
            ai_Platform();
            m_posX += m_vX;
            m_posY_Ground += m_vZ;
            m_posY_Display = m_posY_Ground;
            // A hero riding this platform in tactics 16, 9 or 5 is carried: it is copied to the
            // platform's position while the pair is below 8, and its ground line is kept 10 units
            // past the platform's.
            if(m_friendActor != null && (m_friendActor.m_currentTactic == 16 || m_friendActor.m_currentTactic == 9 || m_friendActor.m_currentTactic == 5))
            {
                if((m_currentActionID & 0xfe) < 8)
                    m_friendActor.copyPostion(this);
                m_friendActor.m_posY_Ground = m_posY_Ground + 10;
            }
            break;

        case 13: // '\r'
            ai_Wind();
            m_posX += m_vX;
            m_posY_Ground += m_vZ;
            m_posY_Display = m_posY_Ground;
            break;

        case 15: // '\017'
            ai_Flash();
            break;

        case 16: // '\020'
            ai_Tree();
            break;

        case 17: // '\021'
            ai_Barrel();
            m_vY += m_aY;
            m_posX += m_vX;
            m_posY_Display += m_vY + m_vZ;
            m_posY_Ground += m_vZ;
            break;

        case 18: // '\022'
            ai_Ring();
            break;

        case 19: // '\023'
            ai_Tip();
            break;

        case 20: // '\024'
            ai_Camera();
            m_posX += m_vX;
            m_posY_Ground += m_vZ;
            m_posY_Display = m_posY_Ground;
            break;

        case 21: // '\025'
            ai_Bomb();
            break;


        case 23: // '\027'
            ai_Waker();
            break;

        case 24: // '\030'
            ai_Arrow();
            m_posX += m_vX;
            m_posY_Ground += m_vZ;
            m_posY_Display = m_posY_Ground;
            break;

        case 25: // '\031'
            ai_Switch();
            break;

        case 26: // '\032'
            ai_MageArmor();
            m_posX += m_vX;
            m_posY_Ground += m_vZ;
            if((m_currentActionID & 0xfe) == 2)
                m_posY_Display = m_posY_Ground - 5120;
            else
                m_posY_Display = m_posY_Ground;
            break;

        case 27: // '\033'
            ai_SkeletonArmor();
            m_posX += m_vX;
            m_posY_Ground += m_vZ;
            m_posY_Display = m_posY_Ground;
            break;

        case 28: // '\034'
            ai_Ice();
            m_vY += m_aY;
            m_posX += m_vX;
            m_posY_Display += m_vY + m_vZ;
            m_posY_Ground += m_vZ;
            break;

        case 29: // '\035'
            ai_IceMagic();
            break;

        case 31: // '\037'
            ai_Dragon();
            m_posX += m_vX;
            m_posY_Display += m_vZ;
            m_posY_Ground += m_vZ;
            // During actions 30 to 49 the dragon's grid cell is taken 24 pixels ahead in its
            // facing and 24 pixels down, instead of from its own position.
            if(m_currentActionID >= 30 && m_currentActionID <= 49)
            {
                int xx = m_flag[0] ? 24 : -24;
                int t = Player.XY2grid((m_posX >> 8) + xx, (m_posY_Ground >> 8) + 24);
                m_gridX = t >> 16;
                m_gridY = t & 0xffff;
            } else
            {
                getNewGrid_G();
            }
            break;

        case 32: // ' '
            m_posX += m_vX;
            m_posY_Display += m_vZ;
            m_posY_Ground += m_vZ;
            getNewGrid_G();
            // Type 32 projectiles die as soon as they leave the camera, with no margin.
            if(!Player.isInCamera(m_posX, m_posY_Display, 0))
            {
                die(true);
                return;
            }
            // When a type 32 touches a vulnerable hero, action pair 4 against an idle hero spawns
            // a type 28 actor on the hero, puts the hero into tactic 28 and sets the ice's
            // parameter 2, so ai_Ice releases the hero after 30 ticks. Other hits cost one blood.
            // Either way the projectile dies.
            if(intersectColBox(s_Hero) && s_Hero.m_tickInvincible <= 0)
                if((m_currentActionID & 0xfe) == 4 && s_Hero.m_currentTactic == 0)
                {
                    Actor cloud = allocTempActor(28, 0);
                    cloud.setParaBool(2, true);
                    cloud.m_friendActor = m_friendActor;
                    s_Hero.m_posY_Display = s_Hero.m_posY_Ground;
                    cloud.copyPostion(s_Hero);
                    s_Hero.changeTactic(28);
                    s_Hero.m_tickInvincible = 30;
                    die(true);
                } else
                {
                    s_Hero.m_hurtBy = m_friendActor;
                    s_Hero.m_blood--;
                    s_Hero.m_tickInvincible = 30;
                    s_Hero.changeTactic(1);
                    GameScreen.s_updateInterface = true;
                    die(true);
                }

            // A projectile with parameter 0 set cannot harm other actors; changeBlood clears it on
            // reflection so the returning shot can hit them.
            if(!checkParaBool(0) && attackEnemy(0) != null)
                die(true);
            break;
        }
        // Plants the actor at the cell computed from its new position, but only while the game is
        // in state 2.
        if(m_isValid && GameScreen.s_gameState == 2){

            	getNewGrid_G();
                if(m_animType != 9)
                	Player.plantActor(m_gridX, m_gridY, m_actorID);
                else if(m_parameters[6] == 3)
                	Player.plantActor(m_gridX, m_gridY, m_actorID, 1, m_Direction);
                else
                	Player.plantActor(m_gridX, m_gridY, m_actorID, 0, m_Direction);
        }
        // While Louis stands on a box stack (tactic 23) he stays off the grid, leaving the cell to
        // the box; changeTactic_Louis sets him valid again on his next tactic change.
        if(m_animType == 0 && m_currentTactic == 23)
            m_isValid = false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    void changeTactic(int tactic)
    {
        // Records the old tactic so the AI can return to it, restarts the tactic clock, and lets
        // the type's handler choose an action. Types without a handler only store the value.
        m_tickTactic = 0;
        m_previousTactic = m_currentTactic;
        m_currentTactic = tactic;
        switch(m_animType)
        {
        case 0: // '\0'
            changeTactic_Louis();
            break;

        case 1: // '\001'
            changeTactic_Gloria();
            break;

        case 2: // '\002'
            changeTactic_Ogre();
            break;

        case 3: // '\003'
            changeTactic_Mage();
            break;

        case 4: // '\004'
            changeTactic_Skeleton();
            break;

        case 5: // '\005'
            changeTactic_Bat();
            break;

        case 6: // '\006'
            changeTactic_Box();
            break;

        case 9: // '\t'
            changeTactic_Door();
            break;

        case 31: // '\037'
            changeTactic_Dragon();
            break;

        case 7: // '\007'
        case 8: // '\b'
        case 10: // '\n'
        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
        case 14: // '\016'
        case 15: // '\017'
        case 16: // '\020'
        case 17: // '\021'
        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
        case 21: // '\025'
        case 22: // '\026'
        case 23: // '\027'
        case 24: // '\030'
        case 25: // '\031'
        case 26: // '\032'
        case 27: // '\033'
        case 28: // '\034'
        case 29: // '\035'
        case 30: // '\036'
        default:
            return;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    boolean changeBlood(int damage, Actor source)
    {
        // Returns whether the hit was taken. Branches that only set result fall through to the
        // end, which subtracts damage and gives 10 ticks of invincibility; branches that return
        // directly do their own bookkeeping or ignore the hit. m_hurtBy is stored first so
        // handlers and tactic changes can read the source.
        boolean result = false;
        m_hurtBy = source;
        switch(m_animType)
        {

        case 0: // '\0'
            break;

        case 1: // '\001'
            result = changeBlood_Gloria();
            break;

        case 2: // '\002'
            // Type 2 hit by type 13 or 21 switches once to tactic 8 without losing blood; a repeat
            // hit during tactic 8 is absorbed.
            if(m_hurtBy.m_animType == 13 || m_hurtBy.m_animType == 21)
            {
                if(m_currentTactic != 8)
                {
                    changeTactic(8);
                    return true;
                } else
                {
                    return true;
                }
            }
            // In tactics 9 to 11, or against type 29, type 2 ignores the hit. Otherwise it enters
            // tactic 0, whose handler faces it the reverse of the source's direction, and loses
            // the damage.
            if(m_currentTactic == 9 || m_currentTactic == 10 || m_currentTactic == 11 || m_hurtBy.m_animType == 29)
            {
                return false;
            } else
            {
                changeTactic(0);
                m_blood -= damage;
                m_tickInvincible = 10;
                return true;
            }

        case 3: // '\003'
            // Type 3 only counts hits from type 26; the blood change happens at the end.
            if(m_hurtBy.m_animType == 26)
            {
                changeTactic(0);
                result = true;
            }
            break;

        case 4: // '\004'
            // Type 4 ignores type 13 and cannot be hit in tactics 1 and 2.
            if(m_hurtBy.m_animType == 13 || m_currentTactic == 1 || m_currentTactic == 2)
                break;
            // A type 29 hit removes type 4 and its partner at once, leaving a type 28 actor in its
            // place, with no blood change.
            if(m_hurtBy.m_animType == 29)
            {
                GameScreen.playSound(2);
                allocTempActor(28, 0);
                if(m_friendActor != null)
                    m_friendActor.die(true);
                die(true);
                return false;
            }
            if(m_currentTactic == 7)
                return false;
            // m_tmpVar counts hits, and ai_Skeleton chooses its reaction from its parity. With
            // parameter 1 set the sound is skipped and the death is not forced.
            m_blood -= damage;
            m_tickInvincible = 10;
            m_tmpVar++;
            if(!checkParaBool(1))
                GameScreen.playSound(2);
            // Death spawns a type 8 actor, which ai() removes when its action ends.
            if(m_blood <= 0)
            {
                allocTempActor(8, 0);
                if(m_friendActor != null)
                {
                    m_friendActor.die(true);
                    m_friendActor = null;
                }
                if(!checkParaBool(1))
                    die(true);
                else
                    die(false);
            } else
            {
                changeTactic(0);
            }
            return true;

        case 5: // '\005'
            // Type 5 ignores type 13; other hits cost blood, and it either dies or recoils in
            // tactic 5.
            if(m_hurtBy.m_animType == 13)
            {
                return false;
            } else
            {
                m_blood -= damage;
                m_tickInvincible = 10;
                if(m_blood <= 0)
                {
                    allocTempActor(8, 0);
                    die(true);
                } else
                {
                    changeTactic(5);
                }
                GameScreen.playSound(2);
                return true;
            }

        case 6: // '\006'
            break;

        // Doors always return false, but in tactic 1 a qualifying hit opens them through tactic 5.
        // Action pair 10 needs a type 21 source, and a door with parameter 6 of 6 needs type 29.
        case 9: // '\t'
            m_tickInvincible = 10;
            result = false;
            switch(m_currentTactic)
            {

            case 1: // '\001'
                boolean canHit = true;
                if((m_currentActionID & 0xfe) == 10 && m_hurtBy.m_animType != 21)
                    canHit = false;
                if(m_parameters[6] == 6 && m_hurtBy.m_animType != 29)
                    canHit = false;
                if(canHit)
                {
                    changeTactic(5);
                }
                // fall through

            case 0: // '\0'
                break;
            }
            break;

        case 16: // '\020'
            // Type 16 in action pair 0 starts its action 2, and ai_Tree removes it when that ends.
            if((m_currentActionID & 0xfe) == 0)
                changeAction(2, false);
            break;

        case 17: // '\021'
            // Only a type 21 hit during action pair 2 moves type 17 to action 4.
            if(m_hurtBy.m_animType == 21 && 2 == (m_currentActionID & 0xfe))
                changeAction(4, true);
            break;

        case 25: // '\031'
            // A kind 4 switch lights at the first hit. Kinds 8 and 12 need a source with attribute
            // bit 1; they light, clear s_blackRoom and show their lit action, and kind 12 also
            // records its change so it loads lit next time.
            if(m_tmpVar == 4 && !m_isSwitchOn)
            {
                if(!m_isSwitchOn)
                {
                    m_isSwitchOn = true;
                    GameScreen.playSound(8);
                }
                changeAction(4, true);
                break;
            }
            if((m_tmpVar == 8 || m_tmpVar == 12 && !m_isSwitchOn) && (m_hurtBy.m_attribute & 1) != 0)
            {

                m_attribute = 1;
                if(!m_isSwitchOn)
                {
                    m_isSwitchOn = true;
                    GameScreen.playSound(8);
                }
                s_blackRoom = false;
                if(m_tmpVar == 8)
                    changeAction(10, true);
                else
                {
                    changeAction(14, true);
                    s_player.actorChanged(m_actorID, -1);
                }
            }
            break;

        case 26: // '\032'
            // Type 26 ignores types 13 and 26. Hit head-on during action pair 2, with directions
            // summing to 15 such as 9 and 6, it takes the source's direction and sets parameter 0,
            // which ai_MageArmor uses to turn it against other actors.
            if(m_hurtBy != null && (m_hurtBy.m_animType == 13 || m_hurtBy.m_animType == 26))
            {
                return false;
            } else
            {
                if((m_currentActionID & 0xfe) == 2 && m_Direction + m_hurtBy.m_Direction == 15)
                {
                    m_Direction = m_hurtBy.m_Direction;
                    changeAction(2, true);
                    setParaBool(0, true);
                }
                result = true;
            }
            break;

        case 27: // '\033'
        case 30: // '\036'
        default:
            return false;

        case 28: // '\034'
            // Only type 13 affects type 28. It takes the source's direction and sets parameter 1,
            // then slides with action 6 unless the next big cell is a wall, holds an actor while
            // it is under 20 pixels up, or has code 0.
            if(m_hurtBy.m_animType == 13)
            {
                result = true;
                m_Direction = m_hurtBy.m_Direction;
                setParaBool(1, true);
                int t = getNextBigGridPhy();
                if(Player.isWall(t) || ((t & 0x80) != 0 && getHeight() < 20)|| t == 0)
                    result = true;
                else
                    changeAction(6, true);
            }
            break;

        case 31: // '\037'
            // A dragon loses exactly one blood per accepted hit, whatever damage was passed.
            damage = 1;
            result = changeBlood_Dragon();
            break;

        case 32: // ' '
            // A type 32 in action pair 0 hit by type 13 reverses and loses parameter 0, so it can
            // strike enemies on the way back; other type 32 hits fall through and are ignored.
            if((m_currentActionID & 0xfe) == 0 && m_hurtBy.m_animType == 13)
            {
                m_vX = -m_vX;
                m_vZ = -m_vZ;
                setParaBool(0, false);
                result = true;
                break;
            }
            // fall through

        case 18: // '\022'
        case 19: // '\023'
        case 20: // '\024'
        case 21: // '\025'
        case 22: // '\026'
        case 23: // '\027'
        case 24: // '\030'
        case 29: // '\035'
            return false;

        case 13: // '\r'
        case 14: // '\016'
        case 15: // '\017'
            return false;
        }
        // Shared end for branches that set result: subtract the damage and refuse hits for 10
        // ticks.
        if(result)
        {
            m_blood -= damage;
            m_tickInvincible = 10;
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    Actor attackEnemy(int damage)
    {
        // Scans the active slots below s_freeRoomID for the first actor inside this one's
        // collision box that accepts the damage. Type 0 and invincible actors are skipped, and
        // type 1 only takes hits from type 13. A type 21 attacker keeps going, damages every actor
        // it touches, and returns null.
        Actor enemy = null;
        for(int i = 0; i < Player.s_freeRoomID; i++)
        {
            Actor actor = Player.m_actors[i];
            if(actor == this || !intersectColBox(actor))
                continue;
            if(actor.m_tickInvincible > 0 || actor.m_animType == 0)
                continue;
            if(actor.m_animType == 1 && m_animType != 13)
                continue;
            if(!actor.changeBlood(damage, this))
                continue;
            if(m_animType != 21)
            {
                enemy = actor;
                break;
            }
        }

        return enemy;
    }


    /**
     * Costs the hero one blood and gives 30 ticks of invincibility, then puts it in hurt tactic 1.
     * Skipped while the hero is invincible or in tactic 14 or 28, while Gloria is in tactic 5, and
     * while the global invincible flag is set. check true skips the collision test. Louis in
     * tactic 24 is snapped back to his grid first.
     */
    boolean e_attackHero(boolean check)
    {
        if(s_Hero.m_tickInvincible <= 0 && s_Hero.m_currentTactic != 14 && s_Hero.m_currentTactic != 28)
        {
            if(s_Hero.m_animType == 1 && s_Hero.m_currentTactic == 5)
                return false;
            if (check || this.intersectColBox(s_Hero)) {
                if (invincible == true) return false;
                System.out.println("3");
                s_Hero.m_hurtBy = this;
                s_Hero.m_blood--;
                s_Hero.m_tickInvincible = 30;
                if(s_Hero.m_animType == 0 && s_Hero.m_currentTactic == 24)
                    s_Hero.setXYBaseOnGrid(s_Hero.m_gridX, s_Hero.m_gridY);
                s_Hero.changeTactic(1);
                GameScreen.s_updateInterface = true;
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Copies all three position fields; velocity, direction and grid are left unchanged.
     */
    void copyPostion(Actor actor) {
    	m_posX = actor.m_posX; m_posY_Ground = actor.m_posY_Ground; m_posY_Display = actor.m_posY_Display;
    }

    /**
     * Returns a value from down to up inclusive. Example: random(0, 3) takes the absolute random
     * int modulo 4 and adds 0.
     */
    public static int random(int down, int up) {
		return Math.abs(GameScreen.s_ran.nextInt()) % (up - down + 1) + down;
	}

    /**
     * Resets a slot for reuse. Parameters become -1, so checkParaBool reads false and list scans
     * such as ai_Waker's stop at once; links become null; tactics, action and room become -1.
     */
    void cleanRoom()
    {
        for(int i = 0; i < 4; i++)
            m_flag[i] = false;

        for(int i = 0; i < 15; i++)
            m_parameters[i] = -1;

        m_vX = 0;
        m_vY = 0;
        m_vZ = 0;
        m_aY = 0;
        m_friendActor = null;
        m_blood = -1;
        m_tickTactic = 0;
        m_currentActionID = -1;
        m_tickAction = 0;
        m_Direction = 0;
        m_roomID = -1;
        m_isValid = false;
        m_currentTactic = -1;
        m_previousTactic = -1;
        m_shadow = null;
        m_attribute = 0;
        m_isSwitchOn = false;
        m_patrolID = 0;
        m_hurtBy = null;
        m_tmpVar = 0;
        m_canFakeDie = 0;
        m_tickInvincible = 0;
    }

    int getHeight()
    {// 相当于 y轴
        // Height above the ground line in whole pixels, counting this tick's Y speed. Example:
        // ground 25600, display 24064 and vY 0 give 1536 >> 8 = 6, one box level.
        return m_posY_Ground - m_posY_Display - m_vY >> 8;
    }

    /**
     * Returns false when none of the low four key bits is down. Keys in mask 9 give direction bit
     * 1, otherwise 4; keys in mask 5 give bit 8, otherwise 2. While parameter 12 is set the
     * direction changes but the current action is kept.
     */
    boolean dealDirKey(int actionID) {
        if ((GameScreen.s_currentKey & 0xF) == 0) {
            return false;
        }
        if ((GameScreen.s_currentKey & (8+1)) != 0) {
            m_Direction = 1;
        }
        else {
            m_Direction = 4;
        }
        if ((GameScreen.s_currentKey & (4+1)) != 0) {
            m_Direction |= 8;
        }
        else {
            m_Direction |= 2;
        }
        if (!checkParaBool(12)) {
            changeAction(actionID, false);
        }
        return true;
    }

    /**
     * Tests whether the target cell is within range on both diagonal axes, using halved
     * differences of x-y and x+y. Example: grid (10,10), target (12,10), range 1: the axes differ
     * by 1 and 1, so true.
     */
    boolean checkTarget_G(int range) {
        return Math.abs(((m_gridX - m_gridY) - (m_tarX - m_tarY)) >> 1) <= range
            && Math.abs(((m_tarX + m_tarY) - (m_gridX + m_gridY)) >> 1) <= range;
    }

    /**
     * Follows the upward friend chain, so for a box stack it returns the top box; an actor without
     * a friend returns itself.
     */
    Actor getTopBox(Actor actor) {
        while (actor.m_friendActor != null) {
            actor = actor.m_friendActor;
        }
        return actor;
    }

    /**
     * Spawns an actor of the given type at this position and facing, starting the given action
     * with force. Types 22 and 14 get direction 0 instead.
     */
    Actor allocTempActor(int type, int actionID) {
        Actor actor = Player.allocActor(type, false);
        actor.copyPostion(this);
        actor.m_Direction = m_Direction;
        if (type == 22 || type == 14) {
            actor.m_Direction = 0;
        }
        actor.changeAction(actionID, true);
        return actor;
    }

    /**
     * Grid codes with bit 0x80 hold an actor whose slot ID is stored above bit 8; other codes are
     * terrain only and give null.
     */
    Actor checkActorByPhy(int phy) {
        if ((phy & 0x80) == 0) {
            return null;
        }
        return Player.getActor(phy >> 8);
    }

    /**
     * Blocked when the next big cell holds an actor or is not ground.
     */
    boolean isActorBlocked() {
        int phy = getNextBigGridPhy();
        return (phy & 0x80) != 0
            || !Player.isGround(phy);
    }

    // Checks the next two big grids in the current direction.
    boolean isActorToBeBlocked() {
        int phy = getNextBigGridPhy();
        return (phy & 0x80) != 0
            || !Player.isGround(phy)
            || ((phy = getBigGridPhyAfterNext()) & 0x80) != 0
            || !Player.isGround(phy);
    }

    /**
     * Returns the next big cell as (x << 16) + y. If it is a wall, y is moved by six per unit of
     * wall height, negated when direction bit 8 is set. Example: wall height 2 with bit 8 set
     * gives y - 12.
     */
    int getGridOnWall() {
        int grid = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
        int x = grid >> 16;
        int y = grid & 0xFFFF;
        int h;
        grid = Player.getPhybyGrid(x, y);
        if (Player.isWall(grid)) {
            h = Player.getWallHeight(grid);
            if ((m_Direction & 8) != 0) {
                h = -h;
            }
        }
        else {
            h = 0;
        }
        return (x << 16) + (y + h * 6);
    }

    /**
     * Returns the first active slot with the given type, or null.
     */
    Actor findActor(int animType) {
        for (int i = 0; i < Player.s_freeRoomID; i++) {
            if (Player.m_actors[i].m_animType == animType) {
                return Player.m_actors[i];
            }
        }
        return null;
    }

    /**
     * Follows the waypoint list at paraOffset: the first byte is the waypoint count, and each step
     * byte gives a length in its low 6 bits, doubled into grid units, with bit 0x80 for negative x
     * (direction 1) and bit 0x40 for negative y (bit 8). Example: 0x85 gives length 10, x -10, y
     * +10, direction 3.
     */
    void patrol(int paraOffset, int actionID) {
        byte b = m_parameters[paraOffset + 1 + m_patrolID];
        int num = (b & 0x3F) << 1;
        int x = num, y = num;
        if ((b & 0x80) != 0) {
            x = -x;
            m_Direction = 1;
        }
        else {
            m_Direction = 0x4;
        }
        if ((b & 0x40) != 0) {
            y = -y;
            m_Direction |= 0x8;
        }
        else {
            m_Direction |= 0x2;
        }
        m_tarY = m_gridY + y;
        m_tarX = m_gridX + x;
        // Waypoints repeat in a loop, with the index wrapping at the count.
        m_patrolID++;
        m_patrolID %= m_parameters[paraOffset];
        changeAction(actionID, true);
    }

    /**
     * Signed distance to the other actor along the x-y axis, in halved grid units.
     */
    int distInRU(Actor actor) {
        return ((actor.m_gridX - actor.m_gridY) - (m_gridX - m_gridY)) >> 1;
    }

    /**
     * Signed distance to the other actor along the x+y axis, in halved grid units.
     */
    int distInLU(Actor actor) {
        return ((m_gridX + m_gridY) - (actor.m_gridX + actor.m_gridY)) >> 1;
    }

    /**
     * Heads diagonally toward the actor and returns false when no path is found. Example: dz 3, dw
     * 5, range 1 gives direction 12 with k 5; neither axis is within range, so the target becomes
     * (gridX + 5, gridY - 5). XOR with 5 flips the 1/4 component and XOR with 10 the 2/8
     * component, so 12 becomes 9 or 6.
     */
    boolean follow(int range, int actionID, Actor actor) {
        byte oldDir = m_Direction;
        int dw = distInRU(actor);
        int dz = distInLU(actor);
        boolean close = false;
        m_tarX = actor.m_gridX;
        m_tarY = actor.m_gridY;
        int k;
        if (dz > 0) {
            if (dw > 0) {
                m_Direction = 12;
                k = 5;
            }
            else {
                m_Direction = 3;
                k = 8 + 1 + 1;
            }
        }
        else if (dw > 0) {
            m_Direction = 12;
            k = 8 + 1 + 1;
        }
        else {
            m_Direction = 3;
            k = 5;
        }
        // Once the actor is within range on one axis it turns straight along the other: 9 or 6 by
        // the sign of dz, 12 or 3 by the sign of dw.
        if (Math.abs(dw) <= range) {
            m_Direction = (dz > 0 ? (byte) 9 : (byte) 6);
            close = true;
        }
        else if (Math.abs(dz) <= range) {
            m_Direction = (dw > 0 ? (byte) 12 : (byte) 3);
            close = true;
        }
        // Types 5 and 0 only sidestep cells with code 30. Other types test two cells ahead, flip
        // one direction component by k, and give up, restoring the old direction, if still blocked
        // or already aligned.
        if (m_animType == 5 || m_animType == 0) {
            if (getNextBigGridPhy() == 30) {
                m_Direction ^= k;
            }
        }
        else if (isActorToBeBlocked()) {
            m_Direction ^= k;
            if (isActorToBeBlocked() || close) {
                m_Direction = oldDir;
                return false;
            }
        }
        // The target is one leg of the path: dz steps along x+y for directions 9 and 6, dw steps
        // along x-y for 12 and 3.
        if (m_Direction == 9 || m_Direction == 6) {
            m_tarX = m_gridX - dz;
            m_tarY = m_gridY - dz;
        }
        else if (m_Direction == 12 || m_Direction == 3) {
            m_tarX = m_gridX + dw;
            m_tarY = m_gridY - dw;
        }

        // Saves the current distance sum and keeps the old direction in m_preDirection when
        // turning.
        preDistance = Math.abs(dw) + Math.abs(dz);
        if (m_Direction != oldDir)
            m_preDirection = oldDir;
        changeAction(actionID, false);
        return true;
    }

    /**
     * Rotates the offset to the actor into this actor's facing frame and tests it against the
     * bounds. Example: self at (10,10) facing 9 and actor at (14,10) give dw (4 - 0) >> 1 = 2 and
     * dz (20 - 24) >> 1 = -2; direction 9 needs no swap or negation.
     */
    boolean isActorInRange(Actor actor, int minDW, int maxDW, int minDZ, int maxDZ) {
        int dw = ((actor.m_gridX - actor.m_gridY) - (m_gridX - m_gridY)) >> 1;
        int dz = ((m_gridX + m_gridY) - (actor.m_gridX + actor.m_gridY)) >> 1;
        if (m_Direction == 12 || m_Direction == 3) {
            int swap = dw;
            dw = dz;
            dz = swap;
        }
        if ((m_Direction & 2) != 0) {
            dz = -dz;
        }
        if ((m_Direction & 4) != 0) {
            dw = -dw;
        }
        return dz >= minDZ && dz <= maxDZ && dw >= minDW && dw <= maxDW;
    }

    /**
     * Reads four consecutive parameters from zoneOffset as minDW, maxDW, minDZ and maxDZ.
     */
    boolean isHeroInZone(int zoneOffset) {
        return isActorInRange(s_Hero,
            m_parameters[zoneOffset], m_parameters[zoneOffset + 1],
            m_parameters[zoneOffset + 2], m_parameters[zoneOffset + 3]);
    }

    /**
     * The shadow starts with the given action and direction 0 (see allocTempActor).
     */
    void getShadow(int actionID) {
        m_shadow = allocTempActor(14, actionID);
    }

    /**
     * Keeps the shadow 1 pixel (4 * 64) above the owner's ground line with both of its Y lines
     * equal, so it ignores the owner's jump height.
     */
    void updateShadow() {
        m_shadow.m_posX = m_posX;
        m_shadow.m_posY_Display = m_posY_Ground - 4 * 64;
        m_shadow.m_posY_Ground = m_shadow.m_posY_Display;
    }

    /**
     * Terrain code of the neighbouring small cell in the current direction.
     */
    int getNextSmallGridPhy()
    {
        int grid = Player.getNextSmallGrid(m_gridX, m_gridY, m_Direction);
        return Player.getPhybyGrid(grid >> 16, grid & 0xFFFF);
    }

    /**
     * Terrain code of the neighbouring big cell in the current direction.
     */
    int getNextBigGridPhy()
    {
        int grid = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
        return Player.getPhybyGrid(grid >> 16, grid & 0xFFFF);
    }

    /**
     * Terrain code two big cells ahead in the current direction.
     */
    int getBigGridPhyAfterNext()
    {
        int grid = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
        int x = grid >> 16, y = grid & 0xFFFF;
        grid = Player.getNextBigGrid(x, y, m_Direction);
        return Player.getPhybyGrid(grid >> 16, grid & 0xFFFF);
    }

    /**
     * Places the actor at the pixel position of a grid cell in fixed point. Only the ground line
     * is set, so callers align display Y themselves.
     */
    void setXYBaseOnGrid(int x, int y) {
        int pos = Player.grid2XY(x, y);
        m_posX = (pos >> 16) << 8;
        m_posY_Ground = (pos & 0xFFFF) << 8;
    }

    /**
     * Flips the direction (15 - d) to test the cell behind, stops all motion if that cell is
     * blocked, and flips back; the hurt tactics use it during knockback.
     */
    void checkBack() {
        m_Direction = (byte) (15 - m_Direction);
        if (isActorBlocked()) {
            m_vZ = m_vX = 0;
        }
        m_Direction = (byte) (15 - m_Direction);
    }

    /**
     * Derives the grid cell from X and the ground line, in pixels.
     */
    void getNewGrid_G() {
        int grid = Player.XY2grid(m_posX >> 8, m_posY_Ground >> 8);
        m_gridX = grid >> 16;
        m_gridY = grid & 0xFFFF;
    }

    /**
     * Runs only when this actor's own cell is not marked as an actor. It looks at the four
     * diagonal neighbours and pulls any box that has nothing on top onto this actor's position, at
     * ground level.
     */
    void plugFloor() {
        int phy = Player.getPhybyGrid(m_gridX, m_gridY);
        Actor actor;
        if ((phy & 0x80) == 0) {
            m_Direction = 9;
            for (int i = 0; i < 4; ++i) {
                // Rotates through the diagonals: from 9, ((d << 4) + d) >> 1 & 0x0F gives 12, then
                // 6, 3 and back to 9.
                m_Direction = (byte) (((m_Direction << 4) + m_Direction >> 1) & 0x0F);
                phy = getNextBigGridPhy();
                if ((phy & 0x80) == 0) {
                    continue;
                }
                actor = Player.getActor(phy >> 8);
                // Only a type 6 with nothing on top (no friend) is pulled.
                if (actor == null || actor.m_animType != 6 || actor.m_friendActor != null) {
                    continue;
                }
                actor.copyPostion(this);
                actor.m_posY_Ground = actor.m_posY_Display;
            }
        }
    }

    /**
     * Picks a grid near the hero: r steps along one diagonal into one of four quadrants chosen by
     * dir, then s steps across it. The result is packed as (x << 16) + (y & 0xFFFF).
     */
    int randomXY(int minR, int maxR, int minS, int maxS) {
        int r = random(minR, maxR);
        int s = random(minS, maxS);
        int dir = random(0, 3);
        int x, y;
        if (dir == 0) {
            x = s_Hero.m_gridX - r;
            y = s_Hero.m_gridY - r;
            x += s;
            y -= s;
        }
        else if (dir == 1) {
            x = s_Hero.m_gridX + r;
            y = s_Hero.m_gridY - r;
            x += s;
            y += s;
        }
        else if (dir == 2) {
            x = s_Hero.m_gridX - r;
            y = s_Hero.m_gridY + r;
            x -= s;
            y -= s;
        }
        else {
            x = s_Hero.m_gridX + r;
            y = s_Hero.m_gridY + r;
            x -= s;
            y += s;
        }
        return (x << 16) + (y & 0xFFFF);
    }

    /**
     * Makes the actor of the given type (0 or 1) the hero. It refuses while arrows are in flight
     * or the hero stands on code 23, succeeds at once for the current type, and fails when no such
     * actor is loaded.
     */
    boolean switchHero(int type) {
        if (numArrows != 0) {
            return false;
        }
        // Code 23 under the hero blocks the switch.
        if (Player.getPhybyGrid(s_Hero.m_gridX, s_Hero.m_gridY) == 23) {
            return false;
        }
        if (type == s_Hero.m_animType) {
            return true;
        }
        Actor actor = findActor(type);
        if (actor == null) {
            return false;
        }
        GameScreen.key_Clear();
        // The old hero is parked: Louis in tactic 26, Gloria in her idle action with key control
        // (parameter 10) removed.
        if (s_Hero.m_animType == 0) {
            s_Hero.changeTactic(26);
        }
        else {
            s_Hero.changeAction(0 + s_GloriaAppearance, true);
            s_Hero.setParaBool(10, false);
        }
        s_Hero = actor;
        Player.setFocusActor(s_Hero);
        GameScreen.s_updateInterface = true;
        // Louis resumes his previous tactic, except after tactic 5 or while carrying (parameter
        // 11) with nothing linked, which restart at tactic 0. Gloria regains key control.
        if (actor.m_animType == 0) {
            if (s_Hero.m_previousTactic == 5
                || s_Hero.checkParaBool(11)
                   && s_Hero.m_friendActor == null) {
                s_Hero.m_previousTactic = 0;
            }
            s_Hero.changeTactic(s_Hero.m_previousTactic);
        }
        else {
            s_Hero.setParaBool(10, true);
        }
        GameScreen.s_showInfoDlg = false;
        GameScreen.s_tickShow = 0;
        GameScreen.s_InfoDlgStr = null;
        return true;
    }

    void ai_Ball() {
        // Hurts the hero only when their display heights are within 9 pixels.
        if (Math.abs(m_posY_Display - s_Hero.m_posY_Display) < 9 * 256) {
            e_attackHero(false);
        }
        getNewGrid_G();
        // Only a ball on the ground is planted on the grid.
        m_isValid = (m_posY_Display >= m_posY_Ground);
        switch (m_currentActionID & 0xFE) {
        case 0:
            if (checkTarget_G(1)) {
                patrol(2, m_currentActionID & 0xFE);
            }
            break;
        case 2:
            // Actions 2 and 4 last exactly parameter 1 ticks; action 6 lasts 8 ticks and then
            // continues with the action in m_tmpVar.
            if (m_tickAction == m_parameters[1]) {
                changeAction(6, true);
                m_tmpVar = 4;
            }
            break;
        case 4:
            if (m_tickAction == m_parameters[1]) {
                m_posY_Display = m_posY_Ground;
                changeAction(8, true);
            }
            break;
        case 6:
            if (m_tickAction > 8) {
                changeAction(m_tmpVar, true);
            }
            break;
        }
    }

    void ai_Platform() {
        getNewGrid_G();
        // Drops a link whose partner no longer points back.
        if (m_friendActor != null && m_friendActor.m_friendActor != this) {
            m_friendActor = null;
        }

        int patrolAction = m_currentActionID & 0xFE;
        // The hero boards during a jump (tactic 13) when close in front, not lower than the
        // platform, and the platform is free. Louis cannot board pairs 0 and 4, and other heroes
        // cannot board pair 2. Pair 2 puts Louis in tactic 9 with parameter 13 set, and any other
        // boarding uses tactic 16.
        if (patrolAction != 6
            && s_Hero.isActorInRange(this, -3 - 3, 3 + 3, 1, 6)
            && (s_Hero.m_animType != 0
                || (patrolAction != 0
                    && patrolAction != 4))
            && getHeight() <= s_Hero.getHeight()
            && m_friendActor == null
            && s_Hero.m_currentTactic == 13)
        {
            if (patrolAction == 2
                && s_Hero.m_animType != 0) {
                return;
            }
            m_friendActor = s_Hero;
            s_Hero.m_friendActor = this;
            if (patrolAction != 2) {
                s_Hero.changeTactic(16);
            } else {
                s_Hero.setParaBool(13, true);
                s_Hero.changeTactic(9);
            }
        }

        // Pairs 0 and 4 move between waypoints; pairs 6 to 12 form a timed cycle started by a
        // rider on pair 8.
        switch (patrolAction) {
        case 0:
            if (m_tickAction > 20) {
                patrol(0, 4);
            }
            break;
        case 2:
            if (s_Hero.m_currentTactic == 1) {
                m_vX = m_vZ = 0;
            }
            // A moving pair 2 platform stops at any non-zero next cell and snaps to the centre of
            // its grid.
            if (getNextBigGridPhy() != 0) {
                m_vX = m_vZ = 0;
                int g = Player.findCenter(m_gridX, m_gridY);
                m_gridX = g >> 16;
                m_gridY = g & 0xFFFF;
                setXYBaseOnGrid(m_gridX, m_gridY);
            }
            break;
        case 4:
            if (checkTarget_G(0)) {
                changeAction(0, true);
            }
            break;
        case 6:
            if (m_tickAction > 50) {
                changeAction(8, true);
            }
            break;
        case 8:
            if (m_friendActor != null) {
                changeAction(10, true);
            }
            break;
        case 10:
            if (m_tickAction > 20) {
                changeAction(12, true);
            }
            break;
        case 12:
            // Pair 12 lasts 20 ticks, then the platform returns to pair 6 and releases its rider.
            // A rider in tactic 16 ends play through state 16 with s_blood -1.
            if (m_tickAction > 20) {
                changeAction(6, true);
                // the actor carried on the platform gets crushed
                if (m_friendActor != null
                    && m_friendActor.m_currentTactic == 16)
                {
                    s_blood = -1;
                    m_tickAction += 50;
                    GameScreen.s_inst.changeState(16);
                }
                m_friendActor = null;
            }
            break;
        }
    }

    void changeTactic_Box() {
        // Boxes leave the grid while handled; only tactic 0 at stack level 0 plants them. Tactic 1
        // is the pick-up, 2 rides 24 pixels above the carrier, and 4 falls to a target.
        m_isValid = false;
        switch (m_currentTactic) {
        case 2:
            copyPostion(m_friendActor);
            m_posY_Ground += 256;
            m_posY_Display -= 6 * 1024;
            changeAction(0 + m_parameters[0], false);
            break;
        case 0:
            changeAction(0 + m_parameters[0], false);
            m_isValid = m_tmpVar <= 0;
            break;
        case 4:
            int grid;
            // When the carrier was hurt (parameter 1 set by ai_Box) the box drops on the carrier's
            // own cell; otherwise it drops on the next cell ahead, adjusted for walls.
            if (checkParaBool(1)) {
                grid = (m_friendActor.m_gridX << 16) + m_friendActor.m_gridY;
                m_parameters[1] = -1;
            }
            else {
                grid = m_friendActor.getGridOnWall();
            }
            int x = grid >> 16, y = grid & 0xFFFF;
            setXYBaseOnGrid(x, y);
            // The fall starts at the held height, 6 pixels per box under Louis plus 24; m_tarY is
            // where it lands.
            m_posY_Display = m_posY_Ground - s_nActorBelowLouis * 6 * 256 - 6 * 1024;
            m_tarY = m_posY_Ground;
            m_tmpVar = 0;
            // stack onto a box already lying on the target grid
            Actor box = checkActorByPhy(Player.getPhybyGrid(x, y));
            // A box underneath makes this box one level higher, lowers the landing Y by 6 pixels
            // per level, links the box below to this one, and keeps the lower box's ID in
            // parameter 1. Example: landing on a level 0 box gives level 1 and a target 1536 units
            // higher.
            if (box != null && box.m_animType == 6) {
                box = getTopBox(box);
                m_tmpVar = 1 + box.m_tmpVar;
                m_tarY -= (m_tmpVar * 6) << 8;
                m_posY_Ground = box.m_posY_Ground + 0x80;
                box.m_friendActor = this;
                m_parameters[1] = (byte) box.m_actorID;
            }
            m_Direction = m_friendActor.m_Direction;
            m_friendActor = null;
            changeAction(4 + m_parameters[0], false);
            break;
        case 1:
            m_Direction = m_friendActor.m_Direction;
            changeAction(2 + m_parameters[0], false);
            // Picking a box off a stack unlinks the box that was under it.
            if (checkParaBool(1)) {
                Actor actor = Player.getActor(m_parameters[1]);
                actor.m_friendActor = null;
                m_parameters[1] = -1;
            }
            break;
        }
    }

    void ai_Box() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:
                // A free box catches type 0 when it is falling, less than 6 pixels up and over the
                // same centre cell; the hero links to it and stands on it in tactic 23.
                if (m_friendActor == null) {
                    if (s_Hero.m_animType == 0 && s_Hero.m_vY > 0 && s_Hero.getHeight() < 6) {
                        if (s_player.findCenter(m_gridX, m_gridY) == s_player.findCenter(s_Hero.m_gridX, s_Hero.m_gridY)) {
                            s_Hero.m_friendActor = this;
                            s_Hero.changeTactic(23);
                        }
                    }
                } else {
                    if (m_friendActor.m_animType == 0) {
                        // The carrier starting a lift (tactic 6) begins the pick-up. Louis'
                        // parameter 14, set by checkValidBox during a jump, hands him onto this
                        // box once he is no longer rising.
                        if (m_friendActor.m_currentTactic == 6) {
                            changeTactic(1);
                        } else if (m_friendActor.checkParaBool(14) && m_friendActor.m_vY >= 0) {
                            m_friendActor.m_friendActor = this;
                            s_player.unplantActor(m_friendActor.m_gridX, m_friendActor.m_gridY);
                            setParaBool(14, false);
                            m_friendActor.changeTactic(23);
                            m_friendActor = null;
                        }
                    }
                }
                break;
            case 1:
                // The box rises with the lift animation and then rides; if the carrier leaves the
                // lift or carry tactics, it falls.
                if (m_friendActor.m_currentTactic == 6 || m_friendActor.m_currentTactic == 8) {
                    if (m_actionOver) {
                        changeTactic(2);
                    }
                } else {
                    changeTactic(4);
                }
                break;
            case 2:
                copyPostion(m_friendActor);
                m_posY_Ground += 256;
                m_posY_Display -= 24 << 8;
                // A carrier that throws (7) or is hurt (1) releases the box; a hurt carrier sets
                // parameter 1 so the box drops straight down.
                if (m_friendActor.m_currentTactic == 7 || m_friendActor.m_currentTactic == 1) {
                    if (m_friendActor.m_currentTactic == 1) {
                        setParaBool(1, true);
                    }
                    changeTactic(4);
                }
                break;
            case 4:
                // The fall ends at m_tarY, and the box returns to rest.
                if (m_posY_Display >= m_tarY) {
                    m_posY_Display = m_tarY;
                    changeTactic(0);
                }
                break;
        }
    }

    void changeTactic_Door() {
        // Doors are planted and culled by ground Y, except that an opening door is never culled.
        // The action is parameter 6 * 2, plus 14 for the opening animation.
        final int parametersID = 6;
        m_isValid = true;
        m_canFakeDie = 1;
        switch (m_currentTactic) {
            case 3:
                changeAction((m_parameters[parametersID] << 1) + 0, true);
                break;
            case 5:
                changeAction((m_parameters[parametersID] << 1) + 14, true);
                m_canFakeDie = 0;
                break;
        }
    }

    void ai_Door() {
        // An opening door is removed after 6 ticks; a door with parameter 6 equal to 6 hurts the
        // hero on contact.
        int deltaFrame = m_parameters[6];

        if (m_currentTactic == 5) {
            if (m_tickAction > 6) {
                die(true);
            }
        } else {
            if (deltaFrame == 6) {
                e_attackHero(false);
            }
        }
    }

    /**
     * Acts only when the hero is in the zone at parameters 1 to 4, on the ground and not in tactic
     * 24. Parameter 0 selects the role: -1 saves, -3 and -4 switch to hero type 0 or 1.
     */
    void ai_Flash() {
        if (isHeroInZone(1)) {
            if (s_Hero.m_posY_Display < s_Hero.m_posY_Ground || s_Hero.m_currentTactic == 24) {
                return;
            }
            if (m_parameters[0] == -1) {
                if (s_Hero.m_blood > 0) {
                    // Saving takes two ticks: the first sets GameScreen.to_save and returns; the
                    // next stores type 0's blood in s_blood, records this point, saves, and
                    // removes it.
                    if (!GameScreen.to_save) {
                        GameScreen.to_save = true;
                        return;
                    }
                    s_blood = findActor(0).m_blood;
                    s_player.actorChanged(m_actorID, -1);
                    s_player.saveRecord();
                    die(true);
                    GameScreen.to_save = false;
                }
            } else if (m_parameters[0] == -3) {
                if (switchHero(0)) {
                    s_player.actorChanged(m_actorID, -1);
                    die(true);
                } else {
                    return;
                }
            } else if (m_parameters[0] == -4) {
                if (switchHero(1)) {
                    s_player.actorChanged(m_actorID, -1);
                    die(true);
                } else {
                    return;
                }
            }
        }
    }

    void ai_Gloria() {
        // Key bit 13 hands control to Louis when Gloria is idle (tactic 0 or 5) outside a cut
        // scene.
        if ((GameScreen.s_currentKey & (1 << 13)) != 0 && s_Hero == this) {
            if (!GameScreen.s_isCutScreen && (m_currentTactic == 0 || m_currentTactic == 5)) {
                if (switchHero(0)) {
                    return;
                }
            }
        }
        m_preDirection = m_Direction;
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0: {
                m_posY_Display = m_posY_Ground;
                // Code 23 under her ends play through state 16 with s_blood -1.
                int nextPhyGird = s_player.getPhybyGrid(m_gridX, m_gridY);
                if (checkParaBool(10) && !GameScreen.s_isCutScreen) {
                    if (nextPhyGird == 23) {
                        s_blood = -1;
                        GameScreen.s_inst.changeState(16);
                        break;
                    }
                    // Movement uses action 6 plus the appearance; a standing start reloads speed
                    // from the action unless blocked.
                    if (dealDirKey(6 + s_GloriaAppearance)) {
                        if (0 == m_vX && !isActorBlocked()) {
                            initMech();
                        }
                    } else {
                        // Without movement, bit 0x100 fires an arrow in appearance 0. Bit 0x10
                        // jumps in appearance 0, or returns to appearance 0 over codes 9 to 20.
                        // Bits 0x40 and 0x20 switch to appearances 2 and 4 when s_ability[1] bits
                        // 1 and 2 allow it.
                        if ((GameScreen.s_pressedKey & 0x100) != 0) {
                            if (s_GloriaAppearance == 0) { /* fire a arrow */
                                changeTactic(3);
                            }
                        } else if ((GameScreen.s_currentKey & 0x0010) != 0) {
                            if (s_GloriaAppearance == 0) {
                                changeTactic(13);
                            } else if (nextPhyGird >= 9 && nextPhyGird <= 20) {
                                s_GloriaAppearance = 0;
                                changeTactic(2);
                            }
                        } else if ((GameScreen.s_currentKey & 0x0040) != 0) {
                            if (s_GloriaAppearance != 2) {
                                if ((s_ability[1] & (1 << 1)) != 0) {
                                    s_GloriaAppearance = 2;
                                    changeTactic(2);
                                }
                            }
                        } else if ((GameScreen.s_currentKey & 0x0020) != 0) {
                            if (s_GloriaAppearance != 4) {
                                if ((s_ability[1] & (1 << 2)) != 0) {
                                    s_GloriaAppearance = 4;
                                    changeTactic(2);
                                }
                            }
                        } else {
                            changeAction((0 + s_GloriaAppearance), false);
                        }
                    }
                    // Checks the small cell she moves into; its low 7 bits are the terrain code
                    // and bit 0x80 marks an actor.
                    nextPhyGird = getNextSmallGridPhy();
                    int wallHitOrig = nextPhyGird & 0x7f;
                    Actor tempActor = checkActorByPhy(nextPhyGird);

                    // In appearance 0, walking into a platform at pair 8 or more and height 0
                    // boards it; any other actor except an arrow stops her.
                    if (tempActor != null && tempActor.m_animType != 24) {
                        if (tempActor.m_animType == 11 && s_GloriaAppearance == 0) {
                            if ((tempActor.m_currentActionID & 0xfe) >= 8 && tempActor.getHeight() == 0) {
                                this.m_friendActor = tempActor;
                                tempActor.m_friendActor = this;
                                changeTactic(16);
                            }
                        } else {
                            m_vZ = 0;
                            m_vX = 0;
                        }
                        break;
                    }
                    // Codes 9 to 20 are walkable. Codes 1 to 8 make appearance 0 drop when heading
                    // with bit 2, 26 to 29 try a slide in appearance 0, and 21 and 24 block
                    // appearance 0 only; all others block.
                    if (wallHitOrig >= 9 && wallHitOrig <= 20) {
                        break;
                    }
                    if (wallHitOrig > 0 && wallHitOrig < 9) {
                        if (s_GloriaAppearance == 0 && (m_Direction & 2) != 0) {
                            changeTactic(4);
                        } else {
                            m_vZ = 0;
                            m_vX = 0;
                        }
                    } else if (wallHitOrig > 25 && wallHitOrig < 30) {
                        if (s_GloriaAppearance != 0 || !louis_CheckSlide(wallHitOrig, 24, 22, 12)) {
                            m_vZ = 0;
                            m_vX = 0;
                        }
                    } else if (wallHitOrig == 21 || wallHitOrig == 24) {
                        if (s_GloriaAppearance == 0) {
                            m_vZ = 0;
                            m_vX = 0;
                        }
                    } else {
                        m_vZ = 0;
                        m_vX = 0;
                    }
                }
                setParaBool(12, false);
                break;
            }
            case 1:
                checkBack();
                // At zero blood play ends through state 16; otherwise, after the hurt animation,
                // appearance 4 resumes tactic 5 and the others tactic 0.
                if (m_blood <= 0) {
                    GameScreen.s_inst.changeState(16);
                    return;
                }
                if (m_actionOver) {
                    if (s_GloriaAppearance == 4) {
                        changeTactic(5);
                    } else {
                        changeTactic(0);
                    }
                }
                break;
            case 2:
                // Applies the appearance chosen earlier, then continues in tactic 5 for appearance
                // 4, otherwise tactic 0.
                changeAction((0 + s_GloriaAppearance), true);
                if (s_GloriaAppearance == 4) {
                    changeTactic(5);
                } else {
                    changeTactic(0);
                }
                break;
            case 3:
                // The arrow spawns on tick 5 of the shot, owned by Gloria so it cannot hit her,
                // moved 1 pixel along ground Y by facing, and counted in numArrows.
                if (checkParaBool(10) && s_GloriaAppearance == 0) {
                    if (m_tickAction == 5) {
                        Actor tempActor = allocTempActor(24, 0);
                        numArrows++;
                        tempActor.m_friendActor = this;
                        if ((m_Direction & 0x2) != 0) {
                            tempActor.m_posY_Ground += 256;
                        } else {
                            tempActor.m_posY_Ground -= 256;
                        }
                        GameScreen.playSound(1);
                    }
                    if (m_actionOver) {
                        changeTactic(m_previousTactic);
                    }
                } else {
                    changeTactic(m_previousTactic);
                }
                break;
            case 4:
                // While dropping she stops at a code 0 cell ahead and lands when display reaches
                // the ground line.
                if (getNextSmallGridPhy() == 0) {
                    m_vX = 0;
                    m_vZ = 0;
                }
                if (m_posY_Display >= m_posY_Ground) {
                    changeTactic(0);
                }
                break;
            case 5: {
                int nextPhyGird;
                // Tactic 5 is appearance 4's mode. Only codes 9 to 24, except 22 and 23, can be
                // entered. Key 0x10 over codes 9 to 20 returns her to appearance 0, and 0x40
                // switches to appearance 2.
                if (checkParaBool(10)) {
                    nextPhyGird = s_player.getPhybyGrid(m_gridX, m_gridY) & 0x7f;
                    if ((GameScreen.s_currentKey & 0x0010) != 0) {
                        if (s_GloriaAppearance != 0 && nextPhyGird >= 9 && nextPhyGird <= 20) {
                            s_GloriaAppearance = 0;
                            changeTactic(2);
                        }
                    } else if ((GameScreen.s_currentKey & 0x0040) != 0) {
                        if ((s_ability[1] & (1 << 1)) != 0) {
                            s_GloriaAppearance = 2;
                            changeTactic(2);
                        }
                    }
                }
                nextPhyGird = getNextSmallGridPhy() & 0x7f;
                if (!(nextPhyGird >= 9 && nextPhyGird <= 24) || nextPhyGird == 22
                        || nextPhyGird == 23) {
                    m_vZ = 0;
                    m_vX = 0;
                }
                // Action pair 10, set when she deflects a type 13 hit, returns to pair 4 after 9
                // ticks.
                if ((m_currentActionID & 0xfe) == 10 && m_tickAction > 9) {
                    changeAction(4, true);
                }
                break;
            }
            case 13:
                // The jump runs through action pairs 12 (take-off), 14 (flight) and 18 (landing).
                switch (m_currentActionID & 0xfe) {
                    case 12:
                        // At the end of the take-off the flight starts. High codes and code 0 or
                        // 21 ahead stop forward motion, and a code 1 to 8 ahead while heading with
                        // bit 2 moves her past the wall at once.
                        if (m_actionOver) {
                            changeAction(14, false);
                            m_friendActor = null;
                            int nextPhyGird = getNextSmallGridPhy();
                            if ((nextPhyGird & 0x7f) >= 24) {
                                m_vZ = 0;
                                m_vX = 0;
                            }
                            if (nextPhyGird < 9 && nextPhyGird > 0 && (m_Direction & 2) == 0) {
                                m_vX = 0;
                                m_vZ = 0;
                            } else if (nextPhyGird < 9 && nextPhyGird > 0 && (m_Direction & 2) != 0) {
                                int mapPos = getGridOnWall();
                                setXYBaseOnGrid(mapPos >> 16, mapPos & 0xffff);
                            } else if ((nextPhyGird & 0x7f) == 0 || (nextPhyGird & 0x7f) == 21) {
                                m_vX = 0;
                                m_vZ = 0;
                            }
                            Actor tempActor = checkActorByPhy(nextPhyGird);
                            // An actor ahead stops the jump unless it is a platform, or a box
                            // stack she clears: her height must exceed 6 pixels per level above
                            // the top box.
                            if (tempActor != null) {
                                if (tempActor.m_animType == 6) {
                                    tempActor = getTopBox(tempActor);
                                    if (getHeight() > (tempActor.m_tmpVar + 1) * 6) {
                                        break;
                                    }
                                }
                                if (tempActor.m_animType != 11) {
                                    m_vZ = 0;
                                    m_vX = 0;
                                }
                            }
                        }
                        break;
                    case 14: {
                        int nextPhyGird = getNextSmallGridPhy();
                        // In flight, a code 1 to 8 ahead while heading with bit 8 is climbed when
                        // she is higher than 6 pixels times that code and the cell beyond is free
                        // ground. She is pushed onto it diagonally at 512 and 256 units per tick
                        // and s_upStair is set.
                        if ((nextPhyGird >= 9) || (nextPhyGird <= 0) || ((m_Direction & 2) != 0)) {
                            if ((nextPhyGird >= 9) || (nextPhyGird <= 0) || ((m_Direction & 2) == 0)) {
                                if ((((nextPhyGird & 0x7f) == 0) || ((nextPhyGird & 0x7f) == 21))) {
                                    m_vX = 0;
                                    m_vZ = 0;
                                } else if ((nextPhyGird & 0x7f) >= 24) {
                                    m_vZ = 0;
                                    m_vX = 0;
                                }
                            } else {
                                int mapPos = getGridOnWall();
                                setXYBaseOnGrid(mapPos >> 16, mapPos & 0xffff);
                            }
                        } else {
                            int mapPos = getGridOnWall();
                            int wallPhy = s_player.getPhybyGrid(mapPos >> 16, mapPos & 0xffff);
                            if (s_player.isGround(wallPhy) && (wallPhy & 0x80) == 0) {
                                if (getHeight() > nextPhyGird * 6) {
                                    if (m_Direction == 9) {
                                        m_vX = -512;
                                        m_vZ = -256;
                                    } else if (m_Direction == 12) {
                                        m_vX = 512;
                                        m_vZ = -256;
                                    } else if (m_Direction == 6) {
                                        m_vX = 512;
                                        m_vZ = 256;
                                    } else if (m_Direction == 3) {
                                        m_vX = -512;
                                        m_vZ = 256;
                                    }
                                    nextPhyGird = getGridOnWall();
                                    setXYBaseOnGrid(nextPhyGird >> 16, nextPhyGird & 0xffff);
                                    s_upStair = true;
                                } else {
                                    m_vX = 0;
                                    m_vZ = 0;
                                }
                            } else {
                                m_vX = 0;
                                m_vZ = 0;
                            }
                        }
                        nextPhyGird = getNextBigGridPhy();
                        // m_gridY is moved by six per wall-height unit for the lookup and restored
                        // right after. A platform found there, not in pair 2 or 6 and not higher
                        // than her, is boarded.
                        int count = (s_player.isWall(nextPhyGird) ? (s_player.getWallHeight(nextPhyGird)) : 0);
                        if ((m_Direction & 0x08) != 0) {
                            count = -count;
                        }
                        // look for an actor standing on top of the wall ahead
                        m_gridY += count * 6;
                        Actor tempActor = checkActorByPhy(getNextBigGridPhy());
                        m_gridY -= count * 6;
                        if (tempActor != null) {
                            m_vZ = 0;
                            m_vX = 0;
                            if (tempActor.m_animType == 11 && (tempActor.m_currentActionID & 0xfe) != 2 && (tempActor.m_currentActionID & 0xfe) != 6) {
                                if (tempActor.getHeight() <= getHeight()) {
                                    if (tempActor.m_friendActor == null) {
                                        tempActor.m_friendActor = this;
                                        m_friendActor = tempActor;
                                        changeTactic(16);
                                    }
                                }
                            }
                        }
                        // After climbing, landing waits until she falls (vY > 0), so the upward
                        // push is not cut short.
                        if (s_upStair) {
                            if (m_vY > 0) {
                                if (m_posY_Display >= m_posY_Ground) {
                                    changeAction(18, false);
                                }
                            }
                        } else {
                            if (m_posY_Display >= m_posY_Ground) {
                                changeAction(18, false);
                            }
                        }
                        break;
                    }
                    case 18:
                        m_tmpVar = 0;
                        changeTactic(0);
                        break;
                }
                break;
            case 16: {
                // Riding a platform: she is off the grid; action 20 fires an arrow when it ends,
                // and key 0x10 jumps off.
                m_isValid = false;
                m_tmpVar = 0;
                if ((m_currentActionID & 0xfe) == 20) {
                    if (m_actionOver) {
                        Actor tempActor = allocTempActor(24, 0);
                        numArrows++;
                        tempActor.m_friendActor = this;
                        if ((m_Direction & 0x2) != 0) {
                            tempActor.m_posY_Ground += 256;
                        } else {
                            tempActor.m_posY_Ground -= 256;
                        }
                        changeAction(0, true);
                        GameScreen.playSound(1);
                    }
                    break;
                }
                // Low platform pairs take movement with action 0 and high pairs with action 6.
                if (((m_friendActor.m_currentActionID & 0xfe) < 8 && dealDirKey(0)) || ((m_friendActor.m_currentActionID & 0xfe) >= 8 && dealDirKey(6))) {
                } else {
                    if ((GameScreen.s_pressedKey & 0x0010) != 0) {
                        setXYBaseOnGrid(m_gridX, m_gridY);
                        m_friendActor.m_friendActor = null;
                        changeTactic(13);
                        break;
                    } else if ((GameScreen.s_currentKey & 0x0100) != 0) {
                        changeAction(20, true);
                        break;
                    } else {
                        changeAction(0, false);
                    }
                }
                // Projects the next position. If the cell beyond is walkable (9 or more, not 23)
                // and away from the platform's centre cell, she moves to another high platform or
                // steps down to the next big cell and leaves in tactic 0; any other cell stops
                // her.
                m_tarX = m_posX + m_vX;
                m_tarY = m_posY_Display + m_vZ;
                int mapPos = s_player.XY2grid(m_tarX >> 8, m_tarY >> 8);
                int nextPhyGird = s_player.getNextSmallGrid(mapPos >> 16, mapPos & 0xffff, m_Direction);
                nextPhyGird = s_player.getPhybyGrid(nextPhyGird >> 16, nextPhyGird & 0xffff);
                Actor tempActor = checkActorByPhy(nextPhyGird);
                if (nextPhyGird >= 9 && nextPhyGird != 23) {
                    m_gridX = mapPos >> 16;
                    m_gridY = mapPos & 0xffff;
                    if (s_player.findCenter(m_gridX, m_gridY) != s_player.findCenter(m_friendActor.m_gridX, m_friendActor.m_gridY)) {
                        if (tempActor != null) {
                            if (tempActor.m_animType == 11) {
                                if ((tempActor.m_currentActionID & 0xfe) >= 8) {
                                    m_friendActor.m_friendActor = null;
                                    m_friendActor = tempActor;
                                    tempActor.m_friendActor = this;
                                    break;
                                }
                            }
                            m_vZ = 0;
                            m_vX = 0;
                        } else if (m_vX != 0) {
                            nextPhyGird = s_player.getNextBigGrid(m_friendActor.m_gridX, m_friendActor.m_gridY, m_Direction);
                            mapPos = s_player.grid2XY(nextPhyGird >> 16, nextPhyGird & 0xffff);
                            m_posX = (mapPos >> 16) << 8;
                            m_posY_Ground = ((mapPos & 0xffff) << 8);
                            m_friendActor.m_friendActor = null;
                            m_friendActor = null;
                            changeTactic(0);
                        }
                    }
                } else {
                    m_vZ = 0;
                    m_vX = 0;
                }
                break;
            }
        }
    }

            boolean changeBlood_Gloria(){
          
                // Type 13 never hurts her; in tactic 5 at pair 4 she turns to its direction, plays
                // pair 10 and destroys it. Her own arrows are ignored. Other sources, except type
                // 0, put her into tactic 1 unless she is in appearance 4, and the caller applies
                // the blood change on true.
                if (m_hurtBy.m_animType == 13) {
                    if ((m_currentTactic==5) && ((m_currentActionID & 0xFE) == 4)) {
                        m_Direction = m_hurtBy.m_Direction;
                        changeAction(10,true);
                        m_hurtBy.die(true);
                        return false;
                    }
                    return false;
                }
                if(m_hurtBy.m_animType == 24){                   
                    if(m_hurtBy.m_friendActor == this){
                        return false;
                    }
                }
                
		if (s_GloriaAppearance != 4 && m_hurtBy.m_animType != 0) {
			changeTactic(1);
			return true;
		}
		return false;
	}
        
        void changeTactic_Gloria(){
            // Gloria stays on the grid in every tactic. Tactic 0 snaps to the grid, 1 faces the
            // source and plays hurt action 28 plus the appearance, 4 drops past a wall ahead, 13
            // records s_position when on ground, and 16 moves onto the platform.
            m_isValid = true;
            switch (m_currentTactic) {
                case 0:
                        getNewGrid_G();
                        changeAction(0 + s_GloriaAppearance, true);
                        setXYBaseOnGrid(m_gridX, m_gridY);
                        break;

                    case 1:
                        setDirection(m_hurtBy);
                        m_hurtBy = null;
                        changeAction(28 + s_GloriaAppearance, false);
                        
                        GameScreen.playSound(10);
                        break;
                    case 3:
                        changeAction(20, true);
                        break;
                    case 4:
                    {
                        changeAction(16,false);
                        int nBigPhy = getNextBigGridPhy();
                        if(nBigPhy>0 && nBigPhy<9 && (m_Direction&2) !=0){
                            int position = getGridOnWall();
                            setXYBaseOnGrid(position >>16,position & 0x0000FFFF);
                        }
                        break;
                    }  
                    case 13:
                        if(Player.isGround(s_player.getPhybyGrid(m_gridX, m_gridY)))
                            s_position = (m_gridX << 16) + m_gridY;
                        changeAction(12, false);
                        break;
                    case 28:
                        changeAction(26, false);
                        break;
                case 16:
                    {
                        copyPostion(m_friendActor);
                        changeAction(0, false);
                    }
                    break;
                    default:
                        break;
                    }    
        }
        

        void ai_Arrow() {
        // Parameter 1 marks a spent arrow: it is removed 2 tactic ticks later and numArrows is
        // decremented.
        if (checkParaBool(1)) {
            if (m_tickTactic == 2) {
                die(true);
                numArrows--;
            }
            return;
        }
        getNewGrid_G();

        // Hitting an actor other than its owner spends the arrow.
        Actor pActor = attackEnemy(1);
        if (pActor != null && pActor != m_friendActor) {
            setParaBool(1, true);
            m_tickTactic = 0;
        }

        // Passing an actor with attribute bit 1 gives the arrow that bit and action 6, which lets
        // it light kind 8 and 12 switches. A door with parameter 6 below 2 stops it.
        pActor = checkActorByPhy(getNextBigGridPhy());
        if (pActor != null) {
            if ((pActor.m_attribute & 1) != 0
                    && (m_attribute & 1) == 0) {
                m_attribute |= 1;
                changeAction(6, true);
            }
            if (pActor.m_animType == 9
                    && pActor.m_parameters[6] < 2) {
                setParaBool(1, true);
                m_tickTactic = 0;
            }
        }
        // A wall two cells ahead stops the arrow when heading with bit 8.
        if (Player.isWall(getBigGridPhyAfterNext()) && (m_Direction & 8) != 0) {
            setParaBool(1, true);
            m_vZ = 0;
            m_vX = 0;
            m_tickTactic = 0;
        }
    }

    void ai_Ice() {
        getNewGrid_G();
        // Action pairs: 0 rest or carried, 2 rising in a lift, 4 falling to m_tarY, 6 sliding, 10
        // breaking.
        switch (m_currentActionID & 0xFE) {
            case 0:
                // Carried ice (parameter 0) rides 24 pixels above its carrier; a throw (7) or hurt
                // (1) drops it on the cell ahead or on the carrier's own cell.
                if (checkParaBool(0)) {
                    m_isValid = false;
                    copyPostion(m_friendActor);
                    m_posY_Ground += 256;
                    m_posY_Display -= 6144;
                    m_Direction = m_friendActor.m_Direction;
                    if (m_friendActor.m_currentTactic == 7
                            || m_friendActor.m_currentTactic == 1) {
                        if (m_friendActor.m_currentTactic == 1) {
                            setXYBaseOnGrid(m_friendActor.m_gridX, m_friendActor.m_gridY);
                        } else {
                            int nGrid = s_player.getNextBigGrid(m_friendActor.m_gridX, m_friendActor.m_gridY, m_friendActor.m_Direction);
                            setXYBaseOnGrid(nGrid >> 16, nGrid & 0x0000FFFF);
                        }
                        changeAction(4, true);
                        setParaBool(0, false);
                        m_tarY = m_posY_Ground;
                    }
                } else if (checkParaBool(2)
                        && m_tickAction > 30) {
                    changeAction(10, true);
                    s_Hero.changeTactic(0);
                    m_friendActor.e_attackHero(true);
                }
                break;

            // A lift ends at m_tarY and the ice becomes carried; if the carrier is hurt first it
            // drops.
            case 2:
                if (m_friendActor.m_currentTactic == 1) {
                    setXYBaseOnGrid(m_friendActor.m_gridX, m_friendActor.m_gridY);
                    changeAction(4, true);
                    setParaBool(0, false);
                    m_tarY = m_posY_Ground;
                    return;
                }

                if (m_posY_Display <= m_tarY) {
                    m_posY_Display = m_tarY;
                    changeAction(0, true);
                    setParaBool(0, true);
                }
                break;

            case 4:
                if (m_posY_Display >= m_tarY) {
                    m_posY_Display = m_posY_Ground;
                    m_isValid = true;
                    changeAction(0, true);
                }
                break;

            // A slide ends at a wall, at an actor while under 20 pixels up, at code 0 or a code
            // above 20 other than 24, or after 3 ticks.
            case 6:
                int nbig = getNextBigGridPhy();
                if ((Player.isWall(nbig)
                        || ((nbig & 0x80) != 0
                        && getHeight() < 20)
                        || m_tickAction > 3)
                        || nbig == 0
                        || (nbig > 20
                        && nbig != 24)) {
                    changeAction(0, true);
                }
                break;
            case 10:
                if (m_actionOver) {
                    die(true);
                }
                break;
        }
    }

    void ai_Barrel() {
        Actor pActor;
        getNewGrid_G();
        m_isValid = true;
        // Action pairs: 0 rest, 4 carried, 6 thrown, 8 rising in a lift, 10 falling from above.
        // Each ending spawns a type 21 blast.
        switch (m_currentActionID & 0xFE) {

            // A resting barrel explodes as soon as any planted actor enters its box.
            case 0:
                for (int i = 0; i < s_player.s_freeRoomID; i++) {
                    pActor = s_player.m_actors[i];
                    if (pActor != this
                            && pActor.m_isValid
                            && intersectColBox(pActor)) {
                        System.out.println("4");
                        allocTempActor(21, 0);
                        die(true);
                        return;
                    }
                }
                break;
            case 4:
                if (checkParaBool(0)) {
                    m_isValid = false;
                    copyPostion(m_friendActor);
                    m_Direction = m_friendActor.m_Direction;
                    m_posY_Ground += 256;
                    m_posY_Display -= 6144;
                    if (m_friendActor.m_currentTactic == 1) {
                        allocTempActor(21, 0);
                        die(false);
                    }
                }
                break;

            // A thrown barrel keeps flying while it is above ground and not hitting a wall or a
            // low actor; the blast it leaves has parameter 10, so it cannot hurt the hero.
            case 6:
                int nbig = getNextBigGridPhy();
                if ((!Player.isWall(nbig)
                        || (m_Direction & 2) != 0)
                        && ((nbig & 0x80) == 0
                        || getHeight() >= 20)
                        && (m_posY_Display < m_posY_Ground)) {
                    break;
                }
                allocTempActor(21, 0).setParaBool(10, true);
                die(false);
                break;

            case 8:
                if (m_friendActor.m_currentTactic == 1) {
                    allocTempActor(21, 0);
                    die(false);
                    return;
                }
                if (m_posY_Display <= m_tarY) {
                    m_posY_Display = m_tarY;
                    changeAction(4, true);
                    setParaBool(0, true);
                }
                break;

            // A falling barrel is planted and hurts the hero only below 24 pixels; its landing
            // blast has parameter 11, so it cannot hurt other actors.
            case 10:
                m_isValid = false;
                if (getHeight() < 24) {
                    e_attackHero(false);
                    m_isValid = true;
                }
                if (m_posY_Display >= m_posY_Ground) {
                    allocTempActor(21, 0).setParaBool(11, true);
                    die(true);
                }
                break;
        }
    }
    /**
     * Shakes the camera by switching focus X between 27 and 37 on even and odd tactic ticks, with
     * Y fixed at 32.
     */
    void earthQuake(){
                if( (m_tickTactic & 1) == 0)
                        s_player.setFocusPos((byte)27,(byte)32);
                else s_player.setFocusPos((byte)37,(byte)32);
        }
        
        /**
         * Returns the code of the cell degree steps diagonally from (x, y) for directions 3, 9, 6
         * and 12, or 30 for any other direction; a negative degree looks the other way.
         */
        public int getSidelingBigGrid(int x, int y, int nDiri, int degree) {
                int phy = 30;
                switch (nDiri) {
                    case 3:
                        phy = s_player.getPhybyGrid(x - degree, y - degree);
                        break;
                    case 9:
                        phy = s_player.getPhybyGrid(x + degree, y - degree);
                        break;
                    case 6:
                        phy = s_player.getPhybyGrid(x - degree, y + degree);
                        break;
                    case 12:
                        phy = s_player.getPhybyGrid(x + degree, y + degree);
                        break;

                }
                return phy;
        }
        
    /**
     * For a cell holding a box, links the top box to this actor and sets parameter 14 when the
     * stack's top (level times 6 pixels) equals this actor's height above ground in whole pixels;
     * ai_Box then lands the hero on it.
     */
    public boolean checkValidBox(int nGridPhy) {
        if ((nGridPhy & 0x80) != 0) {
            Actor pActor = checkActorByPhy(nGridPhy);
            if (pActor.m_animType == 6) {
                Actor pBox = getTopBox(pActor);
                if ((pBox.m_tmpVar * 6) == (m_posY_Ground - m_posY_Display) >> 8) {
                    pBox.m_friendActor = this;
                    setParaBool(14, true);
                    return true;
                }
            }
        }
        return false;
    }

        /**
         * Used when the attack key is pressed while the next big cell is neither a wall nor an
         * actor. It looks for a liftable actor in three cells 6 grid units away, chosen by
         * direction, and faces the first one found.
         */
        boolean checkLiftEx(){
            int nextBigGridPhy = getNextBigGridPhy();
            if(Player.isWall(nextBigGridPhy)) return false;
            if( 0 == (nextBigGridPhy & 0x80)){
                Actor pBox = null;
                switch (m_Direction) {
                    case 3:
                        pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX - 6, m_gridY));
                        if (pBox == null) {
                            pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX, m_gridY + 6));
                            if (pBox == null) {
                                pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX - 6, m_gridY + 6));
                            }

                        }
                        break;
                    case 6:
                        pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX + 6, m_gridY));
                        if (pBox == null) {
                            pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX, m_gridY + 6));
                            if (pBox == null) {
                                pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX + 6, m_gridY + 6));
                            }
                        }
                        break;
                    case 12:
                        pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX, m_gridY - 6));
                        if (pBox == null) {
                            pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX + 6, m_gridY));
                            if (pBox == null) {
                                pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX + 6, m_gridY - 6));
                            }

                        }
                        break;
                    case 9:
                        pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX - 6, m_gridY));
                        if (pBox == null) {
                            pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX, m_gridY - 6));
                            if (pBox == null) {
                                pBox = checkActorByPhy(s_player.getPhybyGrid(m_gridX - 6, m_gridY - 6));
                            }

                        }
                        break;
                    default:
                        break;
                }

                if(pBox != null){
                    return louis_FaceActor(pBox);
                }
            }
            return false;
        }
        /**
         * Acts on the actor the hero faces: the top box of a stack, resting ice (pair 0) or a
         * resting barrel (pair 4) is lifted to 24 pixels above the ground line; an item (type 22)
         * is recorded, raised over the hero and picked up through tactic 14.
         */
        boolean louis_FaceActor(Actor pBox){
            switch (pBox.m_animType) {

                case 6:
                    Actor pStone = getTopBox(pBox);
                    changeTactic(6);
                    pStone.m_friendActor = this;
                    m_liftActor = pStone;
                    return (true);

                case 28:
                    if ((pBox.m_currentActionID & 0xFE) == 0) {
                        changeTactic(6);
                        pBox.m_friendActor = this;
                        pBox.changeAction(2, true);
                        pBox.m_tarY = m_posY_Ground - 6144;
                        m_liftActor = pBox;
                        return true;
                    }
                    break;

                case 17:
                    if ((pBox.m_currentActionID & 0xFE) == 4) {
                        changeTactic(6);
                        pBox.m_friendActor = this;
                        pBox.changeAction(8, true);
                        pBox.m_tarY = m_posY_Ground - 6144;
                        m_liftActor = pBox;
                        return true;
                    }
                    break;

                case 22:
                    s_player.actorChanged(pBox.m_actorID, -1);
                    s_getItem = pBox;
                    s_getItem.m_posX = s_Hero.m_posX;
                    s_getItem.m_posY_Ground = s_Hero.m_posY_Ground + 256;
                    s_getItem.m_posY_Display = s_Hero.m_posY_Ground - 6144;
                    GameScreen.s_updateInterface = true;
                    changeTactic(14);
                    return true;
            }
            return false;
        }
      
      /**
       * Slides diagonally off a slope cell with code 26 to 29 when moving across it; each code
       * excludes one pair of directions. The diagonal neighbour must be free ground. Codes 26 and
       * 28 play t1, 27 and 29 play t2, and the slide marks parameter nIndex so dealDirKey keeps
       * the action.
       */
      boolean louis_CheckSlide(int s,int t1,int t2, int nIndex) {
                if (m_vX == 0) {
                    return false;
                }
                int g2;
                g2 = 0;
                switch (s) {
                    case 26:
                        if (m_Direction != 3 && m_Direction != 12) {
                            g2 = s_player.getPhybyGrid(m_gridX - 1, m_gridY + 1);
                            break;
                        }
                        return false;

                    case 27:
                        if (m_Direction != 9 && m_Direction != 6) {
                            g2 = s_player.getPhybyGrid(m_gridX - 1, m_gridY - 1);
                            break;
                        }
                        return false;

                    case 28:
                        if (m_Direction != 9 && m_Direction != 6) {
                            g2 = s_player.getPhybyGrid(m_gridX + 1, m_gridY + 1);
                            break;
                        }
                        return false;

                    case 29:
                        if (m_Direction != 3 && m_Direction != 12) {
                            g2 = s_player.getPhybyGrid(m_gridX + 1, m_gridY - 1);
                            break;
                        }
                        return false;
                }

                if (s_player.isGround(g2) && null == checkActorByPhy(g2)) {
                    if (s == 26 || s == 28) {
                        changeAction(t1, false);
                        setParaBool(nIndex, true);
                        return true;
                    } else if (s == 27 || s == 29) {
                        changeAction(t2, false);
                        setParaBool(nIndex, true);
                        return true;
                    }
                }
                return false;
            }

	void ai_Louis() {
		// Counts how long the attack key is held; storeEnergy needs more than 6 ticks.
		if ((GameScreen.s_currentKey & 256) != 0) {
			s_pressTick++;
		} else {
			s_pressTick = 0;
		}

		// Key bit 13 hands control to Gloria when Louis is idle or in tactic 27.
		if ((GameScreen.s_currentKey & 8192) != 0
				&& (m_currentTactic == 0 || m_currentTactic == 27) && switchHero(1)) {
			return;
		}

		// s_dirDuration counts ticks with an unchanged direction, compared before m_preDirection
		// is updated.
		if (m_preDirection == m_Direction) {
			s_dirDuration++;
		} else {
			s_dirDuration = 0;
		}

		m_preDirection = m_Direction;

		getNewGrid_G();

		int nextSmallGridPhy;

		switch (m_currentTactic) {
		case 2:
			if (GameScreen.s_showDialog == false) {
				changeTactic(0);
			}

			break;
		case 0:
			// Code 23 under him ends play through state 16 with s_blood -1.
			if (Player.getPhybyGrid(m_gridX, m_gridY) == 23) {
				s_blood = -1;
				GameScreen.s_inst.changeState(16);
				break;
			}

			m_posY_Display = m_posY_Ground;

			if (dealDirKey(4)) {
				if (0 == m_vX) {
					if (isActorBlocked() == false) {
						initMech();
					}
				}
			} else if ((GameScreen.s_currentKey & 0x100) != 0) {
				changeAction(0, false);

				// Holding attack charges energy first, then tries to lift something nearby, and
				// only then starts an attack, unless an attack is still pressed.
				if (storeEnergy() == true) {
					s_Energy++;
					break;
				}

				if (checkLiftEx() == true) {
					break;
				}

				if (s_attackPressed == false) {
					changeTactic(12);
				}
			} else {
				// Key 0x10 jumps, keys 0x20 and 0x80 cycle items, and 0x40 uses the selected item.
				if ((GameScreen.s_pressedKey & 0x10) != 0) {
					changeTactic(13);
					break;
				}

				if ((GameScreen.s_pressedKey & 0x20) != 0) {
					chooseItem(true);
					break;
				}

				if ((GameScreen.s_pressedKey & 0x80) != 0) {
					chooseItem(false);
					break;
				}

				// Medicine heals 6 up to MAXBLOOD and uses one dose.
				if ((GameScreen.s_pressedKey & 0x40) != 0) {
					if (s_usingItem == 5) {
						m_blood = (byte) (m_blood + 6);

						if (m_blood > MAXBLOOD) {
							m_blood = MAXBLOOD;
						}

						s_medicineNum = (byte) (s_medicineNum - 1);

						if (s_medicineNum == 0) {
							// -33 is ~0x20, so the medicine bit is cleared with the last dose, and
							// the selection falls back to item 2 if owned, else none.
							s_ability[0] &= -33;

							if ((s_ability[0] & 4) != 0) {
								s_usingItem = 2;
							} else {
								s_usingItem = -1;
							}
						}

						GameScreen.s_updateInterface = true;
						break;
					}

					if (magic() == true) {
						changeTactic(5);
						break;
					}
				} else {
					changeAction(0, false);
				}
			}

			// Parameter 12 is cleared each tick after the direction keys were read, so a slide
			// only holds its action for one tick.
			nextSmallGridPhy = getNextSmallGridPhy();
			setParaBool(12, false);

			if ((nextSmallGridPhy & 128) == 0) {
				// For a cell without an actor, codes 1 to 22 pass, except that 1 to 8 need bit 2
				// direction and 21 needs ability bit 1; moving into 1 to 8 that way makes him drop
				// (tactic 4). A blocked cell tries a slide before stopping him.
				if ((nextSmallGridPhy != 0
						&& (nextSmallGridPhy >= 9 || (m_Direction & 2) != 0) && nextSmallGridPhy < 23)
						&& ((s_ability[0] & 2) != 0 || nextSmallGridPhy != 21)) {
					if (nextSmallGridPhy < 9 && (m_Direction & 2) != 0
							&& m_vX != 0) {
						changeTactic(4);
					}
				} else if (louis_CheckSlide(nextSmallGridPhy, 8, 6, 12) == false) {
					m_vZ = 0;
					m_vX = 0;
				} else {
					break;
				}

				// With only the attack key down, an actor in the next big cell is faced.
				if (GameScreen.s_currentKey == 256) {
					nextSmallGridPhy = getNextBigGridPhy();

					if ((nextSmallGridPhy & 128) != 0) {
						louis_FaceActor(s_player
								.getActor(nextSmallGridPhy >> 8));
					}
				}

				break;
			}

			// An actor in the next small cell always stops him. A platform at pair 2 puts him in
			// tactic 9; one at pair 8 or more at height 0 in tactic 16; other actors can be faced
			// with the attack key alone.
			int n = nextSmallGridPhy >> 8;
			Actor actor = s_player.getActor(n);
			m_vX = 0;
			m_vZ = 0;

			if (actor.m_animType == 11) {
				if ((actor.m_currentActionID & 254) == 2) {
					setParaBool(13, true);
					changeTactic(9);
					m_friendActor = actor;
					actor.m_friendActor = this;
					break;
				}

				if ((actor.m_currentActionID & 254) < 8
						|| actor.getHeight() != 0) {
					break;
				}

				m_friendActor = actor;
				actor.m_friendActor = this;
				changeTactic(16);
				break;
			}

			if (GameScreen.s_currentKey == 256) {
				louis_FaceActor(actor);
			}

			break;
		case 1:
			// Hurt: zero blood ends play through state 16.
			m_hurtBy = null;

			if (m_blood <= 0) {
				GameScreen.s_inst.changeState(16);
				return;
			}

			changeAction(12, false);

			// On a stack he is not knocked back; after the hurt animation he returns to the pair 2
			// platform (parameter 13), the stack, or the ground.
			if (s_nActorBelowLouis > 0) {
				m_vZ = 0;
				m_vX = 0;
			}

			if (m_actionOver) {
				if (checkParaBool(13) == true) {
					changeTactic(9);
				} else if (s_nActorBelowLouis > 0 && m_friendActor != null) {
					changeTactic(23);
				} else {
					changeTactic(0);
				}
			}

			checkBack();
			break;
		case 4:
			// While dropping he stops at a code 0 cell and, on landing, resumes carrying (tactic
			// 8) if parameter 11 is set.
			if (getNextSmallGridPhy() == 0) {
				m_vX = 0;
				m_vZ = 0;
			}

			if (m_posY_Display >= m_posY_Ground) {
				if (checkParaBool(11) == false) {
					changeTactic(0);
				} else {
					changeTactic(8);
					changeAction(28, false);
				}
			}

			break;
		case 5:
			if (m_actionOver) {
				// When a cast from tactic 9 ends, the platform that item 2 pushed is stopped
				// before he returns.
				if (m_previousTactic == 9) {
					m_friendActor.m_vZ = 0;
					m_friendActor.m_vX = 0;
				}

				changeTactic(m_previousTactic);
			}

			break;
		case 19:
			// Blown by wind (set by ai_Wind): direction fixed to 9 with the hurt action, motion
			// stopped if the cell behind is blocked.
			m_Direction = 9;
			changeAction(12, false);

			if (m_actionOver) {
				if (checkParaBool(11) == false) {
					changeTactic(0);
				} else {
					changeTactic(8);
				}

				break;
			}

			checkBack();
			break;
		case 6:
			// The lift animation ends on the stack (tactic 23, carrying) or on the ground in
			// tactic 8.
			changeAction(24, false);

			if (m_actionOver) {
				if (s_nActorBelowLouis > 0) {
					setParaBool(11, true);
					changeTactic(23);
				} else {
					changeTactic(8);
				}
			}

			break;
		case 7:
			// After a throw the lifted actor is forgotten and he returns to the stack or the
			// ground.
			if (m_actionOver) {
				m_liftActor = null;

				if (s_nActorBelowLouis > 0) {
					changeTactic(23);
				} else {
					changeTactic(0);
				}

				changeAction(0, false);
			}

			break;
		case 8:
			// Carrying: walks with action 30 and stands with action 28.
			m_posY_Display = m_posY_Ground;
			Actor actor2 = null;

			if (dealDirKey(30)) {
				if (0 == m_vX) {
					if (isActorBlocked() == false) {
						initMech();
					}
				}
			} else {
				// Attack while carrying throws. A barrel is thrown at once; otherwise an actor
				// ahead blocks unless it is a single box and the load is not ice. Code 24 ahead
				// lets ice be thrown, and any other non-ground cell blocks the throw.
				if ((GameScreen.s_pressedKey & 0x100) != 0) {
					m_vX = 0;
					m_vZ = 0;

					if (m_liftActor.m_animType == 17) {
						m_liftActor.changeAction(6, true);
						changeTactic(7);
						break;
					}

					nextSmallGridPhy = getNextBigGridPhy();
					actor2 = checkActorByPhy(nextSmallGridPhy);

					if (actor2 != null) {
						if (m_liftActor.m_animType == 28) {
							break;
						}

						if (actor2.m_animType != 6
								|| getTopBox(actor2).m_tmpVar > 0x0) {
							break;
						}
					}

					n = nextSmallGridPhy & 127;

					if (n == 24) {
						if (m_liftActor.m_animType == 28) {
							changeTactic(7);
							break;
						}
					}

					if (s_player.isGround(n) == false) {
						break;
					}

					changeTactic(7);
				} else {
					changeAction(28, false);
				}
			}

			// The same movement check as tactic 0, with slide actions 34 and 32.
			nextSmallGridPhy = getNextSmallGridPhy();
			actor2 = checkActorByPhy(nextSmallGridPhy);

			if (actor2 != null) {
				m_vX = 0;
				m_vZ = 0;
				break;
			}

			if (nextSmallGridPhy < 9 || nextSmallGridPhy >= 23
					|| (nextSmallGridPhy == 21 && (s_ability[0] & 2) == 0)) {
				if (louis_CheckSlide(nextSmallGridPhy, 34, 32, 12) == true) {
					break;
				}

				m_vZ = 0;
				m_vX = 0;
			}

			setParaBool(12, false);
			break;
		case 9:
			// On a pair 2 platform his grid follows the platform's neighbour cell in his facing.
			// Holding the same direction more than 5 ticks over codes 9 to 20 steps him off.
			if (dealDirKey(4)) {
				int nextSmallGrid = s_player.getNextSmallGrid(
						m_friendActor.m_gridX, m_friendActor.m_gridY, m_Direction);
				m_gridX = nextSmallGrid >> 16;
				m_gridY = nextSmallGrid & 65535;

				if (m_preDirection == m_Direction) {
					int nextSmallGridPhy3 = getNextSmallGridPhy();

					if (nextSmallGridPhy3 < 9 || nextSmallGridPhy3 >= 21) {
						m_vZ = 0;
						m_vX = 0;
						break;
					}

					if (s_dirDuration <= 5) {
						m_vZ = 0;
						m_vX = 0;
						break;
					}

					m_friendActor.m_friendActor = null;
					m_friendActor = null;
					nextSmallGrid = s_player.getNextSmallGrid(m_gridX, m_gridY,
							m_Direction);
					m_gridX = nextSmallGrid >> 16;
					m_gridY = nextSmallGrid & 65535;
					setXYBaseOnGrid(m_gridX, m_gridY);
					changeTactic(0);
					break;
				}

				break;
			}

			// Key 64 exactly uses the item. With item 2 the spell also pushes the platform
			// backward from his facing at 512 and 256 units per tick.
			if (GameScreen.s_pressedKey == 64) {
				if (s_usingItem == 5) {
					m_blood = (byte) (m_blood + 6);

					if (m_blood > MAXBLOOD) {
						m_blood = MAXBLOOD;
					}

					s_medicineNum = (byte) (s_medicineNum - 1);

					if (s_medicineNum == 0) {
						s_ability[0] &= -33;

						if ((s_ability[0] & 4) != 0) {
							s_usingItem = 2;
						} else {
							s_usingItem = -1;
						}
					}

					GameScreen.s_updateInterface = true;
					break;
				}

				if (magic() == false) {
					break;
				}

				changeTactic(5);

				if (s_usingItem == 2) {
					if ((m_Direction & 1) == 0) {
						m_friendActor.m_vX = -512;
					} else {
						m_friendActor.m_vX = 512;
					}

					if ((m_Direction & 8) == 0) {
						m_friendActor.m_vZ = -256;
					} else {
						m_friendActor.m_vZ = 256;
					}

					m_friendActor.m_Direction = (byte) (15 - m_Direction);
				}

				break;
			}

			if ((GameScreen.s_pressedKey & 0x20) != 0) {
				chooseItem(true);
				break;
			}

			if ((GameScreen.s_pressedKey & 0x80) != 0) {
				chooseItem(false);
				break;
			}

			changeAction(0, false);
			break;
		case 12:
			// On the first tactic tick a full charge (10) starts the super attack (46) and empties
			// the charge; otherwise a normal attack (10).
			if (m_tickTactic == 1) {
				if (s_Energy == 10) {
					changeAction(46, false);
					s_Energy = 0;
					GameScreen.s_updateInterface = true;
					GameScreen.s_drawSuperAttack = true;
					break;
				}

				changeAction(10, false);
			}

			// From tick 3 the attack hits each tick: 1 damage for pair 10, 2 for the super attack.
			if (m_tickTactic > 2) {
				if ((m_currentActionID & 254) == 10) {
					attackEnemy(1);
				} else {
					attackEnemy(2);
				}
			}

			if (m_actionOver) {
				GameScreen.s_tickGS = 0;

				if (s_nActorBelowLouis > 0) {
					changeTactic(23);
				} else {
					changeTactic(0);
				}
			}

			break;
		case 14:
			// After 3 ticks the picked item actor is removed; changeTactic_Louis has already
			// applied its effect.
			if (m_tickTactic > 3) {
				changeTactic(0);
				s_getItem.die(true);
			}

			break;
		case 13:
			switch (m_currentActionID & 254) {
			case 18:
				if (m_actionOver) {
					if (s_nActorBelowLouis > 0) {
						// Jumping off a stack moves the ground line down under him by 6 pixels per
						// box, so the jump lands on the floor.
						m_posY_Ground = m_posY_Display + s_nActorBelowLouis * 1536;
					}

					getNewGrid_G();
					changeAction(20, false);
					m_friendActor = null;
					nextSmallGridPhy = getNextSmallGridPhy();

					if ((nextSmallGridPhy & 127) >= 24) {
						m_vZ = 0;
						m_vX = 0;
					} else if ((nextSmallGridPhy & 127) == 21
							&& (s_ability[0] & 2) == 0) {
						m_vZ = 0;
						m_vX = 0;
					}

					if (nextSmallGridPhy < 9 && nextSmallGridPhy > 0
							&& (m_Direction & 2) == 0) {
						m_vX = 0;
						m_vZ = 0;
					} else if (nextSmallGridPhy < 9 && nextSmallGridPhy > 0
							&& (m_Direction & 2) != 0) {
						int gridOnWall = getGridOnWall();
						setXYBaseOnGrid(gridOnWall >> 16, gridOnWall & 65535);
					} else if (nextSmallGridPhy == 0) {
						m_vX = 0;
						m_vZ = 0;
					}

					actor2 = checkActorByPhy(nextSmallGridPhy);

					if (actor2 != null) {
						if (actor2.m_animType == 6) {
							actor2 = getTopBox(actor2);

							if (getHeight() > actor2.m_tmpVar * 6 + 6) {
								break;
							}
						}

						if (actor2.m_animType != 11) {
							m_vZ = 0;
							m_vX = 0;
						}
					}

					nextSmallGridPhy = getNextBigGridPhy();

					// When the next big cell is free, it, its two diagonal neighbours and the cell
					// beyond are tested for a box stack at his height; checkValidBox links a match
					// so ai_Box lands him on it.
					if ((nextSmallGridPhy & 128) == 0) {
						int nextBigGrid = s_player.getNextBigGrid(m_gridX,
								m_gridY, m_Direction);
						n = nextBigGrid >> 16;
						int ny = nextBigGrid & 65535;
						int nextGridPhy = s_player.getPhybyGrid(n, ny);

						if (!checkValidBox(nextGridPhy)
								&& checkValidBox(getSidelingBigGrid(n,
										ny, m_Direction, -3)) == false
								&& checkValidBox(getSidelingBigGrid(n,
										ny, m_Direction, 3)) == false
								&& s_player.isWall(nextGridPhy) == false
								&& (nextGridPhy & 128) == 0) {
							int beyondGrid = s_player.getNextBigGrid(n, ny,
									m_Direction);
							// the result of this check is not used
							checkValidBox(s_player.getPhybyGrid(beyondGrid >> 16,
									beyondGrid & 65535));
						}
					}

					break;
				}

				break;
			case 20:
				nextSmallGridPhy = getNextSmallGridPhy();

				// A wall ahead while heading without bit 2 is climbed when he is higher than 6
				// pixels times its code and the cell on it holds no actor, using the same push as
				// Gloria; otherwise it stops him.
				if (s_player.isWall(nextSmallGridPhy)
						&& (m_Direction & 2) == 0) {
					int gridOnWall = getGridOnWall();

					if ((s_player.getPhybyGrid(gridOnWall >> 16,
							gridOnWall & 65535) & 128) != 0) {
						m_vX = 0;
						m_vZ = 0;
					} else if (getHeight() > nextSmallGridPhy * 6) {
						if (m_Direction == 9) {
							m_vX = -512;
							m_vZ = -256;
						} else if (m_Direction == 12) {
							m_vX = 512;
							m_vZ = -256;
						} else if (m_Direction == 6) {
							m_vX = 512;
							m_vZ = 256;
						} else if (m_Direction == 3) {
							m_vX = -512;
							m_vZ = 256;
						}

						gridOnWall = getGridOnWall();
						setXYBaseOnGrid(gridOnWall >> 16, gridOnWall & 65535);
						s_upStair = true;
					} else {
						m_vX = 0;
						m_vZ = 0;
					}
				} else if (nextSmallGridPhy < 9 && nextSmallGridPhy > 0
						&& (m_Direction & 2) != 0) {
					int gridOnWall = getGridOnWall();
					setXYBaseOnGrid(gridOnWall >> 16, gridOnWall & 65535);
				} else if (nextSmallGridPhy == 0) {
					m_vX = 0;
					m_vZ = 0;
				} else if ((nextSmallGridPhy & 127) >= 24) {
					m_vZ = 0;
					m_vX = 0;
				} else if ((nextSmallGridPhy & 127) == 21
						&& (s_ability[0] & 2) == 0) {
					m_vZ = 0;
					m_vX = 0;
				}

				// A box in his own cell that he is below catches him when they share a centre and
				// he is falling; otherwise it stops him.
				n = s_player.getPhybyGrid(m_gridX, m_gridY);
				actor2 = checkActorByPhy(n);

				if (actor2 != null) {
					if (actor2.m_animType == 6
							&& actor2.m_friendActor != this
							&& getHeight() < actor2.m_tmpVar * 6 + 6) {
						if (s_player.findCenter(m_gridX, m_gridY) == s_player
								.findCenter(actor2.m_gridX, actor2.m_gridY)
								&& m_vY > 0) {
							m_friendActor = actor2;
							m_posY_Display = m_posY_Ground
									- ((actor2.m_tmpVar + 1) * 6 << 8);
							m_tarY = m_posY_Ground;
							changeTactic(23);
							break;
						}

						m_vZ = 0;
						m_vX = 0;
					}
				}

				// In the cell ahead he lands on a box stack he clears, is stopped by other actors,
				// or boards a platform not in pair 0, 4 or 6 and not higher than him.
				actor2 = checkActorByPhy(nextSmallGridPhy);

				if (actor2 != null) {
					if (actor2.m_animType == 6) {
						actor2 = getTopBox(actor2);

						if (getHeight() > (actor2.m_tmpVar + 1+ (s_player.isWall(nextSmallGridPhy) ? s_player
								.getWallHeight(nextSmallGridPhy) : 0)) * 6) {
							if (s_player.findCenter(m_gridX, m_gridY) == s_player
									.findCenter(actor2.m_gridX,
											actor2.m_gridY) && m_vY >= 0) {
								m_friendActor = actor2;
								m_posY_Display = m_posY_Ground
										- ((actor2.m_tmpVar + 1) * 6 << 8);
								m_tarY = m_posY_Ground;
								changeTactic(23);
							}

							break;
						}

						m_vZ = 0;
						m_vX = 0;
					}

					if (actor2.m_animType != 11) {
						m_vZ = 0;
						m_vX = 0;
					} else {
						n = actor2.m_currentActionID & 254;

						if (n != 6 && n != 0 && n != 4
								&& actor2.getHeight() <= getHeight()
								&& actor2.m_friendActor == null) {
							actor2.m_friendActor = this;
							m_friendActor = actor2;
							changeTactic(16);
						}
					}
				}

				// After climbing, landing waits for downward speed, as in Gloria's jump.
				if (s_upStair) {
					if (m_vY > 0) {
						if (m_posY_Display >= m_posY_Ground) {
							changeAction(22, false);
						}
					}
				} else if (m_posY_Display >= m_posY_Ground) {
					changeAction(22, false);
				}

				break;
			case 22:
				changeTactic(0);
				break;
			default:
				break;
			}

			break;
		case 16:
			// Riding a platform: off the grid; attack pairs 10 and 46 hit on every tick they play.
			m_isValid = false;

			if ((m_currentActionID & 254) == 10 || (m_currentActionID & 254) == 46) {
				attackEnemy(1);
			} else {
				GameScreen.s_drawSuperAttack = false;
			}

			// Movement keys use action 0 on low platform pairs and 4 on high pairs.
			boolean lowActionMoved = (m_friendActor.m_currentActionID & 254) < 8 && dealDirKey(0);
			boolean highActionMoved = (m_friendActor.m_currentActionID & 254) >= 8 && dealDirKey(4);

			if (!lowActionMoved && !highActionMoved) {
				if ((GameScreen.s_pressedKey & 16) != 0) {
					setXYBaseOnGrid(m_gridX, m_gridY);
					m_friendActor.m_friendActor = null;
					changeTactic(13);
					break;
				} else if ((GameScreen.s_currentKey & 256) != 0) {
					if (storeEnergy() == true) {
						s_Energy++;
						break;
					}

					if (s_attackPressed != false
							|| (m_currentActionID & 254) == 10
							|| (m_currentActionID & 254) == 46) {
						break;
					}

					if (s_Energy == 10) {
						changeAction(46, false);
						s_Energy = 0;
						GameScreen.s_updateInterface = true;
						GameScreen.s_drawSuperAttack = true;
						break;
					}

					changeAction(10, false);
					break;
				}

				if (((m_currentActionID & 254) != 10 && (m_currentActionID & 254) != 46) || m_actionOver) {
					changeAction(0, false);
				}
			}

			// Projects the next position. Walkable cells away from the platform's centre let him
			// move to another high platform or step down to the next big cell; others stop him.
			m_tarX = m_posX + m_vX;
			m_tarY = m_posY_Display + m_vZ;
			int tarGrid = s_player.XY2grid(m_tarX >> 8, m_tarY >> 8);
			int n2 = s_player.getNextSmallGrid(tarGrid >> 16, tarGrid & 65535,
					m_Direction);
			n = s_player.getPhybyGrid(n2 >> 16, n2 & 65535);
			actor2 = checkActorByPhy(n);

			if (n >= 9 && n != 23) {
				m_gridX = tarGrid >> 16;
				m_gridY = tarGrid & 65535;

				if (s_player.findCenter(m_gridX, m_gridY) == s_player
						.findCenter(m_friendActor.m_gridX,
								m_friendActor.m_gridY)) {
					break;
				}

				if (actor2 != null) {
					if (actor2.m_animType == 11
							&& (actor2.m_currentActionID & 254) >= 8) {
						m_friendActor.m_friendActor = null;
						m_friendActor = actor2;
						actor2.m_friendActor = this;
						break;
					}

					m_vZ = 0;
					m_vX = 0;
					break;
				}

				if (m_vX != 0) {
					int nextBigGrid2 = s_player.getNextBigGrid(
							m_friendActor.m_gridX, m_friendActor.m_gridY,
							m_Direction);
					int xy = s_player.grid2XY(nextBigGrid2 >> 16, nextBigGrid2 & 65535);
					m_posX = xy >> 16 << 8;
					m_posY_Ground = (xy & 65535) << 8;
					m_friendActor.m_friendActor = null;
					m_friendActor = null;
					changeTactic(0);
				}

				break;
			}

			m_vZ = 0;
			m_vX = 0;
			break;
		case 18:
			// Box jump: at the end of the take-off, speed is set to a quarter of the gap to a
			// point 6 pixels above the box, so four ticks cover it. The ground line moves onto the
			// box at tick 2, and the landing pair starts at tick 4.
			switch (m_currentActionID & 254) {
			case 18:
				if (m_actionOver) {
					changeAction(20, false);
					m_vX = m_friendActor.m_posX - m_posX >> 2;
					m_vY = m_friendActor.m_posY_Display - 1536 - m_posY_Display >> 2;
					m_aY = 0;
					m_vZ = 0;
				}

				break;
			case 20:
				if (m_tickAction == 4) {
					changeAction(22, false);
				} else if (m_tickAction == 2) {
					m_posY_Ground = m_friendActor.m_posY_Ground + 10;
				}

				break;
			case 22:
				if (m_actionOver) {
					if (0 == s_nActorBelowLouis) {
						m_posY_Ground = m_posY_Display;
					}

					changeTactic(23);
				}

				break;
			default:
				break;
			}

			break;
		case 21:
			// Stepping off a stack: heading without bit 2 the move goes up (vY -256), so it ends
			// once display is above the ground line; otherwise it ends on landing. Either way he
			// resumes carrying (8) or tactic 0, snapped to the grid.
			if ((m_Direction & 2) == 0) {
				if (m_posY_Display < m_posY_Ground) {
					if (checkParaBool(11) == true) {
						changeTactic(8);
					} else {
						changeTactic(0);
					}

					m_friendActor = null;
					setXYBaseOnGrid(m_gridX, m_gridY);
				}

				break;
			}

			if (m_posY_Display >= m_posY_Ground) {
				if (checkParaBool(11) == true) {
					changeTactic(8);
				} else {
					changeTactic(0);
				}

				m_friendActor = null;
				setXYBaseOnGrid(m_gridX, m_gridY);
			}

			break;
		case 23:
			// On a stack: off the grid, with the ground line half a pixel past the box's. Attack
			// while carrying throws onto a walkable code 9 to 20 if any stack there is not higher;
			// empty-handed, he lifts a top box at his own level, or else charges or attacks.
			m_isValid = false;
			m_posY_Ground = m_friendActor.m_posY_Ground + 128;
			actor2 = null;

			if (dealDirKey(checkParaBool(11) ? 30 : 4) == false) {
				if ((GameScreen.s_currentKey & 0x100) != 0) {
					m_vZ = 0;
					m_vX = 0;
					m_tarX = m_posX + m_vX;
					m_tarY = m_posY_Display + m_vZ + s_nActorBelowLouis * 1536;
					tarGrid = s_player.XY2grid(m_tarX >> 8, m_tarY >> 8);
					n2 = s_player.getNextBigGrid(tarGrid >> 16, tarGrid & 65535,
							m_Direction);
					n = s_player.getPhybyGrid(n2 >> 16, n2 & 65535);
					actor2 = checkActorByPhy(n);

					if (checkParaBool(11) == true) {
						if (actor2 != null) {
							if (actor2.m_animType != 6
									|| getTopBox(actor2).m_tmpVar > s_nActorBelowLouis) {
								break;
							}
						}

						if (n < 9 || (n & 127) > 20) {
							break;
						}

						m_liftActor = null;
						changeTactic(7);
					} else {
						if (actor2 != null && actor2.m_animType == 6) {
							actor2 = getTopBox(actor2);

							if (actor2.m_tmpVar > s_nActorBelowLouis) {
								break;
							}

							if (actor2.m_tmpVar == s_nActorBelowLouis) {
								actor2.m_friendActor = this;
								m_liftActor = actor2;
								changeTactic(6);
								break;
							}
						}

						if (storeEnergy() == true) {
							s_Energy++;
						} else if (s_attackPressed == false) {
							changeTactic(12);
						}
					}
				} else if ((GameScreen.s_pressedKey & 0x10) != 0 && checkParaBool(11) == false) {
					changeTactic(13);
					break;
				} else if ((GameScreen.s_pressedKey & 0x20) != 0) {
					chooseItem(true);
					break;
				} else if ((GameScreen.s_pressedKey & 0x80) != 0) {
					chooseItem(false);
					break;
				} else if (checkParaBool(11) == true) {
					changeAction(28, false);
				} else {
					changeAction(0, false);
				}
			}

			// Moving on a stack needs the next big cell to be walkable, code 21 with ability bit
			// 1, or an actor. A lower stack there becomes his new base, any other actor stops him,
			// and leaving the box's centre steps him down through tactic 21.
			m_tarX = m_posX + m_vX;
			m_tarY = m_posY_Display + m_vZ + s_nActorBelowLouis * 1536;
			tarGrid = s_player.XY2grid(m_tarX >> 8, m_tarY >> 8);
			n2 = s_player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
			n = s_player.getPhybyGrid(n2 >> 16, n2 & 65535);
			actor2 = checkActorByPhy(n);

			if ((n < 9 || n > 20)
					&& (n != 21 || (s_ability[0] & 2) == 0)
					&& actor2 == null) {
				m_vZ = 0;
				m_vX = 0;
				break;
			}

			m_gridX = tarGrid >> 16;
			m_gridY = tarGrid & 65535;

			if (s_player.findCenter(m_gridX, m_gridY) == s_player
					.findCenter(m_friendActor.m_gridX, m_friendActor.m_gridY)) {
				break;
			}

			if (actor2 != null) {
				actor2 = getTopBox(actor2);

				if (actor2.m_animType == 6
						&& actor2.m_tmpVar < s_nActorBelowLouis) {
					m_friendActor = actor2;
					changeTactic(23);
					break;
				}

				m_vZ = 0;
				m_vX = 0;
				break;
			}

			if (m_vX != 0) {
				int nextBigGrid3 = s_player.getNextBigGrid(m_friendActor.m_gridX,
						m_friendActor.m_gridY, m_Direction);
				int xy = s_player.grid2XY(nextBigGrid3 >> 16, nextBigGrid3 & 65535);
				m_posX = xy >> 16 << 8;
				m_posY_Ground = (xy & 65535) << 8;
				changeTactic(21);
			}

			break;
		case 24:
			// Ring sequence: pair 38 approaches, and ai_Ring moves him on to pairs 40 and 48.
			switch (m_currentActionID & 254) {
			case 38:
				if (m_actionOver) {
					m_friendActor = null;
					changeTactic(0);
				}

				break;
			case 40:
				// In pair 40 his grid runs from s_gridX, s_gridY one big cell plus a count taken
				// from the frame number: frames from 72 use PX and frame - 72, lower ones PY and
				// frame - 59. Jumping places him there, offset by that table entry in pixels.
				int nextBigGrid4 = s_player.getNextBigGrid(s_gridX, s_gridY,
						m_Direction);
				n = m_frameIndex >= 72 ? PX[m_frameIndex - 72]
						: PY[m_frameIndex - 52 - 7];

				for (nextSmallGridPhy = 0; nextSmallGridPhy < (m_frameIndex >= 72 ? m_frameIndex - 72
						: m_frameIndex - 52 - 7); nextSmallGridPhy++) {
					nextBigGrid4 = s_player.getNextBigGrid(nextBigGrid4 >> 16,
							nextBigGrid4 & 65535, m_Direction);
				}

				m_gridX = nextBigGrid4 >> 16;
				m_gridY = nextBigGrid4 & 65535;

				if ((GameScreen.s_pressedKey & 0x10) != 0) {
					setXYBaseOnGrid(nextBigGrid4 >> 16, nextBigGrid4 & 65535);
					m_posY_Display = m_posY_Ground + (n << 8);
					changeTactic(13);
				}

				break;
			case 48:
				// Pair 48 pans the focus Y to (byte)((32 - (tick - 8)) << 2), so tick 10 gives
				// 120; when it ends he stands on the big cell beyond the ring.
				if (m_tickAction > 8) {
					s_player.setFocusPos((byte) 32,
							(byte) (32 - (m_tickAction - 8) << 2));
				}

				if (m_actionOver) {
					nextBigGrid4 = s_player.getNextBigGrid(m_friendActor.m_gridX,
							m_friendActor.m_gridY, m_Direction);
					n2 = nextBigGrid4 >> 16;
					n = nextBigGrid4 & 65535;
					m_gridX = n2;
					m_gridY = n;
					setXYBaseOnGrid(m_gridX, m_gridY);
					m_posY_Display = m_posY_Ground;
					changeTactic(0);
					m_friendActor = null;
				}

				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

    void changeTactic_Louis() {
        try {
            // Every tactic change recentres the focus, clears s_upStair and the super-attack flag,
            // plants Louis and resets the shadow. Exceptions are printed, not thrown.
            Player.setFocusPos((byte) 32, (byte) 32);
            s_upStair = false;
            m_isValid = true;
            m_shadow.changeAction(0, true);
            GameScreen.s_drawSuperAttack = false;
            switch (m_currentTactic) {
                case 0:
                    // Tactic 0 forgets the lifted actor and the stack, snaps to the grid, and
                    // clears the carrying and platform parameters.
                    m_liftActor = null;
                    s_nActorBelowLouis = 0;
                    getNewGrid_G();
                    setXYBaseOnGrid(m_gridX, m_gridY);
                    setParaBool(11, false);
                    setParaBool(13, false);
                    changeAction(0, false);

                    break;
                case 1:
                    // Hurt: only a platform link or a stack link is kept; he faces by the source's
                    // position.
                    if (m_friendActor != null && m_friendActor.m_animType != 11 && 0 == s_nActorBelowLouis) {
                        m_friendActor = null;
                    }
                    setDirection(m_hurtBy);
                    GameScreen.playSound(11);
                    break;
                case 2:
                case 26:
                    changeAction(0, false);
                    break;
                case 4:
                    // Dropping past a wall of code 1 to 8 when heading with bit 2 moves him onto
                    // the wall's landing cell.
                    changeAction(36, false);
                    int type = getNextSmallGridPhy();
                    if (type > 0 && type < 9 && (m_Direction & 2) != 0) {
                        int gridCor = getGridOnWall();
                        setXYBaseOnGrid(gridCor >> 16, gridCor & 0xffff);
                    }
                    break;
                case 7:
                    setParaBool(11, false);
                    changeAction(26, false);
                    break;
                case 8:
                    changeAction(28, false);
                    s_nActorBelowLouis = 0;
                    setParaBool(11, true);
                    break;
                case 13:
                    //remember the last grid standing on ground
                    type = Player.getPhybyGrid(m_gridX, m_gridY);
                    if (Player.isGround(type) || type == 21) {
                        s_position = (m_gridX << 16) + m_gridY;
                    }
                    // With ability bit 0, a ring (type 18) not in pair 0 and not his partner can
                    // be entered instead of jumping. Its gridY is moved 24 for the range test and
                    // moved back. Pair 2 rings refuse the two facings matching their mirror flag;
                    // others need his facing to match it.
                    if ((s_ability[0] & 1) != 0) {
                        for (int j = 0; j < Player.s_freeRoomID; j++) {
                            Actor s = Player.m_actors[j];
                            if (s.m_animType == 18
                                    && (s.m_currentActionID & 0xfe) != 0
                                    && s != m_friendActor) {
                                if ((s.m_currentActionID & 0xfe) == 2
                                        && ((m_Direction == 3 && s.m_flag[0])
                                        || (m_Direction == 6 && !s.m_flag[0]))) {
                                    continue;
                                }
                                s.m_gridY += 24;
                                if (isActorInRange(s, (s.m_currentActionID & 0xfe) == 2
                                        ? -9 : -6, (s.m_currentActionID & 0xfe) == 2
                                                ? 9 : 6, (s.m_currentActionID & 0xfe) == 2
                                                ? -6 : -2, 12)
                                        && ((s.m_currentActionID & 0xfe) == 2
                                        || (!s.m_flag[0] && (m_Direction == 9 || m_Direction == 6))
                                        || (s.m_flag[0] && (m_Direction == 12 || m_Direction == 3)))) {
                                    if (m_friendActor != null) {
                                        m_friendActor.m_friendActor = null;
                                        m_friendActor = null;
                                    }
                                    m_friendActor = s;
                                    changeTactic(24);
                                    s.m_gridY -= 24;
                                    return;
                                }
                                s.m_gridY -= 24;
                            }
                        }
                    }
                    // Otherwise a normal jump, turned into a box jump (tactic 18) when the top of
                    // a stack ahead is at his current level.
                    changeAction(18, false);
                    type = getNextBigGridPhy();
                    Actor temp = checkActorByPhy(type);
                    if (temp != null && temp.m_animType == 6) {
                        temp = getTopBox(temp);
                        if (temp.m_tmpVar >= s_nActorBelowLouis && temp.m_tmpVar == s_nActorBelowLouis) {
                            changeTactic(18);
                            m_friendActor = temp;
                        }
                    }
                    break;
                case 14:
                    m_tickInvincible = 5;
                    //each picked item sets its bit in s_ability[0]
                    switch (s_getItem.m_currentActionID) {
                        case 0:
                            s_ability[0] |= 1;
                            showDialog(true, 2, 0, 0, true);
                            break;
                        case 1:
                            s_ability[0] |= 2;
                            showDialog(true, 2, 0, 1, true);
                            break;
                        case 2:
                            s_usingItem = 2;
                            s_ability[0] |= 4;
                            showDialog(true, 2, 0, 0, true);
                            break;
                        case 3:
                            s_usingItem = 3;
                            s_ability[0] |= 8;
                            showDialog(true, 2, 0, 0, true);
                            break;
                        case 4:
                            s_usingItem = 4;
                            s_ability[0] |= 0x10;
                            showDialog(true, 2, 0, 0, true);
                            break;
                        case 5:
                            // Medicine is selected only when first obtained; each pickup adds a
                            // dose.
                            if ((s_ability[0] & 0x20) == 0) {
                                s_usingItem = 5;
                            }
                            s_ability[0] |= 0x20;
                            s_medicineNum++;
                            showDialog(true, 2, m_animType, 6, false);
                            break;
                    }
                    changeAction(28, false);
                    break;
                case 16:
                    copyPostion(m_friendActor);
                    changeAction(0, false);
                    break;
                case 21:
                    // Stepping off a stack goes up at 256 per tick when heading without bit 2,
                    // otherwise down with speed and acceleration 256.
                    changeAction(36, false);
                    if ((m_Direction & 2) == 0) {
                        m_vY = -256;
                        m_aY = 0;
                    } else {
                        m_vY = (256);
                        m_aY = (256);
                    }
                    break;
                case 23:
                    // Stack height is the base box's level plus one. Unless coming from a lift or
                    // throw, he is placed on the box's cell 6 pixels per level up; the ground line
                    // sits 128 units past the box's and the shadow shows action 4.
                    s_nActorBelowLouis = m_friendActor.m_tmpVar + 1;
                    m_gridX = m_friendActor.m_gridX;
                    m_gridY = m_friendActor.m_gridY;
                    if (m_previousTactic != 6 && m_previousTactic != 7) {
                        setXYBaseOnGrid(m_gridX, m_gridY);
                        m_posY_Display = m_posY_Ground - s_nActorBelowLouis * 1536;
                    }
                    m_posY_Ground = m_friendActor.m_posY_Ground + 128;
                    if (checkParaBool(11)) {
                        changeAction(28, true);
                    } else {
                        changeAction(0, true);
                    }
                    m_shadow.changeAction(4, true);
                    break;
                case 24://enter the door
                    m_isValid = false;
                    m_shadow.changeAction(4, true);
                    if ((m_friendActor.m_currentActionID & 0xfe) == 2) {
                        // A pair 2 ring sets his facing by its mirror flag.
                        m_Direction = m_friendActor.m_flag[0] ? (byte) 0xc : (byte) 9;
                    }
                    changeAction(38, true);
                    //calculate louis object pos
                    if ((m_Direction & 1) == 0) {
                        if ((m_friendActor.m_currentActionID & 0xfe) == 2) {
                            s_gridX = m_friendActor.m_gridX - 5;
                        } else {
                            s_gridX = m_friendActor.m_gridX - 9;
                        }
                    } else {
                        if ((m_friendActor.m_currentActionID & 0xfe) == 2) {
                            s_gridX = m_friendActor.m_gridX + 5;
                        } else {
                            s_gridX = m_friendActor.m_gridX + 9;
                        }
                    }
                    if ((m_Direction & 8) == 0) {
                        if ((m_friendActor.m_currentActionID & 0xfe) == 2) {
                            s_gridY = m_friendActor.m_gridY - 12;
                        } else {
                            s_gridY = m_friendActor.m_gridY - 9;
                        }
                    } else {
                        if ((m_friendActor.m_currentActionID & 0xfe) == 2) {
                            s_gridY = m_friendActor.m_gridY + 11;
                        } else {
                            s_gridY = m_friendActor.m_gridY + 9;
                        }
                    }
                    // The target sits 5 or 9 cells along X and 9, 11 or 12 along Y from the ring,
                    // by facing and ring pair; he is placed there at ground level, where pair 40
                    // continues from s_gridX and s_gridY.
                    m_gridX = s_gridX;
                    m_gridY = s_gridY;
                    setXYBaseOnGrid(s_gridX, s_gridY);
                    m_posY_Display = m_posY_Ground;
                    break;
                case 28:
                    changeAction(54, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holding attack more than 6 ticks while the charge is below 10 plays the charge action and
     * sets s_attackPressed; callers add one charge per such tick.
     */
    boolean storeEnergy() {
        if (s_pressTick > 6 && s_Energy < 10) {
            changeAction(44, false);
            GameScreen.s_updateInterface = true;
            s_attackPressed = true;
            return true;
        }
        return false;
    }

    /**
     * Casts the selected item: 2 spawns type 13, 3 type 21 and 4 type 29; any other selection does
     * nothing and returns false. On success Louis plays action 42.
     */
    boolean magic() {
        Actor temp = null;
        if (s_usingItem == 2) {
            temp = allocTempActor(13, 0);
        } else if (s_usingItem == 3) {
            temp = allocTempActor(21, 0);
        } else if (s_usingItem == 4) {
            temp = allocTempActor(29, 0);
        }
        if (temp != null) {
            // Type 13 goes on the next big cell at the caster's height; type 21 two small cells
            // ahead, 18 pixels up (4608); type 29 a big and a small cell ahead, 15 pixels up
            // (3840).
            if (temp.m_animType == 13) {
                int tilePhy = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
                temp.setXYBaseOnGrid(tilePhy >> 16, tilePhy & 0xffff);
                temp.changeTactic(0);
                temp.m_posY_Display += (m_posY_Display - m_posY_Ground);
            } else if (temp.m_animType == 21) {
                temp.setParaBool(10, true);
                int tilePhy = Player.getNextSmallGrid(m_gridX, m_gridY, m_Direction);
                tilePhy = Player.getNextSmallGrid(tilePhy >> 16, tilePhy & 0xffff, m_Direction);
                temp.setXYBaseOnGrid(tilePhy >> 16, tilePhy & 0xffff);
                temp.getNewGrid_G();
                temp.m_posY_Display = temp.m_posY_Ground - 4608;
            } else if (temp.m_animType == 29) {
                int tilePhy = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
                tilePhy = Player.getNextSmallGrid(tilePhy >> 16, tilePhy & 0xffff, m_Direction);
                temp.setXYBaseOnGrid(tilePhy >> 16, tilePhy & 0xffff);
                temp.getNewGrid_G();
                temp.m_posY_Display = temp.m_posY_Ground - 3840;
            }
            changeAction(42, false);
            return true;
        }
        return false;
    }

    /**
     * Hits actors in range on every tick until its action ends.
     */
    void ai_IceMagic() {
        attackEnemy(1);
        if (m_actionOver) {
            die(true);
        }
    }

    /**
     * Starts from the selected item, or 4 when none is selected, and steps one way, wrapping
     * within 2 to 5, until an owned bit is found; after 8 steps it keeps the old choice. Example:
     * backward from none checks 3, then 2, then 5.
     */
    public void chooseItem(boolean backward) {
        byte tries = 0;
        byte item;
        if (s_usingItem == -1) {
            item = 4;
        } else {
            item = s_usingItem;
        }
        //step through items 2..5 until one the hero owns is found
        while (true) {
            if (backward) {
                item--;
            } else {
                item++;
            }
            tries++;
            if (tries > 8) {
                break;
            }
            if (backward) {
                if (item < 2) {
                    item = 5;
                }
            } else if (item > 5) {
                item = 2;
            }
            if ((s_ability[0] >> item & 1) != 0) {
                s_usingItem = item;
                break;
            }
        }
        GameScreen.s_updateInterface = true;
    }

    /**
     * Tactic 0 takes the reverse of the source's direction and plays 10, keeping its momentum only
     * with parameter 0. Tactic 1 faces the hero when parameter 0 is set and casts; 2 vanishes; 4
     * faces the hero and waits.
     */
    void changeTactic_Mage() {
        switch (m_currentTactic) {
            case 0:
                m_Direction = (byte) (15 - m_hurtBy.m_Direction);
                changeAction(10, false);
                if (!checkParaBool(0)) {
                    m_vZ = 0;
                    m_vX = 0;
                }
                GameScreen.playSound(2);
                break;
            case 1:
                if (checkParaBool(0)) {
                    setDirection(s_Hero);
                }
                changeAction(4, false);
                break;
            case 2:
                changeAction(6, false);
                break;
            case 4:
                setDirection(s_Hero);
                changeAction(0, true);
                break;
        }
    }

    /**
     * Tactic 0 is the hit reaction. At zero blood it leaves a type 8 actor and dies; otherwise it
     * teleports (parameter 0) or waits.
     */
    void ai_Mage() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:
                checkBack();
                if (m_actionOver) {
                    if (m_blood <= 0) {
                        allocTempActor(8, 0);
                        die(true);
                        break;
                    }
                    if (checkParaBool(0)) {
                        changeTactic(2);
                        break;
                    }
                    changeTactic(4);
                }
                break;
            case 1:
                if (m_actionOver) {
                    // random(0, 2) >= 2 happens one time in three. Then, if the hero is within 30
                    // on both axes, the spell appears on the hero (action 0); otherwise a
                    // projectile leaves the mage (action 2).
                    if (random(0, 2) >= 2 && isActorInRange(s_Hero, -30, 30, -30, 30)) {
                        s_Hero.allocTempActor(26, 0);
                    } else {
                        allocTempActor(26, 2);
                    }
                    changeTactic(4);
                }
                break;
            case 2:
                switch (m_currentActionID & 0xfe) {
                    case 6:
                        if (m_actionOver) {
                            changeAction(12, false);
                        }
                        return;
                    case 8:
                        if (m_actionOver) {
                            changeTactic(1);
                        }
                        return;
                    case 12:
                        //reappear on a random ground grid
                        if (m_tickAction > 10) {
                            // randomXY(-4, 4, 15, 25) takes r from -4 to 4 and s from 15 to 25
                            // around the hero; a pick that is not ground is tried again on the
                            // next tick.
                            int gridPoint = randomXY(-4, 4, 15, 25);
                            int gridY = gridPoint & 0xffff;
                            int gridX = gridPoint >> 16;
                            if (Player.isGround(Player.getPhybyGrid(gridX, gridY))) {
                                setXYBaseOnGrid(gridX, gridY);
                                m_posY_Display = m_posY_Ground;
                                changeAction(8, true);
                            }
                        }
                        return;
                    default:
                        return;
                }
            case 4:
                if (m_tickAction >= 12) {
                    if (checkParaBool(0)) {
                        changeTactic(2);
                        break;
                    }
                    changeTactic(1);
                }
                break;
        }
    }

    /**
     * Pair 0 waits 25 ticks off the grid and becomes pair 4, which hurts the hero for up to 20
     * ticks. Pair 2 is the projectile: it hits the hero unless he is attacking, or other actors
     * after reflection (parameter 0).
     */
    void ai_MageArmor() {
        getNewGrid_G();
        switch (m_currentActionID & 0xfe) {
            case 0:
                m_isValid = false;
                if (m_tickAction > 25) {
                    changeAction(4, true);
                }
                break;
            case 2:
                if (!checkParaBool(0)) {
                    if (s_Hero.m_currentTactic != 12 && e_attackHero(false)) {
                        die(true);
                    }
                    break;
                }
                if (attackEnemy(1) != null) {
                    die(true);
                }
                break;
            case 4:
                m_isValid = false;
                if (m_tickAction > 20) {
                    die(true);
                    break;
                }
                if (e_attackHero(false)) {
                    die(true);
                }
                break;
        }
    }

    /**
     * Tactic 0 reacts to a hit, 1 idles, 2 guards, 3 patrols from parameter 1, 4 chases, 7 dies
     * leaving a type 8 actor, 8 is the stun from types 13 and 21, 9 and 10 charge, and 11 attacks
     * in place.
     */
    void changeTactic_Ogre() {
        switch (m_currentTactic) {
            case 0:
                m_Direction = (byte) (15 - m_hurtBy.m_Direction);
                changeAction(4, false);
                GameScreen.playSound(2);
                break;
            case 1:
                changeAction(0, true);
                break;
            case 2:
                changeAction(6, false);
                m_vZ = 0;
                m_vX = 0;
                break;
            case 3:
                patrol(1, 2);
                break;
            case 4:
                // A chase needs a path; when follow fails the ogre turns round and idles.
                if (!follow(4, 2, s_Hero)) {
                    m_Direction = (byte) (15 - m_Direction);
                    changeTactic(1);
                }
                break;
            case 7:
                allocTempActor(8, 0);
                die(true);
                break;
            case 8:
                changeAction(8, true);
                break;
            case 9:
                changeAction(10, true);
                break;
            case 10:
                if (!follow(4, 6, s_Hero)) {
                    changeTactic(11);
                }
                break;
            case 11:
                m_vZ = 0;
                m_vX = 0;
                changeAction(15, true);
                break;
        }
    }

    /**
     * m_preDirection is set each tick so follow's change test compares against this tick's
     * direction.
     */
    void ai_Ogre() {
        getNewGrid_G();
        m_preDirection = m_Direction;
        switch (m_currentTactic) {
            case 0:
                if (m_actionOver) {
                    if (m_blood <= 0) {
                        changeTactic(7);
                        break;
                    }
                    changeTactic(4);
                    break;
                }
                checkBack();
                break;
            case 1:
                // Idle lasts at least 6 ticks, then a close hero is attacked and a nearer one
                // chased.
                if (m_tickTactic < 6) {
                    break;
                }
                if (isActorInRange(s_Hero, -12, 12, -20, 18)) {
                    changeTactic(11);
                    break;
                }
                if (isActorInRange(s_Hero, -24, 24, -20, 36)) {
                    changeTactic(4);
                }
                break;
            case 2:
                m_preDirection = m_Direction;
                setDirection(s_Hero);
                if (m_preDirection != m_Direction) {
                    changeAction(6, true);
                    m_vZ = 0;
                    m_vX = 0;
                }
                e_attackHero(false);
                break;
            case 3: {
                //sight range, narrower when parameter 1 is 2
                int rangeX = 24;
                int rangeYMax = 36;
                int rangeYMin = -20;
                if (m_parameters[1] == 2) {
                    rangeX = 12;
                    rangeYMax = 24;
                    rangeYMin = -32;
                }
                if (isActorInRange(s_Hero, -rangeX, rangeX, rangeYMin, rangeYMax)) {
                    changeTactic(4);
                    break;
                }
                if (checkTarget_G(0)) {
                    changeTactic(3);
                }
                break;
            }
            case 4: {
                int type = getNextBigGridPhy();
                // A hero in close range starts the charge; otherwise the ogre keeps following
                // while the way ahead is open and walkable (code 20 or less), and idles when it is
                // not.
                if (isActorInRange(s_Hero, -12, 12, -20, 18)) {
                    changeTactic(9);
                    break;
                }
                if (!isActorBlocked() && type <= 20) {
                    if (checkTarget_G(4)) {
                        follow(4, 2, s_Hero);
                    }
                    break;
                }
                changeTactic(1);
                break;
            }
            case 8:
                // The stun lasts 50 ticks, then the previous tactic resumes.
                if (m_tickTactic > 50) {
                    changeTactic(m_previousTactic);
                }
                break;
            case 9:
                if (m_actionOver) {
                    changeTactic(10);
                }
                break;
            case 10: {
                // The charge hurts on contact and ends when blocked or after 100 ticks.
                e_attackHero(false);
                int type = getNextBigGridPhy();
                if (isActorBlocked() || type > 20) {
                    changeTactic(1);
                }
                if (m_tickTactic > 100) {
                    changeTactic(1);
                    break;
                }
                if (checkTarget_G(4)) {
                    follow(4, 6, s_Hero);
                }
                break;
            }
            case 11:
                // Attacking in place lasts 30 ticks, then the chase resumes.
                e_attackHero(false);
                if (m_tickTactic > 30) {
                    changeTactic(4);
                }
                break;
        }
    }

    /**
     * Removed with a sound when action pair 2 ends.
     */
    void ai_Tree() {
        if ((m_currentActionID & 0xfe) == 2 && m_actionOver) {
            GameScreen.playSound(2);
            die(true);
        }
    }

    /**
     * Parameter 11 makes the blast harmless to other actors. Parameter 10 makes it harmless to the
     * hero with a 10 tick life; otherwise it lasts until its action ends.
     */
    void ai_Bomb() {
        getNewGrid_G();
        if (!checkParaBool(11)) {
            attackEnemy(1);
        }
        if (!checkParaBool(10)) {
            e_attackHero(false);
            if (m_actionOver)
                die(true);
        } else {
            if (m_tickAction > 10)
                die(true);
        }
    }

    /**
     * Teleports when the hero is within 4 on both axes.
     */
    void ai_Teleport() {
        if (isActorInRange(s_Hero, -4, 4, -4, 4)) {
            teleport(0, 1, 2);
        }
    }

    /**
     * Sets the level to parameter lev minus one and the arrival grid from parameters x and y read
     * unsigned and doubled, keeps full blood, and changes to state 1. Example: parameters 3, 40,
     * 20 give level 2 and grid (80, 40).
     */
    void teleport(int lev, int x, int y) {
        s_player.m_currentLev = m_parameters[lev] - 1;
        s_blood = MAXBLOOD;
        teleportX[0] = (m_parameters[x] & 0xff) << 1;
        teleportY[0] = (m_parameters[y] & 0xff) << 1;
        GameScreen.s_inst.changeState(1);
    }

    /**
     * m_tmpVar holds the loaded action and selects the kind of tip.
     */
    void ai_Tip() {
        m_preDirection = m_Direction;
        // Pair 0x14 marks the other character: the first actor of type 0, 1 or 2 that is not the
        // hero, drawn 30 pixels (15 << 9) above it; with none it idles in action 2.
        if ((m_tmpVar & 0xfe) == 0x14) {
            if (m_friendActor == s_Hero || m_friendActor == null) {
                Actor target = null;
                for (int i = 0; i < 3; i++) {
                    target = s_Hero.findActor(i);
                    if (target != null) {
                        if (target != s_Hero) {
                            m_friendActor = target;
                            break;
                        }
                    }
                }
            }
            if (m_friendActor == null)
                changeAction(2, false);
            else {
                changeAction(m_tmpVar, false);
                m_posX = m_friendActor.m_posX;
                m_posY_Display = m_friendActor.m_posY_Display - (15 << 9);
            }
            return;
        } else if ((m_tmpVar & 0xfe) == 0x24) {
            m_friendActor = s_Hero;
            changeAction(m_tmpVar + GameScreen.s_keyControl, false);
            m_posX = m_friendActor.m_posX;
            m_posY_Display = m_friendActor.m_posY_Display;

            if (isHeroInZone(1)) {
                s_player.actorChanged(m_actorID, -1);
                die(true);
            }
            return;
        } else if ((m_tmpVar & 0xfe) == 0x2c && checkParaBool(10)) {
            // Once started, pair 0x2C plays the level text one '#' section per call, keeping its
            // cursor in m_vY; type 19 actors are never moved by ai(), so the velocity fields can
            // hold it. Example: "#A:hi#B:yo" shows "hi" first (cursor 5), then "yo" (cursor 10),
            // and the next call ends the tip.
            String strArray = s_player.m_levText[m_parameters[0]];
            if (strArray == null || m_vY >= strArray.length()) {
                die(true);
                GameScreen.s_inst.s_specialBlack = false;
                if (s_gameComplete) {
                    s_gameComplete = false;
                    GameScreen.s_inst.s_specialBlack = true;
                    GameScreen.s_inst.changeState(13);
                }
                return;
            }
            // next '#'-delimited section of the level text
            m_vX = strArray.indexOf('#', m_vY);
            if (m_vX == -1)
                m_vX = 0;

            m_vY = m_vX + 1;
            while (m_vY < strArray.length() && strArray.charAt(m_vY) != '#') {
                m_vY++;
            }
            String subStr = new String(strArray.substring(m_vX, m_vY));
            int id = 0;
            // The speaker prefix after '#' selects the dialog id: texts 8, 10 and 11 give 1, 3 and
            // 0x1F, anything else 0.
            if (subStr.startsWith("#" + s_player.m_text[8]))
                id = 1;
            else if (subStr.startsWith("#" + s_player.m_text[10]))
                id = 3;
            else if (subStr.startsWith("#" + s_player.m_text[11]))
                id = 0x1f;


            // Only the part after the first ':' is shown.
            m_vX = subStr.indexOf(':');
            subStr = new String(subStr.substring(m_vX + 1));
            GameScreen.invokeDialog(2, id, subStr);
            return;
        } else if (isHeroInZone(1) && s_Hero.m_currentTactic == 0) {
            if ((m_tmpVar & 0xfe) == 0x2c && !checkParaBool(10)) {
                setParaBool(10, true);//dlg
                return;
            }

            if ((m_tmpVar & 0xfe) == 0x2e) {//show dlg
                GameScreen.s_inst.changeState(25);
                s_player.actorChanged(m_actorID, -1);
                die(true);
                return;
            }

            // Tips with actions 0 to 3 show once and are removed; higher ones show their stored
            // action and stay. On level 3, tips with parameter 0 of 1 or 0 unlock Gloria's
            // appearance bits.
            if (m_tmpVar > 3 || !s_player.isActorChanged(m_actorID)) {

                GameScreen.s_showInfoDlg = true;
                GameScreen.s_tickShow = 40;
                GameScreen.s_InfoDlgStr = s_player.m_levText[m_parameters[0]];
                setParaBool(10, true);//dlg
                if (s_player.m_currentLev == 3 && m_parameters[0] == 1)
                    s_ability[1] |= 0x02;
                if (s_player.m_currentLev == 3 && m_parameters[0] == 0)
                    s_ability[1] |= 0x04;

                if (m_tmpVar <= 3) {
                    s_player.actorChanged(m_actorID, -1);
                    die(true);
                } else {
                    changeAction(m_tmpVar, false);
                    s_player.actorChanged(m_actorID, -1);
                }
            }
        } else if (checkParaBool(10)) {
            // Leaving the zone hides the info text and resets the tip.
            changeAction(2, false);
            GameScreen.s_tickShow = 0;
            setParaBool(10, false);
        }
    }

    /**
     * Tactic 0 waits 20 ticks, then sets speed to a sixteenth of the gap to the hero, with
     * parameter 2 at 16, and moves. ai_Waker instead starts it at 32 ticks toward a target; on
     * arrival it activates the target and heads back. Arriving at 16 ends the cut scene and
     * returns control to the hero.
     */
    void ai_Camera() {
        if (m_currentTactic == 1) {
            if (m_tickTactic == m_parameters[2]) {
                if (m_tickTactic == 32) {
                    Actor target = activate(m_tmpVar);
                    if (target.m_animType != 9)
                        target.allocTempActor(8, 0);
                    m_vX = m_vZ = 0;
                    changeTactic(0);
                } else {
                    die(true);
                    GameScreen.s_isCutScreen = false;
                    if (s_Hero.m_animType == 0 && s_Hero.checkParaBool(11)) {
                        s_Hero.changeTactic(8);
                    } else {
                        s_Hero.changeTactic(0);
                    }
                    if (s_Hero.m_animType == 1) {
                        {
                            s_Hero.setParaBool(10, true);
                        }
                    }
                    s_player.setFocusActor(s_Hero);
                }
            }
        } else if (m_currentTactic == 0) {
            // Division by 16 means the camera covers the gap in exactly 16 ticks of tactic 1.
            if (m_tickTactic > 20) {
                m_vX = (s_Hero.m_posX - m_posX) / 16;
                m_vZ = (s_Hero.m_posY_Display - m_posY_Display) / 16;
                m_parameters[2] = 16;
                changeTactic(1);
            }
        }
    }


    /**
     * The ring's gridY is moved 24 for range tests and moved back; pair 2 rings turn a hero in
     * action pair 0x26 nearby into pair 0x30.
     */
    void ai_Ring() {
        if ((m_currentActionID & 0xfe) == 2) {
            if ((s_Hero.m_currentActionID & 0xfe) == 0x26) {
                m_gridY += 24;
                if (s_Hero.isActorInRange(this, -6, 6, -2, 12)) {
                    s_Hero.changeAction(0x30, true);
                }
                m_gridY -= 24;
            }
            return;
        }
        // Other rings show action 4 while a hero in range faces along their mirror flag, and
        // action 0 otherwise.
        m_gridY += 24;
        if (s_Hero.isActorInRange(this, -6, 6, -2, 12)) {
            if (m_flag[0]) {
                if (s_Hero.m_Direction == 12 || s_Hero.m_Direction == 3)
                    changeAction(4, false);
            } else {
                if (s_Hero.m_Direction == 9 || s_Hero.m_Direction == 6)
                    changeAction(4, false);
            }
        } else {
            changeAction(0, false);
        }
        m_gridY -= 24;
        // A hero entering this ring in pair 0x26 moves to pair 0x28, offset from the ring by 13 or
        // -14 pixels in X and 42 or 30 in Y by facing; the focus follows that offset in 4-pixel
        // steps.
        if (s_Hero.m_friendActor == this) {
            if ((s_Hero.m_currentActionID & 0xfe) == 0x26) {
                s_Hero.changeAction(0x28, true);
                if ((s_Hero.m_Direction & 0x01) != 0)
                    s_Hero.m_posX = m_posX + (3 << 10) + (1 << 8);
                else
                    s_Hero.m_posX = m_posX - (3 << 10) - (1 << 9);
                if ((s_Hero.m_Direction & (1 << 3)) != 0)
                    s_Hero.m_posY_Display = m_posY_Display + (10 << 10) + (1 << 9);
                else
                    s_Hero.m_posY_Display = m_posY_Display + (7 << 10) + (1 << 9);
                s_player.setFocusPos(
                        (byte) (32 - ((m_posX - s_Hero.m_posX) >> 10)),
                        (byte) (32 - ((m_posY_Display - s_Hero.m_posY_Display) >> 10))
                );
            }
        }
    }

    /**
     * Tactic 0 reacts to a hit; 1 rests off the grid; 2, 3 and 6 are timed poses; 4 chases; 7
     * summons a partner (type 0x21).
     */
    void changeTactic_Skeleton() {
        m_isValid = true;
        switch (m_currentTactic) {
            case 0:
                m_Direction = (byte) (15 - m_hurtBy.m_Direction);
                changeAction(0x0a, true);
                break;
            case 1:
                m_isValid = false;
                changeAction(8, true);
                break;
            case 2:
                changeAction(6, true);
                break;
            case 3:
                changeAction(0, true);
                break;
            case 4:
                if (!follow(1, 2, s_Hero)) {//tactic and animation
                    changeTactic(3);
                }
                break;
            case 6:
                changeAction(4, true);
                break;
            case 7:
                setDirection(s_Hero);
                changeAction(0x0c, true);
                m_friendActor = allocTempActor(0x21, 0);
                break;
        }
    }

    /**
     * Type 4 brain: reacts, waits for the hero in zone 2, and chases or summons.
     */
    void ai_Skeleton() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:
                // check blocking in the opposite direction
                m_Direction = (byte) (15 - m_Direction);
                if (isActorToBeBlocked()) {
                    m_vX = m_vZ = 0;
                }
                m_Direction = (byte) (15 - m_Direction);
                // After a hit, an even hit count leads to summoning (tactic 7) and an odd one to
                // chasing.
                if (m_actionOver)
                    if ((m_tmpVar & 01) == 0)
                        changeTactic(7);
                    else
                        changeTactic(4);
                break;
            case 1:
                // Waits hidden until the hero enters the zone at parameters 2 to 5.
                if (isHeroInZone(2)) {
                    changeTactic(6);
                }
                break;
            case 2:
                if (m_actionOver)
                    changeAction(8, false);
                if (m_tickTactic > 20)
                    changeTactic(6);
                break;
            case 3:
                if (m_tickTactic > 15)
                    changeTactic(7);
                break;
            case 4:
                getNextBigGridPhy();
                if (isActorInRange(s_Hero, -6, 6, -9, 9))
                    changeTactic(3);
                else if (checkTarget_G(1))
                    changeTactic(4);
                else if (isActorToBeBlocked())
                    changeTactic(4);
                break;
            case 6:
                if (m_actionOver)
                    changeTactic(4);
                break;
            case 7:
                // Tactic 7: action 0x0C summons the partner, then 0x0E starts it and spawns a type
                // 27 strike; after 0x0E the partner is removed and the chase resumes.
                if (m_actionOver) {
                    if ((m_currentActionID & 0xfe) == 0x0c) {
                        changeAction(0x0e, true);
                        m_friendActor.changeAction(2, true);
                        allocTempActor(0x1b, 0);
                    } else {
                        m_friendActor.die(true);
                        m_friendActor = null;
                        changeTactic(4);
                    }
                }
                break;
        }
    }


    /**
     * Hurts the hero on contact for 20 ticks.
     */
    void ai_SkeletonArmor() {
        getNewGrid_G();
        e_attackHero(false);
        if (m_tickAction > 20)
            die(true);
    }

    /**
     * Tactic 2 is the chase through follow; the others set a pose action.
     */
    void changeTactic_Bat() {
        switch (m_currentTactic) {
            case 0:
                changeAction(2, true);
                break;
            case 1:
                changeAction(6, true);
                break;
            case 2:
                follow(1, 0, s_Hero);//tactic and animation
                break;
            case 3:
                changeAction(4, true);
                break;
            case 4:
                changeAction(0, true);
                break;
            case 5:
                changeAction(8, true);
                break;

        }
    }

    /**
     * Tactic 0 waits for the hero in zone 1 and pauses first when parameter 5 is set; 2 chases, 3
     * attacks, 4 backs off and 5 recoils after a hit.
     */
    void ai_Bat() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:
                if (isHeroInZone(1)) {
                    if (checkParaBool(5))
                        changeTactic(1);
                    else
                        changeTactic(2);
                }
                break;
            case 1:
                if (m_tickTactic > 20)
                    changeTactic(2);
                break;
            case 2:
                // Close enough attacks; a code 30 cell or a reached target re-aims.
                if (isActorInRange(s_Hero, -4, 4, -4, 4))
                {
                    changeTactic(3);
                } else if (getNextBigGridPhy() == 30) {
                    m_vX = m_vZ = 0;
                    follow(1, 0, s_Hero);
                } else if (checkTarget_G(1))
                {
                    follow(1, 0, s_Hero);
                } else if (Math.abs(distInRU(s_Hero)) + Math.abs(distInLU(s_Hero)) > preDistance) {
                    follow(1, 0, s_Hero);
                }
                break;
            case 3:
                e_attackHero(false);
                if (m_actionOver) {
                    m_posY_Display = m_posY_Ground - (10 << 8);
                    changeTactic(4);
                }

                if (getNextBigGridPhy() == 30) {
                    m_vX = m_vZ = 0;
                }
                break;
            case 4:
                if (getNextBigGridPhy() == 30 || m_tickTactic > 15)
                    changeTactic(1);
                break;
            case 5:
                // check the cell behind
                m_Direction = (byte) (15 - m_Direction);
                // A code 30 cell behind freezes the bat and moves it 2 pixels (0x200) on X and
                // both Y lines.
                if (getNextBigGridPhy() == 30) {
                    m_vX = m_vZ = 0;
                    m_posX += 0x0200;
                    m_posY_Display += 0x0200;
                    m_posY_Ground += 0x0200;
                }
                m_Direction = (byte) (15 - m_Direction);
                if (m_tickTactic > 6)
                    changeTactic(1);
                break;
        }
    }

    /**
     * Loads the actor by ID if needed; an existing type 0x12 is removed. Doors open through tactic
     * 5, and a type 0x0A at action 8 restarts at action 2.
     */
    Actor activate(int id) {
        Actor target = s_player.getActor(id);
        if (target == null) {
            target = s_player.allocActor(id, true);
        } else if (target.m_animType == 0x12) {
            target.die(true);
        }
        if (target.m_animType == 9) {
            target.changeTactic(5);
        } else if (target.m_animType == 0x0a) {
            if (target.m_currentActionID == 0x08) {
                target.changeAction(2, true);
            }
        }
        return target;


    }

    void ai_Waker() {
        //judge if part 1 is all valid
        boolean m_isAllParaActived = true;
        int i;
        // Watched IDs are parameters 0 to 2, ending at the first -1; each must be dead or an actor
        // with m_isSwitchOn set, and a living one that is not loaded fails the condition.
        for (i = 0; i <= 2; i++) {
            byte tId = m_parameters[i];
            if (tId == -1)
                break;

            if (!s_player.isDie(tId)) {
                Actor target = s_player.getActor(tId);
                //监听的actor没有创建
                if (target == null) {
                    m_isAllParaActived = false;
                    break;
                }
                if (!target.m_isSwitchOn) {
                    m_isAllParaActived = false;
                    break;
                }
            }
        }

        // Tactic 0 fires once the condition holds, activating parameters 3 to 5 (ending at -1).
        // With parameter 6, the first target is revealed by a camera actor that flies there in 32
        // ticks, while the hero is parked and the cut-scene flag is set.
        if (m_currentTactic == 0) {
            if (m_isAllParaActived) {
                for (i = 3; i <= 5; i++) {
                    if (m_parameters[i] == -1)
                        break;
                    if (m_flag[0])
                        GameScreen.playSound(5);
                    if (checkParaBool(6) && i == 3) {
                        // The target position comes from the original level record at +6 and +8,
                        // the offsets loadActor reads.
                        int PosX = s_player.readUnsignedShort(s_player.m_originData, s_player.m_actorOffset[m_parameters[3]] + 6) << 8;
                        int PosY = s_player.readUnsignedShort(s_player.m_originData, s_player.m_actorOffset[m_parameters[3]] + 8) << 8;
                        Actor pas = s_Hero.allocTempActor(0x14, 2);
                        pas.m_vX = (PosX - s_Hero.m_posX) / 32;
                        pas.m_vZ = (PosY - s_Hero.m_posY_Display) / 32;
                        pas.m_parameters[2] = 32;
                        pas.m_tmpVar = m_parameters[3];
                        pas.changeTactic(1);
                        if (s_Hero.m_animType == 0) {
                            s_Hero.changeTactic(26);
                        } else {
                            s_Hero.setParaBool(10, false);
                            s_Hero.changeTactic(0);
                        }

                        s_player.setFocusActor(pas);
                        GameScreen.s_isCutScreen = true;

                    } else {
                        activate(m_parameters[i]);
                    }
                }
                // Parameter 7 makes the trigger one-shot; otherwise it watches in tactic 1.
                if (checkParaBool(7))
                    die(true);
                else
                    changeTactic(1);
            }
        } else if (m_currentTactic == 1) {
            // When the condition fails again, target doors close (tactic 3) and the trigger
            // rearms.
            if (!m_isAllParaActived) {
                Actor target;
                for (i = 3; i <= 5; i++) {
                    if (m_parameters[i] == -1)
                        break;
                    target = s_player.getActor(m_parameters[i]);
                    if (target != null) {
                        if (target.m_animType == 9) {
                            target.changeTactic(3);
                        }
                    }
                }
                changeTactic(0);
            }
        }

    }

    /**
     * Tactic 0 is the wind shot: after hitting something, parameter 11 makes it vanish 4 ticks
     * later.
     */
    void ai_Wind() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:

                if (attackEnemy(1) != null) {
                    m_parameters[11] = 1;
                    m_tickTactic = 0;
                }

                if (checkParaBool(11)) {
                    if (m_tickTactic > 4)
                        die(true);
                }

                break;
            case 1: {
                // Tactic 1 acts on the actor ahead: Louis is blown into tactic 19, and a box on
                // the ground stops the wind.
                Actor target = checkActorByPhy(getNextBigGridPhy());
                if (target == null)
                    return;
                if (target.m_animType == 0)
                {
                    target.changeTactic(19);
                } else
                    if (target.m_animType == 6) {
                        if (target.m_posY_Display >= target.m_posY_Ground)
                            die(true);
                    }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pair 2 waits for a qualifying actor to stand on it. Pair 0 is pressed and, with parameter 0
     * above 0, checks again after that many ticks and releases if nothing stands on it. Pair 4
     * times out to action 6 after parameter 0 ticks.
     */
    void ai_Switch() {
        switch (m_currentActionID & 0xfe) {
            case 0:
                if (m_parameters[0] > 0) {
                    if (m_tickAction >= m_parameters[0]) {
                        m_isSwitchOn = false;
                        ps_hasValidActorOn();
                        if (!m_isSwitchOn)
                            changeAction(2, false);
                    }
                }
                break;
            case 2:
                ps_hasValidActorOn();
                if (m_isSwitchOn)
                    GameScreen.playSound(8);
                break;
            case 4:
                if (m_parameters[0] > 0) {
                    if (m_tickAction >= m_parameters[0]) {
                        m_isSwitchOn = false;
                        changeAction(6, false);
                    }
                }
                break;
        }
    }

    /**
     * Pulls adjacent free boxes onto the switch with plugFloor, then presses it when Louis, a box,
     * ice, or Gloria in appearance 0 stands on it at height 0, restarting the press timer.
     */
    void ps_hasValidActorOn() {
        plugFloor();
        Actor target = checkActorByPhy(s_player.getPhybyGrid(m_gridX, m_gridY));
        if (target != null)
            if (
                    (target.m_animType == 0 ||
                    target.m_animType == 6 ||
                    target.m_animType == 28 ||
                    (target.m_animType == 1 && s_GloriaAppearance == 0)
                    ) && target.getHeight() == 0) {
                changeAction(0, false);
                m_isSwitchOn = true;
                m_tickAction = 0;
            }
    }

	void ai_Dragon(){
		// A pending bellow makes this dragon try six barrel drops at random cells around the hero.
		// Each drop that lands on ground is a falling type 17 (action 10) 132 to 152 pixels up
		// with a shadow on the ground line.
		if(s_bellow){
			for(int i=0;i<6;++i){
				int _gridXY=randomXY(-18, 18, -12, 12);
				// The low half is passed as the second coordinate, matching the (x << 16) + y
				// packing.
				int _gridX=_gridXY&0xFFFF;
				int _gridY=_gridXY>>16;
			if(Player.isGround(Player.getPhybyGrid(_gridY, _gridX))){
				Actor _actor=allocTempActor(17, 10);
				_actor.setXYBaseOnGrid(_gridY, _gridX);
				_actor.m_posY_Display=_actor.m_posY_Ground-((random(0, 20)+44+88)<<8);
					
					_actor.getShadow(0);
					_actor.m_shadow.m_posY_Display=_actor.m_shadow.m_posY_Ground;
					
				}
			}
			s_bellow=false;
			return;
		}
		switch(m_currentTactic){

		case 0://***************************wait for turn
			// Tactic 0 waits until s_activeDragon equals this dragon's index, then raises (tactic
			// 7) and flies.
			if(s_activeDragon==m_parameters[0]){
				changeTactic(7);
			}
			break;
		case 1://***************************flying	and be beated
			e_attackHero(false);
	
			// While hovering after a shot, the saved speed in m_tarX and m_tarY is restored every
			// 30 tactic ticks.
			if(checkParaBool(11)){
				if(m_tickTactic%30==0){
					setParaBool(11, false);
					
					m_vX=m_tarX;
					m_vZ=m_tarY;
				}
				return;
			}
			
			// Bounces between grid X limits 8 and 40 for mirrored dragons, 32 and 64 otherwise.
			if(m_gridX<(m_flag[0]?8:32)
					&&m_vX<0){
				m_vX=0-m_vX;
				m_vZ=0-m_vZ;
			}else if(m_gridX>(m_flag[0]?40:64)
					&&m_vX>0){
				m_vX=0-m_vX;
				m_vZ=0-m_vZ;
			}
			
			// Dragon 0 fires a type 32 every 10 ticks. Dragon 1 fires every 20 ticks, including
			// two side shots moved 16 pixels (1 << 12) along X and 8 pixels (1 << 11) along Y.
			if(m_parameters[0]==0){
				if(m_tickTactic%10==0){
					dragon_Attack(32, 4);
				}
			}else if(m_parameters[0]==1){
				if(m_tickTactic%20==0){
					dragon_Attack(32, 2);
					
					Actor _actor=dragon_Attack(32, 2);
					_actor.m_posX+=(1<<12);
					_actor.m_posY_Ground=_actor.m_posY_Display+=(m_flag[0])?-(1<<11):(1<<11);
					
					_actor=dragon_Attack(32, 2);
					_actor.m_posX-=(1<<12);
					_actor.m_posY_Ground=_actor.m_posY_Display+=(m_flag[0])?(1<<11):-(1<<11);
				}
			}else{
				// Dragon 2 fires every 15 ticks a shot that cannot hurt other actors, with a type
				// 27 follower, and hovers. After one of its shots is reflected into it (parameter
				// 10, set by changeBlood_Dragon), it bites once the hero is within 3 on the axis
				// it faces.
				if (checkParaBool(10)) {
					if ((m_flag[0] && Math.abs(distInRU(s_Hero)) < 3) || (!m_flag[0] && Math.abs(distInLU(s_Hero)) < 3)) {
						changeTactic(2);
						break;
					}
				}else{
					if(m_tickTactic%15==0){
						Actor _actor=dragon_Attack(32, 0);
						_actor.setParaBool(0, true);
						
						Actor _follower=dragon_Attack(27, 0);
						_follower.setParaBool(10, true);
						_follower.m_vX=_actor.m_vX;
						_follower.m_vZ=_actor.m_vZ;
						
						//hover while the attack flies, resume the saved speed later
						setParaBool(11, true);
						m_tarX=m_vX;
						m_tarY=m_vZ;
						m_vZ=0;
						m_vX=0;
						m_tickTactic=0;
					}
				}
			}
			break;
		case 2://***************************bite hero
			e_attackHero(false);
			
			// After 15 ticks the bite widens the shared animation's collision box by 8; tactic 4
			// for dragon 2 and the explode tactic narrow it again.
			if ((m_currentActionID&0xFE) == 36) {
				if (m_tickAction > 15) {
					changeAction(38, true);
					
					m_anim.frameData[2] += 8;	
				}
			}else{
				if ((m_currentActionID&0xFE) == 38 && m_actionOver) {
					changeTactic(4);
				}
			}
			break;
		case 3://***************************explode
			if(!m_actionOver){
				break;
			}
			// After the explosion the turn passes on. A dragon out of blood leaves s_Dragon, and
			// when all three slots are empty tactic 10 ends the fight; otherwise every remaining
			// dragon prepares (tactic 8).
			s_activeDragon++;
			if(m_blood<=0){
				s_Dragon[m_parameters[0]]=null;
				
				boolean _isFinish=true;
				for(int i=0;i<3;++i){
					if(s_Dragon[i]!=null){
						_isFinish=false;
					}
				}
				
				if(_isFinish){
					changeTactic(10);
					break;
				}else{
					die(true);
				}
			}else{
				// A surviving dragon must again be marked by a reflected shot.
				setParaBool(10, false);
			}
			for(int i=0;i<3;++i){
				if(s_Dragon[i]!=null){
					s_Dragon[i].changeTactic(8);
				}
			}
			break;
		case 4:
			e_attackHero(false);

			if(m_tickTactic>40){
				if(m_parameters[0]==2){
					m_anim.frameData[2]-=8;
				}
				changeTactic(1);
			}
			break;
		case 6:
			e_attackHero(false);
			earthQuake();
			// The bellow lasts until action tick 90; a new barrel drop is requested only when no
			// type 17 and no hero-harming type 21 remain.
			if(m_tickAction>15+75){
				changeTactic(0);
				return;
			}
			for(int i=0;i<Player.s_freeRoomID;++i){
				Actor _actor=Player.m_actors[i];
				if(_actor.m_animType==17||(_actor.m_animType==21
											  		&&!_actor.checkParaBool(10))){
					return;
				}
			}
			s_bellow=true;
			break;
		case 7:
			if(m_actionOver){
				changeTactic(1);
			}
			break;
		case 8:

			boolean _golden=false;//first waiting dragon already placed
			if(m_actionOver){
				if(s_activeDragon>2){
					s_activeDragon=0;
				}
				for(int i=0;i<3;++i){
					if(s_activeDragon==i){
						if(s_Dragon[i]==null){
							s_activeDragon=(byte)((s_activeDragon+1)%3);
						}else{
							s_Dragon[i].m_Direction=s_Dragon[i].m_flag[0]?(byte)3:(byte)6;
							s_Dragon[i].changeTactic(9);
							
							s_Dragon[i].m_posX=s_Dragon[i].m_flag[0]?4352:30976;
							s_Dragon[i].m_posY_Display=s_Dragon[i].m_posY_Ground=s_Dragon[i].m_flag[0]?6144:4864;
							
						}
					}else if(!_golden){
						if(s_Dragon[i]!=null){
							s_Dragon[i].m_Direction=s_Dragon[i].m_flag[0]?(byte)3:(byte)6;
							s_Dragon[i].changeTactic(9);
							
							s_Dragon[i].m_posX=s_Dragon[i].m_flag[0]?-768:29184;
							s_Dragon[i].m_posY_Display=s_Dragon[i].m_posY_Ground=s_Dragon[i].m_flag[0]?5376:256;
							s_Dragon[i].m_posY_Ground+=33792;
						}
						_golden=true;
					}else{
						if(s_Dragon[i]!=null){
							s_Dragon[i].m_Direction=s_Dragon[i].m_flag[0]?(byte)3:(byte)6;
							s_Dragon[i].changeTactic(9);
							
							s_Dragon[i].m_posX=s_Dragon[i].m_flag[0]?7424:35328;
							s_Dragon[i].m_posY_Display=s_Dragon[i].m_posY_Ground=s_Dragon[i].m_flag[0]?-256:4608;
							s_Dragon[i].m_posY_Ground+=33792;
						}
					}
				}
			}
			break;
		case 9:
			// After 6 ticks the turn starts: with dragon 0 active every dragon bellows; otherwise
			// all wait, and the active one raises.
			if(m_tickTactic>2+4){
				if(s_activeDragon==0){
					s_bellow=true;
				}
				for(int i=0;i<3;++i){
					if(s_Dragon[i]!=null){
						if(s_bellow){
							s_Dragon[i].changeTactic(6);
						}else{
							s_Dragon[i].changeTactic(0);
						}
					}
				}
			}
			break;
		case 10:
			// After 12 ticks the last dragon is removed and s_gameComplete is set; ai_Tip reads it
			// to end the game.
			if(m_tickTactic>12){
				die(true);
				s_gameComplete=true;
				
				GameScreen.s_specialBlack=true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Spawns the given type 28 pixels to the side by mirror flag and 28 pixels (7168) down the
	 * ground line, with this dragon's direction and as its owner, and returns it so callers can
	 * move it.
	 */
	Actor dragon_Attack(int _animID, int _bodyActionID){
		int _feathOffX=(!m_flag[0])?-28:28;
		Actor _bodyTemp=Player.allocActor(_animID, false);
		_bodyTemp.m_posX=m_posX+(_feathOffX<<8);
		_bodyTemp.m_posY_Ground=m_posY_Ground+(7168);
		_bodyTemp.m_posY_Display=_bodyTemp.m_posY_Ground;
		_bodyTemp.m_Direction=m_Direction;
		_bodyTemp.changeAction(_bodyActionID, true);
		
		_bodyTemp.m_friendActor=this;
		
		return _bodyTemp;
	}

	/**
	 * Flying dragons lose no blood: dragons 0 and 1 are stunned into tactic 4 by types 21 and 29,
	 * and dragon 2 is marked by type 32. In tactic 4 only type 0 causes damage, starting the
	 * explosion.
	 */
	boolean changeBlood_Dragon(){
		if(m_currentTactic==1){
			if(m_parameters[0]==0){
				if(m_hurtBy.m_animType==21){
					changeTactic(4);
				}
			}else if(m_parameters[0]==1){
				if(m_hurtBy.m_animType==29){
					changeTactic(4);
				}
			}else{
				if(m_hurtBy.m_animType==32){
					setParaBool(10, true);
				}
			}
		}else if(m_currentTactic==4){
			if(m_hurtBy.m_animType==0){
				changeTactic(3);
				return true;
			}
		}
		return false;
	}

	/**
	 * Each dragon's actions are offset by twice its index; for example, dragon 1 flies with action
	 * 32.
	 */
	void changeTactic_Dragon(){
		switch(m_currentTactic){
		case 0:
			changeAction(12+(m_parameters[0]<<1), true);
			break;
		case 1://fly
			changeAction(30+(m_parameters[0]<<1), true);
			break;
		case 2://bite
			changeAction(36, true);
			break;
		case 3://explode
			if(m_parameters[0]==2){
				m_anim.frameData[2]-=8;
			}
		
			changeAction(24+(m_parameters[0]<<1), true);
			GameScreen.playSound(2);
			break;
		case 4:
			changeAction(40+(m_parameters[0]<<1), true);
			break;
		case 6://bellow
			changeAction(46+(m_parameters[0]<<1), true);
			break;
		case 7://raise
			changeAction(18+(m_parameters[0]<<1), true);
			break;
		case 8://prepare
			changeAction(0+(m_parameters[0]<<1), true);
			break;
		case 9://bring in
			changeAction(6+(m_parameters[0]<<1), true);
			break;
		case 10:
			allocTempActor(21, 4);
			break;
		default:
			break;
		}
	}}

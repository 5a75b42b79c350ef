public class Actor {
	int						m_posX;

	int						m_posY_Display;

	int						m_posY_Ground;

	int						m_tarX;

	int						m_tarY;

	int						m_gridX;

	int						m_gridY;

	int						m_vX;

	int						m_vY;

	int						m_vZ;

	int						m_aY;

	byte					m_blood;

	static public	byte					MAXBLOOD;

	int						m_animType;

	int						m_frameIndex;

	int						m_currentActionID;

	boolean					m_actionOver;

	byte					m_Direction;

	byte					m_preDirection;

	int						m_tickAction;

	int						m_currentTactic;

	int						m_previousTactic;

	int						m_tickTactic;

	boolean					m_isValid;

	int						m_tmpVar;

	Actor					m_friendActor;

	static Actor							m_liftActor;

	Actor					m_hurtBy;

	static Actor							s_getItem;

	static byte								s_blood						= 0;

	static int								s_pressTick					= 0;

	static public int						s_Energy					= 0;

	static int								s_nActorBelowLouis			= 0;

	static public boolean					s_attackPressed				= false;

	static int								s_gridX;

	static int								s_gridY;

	static byte								s_usingItem					= -1;

	static int								s_dirDuration				= 0;

	static byte								s_medicineNum				= 0;

	static boolean							s_upStair;

	static Player							s_player;

	public static final	int[]				PX							= { -13, -6, 0, -6, -20 };

	public static final	int[]				PY							= { -4, 6, 8, 7, -4 };

	static			byte[]					s_ability;

	void ai_Louis() {
		// Counts frames the attack key (bit 256) is held; reset to 0 the first frame it is up.
		if ((GameScreen.s_currentKey & 256) != 0) {
			s_pressTick++;
		} else {
			s_pressTick = 0;
		}

		// Hero switching is allowed only from tactic 0 or 27, and a successful switch ends this
		// tick so no other input is handled.
		if ((GameScreen.s_currentKey & 8192) != 0
				&& (m_currentTactic == 0 || m_currentTactic == 27) && switchHero(1)) {
			return;
		}

		// s_dirDuration counts consecutive ticks facing the same way; case 9 needs more than 5
		// before stepping off the friend actor.
		if (m_preDirection == m_Direction) {
			s_dirDuration++;
		} else {
			s_dirDuration = 0;
		}

		m_preDirection = m_Direction;

		// Grid must be refreshed before the tactic switch because most cases read m_gridX/m_gridY.
		getNewGrid_G();

		int nextSmallGridPhy;

		switch (m_currentTactic) {
		case 2:
			if (GameScreen.s_showDialog == false) {
				changeTactic(0);
			}

			break;
		case 0:
			// Physics code 23 under the player is fatal: blood is forced negative and state 16 is
			// entered.
			if (Player.getPhybyGrid(m_gridX, m_gridY) == 23) {
				s_blood = -1;
				GameScreen.s_inst.changeState(16);
				break;
			}

			m_posY_Display = m_posY_Ground;

			if (dealDirKey(4)) {
				if ((int) 0 == m_vX) {
					if (isActorBlocked() == false) {
						initMech();
					}
				}
			} else if ((GameScreen.s_currentKey & 0x100) != 0) {
				changeAction(0, false);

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

				if ((GameScreen.s_pressedKey & 0x40) != 0) {
					if (s_usingItem == 5) {
						// Medicine heals 6 and is clamped to MAXBLOOD; the byte cast means
						// MAXBLOOD must stay at or below 121 to avoid wrap before the clamp.
						m_blood = (byte) (m_blood + 6);

						if (m_blood > MAXBLOOD) {
							m_blood = MAXBLOOD;
						}

						s_medicineNum = (byte) (s_medicineNum - 1);

						if (s_medicineNum == 0) {
							// -33 clears bit 32, the medicine flag, once the last one is used;
							// selection falls back to item 2 if bit 4 is owned, else none.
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

			nextSmallGridPhy = getNextSmallGridPhy();
			setParaBool(12, false);

			// Bit 128 marks a grid occupied by an actor, whose index is stored from bit 8 upward.
			if ((nextSmallGridPhy & 128) == 0) {
				// Physics codes below 9 pass only when moving in a direction with bit 2 set, codes
				// 23 and up block, and 21 needs ability bit 2; anything else falls through to the
				// slide check or stops motion.
				if ((nextSmallGridPhy != 0
						&& (nextSmallGridPhy >= 9 || (m_Direction & 2) != 0) && nextSmallGridPhy < 23)
						&& ((s_ability[0] & 2) != 0 || nextSmallGridPhy != 21)) {
					if (nextSmallGridPhy < 9 && (m_Direction & 2) != 0
							&& (int) m_vX != 0) {
						changeTactic(4);
					}
				} else if (louis_CheckSlide(nextSmallGridPhy, 8, 6, 12) == false) {
					m_vZ = (short) 0;
					m_vX = (short) 0;
				} else {
					break;
				}

				if (GameScreen.s_currentKey == 256) {
					nextSmallGridPhy = getNextBigGridPhy();

					if ((nextSmallGridPhy & 128) != 0) {
						louis_FaceActor(s_player
								.getActor(nextSmallGridPhy >> 8));
					}
				}

				break;
			}

			int n = nextSmallGridPhy >> 8;
			Actor actor = s_player.getActor(n);
			m_vX = 0;
			m_vZ = 0;

			if (actor.m_animType == 11) {
				// Masking with 254 drops the low bit so both variants of an action pair compare
				// equal.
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
			m_hurtBy = null;

			// Death check precedes the hurt animation so a killing hit goes straight to state 16.
			if (m_blood <= 0) {
				GameScreen.s_inst.changeState(16);
				return;
			}

			changeAction(12, false);

			if ((int) s_nActorBelowLouis > 0) {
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
				// Leaving magic back into tactic 9 stops the friend actor, which case 9 may have
				// pushed with item 2.
				if (m_previousTactic == 9) {
					Actor friendActor = m_friendActor;
					m_friendActor.m_vZ = 0;
					friendActor.m_vX = 0;
				}

				changeTactic(m_previousTactic);
			}

			break;
		case 19:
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
			changeAction(24, false);

			if (m_actionOver) {
				if ((int) s_nActorBelowLouis > 0) {
					setParaBool(11, true);
					changeTactic(23);
				} else {
					changeTactic(8);
				}
			}

			break;
		case 7:
			if (m_actionOver) {
				m_liftActor = null;

				if ((int) s_nActorBelowLouis > 0) {
					changeTactic(23);
				} else {
					changeTactic(0);
				}

				changeAction(0, false);
			}

			break;
		case 8:
			m_posY_Display = m_posY_Ground;
			Actor actor2 = null;

			if (dealDirKey(30)) {
				if ((int) 0 == m_vX) {
					if (isActorBlocked() == false) {
						initMech();
					}
				}
			} else {
				if ((GameScreen.s_pressedKey & 0x100) != 0) {
					m_vX = (short) 0;
					m_vZ = (short) 0;

					// m_liftActor must be non-null in tactic 8; anim type 17 is thrown directly
					// regardless of what is ahead.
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

					// Low 7 bits hold the terrain code without the actor flag.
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

			nextSmallGridPhy = getNextSmallGridPhy();
			actor2 = checkActorByPhy(nextSmallGridPhy);

			if (actor2 != null) {
				m_vX = (short) 0;
				m_vZ = (short) 0;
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
			if (dealDirKey(4)) {
				int nextSmallGrid = s_player.getNextSmallGrid(
						m_friendActor.m_gridX, m_friendActor.m_gridY, m_Direction);
				m_gridX = nextSmallGrid >> 16;
				m_gridY = (int) (nextSmallGrid & 65535);

				if (m_preDirection == m_Direction) {
					int nextSmallGridPhy3 = getNextSmallGridPhy();

					if (nextSmallGridPhy3 < 9 || nextSmallGridPhy3 >= 21) {
						m_vZ = 0;
						m_vX = 0;
						break;
					}

					if ((int) s_dirDuration <= 5) {
						m_vZ = 0;
						m_vX = 0;
						break;
					}

					m_friendActor.m_friendActor = null;
					m_friendActor = null;
					nextSmallGrid = s_player.getNextSmallGrid(m_gridX, m_gridY,
							m_Direction);
					m_gridX = nextSmallGrid >> 16;
					m_gridY = (int) (nextSmallGrid & 65535);
					setXYBaseOnGrid(m_gridX, m_gridY);
					changeTactic(0);
					break;
				}

				break;
			}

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
						// Pushes the friend diagonally away from the player's facing and turns it
						// opposite: 15 - direction flips every direction bit.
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
			if ((int) m_tickTactic == 1) {
				// The super attack fires only at exactly 10 stored energy and consumes all of it.
				if (s_Energy == 10) {
					changeAction(46, false);
					s_Energy = 0;
					GameScreen.s_updateInterface = true;
					GameScreen.s_drawSuperAttack = true;
					break;
				}

				changeAction(10, false);
			}

			// Hits register only from the third tactic tick, so the first two frames are wind-up.
			if (m_tickTactic > 2) {
				if ((m_currentActionID & 254) == 10) {
					attackEnemy(1);
				} else {
					attackEnemy(2);
				}
			}

			if (m_actionOver) {
				GameScreen.s_tickGS = 0;

				if ((int) s_nActorBelowLouis > 0) {
					changeTactic(23);
				} else {
					changeTactic(0);
				}
			}

			break;
		case 14:
			if ((int) m_tickTactic > 3) {
				changeTactic(0);
				// s_getItem must be set before tactic 14; it is removed after 3 ticks.
				s_getItem.die(true);
			}

			break;
		case 13:
			switch (m_currentActionID & 254) {
			case 18:
				if (m_actionOver) {
					if ((int) s_nActorBelowLouis > 0) {
						// Each actor stacked below adds 1536 (6 units after the 8-bit shift) to
						// the ground level, e.g. two below lowers ground by 3072.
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

							// Passes over a box stack only when already higher than its top (6 per
							// layer plus 6).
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

					if ((nextSmallGridPhy & 128) == 0) {
						int nextBigGrid = s_player.getNextBigGrid(m_gridX,
								m_gridY, m_Direction);
						n = nextBigGrid >> 16;
						int ny = (int) (nextBigGrid & 65535);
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

				n = s_player.getPhybyGrid(m_gridX, m_gridY);
				actor2 = checkActorByPhy(n);

				if (actor2 != null) {
					if (actor2.m_animType == 6
							&& actor2.m_friendActor != this
							&& getHeight() < actor2.m_tmpVar * 6 + 6) {
						if (s_player.findCenter(m_gridX, m_gridY) == s_player
								.findCenter(actor2.m_gridX, actor2.m_gridY)
								&& (int) m_vY > 0) {
							m_friendActor = actor2;
							m_posY_Display = m_posY_Ground
									- ((actor2.m_tmpVar + 1) * 6 << 8);
							m_tarY = m_posY_Ground;
							changeTactic(23);
							break;
						}

						m_vZ = (short) 0;
						m_vX = (short) 0;
					}
				}

				actor2 = checkActorByPhy(nextSmallGridPhy);

				if (actor2 != null) {
					if (actor2.m_animType == 6) {
						actor2 = getTopBox(actor2);

						// Clearance adds the wall height when the next grid is a wall, so boxes on
						// walls need a higher jump.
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

				// On a stair jump, landing requires falling (m_vY > 0) so the first upward frames
				// are not taken as a landing.
				if (s_upStair) {
					if ((int) m_vY > 0) {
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
			m_isValid = false;

			if ((m_currentActionID & 254) == 10 || (m_currentActionID & 254) == 46) {
				attackEnemy(1);
			} else {
				GameScreen.s_drawSuperAttack = false;
			}

			// The friend's low action ids (<8) use direction mode 0, others mode 4; both are
			// evaluated only for the matching range.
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

				if ((m_currentActionID & 254) != 10 || m_actionOver) {
					changeAction(0, false);
				}
			}

			m_tarX = m_posX + m_vX;
			m_tarY = m_posY_Display + m_vZ;
			// Positions are fixed point with 8 fractional bits, so shifting right by 8 gives the
			// pixel coordinates XY2grid expects.
			int m_XY2grid = s_player.XY2grid((int) (m_tarX >> 8), (int) (m_tarY >> 8));
			int n2 = s_player.getNextSmallGrid(m_XY2grid >> 16, m_XY2grid & 65535,
					m_Direction);
			n = s_player.getPhybyGrid(n2 >> 16, n2 & 65535);
			actor2 = checkActorByPhy(n);

			// Codes 9 and above except 23 are walkable; anything else stops movement while riding.
			if (n >= 9 && n != 23) {
				m_gridX = (int) (m_XY2grid >> 16);
				m_gridY = (int) (m_XY2grid & 65535);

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

				if ((int) m_vX != 0) {
					int nextBigGrid2 = s_player.getNextBigGrid(
							m_friendActor.m_gridX, m_friendActor.m_gridY,
							m_Direction);
					int n2x = s_player.grid2XY(nextBigGrid2 >> 16, nextBigGrid2 & 65535);
					// grid2XY packs pixel x high and y low; shifting left 8 converts back to fixed
					// point.
					m_posX = n2x >> 16 << 8;
					m_posY_Ground = (n2x & 65535) << 8;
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
			switch (m_currentActionID & 254) {
			case 18:
				if (m_actionOver) {
					changeAction(20, false);
					// Closes a quarter of the gap to the friend per step; the target is 1536 (6
					// units) above the friend.
					m_vX = m_friendActor.m_posX - m_posX >> 2;
					m_vY = m_friendActor.m_posY_Display - 1536 - m_posY_Display >> 2;
					m_aY = 0;
					m_vZ = 0;
				}

				break;
			case 20:
				if ((int) m_tickAction == 4) {
					changeAction(22, false);
				} else if ((int) m_tickAction == 2) {
					// On action tick 2 the ground is placed 10 fixed-point units below the
					// friend's ground so draw order puts the player in front.
					m_posY_Ground = m_friendActor.m_posY_Ground + 10;
				}

				break;
			case 22:
				if (m_actionOver) {
					if ((int) 0 == s_nActorBelowLouis) {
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
			m_isValid = false;
			// Standing on the friend actor: ground sits 128 (half a unit) past it for draw
			// ordering; m_friendActor must be non-null here.
			m_posY_Ground = m_friendActor.m_posY_Ground + 128;
			actor2 = null;

			// While carrying (flag 11) movement uses direction mode 30, otherwise 4.
			if (dealDirKey(checkParaBool(11) ? 30 : 4) == false) {
				if ((GameScreen.s_currentKey & 0x100) != 0) {
					m_vZ = (short) 0;
					m_vX = (short) 0;
					m_tarX = m_posX + m_vX;
					m_tarY = m_posY_Display + m_vZ + s_nActorBelowLouis * 1536;
					m_XY2grid = s_player.XY2grid((int) (m_tarX >> 8), (int) (m_tarY >> 8));
					n2 = s_player.getNextBigGrid(m_XY2grid >> 16, m_XY2grid & 65535,
							m_Direction);
					n = s_player.getPhybyGrid(n2 >> 16, n2 & 65535);
					actor2 = checkActorByPhy(n);

					if (checkParaBool(11) == true) {
						if (actor2 != null) {
							if (actor2.m_animType != 6
									|| getTopBox(actor2).m_tmpVar > (int) s_nActorBelowLouis) {
								break;
							}
						}

						// Dropping a carried object needs a walkable code in 9..20 ahead.
						if (n < 9 || (n & 127) > 20) {
							break;
						}

						m_liftActor = null;
						changeTactic(7);
					} else {
						if (actor2 != null && actor2.m_animType == 6) {
							actor2 = getTopBox(actor2);

							if (actor2.m_tmpVar > (int) s_nActorBelowLouis) {
								break;
							}

							// Only a box whose top is exactly level with the player's stack height
							// can be lifted from above.
							if (actor2.m_tmpVar == (int) s_nActorBelowLouis) {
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

			m_tarX = m_posX + m_vX;
			m_tarY = m_posY_Display + m_vZ + s_nActorBelowLouis * 1536;
			m_XY2grid = s_player.XY2grid((int) (m_tarX >> 8), (int) (m_tarY >> 8));
			n2 = s_player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
			n = s_player.getPhybyGrid(n2 >> 16, n2 & 65535);
			actor2 = checkActorByPhy(n);

			// Stops unless the next big grid is walkable (9..20, or 21 with ability bit 2) or
			// holds an actor to step onto.
			if ((n < 9 || n > 20)
					&& (n != 21 || (s_ability[0] & 2) == 0)
					&& actor2 == null) {
				m_vZ = 0;
				m_vX = 0;
				break;
			}

			m_gridX = (int) (m_XY2grid >> 16);
			m_gridY = (int) (m_XY2grid & 65535);

			if (s_player.findCenter(m_gridX, m_gridY) == s_player
					.findCenter(m_friendActor.m_gridX, m_friendActor.m_gridY)) {
				break;
			}

			if (actor2 != null) {
				actor2 = getTopBox(actor2);

				// Steps across onto a lower box stack and stays in tactic 23 riding it.
				if (actor2.m_animType == 6
						&& actor2.m_tmpVar < (int) s_nActorBelowLouis) {
					m_friendActor = actor2;
					changeTactic(23);
					break;
				}

				m_vZ = 0;
				m_vX = 0;
				break;
			}

			if ((int) m_vX != 0) {
				int nextBigGrid3 = s_player.getNextBigGrid(m_friendActor.m_gridX,
						m_friendActor.m_gridY, m_Direction);
				int n2x2 = s_player.grid2XY(nextBigGrid3 >> 16, nextBigGrid3 & 65535);
				m_posX = n2x2 >> 16 << 8;
				m_posY_Ground = (n2x2 & 65535) << 8;
				changeTactic(21);
			}

			break;
		case 24:
			switch (m_currentActionID & 254) {
			case 38:
				if (m_actionOver) {
					m_friendActor = null;
					changeTactic(0);
				}

				break;
			case 40:
				int nextBigGrid4 = s_player.getNextBigGrid(s_gridX, s_gridY,
						m_Direction);
				// Index range depends on m_frameIndex: frames 72..76 index PX 0..4, frames 59..63
				// index PY 0..4; any other frame throws ArrayIndexOutOfBoundsException, so action
				// 40 must only show those frames.
				n = m_frameIndex >= 72 ? PX[m_frameIndex - 72]
						: PY[m_frameIndex - 52 - 7];

				// Steps forward the same count as the table index, e.g. frame 74 advances two
				// extra big grids beyond the first from (s_gridX, s_gridY).
				for (nextSmallGridPhy = 0; nextSmallGridPhy < (m_frameIndex >= 72 ? m_frameIndex - 72
						: m_frameIndex - 52 - 7); nextSmallGridPhy++) {
					nextBigGrid4 = s_player.getNextBigGrid(nextBigGrid4 >> 16,
							nextBigGrid4 & 65535, m_Direction);
				}

				m_gridX = nextBigGrid4 >> 16;
				m_gridY = (int) (nextBigGrid4 & 65535);

				if ((GameScreen.s_pressedKey & 0x10) != 0) {
					setXYBaseOnGrid(nextBigGrid4 >> 16, nextBigGrid4 & 65535);
					m_posY_Display = m_posY_Ground + (n << 8);
					changeTactic(13);
				}

				break;
			case 48:
				if (m_tickAction > 8) {
					// After tick 8 the focus y slides back by 4 per tick from 32; the byte cast
					// wraps once the value passes 127 or goes below -128.
					s_player.setFocusPos((byte) 32,
							(byte) (32 - (m_tickAction - 8) << 2));
				}

				if (m_actionOver) {
					nextBigGrid4 = s_player.getNextBigGrid(m_friendActor.m_gridX,
							m_friendActor.m_gridY, m_Direction);
					n2 = (int) (nextBigGrid4 >> 16);
					n = (int) (nextBigGrid4 & 65535);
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
}

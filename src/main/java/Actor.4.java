public class Actor {
    public static int numArrows = 0;
    static boolean s_upStair;
    static int s_GloriaAppearance;
    static Actor s_Hero;
    static Player s_player;
    static byte s_blood = 0;
    static byte s_ability[];
    int m_posX, m_posY_Display, m_posY_Ground, m_tarX, m_tarY, m_gridX, m_gridY, m_vX, m_vY, m_vZ, m_animType, m_tickAction, m_tmpVar, m_canFakeDie;
    byte m_blood, m_preDirection, m_Direction;
    byte m_parameters[];
    int m_actorID, m_currentActionID, m_currentTactic, m_previousTactic;
    boolean m_isValid, m_actionOver;
    Actor m_friendActor;

    void ai_Box() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:
                if (m_friendActor == null) {
                    // A box is mounted only when the hero stands in tactic 0, is falling (m_vY >
                    // 0), is below height 6 and shares the box's centre cell.
                    if (s_Hero.m_animType == 0 && s_Hero.m_vY > 0 && s_Hero.getHeight() < 6) {
                        if (s_player.findCenter(m_gridX, m_gridY) == s_player.findCenter(s_Hero.m_gridX, s_Hero.m_gridY)) {
                            s_Hero.m_friendActor = this;
                            s_Hero.changeTactic(23);
                        }
                    }
                } else {
                    if (m_friendActor.m_animType == 0) {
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
                // While carried, the box is offset one grid unit (256) along ground Y and drawn 24
                // pixels (24 << 8) higher than its carrier.
                m_posY_Ground += 256;
                m_posY_Display -= 24 << 8;
                if (m_friendActor.m_currentTactic == 7 || m_friendActor.m_currentTactic == 1) {
                    if (m_friendActor.m_currentTactic == 1) {
                        setParaBool(1, true);
                    }
                    changeTactic(4);
                }
                break;
            case 4:
                // After release the box drops until display Y reaches m_tarY, then it is clamped
                // there so it never overshoots.
                if (m_posY_Display >= m_tarY) {
                    m_posY_Display = m_tarY;
                    changeTactic(0);
                }
                break;
        }
    }

    void changeTactic_Door() {
        final int parametersID = 6;
        m_isValid = true;
        m_canFakeDie = 1;
        switch (m_currentTactic) {
            case 3:
                // The door's animation pair comes from parameter 6 doubled; tactic 5 uses the
                // closing set 14 actions further on and cannot fake death.
                changeAction((m_parameters[parametersID] << 1) + 0, true);
                break;
            case 5:
                changeAction((m_parameters[parametersID] << 1) + 14, true);
                m_canFakeDie = 0;
                break;
        }
    }

    void ai_Door() {
        int deltaFrame = m_parameters[6];

        if (m_currentTactic == 5) {
            // A closing door is removed after 6 ticks.
            if (m_tickAction > 6) {
                die(true);
            }
        } else {
            // Only doors with parameter 6 equal to 6 attack the hero.
            if (deltaFrame == 6) {
                e_attackHero(false);
            }
        }
    }

    void ai_Flash() {
        if (isHeroInZone(1)) {
            // Nothing happens while the hero is airborne (display Y above ground Y) or in tactic
            // 24.
            if (s_Hero.m_posY_Display < s_Hero.m_posY_Ground || s_Hero.m_currentTactic == 24) {
                return;
            }
            if (m_parameters[0] == -1) {
                if (s_Hero.m_blood > 0) {
                    // Saving takes two ticks: the first tick only raises GameScreen.to_save and
                    // returns, and the record is written on the next tick while the hero is still
                    // in zone 1.
                    if (!GameScreen.to_save) {
                        GameScreen.to_save = true;
                        return;
                    }
                    // The health to restore is taken from actor 0 before saving, then the flash is
                    // removed through actorChanged so it does not come back after a load.
                    s_blood = findActor(0).m_blood;
                    s_player.actorChanged(m_actorID, -1);
                    s_player.saveRecord();
                    die(true);
                    GameScreen.to_save = false;
                }
            } else if (m_parameters[0] == -3) {
                // If the switch fails the flash stays, and it is tried again on a later tick.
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
        // Bit 13 of the held keys switches away from Gloria, but only while she is the hero,
        // outside a cut screen and in tactic 0 or 5; on success the rest of this tick is skipped.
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
                int nextPhyGird = s_player.getPhybyGrid(m_gridX, m_gridY);
                if (checkParaBool(10) && !GameScreen.s_isCutScreen) {
                    // Tile kind 23 under the hero ends the level at once with blood set to -1,
                    // before any key is handled.
                    if (nextPhyGird == 23) {
                        s_blood = (byte) (-1);
                        GameScreen.s_inst.changeState(16);
                        break;
                    }
                    if (dealDirKey(6 + s_GloriaAppearance)) {
                        if (0 == m_vX && !isActorBlocked()) {
                            initMech();
                        }
                    } else {
                        // Key priority is fixed: fire, then 0x0010, then 0x0040, then 0x0020; only
                        // the first pressed key in this order acts in a tick.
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
                                // Appearances 2 and 4 need their bits in s_ability[1] (bit 1 for
                                // 2, bit 2 for 4).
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
                    nextPhyGird = getNextSmallGridPhy();
                    // The low 7 bits hold the tile kind; bit 0x80 is a separate flag and is masked
                    // off before the range checks below.
                    int wallHitOrig = nextPhyGird & 0x7f;
                    Actor tempActor = checkActorByPhy(nextPhyGird);

                    // Actors of type 24 are ignored, so this actor is never blocked by its own
                    // arrows.
                    if (tempActor != null && tempActor.m_animType != 24) {
                        if (tempActor.m_animType == 11 && s_GloriaAppearance == 0) {
                            // A type-11 actor can only be grabbed when its action (bit 0 dropped)
                            // is at least 8 and it is resting at height 0.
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
                    // Kinds 9..20 count as open floor, so motion continues unchanged.
                    if (wallHitOrig >= 9 && wallHitOrig <= 20) {
                        break;
                    }
                    // Kinds 1..8 are low walls: only appearance 0 facing a direction with bit 2
                    // starts climbing (tactic 4); otherwise motion stops.
                    if (wallHitOrig > 0 && wallHitOrig < 9) {
                        if (s_GloriaAppearance == 0 && (m_Direction & 2) != 0) {
                            changeTactic(4);
                        } else {
                            m_vZ = 0;
                            m_vX = 0;
                        }
                    } else if (wallHitOrig > 25 && wallHitOrig < 30) {
                        // Kinds 26..29 can only be passed by sliding in appearance 0; any other
                        // case stops motion.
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
                changeAction((0 + s_GloriaAppearance), true);
                if (s_GloriaAppearance == 4) {
                    changeTactic(5);
                } else {
                    changeTactic(0);
                }
                break;
            case 3:
                if (checkParaBool(10) && s_GloriaAppearance == 0) {
                    // The arrow spawns on tick 5 of the shooting action, shifted one grid unit
                    // (256) forwards or backwards along Y according to direction bit 2.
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
                // In appearance 4, movement is only kept on kinds 9..24 other than 22 and 23.
                if (!(nextPhyGird >= 9 && nextPhyGird <= 24) || nextPhyGird == 22
                        || nextPhyGird == 23) {
                    m_vZ = 0;
                    m_vX = 0;
                }
                // Actions come in pairs; masking bit 0 (& 0xfe) compares the pair, here 10 or 11,
                // which falls back to action 4 after 9 ticks.
                if ((m_currentActionID & 0xfe) == 10 && m_tickAction > 9) {
                    changeAction(4, true);
                }
                break;
            }
            case 13:
                switch (m_currentActionID & 0xfe) {
                    case 12:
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
                            if (tempActor != null) {
                                if (tempActor.m_animType == 6) {
                                    tempActor = getTopBox(tempActor);
                                    // A box stack is skipped when the actor is above the top box:
                                    // m_tmpVar 1 means a 12-unit top, so height 13 clears it.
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
                        // Only a low wall (kinds 1..8) met while facing with bit 2 clear goes to
                        // the climb branch; with bit 2 set the actor snaps onto the wall grid
                        // instead.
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
                                // Climbing only succeeds when the actor is higher than the step:
                                // at 6 height units per level, a step value of 2 needs height
                                // above 12.
                                if (getHeight() > nextPhyGird * 6) {
                                    // Each diagonal direction code gets its own fixed push over
                                    // the wall; any other direction value leaves m_vX and m_vZ
                                    // unchanged.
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
                                    // Marks that a climb happened, so landing below only switches
                                    // to action 18 while the actor is still falling (m_vY > 0).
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
                        // count is the wall height in levels, or 0 when the next big grid is not a
                        // wall, so a flat tile leaves the probe at the current row.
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
                // While the hero is linked to the grabbed actor it is marked not valid, and
                // m_tmpVar is reset.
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
                // The allowed direction-key set depends on the partner's action pair: below 8 uses
                // set 0, 8 and above uses set 6.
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
                m_tarX = m_posX + m_vX;
                m_tarY = m_posY_Display + m_vZ;
                int mapPos = s_player.XY2grid(m_tarX >> 8, m_tarY >> 8);
                int nextPhyGird = s_player.getNextSmallGrid(mapPos >> 16, mapPos & 0xffff, m_Direction);
                nextPhyGird = s_player.getPhybyGrid(nextPhyGird >> 16, nextPhyGird & 0xffff);
                Actor tempActor = checkActorByPhy(nextPhyGird);
                // Only floor kinds (9 and up, except 23) let the pair move; otherwise motion
                // stops.
                if (nextPhyGird >= 9 && nextPhyGird != 23) {
                    m_gridX = mapPos >> 16;
                    m_gridY = mapPos & 0xffff;
                    // Once the hero moves into a different centre cell than its partner, it either
                    // takes over a grabbable type-11 actor, stops against another actor, or lets
                    // go and is placed on the big grid next to the partner.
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

}

public class Actor {
    static Player s_player;

    public static byte MAXBLOOD;

    static int s_GloriaAppearance;

    /* on_map data */
    int m_posX;
    int m_posY_Display;
    int m_posY_Ground;
    int m_gridX;
    int m_gridY;
    int m_vX;
    int m_vY;
    int m_vZ;

    /* state data */
    byte[] m_parameters;
    int m_animType;
    int m_currentActionID;
    byte m_Direction;
    byte m_preDirection;
    boolean m_actionOver;
    static byte s_ability[];
    int m_tickAction;
    int m_currentTactic;
    int m_tickTactic;
    boolean[] m_flag;
    int m_actorID;
    boolean m_isValid;
    Actor m_hurtBy;

    /* ai element */
    int preDistance = 0;

    static byte s_blood = 0;
    static boolean s_gameComplete = false;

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

    static int teleportX[];
    static int teleportY[];

    void ai_Teleport() {
        if (isActorInRange(s_Hero, -4, 4, -4, 4)) {
            teleport(0, 1, 2);
        }
    }

    /**
     * The level parameter is stored one higher than the index written to m_currentLev. The x and y
     * parameters are read as unsigned bytes and doubled, so a byte of 0x90 gives 144 << 1 = 288.
     */
    void teleport(int lev, int x, int y) {
        s_player.m_currentLev = m_parameters[lev] - 1;
        // Health is refilled to MAXBLOOD before the screen state changes, so the new level starts
        // at full health.
        s_blood = MAXBLOOD;
        teleportX[0] = (int) (m_parameters[x] & 0xff) << 1;
        teleportY[0] = (int) (m_parameters[y] & 0xff) << 1;
        GameScreen.s_inst.changeState(1);
    }

    int m_tmpVar;
    boolean m_isSwitchOn;
    Actor m_friendActor;
    static Actor s_Hero;

    void ai_Tip() {
        m_preDirection = m_Direction;
        // Masking with 0xfe ignores the lowest bit, so both action IDs of an even/odd pair take
        // the same branch. The same masking is used throughout this class.
        if ((m_tmpVar & 0xfe) == 0x14) {
            // If no actor is bound yet, or only the hero is, the first non-hero actor from
            // findActor(0..2) is taken. If none is found, m_friendActor stays as it was.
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
                // The tip is drawn 15 << 9 above the bound actor, in the same fixed-point units as
                // m_posY_Display.
                m_posY_Display = m_friendActor.m_posY_Display - (15 << 9);
            }
            return;
        } else if ((m_tmpVar & 0xfe) == 0x24) {
            m_friendActor = s_Hero;
            // GameScreen.s_keyControl is added to the action ID, so the action shown depends on
            // the current key-control value.
            changeAction(m_tmpVar + GameScreen.s_keyControl, false);
            m_posX = m_friendActor.m_posX;
            m_posY_Display = m_friendActor.m_posY_Display;

            if (isHeroInZone(1)) {
                s_player.actorChanged(m_actorID, -1);
                die(true);
            }
            return;
        } else if ((m_tmpVar & 0xfe) == 0x2c && checkParaBool(10)) {
            String strArray = s_player.m_levText[m_parameters[0]];
            // m_vY is the read cursor into the level text. Once it reaches the end, or the text is
            // null, the dialog sequence ends and the tip removes itself.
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

            // The section runs from its '#' up to, but not including, the next '#' or the end of
            // the text. For "#A:hi#B:yo" with m_vY = 0, the section is "#A:hi" and m_vY ends at 5.
            // The next call continues from there.
            m_vY = m_vX + 1;
            while (m_vY < strArray.length() && strArray.charAt(m_vY) != '#') {
                m_vY++;
            }
            String subStr = new String(strArray.substring(m_vX, m_vY));
            int id = 0;
            // The speaker id is chosen by matching "#" plus an entry of m_text at the start of the
            // section. Any other prefix keeps id 0.
            if (subStr.startsWith("#" + s_player.m_text[8]))
                id = 1;
            else if (subStr.startsWith("#" + s_player.m_text[10]))
                id = 3;
            else if (subStr.startsWith("#" + s_player.m_text[11]))
                id = 0x1f;


            // Everything up to and including the first ':' is dropped. If there is no ':', indexOf
            // returns -1, so the whole section, including its '#', is kept.
            m_vX = subStr.indexOf(':');
            subStr = new String(subStr.substring(m_vX + 1));
            GameScreen.invokeDialog(2, id, subStr);
            return;
        } else if (isHeroInZone(1) && s_Hero.m_currentTactic == 0) {
            // The first hero contact only sets the dialog flag. Text output then happens on later
            // ticks through the 0x2c branch above.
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

            // Tips with m_tmpVar of 3 or less fire only if the player has not already recorded
            // this actor as changed. Those tips then remove themselves, while higher values stay
            // and switch action.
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
            changeAction(2, false);
            GameScreen.s_tickShow = 0;
            setParaBool(10, false);
        }
    }

    void ai_Camera() {
        if (m_currentTactic == 1) {
            // m_parameters[2] holds the travel length in ticks for tactic 1. A length of 32 comes
            // from ai_Waker's pan toward a target, which then activates that target. Any other
            // length is the return pan to the hero, which ends the cutscene.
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
            if (m_tickTactic > 20) {
                // The step is one sixteenth of the distance and the length is set to 16 ticks, so
                // after 16 ticks the camera covers the full distance to the hero. Integer division
                // can leave a remainder of up to 15 units.
                m_vX = (s_Hero.m_posX - m_posX) / 16;
                m_vZ = (s_Hero.m_posY_Display - m_posY_Display) / 16;
                m_parameters[2] = 16;
                changeTactic(1);
            }
        }
    }


    void ai_Ring() {
        if ((m_currentActionID & 0xfe) == 2) {
            if ((s_Hero.m_currentActionID & 0xfe) == 0x26) {
                // m_gridY is shifted by 24 only for the range test and restored right after. Any
                // early exit between the two would leave the ring displaced.
                m_gridY += 24;
                if (s_Hero.isActorInRange(this, -6, 6, -2, 12)) {
                    s_Hero.changeAction(0x30, true);
                }
                m_gridY -= 24;
            }
            return;
        }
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
        if (s_Hero.m_friendActor == this) {
            if ((s_Hero.m_currentActionID & 0xfe) == 0x26) {
                s_Hero.changeAction(0x28, true);
                // The hero is snapped to a fixed offset beside the ring. Bit 0 of the direction
                // picks the side and bit 3 picks the vertical offset.
                if ((s_Hero.m_Direction & 0x01) != 0)
                    s_Hero.m_posX = m_posX + (3 << 10) + (1 << 8);
                else
                    s_Hero.m_posX = m_posX - (3 << 10) - (1 << 9);
                if ((s_Hero.m_Direction & (1 << 3)) != 0)
                    s_Hero.m_posY_Display = m_posY_Display + (10 << 10) + (1 << 9);
                else
                    s_Hero.m_posY_Display = m_posY_Display + (7 << 10) + (1 << 9);
                // The focus is given as 32 minus the ring-to-hero offset in 1 << 10 units, cast to
                // byte. For example, an offset of 3 << 10 gives a focus of 29.
                s_player.setFocusPos(
                        (byte) (32 - ((m_posX - s_Hero.m_posX) >> 10)),
                        (byte) (32 - ((m_posY_Display - s_Hero.m_posY_Display) >> 10))
                );
            }
        }
    }

    void changeTactic_Skeleton() {
        m_isValid = true;
        switch (m_currentTactic) {
            case 0:
                // Direction values are mirrored as 15 - d, so the skeleton faces away from the
                // actor that hurt it. This needs m_hurtBy to be set whenever tactic 0 is entered.
                m_Direction = (byte) (15 - m_hurtBy.m_Direction);
                changeAction(0x0a, true);
                break;
            case 1:
                // Tactic 1 is the only state where the skeleton is marked invalid.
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
                // Bit 0 of m_tmpVar chooses what follows the knockback: tactic 7 when the bit is
                // 0, otherwise tactic 4.
                if (m_actionOver)
                    if ((m_tmpVar & 01) == 0)
                        changeTactic(7);
                    else
                        changeTactic(4);
                break;
            case 1:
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
                if (m_actionOver) {
                    // Action 0x0c is followed by 0x0e. The actor created in changeTactic_Skeleton
                    // case 7 is then removed when the later action ends. m_friendActor must
                    // therefore still be that actor here.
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


    void ai_SkeletonArmor() {
        getNewGrid_G();
        e_attackHero(false);
        if (m_tickAction > 20)
            die(true);
    }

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
                    // After an attack, the display height is reset to 10 << 8 above the ground
                    // line.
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

    Actor activate(int id) {
        Actor target = s_player.getActor(id);
        if (target == null) {
            // Activation creates the actor if it does not exist yet, so callers always get a
            // non-null target as long as allocActor returns one.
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

        if (m_currentTactic == 0) {
            if (m_isAllParaActived) {
                for (i = 3; i <= 5; i++) {
                    if (m_parameters[i] == -1)
                        break;
                    if (m_flag[0])
                        GameScreen.playSound(5);
                    // With flag 6 set, the first target is not activated directly. Instead, a
                    // camera actor pans from the hero to that actor's stored map position in 32
                    // steps. ai_Camera then activates the target when the pan finishes.
                    if (checkParaBool(6) && i == 3) {
                        // The stored position is an unsigned short at offsets 6 and 8 of the actor
                        // record, shifted by 8 into position units.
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
                if (checkParaBool(7))
                    die(true);
                else
                    changeTactic(1);
            }
        } else if (m_currentTactic == 1) {
            // In tactic 1, losing any watched switch sends every listed target with anim type 9 to
            // tactic 3 and rearms the waker.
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

    void ai_Wind() {
        getNewGrid_G();
        switch (m_currentTactic) {
            case 0:

                if (attackEnemy(1) != null) {
                    // Each hit restarts the tactic timer, so the wind dies only after 5 ticks with
                    // no further hit.
                    m_parameters[11] = 1;
                    m_tickTactic = 0;
                }

                if (checkParaBool(11)) {
                    if (m_tickTactic > 4)
                        die(true);
                }

                break;
            case 1: {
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

    void ai_Switch() {
        switch (m_currentActionID & 0xfe) {
            case 0:
                // m_parameters[0] is a timeout in ticks. A value of 0 or less means the switch
                // never resets on its own.
                if (m_parameters[0] > 0) {
                    if (m_tickAction >= m_parameters[0]) {
                        // Before reverting, the switch is cleared and the floor is re-checked. If
                        // an actor is still standing on it, ps_hasValidActorOn turns it back on
                        // and the reset is skipped.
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
                // While a qualifying actor stands on the switch at height 0, m_tickAction is reset
                // every check, so the timeout counts only from when the switch is left. Type 1
                // qualifies only while s_GloriaAppearance is 0.
                changeAction(0, false);
                m_isSwitchOn = true;
                m_tickAction = 0;
            }
    }
}

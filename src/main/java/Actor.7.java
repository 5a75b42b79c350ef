public class Actor {
    static boolean s_upStair;
    static Player s_player;
    int m_posY_Display;
    int m_posY_Ground;
    int m_gridX, m_gridY;
    int m_vX, m_vY, m_vZ;
    int m_aY;
    byte m_blood;
    byte m_tickInvincible;
    // s_ability[0] holds one bit per item the hero has picked up
    static byte[] s_ability;
    boolean[] m_flag;
    byte[] m_parameters;
    int m_animType;
    int m_currentActionID;
    boolean m_actionOver;
    byte m_Direction;
    byte m_preDirection;
    int m_tickAction;
    int m_currentTactic;
    int m_previousTactic;
    int m_tickTactic;
    boolean m_isValid;
    int m_tmpVar;
    Actor m_friendActor;
    static Actor m_liftActor;
    Actor m_hurtBy;
    Actor m_shadow;
    static Actor s_getItem;
    static Actor s_Hero;
    static int s_pressTick = 0;
    public static int s_Energy = 0;
    static int s_nActorBelowLouis = 0;//The height of louis
    public static boolean s_attackPressed = false;
    static int s_position = 0;
    static int s_gridX, s_gridY;
    static byte s_usingItem = -1;
    static byte s_medicineNum = 0;

    void changeTactic_Louis() {
        try {
            Player.setFocusPos((byte) 32, (byte) 32);
            s_upStair = false;
            m_isValid = true;
            m_shadow.changeAction(0, true);
            GameScreen.s_drawSuperAttack = false;
            switch (m_currentTactic) {
                case 0:
                    m_liftActor = null;
                    s_nActorBelowLouis = 0;
                    getNewGrid_G();
                    setXYBaseOnGrid(m_gridX, m_gridY);
                    setParaBool(11, false);
                    setParaBool(13, false);
                    changeAction(0, false);

                    break;
                case 1:
                    // The friend link is dropped only when it is not type 11 and the hero is not
                    // standing on a stack.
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
                    changeAction(36, false);
                    // Types 1..8 ahead, seen while direction bit 1 is set, mean a wall; the hero
                    // is snapped to the grid on it. gridCor packs X in the high 16 bits and Y in
                    // the low 16.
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
                    // Ability bits are read with the same masks that tactic 14 sets: bit 0 is item
                    // 0, bit 1 item 1, and bits 2..5 items 2..5.
                    if ((s_ability[0] & 1) != 0) {
                        // Only with bit 0 of s_ability[0] set does the hero look for a type-18
                        // actor to pass through; without it he only walks or pushes boxes.
                        for (int j = 0; j < Player.s_freeRoomID; j++) {
                            Actor s = Player.m_actors[j];
                            // Action IDs are compared with the low bit masked off (& 0xfe), so
                            // each even ID and the odd ID after it count as the same state; a zero
                            // masked ID skips the actor.
                            if (s.m_animType == 18
                                    && (s.m_currentActionID & 0xfe) != 0
                                    && s != m_friendActor) {
                                // For masked action 2, facing 3 while flag[0] is set, or facing 6
                                // while it is clear, rules this actor out before the range test.
                                if ((s.m_currentActionID & 0xfe) == 2
                                        && ((m_Direction == 3 && s.m_flag[0])
                                        || (m_Direction == 6 && !s.m_flag[0]))) {
                                    continue;
                                }
                                // The candidate's gridY is pushed 24 down only for the range test
                                // and must be put back on every path; both the return and the
                                // fall-through restore it.
                                s.m_gridY += 24;
                                // Masked action 2 uses a wider box, X -9..9 and Y -6..12;
                                // otherwise X -6..6 and Y -2..12.
                                if (isActorInRange(s, (s.m_currentActionID & 0xfe) == 2
                                        ? -9 : -6, (s.m_currentActionID & 0xfe) == 2
                                                ? 9 : 6, (s.m_currentActionID & 0xfe) == 2
                                                ? -6 : -2, 12)
                                        && ((s.m_currentActionID & 0xfe) == 2
                                        || (!s.m_flag[0] && (m_Direction == 9 || m_Direction == 6))
                                        || (s.m_flag[0] && (m_Direction == 12 || m_Direction == 3)))) {
                                    // Any previous link is broken on both sides before the new one
                                    // is made, so no actor keeps pointing back at the hero.
                                    if (m_friendActor != null) {
                                        m_friendActor.m_friendActor = null;
                                        m_friendActor = null;
                                    }
                                    m_friendActor = s;
                                    // Tactic 24 reads m_friendActor, so it has to be set before
                                    // this call.
                                    changeTactic(24);
                                    s.m_gridY -= 24;
                                    return;
                                }
                                s.m_gridY -= 24;
                            }
                        }
                    }
                    changeAction(18, false);
                    type = getNextBigGridPhy();
                    Actor temp = checkActorByPhy(type);
                    if (temp != null && temp.m_animType == 6) {
                        temp = getTopBox(temp);
                        // The first test adds nothing once the second holds; in effect the box's
                        // stack height must equal the number of boxes under the hero.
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
                            // The bit is tested before it is set below, so this branch runs only
                            // on the first pickup.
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
                    changeAction(36, false);
                    // With direction bit 1 clear the move goes up at constant speed -256; with it
                    // set it starts downward at 256 and speeds up by 256 each step.
                    if ((m_Direction & 2) == 0) {
                        m_vY = -256;
                        m_aY = 0;
                    } else {
                        m_vY = (256);
                        m_aY = (256);
                    }
                    break;
                case 23:
                    // The hero stands one level above the box he is on; with a box whose m_tmpVar
                    // is 1, s_nActorBelowLouis becomes 2.
                    s_nActorBelowLouis = m_friendActor.m_tmpVar + 1;
                    m_gridX = m_friendActor.m_gridX;
                    m_gridY = m_friendActor.m_gridY;
                    // When coming from tactic 6 or 7 the position is not snapped to the grid, and
                    // the display height is left as it is.
                    if (m_previousTactic != 6 && m_previousTactic != 7) {
                        setXYBaseOnGrid(m_gridX, m_gridY);
                        // Each stacked level lifts the drawn height by 1536; at two levels the
                        // hero is drawn 3072 above ground.
                        m_posY_Display = m_posY_Ground - s_nActorBelowLouis * 1536;
                    }
                    // The ground height is set after the snap above, so it is this value, not the
                    // one from setXYBaseOnGrid, that is kept.
                    m_posY_Ground = m_friendActor.m_posY_Ground + 128;
                    if (checkParaBool(11)) {
                        changeAction(28, true);
                    } else {
                        changeAction(0, true);
                    }
                    m_shadow.changeAction(4, true);
                    break;
                case 24://enter the door
                    // The hero is marked invalid while walking through the door, and his shadow is
                    // switched to action 4.
                    m_isValid = false;
                    m_shadow.changeAction(4, true);
                    // For masked action 2 the facing comes from the door's flag[0], using
                    // direction 0xc or 9.
                    if ((m_friendActor.m_currentActionID & 0xfe) == 2) {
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
                    m_gridX = s_gridX;
                    m_gridY = s_gridY;
                    setXYBaseOnGrid(s_gridX, s_gridY);
                    // The hero lands at ground height, with no stacked offset.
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

    boolean storeEnergy() {
        // Charging starts only after the key has been held more than 6 ticks, and only while
        // energy is below 10.
        if (s_pressTick > 6 && s_Energy < 10) {
            changeAction(44, false);
            GameScreen.s_updateInterface = true;
            s_attackPressed = true;
            return true;
        }
        return false;
    }

    boolean magic() {
        Actor temp = null;
        // Items 2, 3 and 4 spawn actor types 13, 21 and 29. No other selection casts, and if
        // allocation fails the result is false.
        if (s_usingItem == 2) {
            temp = allocTempActor(13, 0);
        } else if (s_usingItem == 3) {
            temp = allocTempActor(21, 0);
        } else if (s_usingItem == 4) {
            temp = allocTempActor(29, 0);
        }
        if (temp != null) {
            if (temp.m_animType == 13) {
                int tilePhy = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
                temp.setXYBaseOnGrid(tilePhy >> 16, tilePhy & 0xffff);
                temp.changeTactic(0);
                // The spell keeps the caster's height above ground, so it matches when the caster
                // stands on a stack.
                temp.m_posY_Display += (m_posY_Display - m_posY_Ground);
            } else if (temp.m_animType == 21) {
                temp.setParaBool(10, true);
                int tilePhy = Player.getNextSmallGrid(m_gridX, m_gridY, m_Direction);
                // Type 21 is placed two small grids ahead; type 29 is placed one big grid plus one
                // small grid ahead.
                tilePhy = Player.getNextSmallGrid(tilePhy >> 16, tilePhy & 0xffff, m_Direction);
                temp.setXYBaseOnGrid(tilePhy >> 16, tilePhy & 0xffff);
                temp.getNewGrid_G();
                // The spawned effect starts 4608 above ground for type 21, and 3840 above for type
                // 29.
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

    void ai_IceMagic() {
        attackEnemy(1);
        if (m_actionOver) {
            die(true);
        }
    }

    public void chooseItem(boolean backward) {
        // With no item selected the search starts from 4, so forward goes to 5 first and backward
        // goes to 3.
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
            // The loop gives up after 8 steps, which is two full turns of the four slots. If no
            // item 2..5 is owned, s_usingItem is left unchanged.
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
            // Shifting by the item number reads bit item of s_ability[0], the same bit tactic 14
            // set on pickup.
            if ((s_ability[0] >> item & 1) != 0) {
                s_usingItem = item;
                break;
            }
        }
        GameScreen.s_updateInterface = true;
    }

    void changeTactic_Mage() {
        switch (m_currentTactic) {
            case 0:
                // The facing becomes 15 minus the attacker's direction, so the enemy turns toward
                // the hit.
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
                    // The spell is cast at the hero only when random(0, 2) returns 2 and the hero
                    // is within ±30; otherwise it is cast at the mage's own position with
                    // parameter 2.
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
                            // randomXY packs X in the high 16 bits and Y in the low 16. If the
                            // picked grid is not ground, the move is tried again next tick.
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

    void ai_MageArmor() {
        getNewGrid_G();
        // Action 0 is a 25-tick warm-up while the armor is invalid. Action 2 hits the hero, or
        // enemies when parameter 0 is set. Action 4 lasts at most 20 ticks.
        switch (m_currentActionID & 0xfe) {
            case 0:
                m_isValid = false;
                if (m_tickAction > 25) {
                    changeAction(4, true);
                }
                break;
            case 2:
                if (!checkParaBool(0)) {
                    // The hero is not hit while in tactic 12.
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
                if (isActorInRange(s_Hero, -12, 12, -20, 18)) {
                    changeTactic(9);
                    break;
                }
                // Types above 20 ahead count as blocking.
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
                e_attackHero(false);
                int type = getNextBigGridPhy();
                // Even after this switch to tactic 1, the checks below still run in this same
                // tick.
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
                e_attackHero(false);
                if (m_tickTactic > 30) {
                    changeTactic(4);
                }
                break;
        }
    }

    void ai_Tree() {
        // The tree dies once masked action 2 has finished.
        if ((m_currentActionID & 0xfe) == 2 && m_actionOver) {
            GameScreen.playSound(2);
            die(true);
        }
    }

}

public class Actor
{
	 public static boolean invincible = false;

	 public static int numArrows = 0;;

    int m_posX; // int
    int m_posY_Display; // int
    int m_posY_Ground; // int
    int m_gridX; // int
    int m_gridY; // int

    int m_vX; // int
    int m_vY; // int
    int m_vZ; // int
    int m_aY; // int

    byte m_blood; // byte
    byte m_tickInvincible; // byte

    boolean m_flag[];
    byte m_parameters[];

    int m_animType; // int
    int m_currentActionID; // int
    boolean m_actionOver; // boolean
    byte m_Direction; // byte
    int m_tickAction; // int
    int m_currentTactic; // int
    int m_previousTactic;
    int m_tickTactic;

    int m_actorID; // int

    short m_roomID; // short
    boolean m_isValid; // boolean
    int m_tmpVar; // int

    boolean m_isSwitchOn; // boolean
    int m_canFakeDie;

    byte m_attribute;

    Actor m_friendActor;
    Actor m_hurtBy;

    Actor m_shadow;

    static int teleportY[];
    static Player s_player;
    public static int x_louis;
    public static int y_louis;
    static Actor s_Hero;
    static boolean s_blackRoom = false;

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    void ai()
    {
        if(m_animType == 0)
        {
            x_louis = m_posX;
            y_louis = m_posY_Display;
        }

        //判断是否消失
        if(m_canFakeDie > 0 && !Player.isInCamera(m_posX, m_canFakeDie != 1 ? m_posY_Display : m_posY_Ground, 20))
        {
        	// Arrows keep a live count in numArrows, so an arrow removed here must also be taken
        	// off that count.
        	if(m_animType == 24) numArrows--;
            die(false);
            return;
        }

        m_tickAction++;
        m_tickTactic++;

        //计数
        if(m_tickInvincible > 0)
            m_tickInvincible--;

        // Take this actor off the grid before its AI moves it; it is planted again at the new grid
        // cell after the switch. Type 9 uses the directional overload, with mode 1 when
        // m_parameters[6] is 3 and mode 0 otherwise.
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
            m_vY += m_aY;
            m_posX += m_vX;
            m_posY_Display += m_vY + m_vZ;
            m_posY_Ground += m_vZ;
            // The hero's display Y is normally clamped so it never sinks below the ground Y.
            // Action IDs 40 and 41 skip the clamp; the mask 0xfe treats each even/odd action pair
            // as one.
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
            // On level 2 an Ogre standing exactly at X 0x9000 only moves while the hero is outside
            // a fixed box of coordinates. Outside that case it moves unless a cut screen is
            // playing.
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
            // A friend actor in tactic 16, 9 or 5 rides this platform. It follows the platform's
            // position only during action pairs below 8, but its ground Y is always kept 10 below
            // the platform.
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
            // During actions 30 to 49 the grid cell is taken from a point 24 pixels ahead in the
            // facing direction (m_flag[0]) and 24 pixels down. XY2grid packs the result as gridX
            // in the high 16 bits and gridY in the low 16 bits.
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
            // A projectile is destroyed as soon as it leaves the camera, with no margin.
            if(!Player.isInCamera(m_posX, m_posY_Display, 0))
            {
                die(true);
                return;
            }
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

            // Unless parameter flag 0 is set, the projectile is also destroyed when it damages any
            // other actor.
            if(!checkParaBool(0) && attackEnemy(0) != null)
                die(true);
            break;
        }
        // Re-plant only while the game state is 2, so the grid keeps its cleared cells during any
        // other state.
        if(m_isValid && GameScreen.s_gameState == 2){

            	getNewGrid_G();
                if(m_animType != 9)
                	Player.plantActor(m_gridX, m_gridY, m_actorID);
                else if(m_parameters[6] == 3)
                	Player.plantActor(m_gridX, m_gridY, m_actorID, 1, m_Direction);
                else
                	Player.plantActor(m_gridX, m_gridY, m_actorID, 0, m_Direction);
        }
        // Tactic 23 makes the hero invalid only after planting, so this frame's plant still takes
        // place.
        if(m_animType == 0 && m_currentTactic == 23)
            m_isValid = false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    void changeTactic(int tactic)
    {
        // m_previousTactic must be saved before the per-type handler runs, because the handlers
        // may read the old tactic.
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
            // Ogres hurt by a type 13 or type 21 source lose no blood and switch to tactic 8; a
            // repeated hit in tactic 8 still counts as a hit.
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
            if(m_hurtBy.m_animType == 26)
            {
                changeTactic(0);
                result = true;
            }
            break;

        case 4: // '\004'
            // Skeletons ignore type 13 sources and any hit while in tactic 1 or 2. A type 29
            // source kills them outright and the call returns false.
            if(m_hurtBy.m_animType == 13 || m_currentTactic == 1 || m_currentTactic == 2)
                break;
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
            m_blood -= damage;
            m_tickInvincible = 10;
            m_tmpVar++;
            // Parameter flag 1 mutes the hit sound and turns the death into a quiet die(false).
            if(!checkParaBool(1))
                GameScreen.playSound(2);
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

        case 9: // '\t'
            m_tickInvincible = 10;
            result = false;
            switch(m_currentTactic)
            {

            case 1: // '\001'
                boolean canHit = true;
                // A door in tactic 1 opens (tactic 5) unless it is in action pair 10 and the
                // source is not type 21, or it has parameter 6 equal to 6 and the source is not
                // type 29. A door hit never counts as a hit.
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
            if((m_currentActionID & 0xfe) == 0)
                changeAction(2, false);
            break;

        case 17: // '\021'
            if(m_hurtBy.m_animType == 21 && 2 == (m_currentActionID & 0xfe))
                changeAction(4, true);
            break;

        case 25: // '\031'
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
            // Because && binds tighter than ||, this reads m_tmpVar == 8 || (m_tmpVar == 12 &&
            // !m_isSwitchOn). Either way the source must carry attribute bit 1.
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
            if(m_hurtBy != null && (m_hurtBy.m_animType == 13 || m_hurtBy.m_animType == 26))
            {
                return false;
            } else
            {
                // Directions here add up to 15 when opposite, so a frontal hit during the guard
                // action turns this actor to face the hit's direction.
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
            if(m_hurtBy.m_animType == 13)
            {
                result = true;
                m_Direction = m_hurtBy.m_Direction;
                setParaBool(1, true);
                int t = getNextBigGridPhy();
                // A type 13 hit pushes the ice block toward the next big cell. It does not slide
                // if that cell is a wall, is 0, or has flag 0x80 set while the block is lower than
                // 20.
                if(Player.isWall(t) || ((t & 0x80) != 0 && getHeight() < 20)|| t == 0)
                    result = true;
                else
                    changeAction(6, true);
            }
            break;

        case 31: // '\037'
            // The dragon always takes exactly 1 damage, whatever was passed in.
            damage = 1;
            result = changeBlood_Dragon();
            break;

        case 32: // ' '
            // A type 13 hit during action pair 0 reflects the projectile and clears parameter flag
            // 0, so it can now damage other actors. Any other hit falls through and is ignored.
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
     * With check set, the collision test is skipped. The hero is not harmed while invulnerable,
     * while in tactic 14 or 28, while a type 1 hero is in tactic 5, or while the static invincible
     * flag is on.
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
                // For a hero in tactic 24, the position is snapped back onto its grid cell before
                // the hurt tactic starts.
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

    void copyPostion(Actor actor) {
    	m_posX = actor.m_posX; m_posY_Ground = actor.m_posY_Ground; m_posY_Display = actor.m_posY_Display;
    }

    public static int random(int down, int up) {
		// Returns a value from down to up inclusive, for example (3, 5) gives 3, 4 or 5. Math.abs
		// of Integer.MIN_VALUE stays negative, so that one draw can come out below down.
		return Math.abs(GameScreen.s_ran.nextInt()) % (up - down + 1) + down;
	}

    void cleanRoom()
    {
        // Resets every slot to its empty state; m_flag needs at least 4 entries and m_parameters
        // at least 15.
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
        // Height above ground in pixels. Positions carry 8 fractional bits, and subtraction binds
        // tighter than >>, so the shift applies to the whole difference. For example, ground
        // 12800, display 7680 and vY 0 give 20.
        return m_posY_Ground - m_posY_Display - m_vY >> 8;
    }

	int m_patrolID;
}

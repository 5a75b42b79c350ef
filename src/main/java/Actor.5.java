public class Actor {
	public static int numArrows        = 0;

		static Player s_player = null;
		int     m_posX          , m_posY_Display     , m_posY_Ground,m_tarY;
                int 	m_gridX 		,m_gridY;
		int		m_vX,m_vZ;
                byte[]	m_parameters;
		int		m_animType;
		int		m_currentActionID; // Variable which sets the animation of the current Sprite
		boolean 	m_actionOver; // Checks if the action is over
		byte		m_Direction;
	        int             m_tickAction;
                
		int 		m_currentTactic;   // Contains the current tactic
                int   m_tickTactic;
		int 		m_actorID;
		boolean		m_isValid;
                int             m_tmpVar;
                byte            m_attribute;

                Actor	m_friendActor;
                static Actor m_liftActor;
                /** Contains the sprite that is attacking this Sprite */
		Actor	m_hurtBy;            

                
                static Actor s_getItem = null;
                /** Used to mark the Gloria's appearance. */
		static int s_GloriaAppearance;
                static Actor s_Hero;
                /** Last ground grid position, packed as (gridX << 16) + gridY */
                static int s_position = 0;

            /**
             * Handles a hit on Gloria. It returns true only when the hit switches her to tactic 1.
             * It dereferences m_hurtBy without a check, so m_hurtBy must be set before the call.
             */
            boolean changeBlood_Gloria(){
          
                if (m_hurtBy.m_animType == 13) {
                    // Action IDs are compared with their low bit masked off, so action 4 and
                    // action 5 count as the same state.
                    if ((m_currentTactic==5) && ((m_currentActionID & 0xFE) == 4)) {
                        m_Direction = m_hurtBy.m_Direction;
                        changeAction(10,true);
                        m_hurtBy.die(true);
                        return false;
                    }
                    return false;
                }
                if(m_hurtBy.m_animType == 24){                   
                    // A type 24 attacker whose friend actor is this actor causes no reaction.
                    if(m_hurtBy.m_friendActor == this){
                        return false;
                    }
                }
                
		// Appearance 4 ignores all remaining hits, and so do attackers of type 0.
		if (s_GloriaAppearance != 4 && m_hurtBy.m_animType != 0) {
			changeTactic(1);
			return true;
		}
		return false;
	}
        
        void changeTactic_Gloria(){
            m_isValid = true;
            switch (m_currentTactic) {
                case 0:
                        getNewGrid_G();
                        // The action ID is offset by the current appearance value, so each
                        // appearance has its own idle action.
                        changeAction(0 + s_GloriaAppearance, true);
                        setXYBaseOnGrid(m_gridX, m_gridY);
                        break;

                    case 1:
                        // The direction must be taken from m_hurtBy before it is cleared on the
                        // next line.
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
                        // The wall snap is done only for physics codes 1 to 8 and only when
                        // direction bit 2 is set.
                        if(nBigPhy>0 && nBigPhy<9 && (m_Direction&2) !=0){
                            int position = getGridOnWall();
                            // The grid is packed as (x << 16) + y. The high half gives x, and the
                            // low 16 bits give y.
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
        // Para flag 1 marks an arrow that has hit something. After that it only waits until
        // m_tickTactic reaches 2, then removes itself and lowers the shared arrow count. Every
        // path that sets flag 1 resets m_tickTactic to 0 so this wait starts fresh.
        if (checkParaBool(1)) {
            if (m_tickTactic == 2) {
                die(true);
                numArrows--;
            }
            return;
        }
        getNewGrid_G();

        Actor pActor = attackEnemy(1);
        // The actor in m_friendActor is never counted as a hit.
        if (pActor != null && pActor != m_friendActor) {
            setParaBool(1, true);
            m_tickTactic = 0;
        }

        pActor = checkActorByPhy(getNextBigGridPhy());
        if (pActor != null) {
            // The attribute bit 1 is copied from the actor ahead only once, on the first contact.
            // Action 6 starts only when the bit was not already set.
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
        // The wall is checked two big cells ahead, not one. The arrow stops only when the
        // direction has bit 8 set.
        if (Player.isWall(getBigGridPhyAfterNext()) && (m_Direction & 8) != 0) {
            setParaBool(1, true);
            m_vZ = 0;
            m_vX = 0;
            m_tickTactic = 0;
        }
    }

    void ai_Ice() {
        getNewGrid_G();
        switch (m_currentActionID & 0xFE) {
            case 0:
                // Para flag 0 means the object is carried by m_friendActor. While carried it is
                // invalid for collisions and follows the carrier's position every tick.
                if (checkParaBool(0)) {
                    m_isValid = false;
                    copyPostion(m_friendActor);
                    m_posY_Ground += 256;
                    // Carried objects sit above the carrier. The display Y is lifted by 6144 (24
                    // in the >> 8 units used by checkValidBox), and the ground Y is shifted by 256
                    // (one unit).
                    m_posY_Display -= 6144;
                    m_Direction = m_friendActor.m_Direction;
                    if (m_friendActor.m_currentTactic == 7
                            || m_friendActor.m_currentTactic == 1) {
                        if (m_friendActor.m_currentTactic == 1) {
                            setXYBaseOnGrid(m_friendActor.m_gridX, m_friendActor.m_gridY);
                        } else {
                            // A carrier in tactic 7 drops the object one big cell ahead of itself.
                            // A carrier in tactic 1 drops it on its own grid cell.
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

            case 2:
                if (m_friendActor.m_currentTactic == 1) {
                    setXYBaseOnGrid(m_friendActor.m_gridX, m_friendActor.m_gridY);
                    changeAction(4, true);
                    setParaBool(0, false);
                    m_tarY = m_posY_Ground;
                    return;
                }

                // The object rises until the display Y reaches m_tarY, then switches to the
                // carried state.
                if (m_posY_Display <= m_tarY) {
                    m_posY_Display = m_tarY;
                    changeAction(0, true);
                    setParaBool(0, true);
                }
                break;

            case 4:
                // The object falls until it reaches m_tarY, then snaps back onto the ground and
                // becomes valid again.
                if (m_posY_Display >= m_tarY) {
                    m_posY_Display = m_posY_Ground;
                    m_isValid = true;
                    changeAction(0, true);
                }
                break;

            case 6:
                int nbig = getNextBigGridPhy();
                // The slide ends on a wall, or on an actor cell (bit 0x80) while the height is
                // below 20. It also ends after 3 ticks, on an empty cell, or on any code above 20
                // except 24.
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
        switch (m_currentActionID & 0xFE) {

            case 0:
                // Only the slots below s_freeRoomID are scanned. Any other valid actor whose box
                // overlaps this one breaks the barrel.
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

            case 6:
                int nbig = getNextBigGridPhy();
                // Flight continues only while the barrel is above ground. A wall blocks it unless
                // direction bit 2 is set, and an actor cell blocks it while the height is below
                // 20.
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

            case 10:
                m_isValid = false;
                // The barrel can hurt the hero only while it is lower than 24.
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
    void earthQuake(){
                // The focus alternates on even and odd ticks, which makes the screen shake.
                if( (m_tickTactic & 1) == 0)
                        s_player.setFocusPos((byte)27,(byte)32);
                else s_player.setFocusPos((byte)37,(byte)32);
        }
        
        /**
         * Reads the physics code one diagonal step of size degree away from the given cell.
         * Directions other than 3, 6, 9 and 12 return 30.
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
        
    public boolean checkValidBox(int nGridPhy) {
        // Only cells flagged 0x80 hold actors. The result of checkActorByPhy is assumed to be
        // non-null here.
        if ((nGridPhy & 0x80) != 0) {
            Actor pActor = checkActorByPhy(nGridPhy);
            if (pActor.m_animType == 6) {
                Actor pBox = getTopBox(pActor);
                // Matches only when the hero's height above ground, in whole pixels, equals six
                // times the top box's m_tmpVar. Example: m_tmpVar 2 needs a 12-pixel height, so
                // ground minus display is 3072.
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
         * Looks one big cell, which is 6 grid units, ahead, then to the side, then diagonally, for
         * something to lift or pick up. The first actor found is used.
         */
        boolean checkLiftEx(){
            int nxtgsp_Big = getNextBigGridPhy();
            if(Player.isWall(nxtgsp_Big)) return false;
            if( 0 == (nxtgsp_Big & 0x80)){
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
        boolean louis_FaceActor(Actor pBox){
            // Types 28 and 17 can be lifted only from one specific action state. Their target
            // height is set 6144 above the hero's ground.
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
                    // Picks up the item. It passes -1 to actorChanged, places the item above the
                    // hero the same way carried objects are placed, and asks for an interface
                    // update.
                    s_player.actorChanged(pBox.m_actorID, -1);
                    s_getItem = pBox;
                    s_getItem.m_posX = s_Hero.m_posX;
                    s_getItem.m_posY_Ground += 256;
                    s_getItem.m_posY_Display -= 6144;
                    GameScreen.s_updateInterface = true;
                    changeTactic(14);
                    return true;
            }
            return false;
        }
      
      boolean louis_CheckSlide(int s,int t1,int t2, int nIndex) {
                // A stationary actor never slides.
                if (m_vX == 0) {
                    return false;
                }
                int g2;
                g2 = 0;
                switch (s) {
                    case 26:
                        // Each slope code is skipped for the two directions parallel to it. For
                        // the others, one diagonal neighbour is checked.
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

                // Sliding needs an empty ground cell below. Slopes 26 and 28 use action t1, slopes
                // 27 and 29 use action t2. Any other s leaves g2 at 0 and takes neither branch.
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
}

public class Actor {
    public static int numArrows = 0;

    static Player s_player;
    int m_posX;
    int m_posY_Display;
    int m_posY_Ground;
    int m_tarX;
    int m_tarY;
    int m_gridX;
    int m_gridY;
    int m_vX;
    int m_vZ;
    byte[] m_parameters;
    int m_animType;
    int m_currentActionID;
    byte m_Direction;
    byte m_preDirection;
    int m_tickAction;
    int m_currentTactic;
    int m_previousTactic;
    int m_actorID;
    int m_patrolID;
    boolean m_isValid;
    int m_tmpVar;
    Actor m_friendActor;
    Actor m_shadow;
    static int s_GloriaAppearance;
    static Actor s_Hero;
    static byte s_blood = 0;
    static int s_nActorBelowLouis = 0;
    int preDistance = 0;

    boolean dealDirKey(int actionID) {
        // The low four key bits are the direction keys. Bits 8 and 1 pick 1 or 4, and bits 4 and 1
        // add 8 or 2, so the result always has exactly one bit from each pair.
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
        // Parameter flag 12 keeps the current action, so only the facing direction changes.
        if (!checkParaBool(12)) {
            changeAction(actionID, false);
        }
        return true;
    }

    boolean checkTarget_G(int range) {
        // Converts the grid difference into the two diagonal axes, w from x-y and z from x+y. Both
        // must lie within range.
        return Math.abs(((m_gridX - m_gridY) - (m_tarX - m_tarY)) >> 1) <= range
            && Math.abs(((m_tarX + m_tarY) - (m_gridX + m_gridY)) >> 1) <= range;
    }

    Actor getTopBox(Actor actor) {
        while (actor.m_friendActor != null) {
            actor = actor.m_friendActor;
        }
        return actor;
    }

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

    Actor checkActorByPhy(int phy) {
        if ((phy & 0x80) == 0) {
            return null;
        }
        return Player.getActor(phy >> 8);
    }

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
        // Packs the grid as x in the high 16 bits and y in the low 16, with y shifted by six units
        // per wall level. A wall of height 2 moves y by +12, or by -12 when the direction has bit
        // 8 set.
        return (x << 16) + (y + h * 6);
    }

    Actor findActor(int animType) {
        for (int i = 0; i < Player.s_freeRoomID; i++) {
            if (Player.m_actors[i].m_animType == animType) {
                return Player.m_actors[i];
            }
        }
        return null;
    }

    void patrol(int paraOffset, int actionID) {
        // Each patrol byte holds a step count in bits 0..5, doubled to grid units, bit 7 to negate
        // x and bit 6 to negate y. For example, 0x85 gives x=-10 and y=+10 with direction 1|2.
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
        m_patrolID++;
        // Cycles through the number of patrol steps stored at paraOffset. That count must be
        // non-zero, or the modulo throws.
        m_patrolID %= m_parameters[paraOffset];
        changeAction(actionID, true);
    }

    int distInRU(Actor actor) {
        return ((actor.m_gridX - actor.m_gridY) - (m_gridX - m_gridY)) >> 1;
    }

    int distInLU(Actor actor) {
        return ((m_gridX + m_gridY) - (actor.m_gridX + actor.m_gridY)) >> 1;
    }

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
        // Once the target lies within range along one axis, the actor moves straight along the
        // other axis and the move is marked close. A close move that is blocked gives up instead
        // of trying the other way round.
        if (Math.abs(dw) <= range) {
            m_Direction = (dz > 0 ? (byte) 9 : (byte) 6);
            close = true;
        }
        else if (Math.abs(dz) <= range) {
            m_Direction = (dw > 0 ? (byte) 12 : (byte) 3);
            close = true;
        }
        if (m_animType == 5 || m_animType == 0) {
            if (getNextBigGridPhy() == 30) {
                // Flipping the k bits swaps one axis of the diagonal. k=5 turns 12 into 9 and 3
                // into 6, and k=10 turns 12 into 6 and 3 into 9.
                m_Direction ^= k;
            }
        }
        else if (isActorToBeBlocked()) {
            m_Direction ^= k;
            // This runs after the flip. If the alternative direction is also blocked, or the move
            // was a close one, the old direction is restored and the actor does not move.
            if (isActorToBeBlocked() || close) {
                m_Direction = oldDir;
                return false;
            }
        }
        // The target is projected onto the line of movement, so the actor stops level with the
        // followed actor instead of at its grid.
        if (m_Direction == 9 || m_Direction == 6) {
            m_tarX = m_gridX - dz;
            m_tarY = m_gridY - dz;
        }
        else if (m_Direction == 12 || m_Direction == 3) {
            m_tarX = m_gridX + dw;
            m_tarY = m_gridY - dw;
        }

        preDistance = Math.abs(dw) + Math.abs(dz);
        if (m_Direction != oldDir)
            m_preDirection = oldDir;
        changeAction(actionID, false);
        return true;
    }

    boolean isActorInRange(Actor actor, int minDW, int maxDW, int minDZ, int maxDZ) {
        // This is the same calculation as distInRU/distInLU, turned into the actor's facing frame.
        // For 12 and 3 the axes swap, and bits 2 and 4 mirror them, so the min/max zone is
        // relative to facing.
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

    boolean isHeroInZone(int zoneOffset) {
        // Reads four signed bytes in the order minDW, maxDW, minDZ, maxDZ.
        return isActorInRange(s_Hero,
            m_parameters[zoneOffset], m_parameters[zoneOffset + 1],
            m_parameters[zoneOffset + 2], m_parameters[zoneOffset + 3]);
    }

    void getShadow(int actionID) {
        m_shadow = allocTempActor(14, actionID);
    }

    void updateShadow() {
        m_shadow.m_posX = m_posX;
        // The shadow sits 4 pixels above the ground position in 8-bit fixed point, 4*64 being
        // 256>>2.
        m_shadow.m_posY_Display = m_posY_Ground - 4 * 64;
        m_shadow.m_posY_Ground = m_shadow.m_posY_Display;
    }

    int getNextSmallGridPhy()
    {
        int grid = Player.getNextSmallGrid(m_gridX, m_gridY, m_Direction);
        return Player.getPhybyGrid(grid >> 16, grid & 0xFFFF);
    }

    int getNextBigGridPhy()
    {
        int grid = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
        return Player.getPhybyGrid(grid >> 16, grid & 0xFFFF);
    }

    int getBigGridPhyAfterNext()
    {
        int grid = Player.getNextBigGrid(m_gridX, m_gridY, m_Direction);
        int x = grid >> 16, y = grid & 0xFFFF;
        grid = Player.getNextBigGrid(x, y, m_Direction);
        return Player.getPhybyGrid(grid >> 16, grid & 0xFFFF);
    }

    void setXYBaseOnGrid(int x, int y) {
        int pos = Player.grid2XY(x, y);
        // Positions are kept in 8.8 fixed point, so pixel coordinates are shifted left by 8.
        m_posX = (pos >> 16) << 8;
        m_posY_Ground = (pos & 0xFFFF) << 8;
    }

    void checkBack() {
        // 15 - d inverts all four direction bits, which gives the opposite facing. Applying it
        // twice restores the original, so only the blocked check sees the reversed direction.
        m_Direction = (byte) (15 - m_Direction);
        if (isActorBlocked()) {
            m_vZ = m_vX = 0;
        }
        m_Direction = (byte) (15 - m_Direction);
    }

    void getNewGrid_G() {
        int grid = Player.XY2grid(m_posX >> 8, m_posY_Ground >> 8);
        m_gridX = grid >> 16;
        m_gridY = grid & 0xFFFF;
    }

    void plugFloor() {
        int phy = Player.getPhybyGrid(m_gridX, m_gridY);
        Actor actor;
        if ((phy & 0x80) == 0) {
            m_Direction = 9;
            for (int i = 0; i < 4; ++i) {
                // Rotates the 4-bit direction one step through its bits. Starting from 9, the four
                // passes give 12, 6, 3, 9, so each of the four diagonal neighbours is probed once.
                m_Direction = (byte) (((m_Direction << 4) + m_Direction >> 1) & 0x0F);
                phy = getNextBigGridPhy();
                if ((phy & 0x80) == 0) {
                    continue;
                }
                actor = Player.getActor(phy >> 8);
                if (actor == null || actor.m_animType != 6 || actor.m_friendActor != null) {
                    continue;
                }
                actor.copyPostion(this);
                actor.m_posY_Ground = actor.m_posY_Display;
            }
        }
    }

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
        // Masking y stops a negative y from borrowing into the x half. A negative x still wraps in
        // the high half.
        return (x << 16) + (y & 0xFFFF);
    }

    boolean switchHero(int type) {
        // Switching is refused while arrows are in flight or the hero stands on physics 23.
        if (numArrows != 0) {
            return false;
        }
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
        // Anim type 0 leaves through a tactic change, and other types idle on their appearance
        // action with flag 10 cleared. The matching setup for the new hero follows the
        // reassignment below.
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
        if (actor.m_animType == 0) {
            // Tactic 5, or flag 11 with nothing attached, is not resumed; tactic 0 is used
            // instead.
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
        if (Math.abs(m_posY_Display - s_Hero.m_posY_Display) < 9 * 256) {
            e_attackHero(false);
        }
        getNewGrid_G();
        // The ball counts as valid only while its display height is at or above its ground.
        m_isValid = (m_posY_Display >= m_posY_Ground);
        // The low bit of the action ID is masked off, so each case covers an action pair.
        switch (m_currentActionID & 0xFE) {
        case 0:
            if (checkTarget_G(1)) {
                patrol(2, m_currentActionID & 0xFE);
            }
            break;
        case 2:
            if (m_tickAction == m_parameters[1]) {
                changeAction(6, true);
                // Action 6 is a short pause before changing to m_tmpVar, which here is action 4.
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
        // The link is dropped unless it is mutual, which clears a stale one-sided pairing.
        if (m_friendActor != null && m_friendActor.m_friendActor != this) {
            m_friendActor = null;
        }

        int patrolAction = m_currentActionID & 0xFE;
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
                // A moving platform (action 2) only takes a hero of anim type 0.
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
            // Any non-zero physics ahead stops the platform and snaps it to the centre of its
            // grid.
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
            if (m_tickAction > 20) {
                changeAction(6, true);
                // the actor carried on the platform gets crushed
                if (m_friendActor != null
                    && m_friendActor.m_currentTactic == 16)
                {
                    s_blood = -1;
                    // Pushes the tick past 50 so the case-6 timeout fires on the next update.
                    m_tickAction += 50;
                    GameScreen.s_inst.changeState(16);
                }
                m_friendActor = null;
            }
            break;
        }
    }

    void changeTactic_Box() {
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
            // Only a box with nothing beneath it (m_tmpVar <= 0) is valid.
            m_isValid = m_tmpVar <= 0;
            break;
        case 4:
            int grid;
            // Parameter flag 1 marks a box resting on another box. It drops onto its carrier's
            // grid, and -1 clears the stored ID.
            if (checkParaBool(1)) {
                grid = (m_friendActor.m_gridX << 16) + m_friendActor.m_gridY;
                m_parameters[1] = -1;
            }
            else {
                grid = m_friendActor.getGridOnWall();
            }
            int x = grid >> 16, y = grid & 0xFFFF;
            setXYBaseOnGrid(x, y);
            // The box starts higher by six pixels for each actor below Louis, plus a fixed
            // 24-pixel drop.
            m_posY_Display = m_posY_Ground - s_nActorBelowLouis * 6 * 256 - 6 * 1024;
            m_tarY = m_posY_Ground;
            m_tmpVar = 0;
            // stack onto a box already lying on the target grid
            Actor box = checkActorByPhy(Player.getPhybyGrid(x, y));
            if (box != null && box.m_animType == 6) {
                box = getTopBox(box);
                // m_tmpVar is the stack depth. Each level raises the landing target by 6 pixels,
                // and the 0x80 ground offset sorts it after the box below.
                m_tmpVar = 1 + box.m_tmpVar;
                m_tarY -= (m_tmpVar * 6) << 8;
                m_posY_Ground = box.m_posY_Ground + 0x80;
                box.m_friendActor = this;
                // The lower box's ID is stored so lifting this box can unlink it later.
                m_parameters[1] = (byte) box.m_actorID;
            }
            m_Direction = m_friendActor.m_Direction;
            m_friendActor = null;
            changeAction(4 + m_parameters[0], false);
            break;
        case 1:
            m_Direction = m_friendActor.m_Direction;
            changeAction(2 + m_parameters[0], false);
            if (checkParaBool(1)) {
                // Parameter 1 must hold a valid actor ID whenever flag 1 is set.
                Actor actor = Player.getActor(m_parameters[1]);
                actor.m_friendActor = null;
                m_parameters[1] = -1;
            }
            break;
        }
    }
}

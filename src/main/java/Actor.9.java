public class Actor{
	static Player s_player;

	//sprite data
	Animation m_anim;
	int m_posX;
	int m_posY_Display;
	int m_posY_Ground;
	int m_tarX;
	int m_tarY;
	int m_gridX;
	int m_vX;
	int m_vZ;
	byte m_blood;
	boolean[] m_flag;
	byte[] m_parameters;
	int m_animType;//sprite animation type
	int m_currentActionID;
	boolean m_actionOver;
	byte m_Direction;
	int m_tickAction;

	int m_currentTactic;
	int m_tickTactic;

	Actor m_friendActor;
	Actor m_hurtBy;
	Actor m_shadow;

	static boolean  s_bellow=false;

	static Actor  s_Hero=null;

	static byte  s_activeDragon=0;
	static Actor  s_Dragon[]=new Actor[3];

	static boolean s_gameComplete=false;

	void ai_Dragon(){
		if(s_bellow){
			for(int i=0;i<6;++i){
				int _gridXY=randomXY(-18, 18, -12, 12);
				// randomXY packs two values into one int: the low 16 bits hold the grid X and the
				// high bits, read with an arithmetic shift, hold the grid Y.
				int _gridX=_gridXY&0xFFFF;
				int _gridY=_gridXY>>16;
			if(Player.isGround(Player.getPhybyGrid(_gridY, _gridX))){
				Actor _actor=allocTempActor(17, 10);
				_actor.setXYBaseOnGrid(_gridY, _gridX);
				// Each falling rock starts 132 to 152 pixels above its ground point (8.8 fixed
				// point, so 132<<8 = 33792), and its shadow stays on the ground.
				_actor.m_posY_Display=_actor.m_posY_Ground-((random(0, 20)+44+88)<<8);
					
					_actor.getShadow(0);
					_actor.m_shadow.m_posY_Display=_actor.m_shadow.m_posY_Ground;
					
				}
			}
			// The bellow spawns at most six rocks, once per bellow, before normal tactics resume
			// on the next tick.
			s_bellow=false;
			return;
		}
		switch(m_currentTactic){

		case 0://***************************wait for turn
			// Only the dragon whose index in m_parameters[0] matches s_activeDragon leaves the
			// wait state and rises.
			if(s_activeDragon==m_parameters[0]){
				changeTactic(7);
			}
			break;
		case 1://***************************flying	and be beated
			e_attackHero(false);
	
			// While hovering, the speed saved in m_tarX/m_tarY is restored after 30 tactic ticks.
			if(checkParaBool(11)){
				if(m_tickTactic%30==0){
					setParaBool(11, false);
					
					m_vX=m_tarX;
					m_vZ=m_tarY;
				}
				return;
			}
			
			// Bounce between grid columns 8 and 40 or 32 and 64, depending on the side in
			// m_flag[0]; only reverse when moving outward, so the dragon cannot stick at the edge.
			if(m_gridX<(m_flag[0]?8:32)
					&&m_vX<0){
				m_vX=0-m_vX;
				m_vZ=0-m_vZ;
			}else if(m_gridX>(m_flag[0]?40:64)
					&&m_vX>0){
				m_vX=0-m_vX;
				m_vZ=0-m_vZ;
			}
			
			if(m_parameters[0]==0){
				if(m_tickTactic%10==0){
					dragon_Attack(32, 4);
				}
			}else if(m_parameters[0]==1){
				if(m_tickTactic%20==0){
					// Dragon 1 fires three shots: one straight, then two shifted 16 pixels along X
					// and 8 pixels along Y in opposite directions.
					dragon_Attack(32, 2);
					
					Actor _actor=dragon_Attack(32, 2);
					_actor.m_posX+=(1<<12);
					_actor.m_posY_Ground=_actor.m_posY_Display+=(m_flag[0])?-(1<<11):(1<<11);
					
					_actor=dragon_Attack(32, 2);
					_actor.m_posX-=(1<<12);
					_actor.m_posY_Ground=_actor.m_posY_Display+=(m_flag[0])?(1<<11):-(1<<11);
				}
			}else{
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
			
			// Masking the low bit treats actions 36/37 and 38/39 as one pair each.
			if ((m_currentActionID&0xFE) == 36) {
				if (m_tickAction > 15) {
					changeAction(38, true);
					
					// The frame offset added here is removed again in tactic 4 or on explode, but
					// only for dragon 2.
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
			// Even a surviving dragon passes the turn on to the next index; tactic 8 wraps it back
			// past 2.
			s_activeDragon++;
			if(m_blood<=0){
				// Clearing the slot before the scan means the last dragon to die sees every slot
				// empty and goes to the finish tactic instead of dying at once.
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
			if(m_tickAction>15+75){
				changeTactic(0);
				return;
			}
			// The bellow waits until no rock (type 17) and no type 21 actor without flag 10
			// remains on the field.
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

			// Only the first dragon that is not active gets the second start position; any later
			// one gets the third.
			boolean _golden=false;//first waiting dragon already placed
			if(m_actionOver){
				if(s_activeDragon>2){
					s_activeDragon=0;
				}
				for(int i=0;i<3;++i){
					if(s_activeDragon==i){
						if(s_Dragon[i]==null){
							s_activeDragon++;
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
			// After 6 ticks of bringing in, all dragons bellow only when the turn has wrapped back
			// to dragon 0.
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

	Actor dragon_Attack(int _animID, int _bodyActionID){
		// Shots start 28 pixels in front of the dragon and 28 pixels below its ground line (7168 =
		// 28<<8).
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
	 * Returns true only when the dragon starts exploding, from tactic 4 when hit by a type 0
	 * actor.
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

	void changeTactic_Dragon(){
		switch(m_currentTactic){
		case 0:
			// Each dragon's actions are two IDs apart from the next, indexed by m_parameters[0].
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
	}
	
}

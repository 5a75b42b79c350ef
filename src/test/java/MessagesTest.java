/*
 * Walks from level 3's start past two hints, a conversation and two hint prompts. It checks the
 * hints' texts and ability values, the conversation's lines and speakers as 5 pages through them,
 * and the prompts' answers: yes resumes play, while no leads through Help to the pause menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MessagesTest {
	/**
	 * Holds the key for 150 ms at a time, at most 40 times, until the condition holds, then
	 * reports whether it holds in the end.
	 */
	static boolean walkUntil(int keyCode, Phone.Condition c) {
		for (int i = 0; i < 40 && !c.holds(); i++)
			Phone.hold(keyCode, 150);
		return c.holds();
	}

	@Test
	public void hintsShowTheirTextAndGiveAbilitiesConversationsPageThePromptAnswers() {
		Phone.toMenu(false);
		Phone.newGame();
		// Without the cheat, the first three levels are crossed by walking right into each one's
		// teleport.
		for (int level = 1; level <= 3; level++)
			Phone.rightToNextLevel();
		assertEquals(3, Actor.s_player.m_currentLev);
		assertEquals(0, Actor.s_ability[1]);
		// right of the hero: two hints, then a conversation
		assertTrue(walkUntil(Canvas.KEY_NUM6, new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_showInfoDlg;
			}
		}));
		assertEquals(Player.m_levText[1], GameScreen.s_InfoDlgStr);
		// The first hint brings ability value 2 and the second brings it to 6.
		assertEquals(2, Actor.s_ability[1]);
		assertTrue(walkUntil(Canvas.KEY_NUM6, new Phone.Condition() {
			public boolean holds() {
				return Actor.s_ability[1] == 6;
			}
		}));
		assertEquals(Player.m_levText[0], GameScreen.s_InfoDlgStr);
		assertTrue(walkUntil(Canvas.KEY_NUM6, new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_currentMenu == 2;
			}
		}));
		assertTrue(GameScreen.s_pause);
		assertEquals("We must go on.", GameScreen.s_DialogString);
		assertEquals(1, GameScreen.s_DialogActorID);
		// turns alternate with the hero (speaker 0); a new section names its speaker again
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("Yes. The dragon waits.", GameScreen.s_DialogString);
		assertEquals(0, GameScreen.s_DialogActorID);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("Then let us go.", GameScreen.s_DialogString);
		assertEquals(1, GameScreen.s_DialogActorID);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(-1, GameScreen.s_currentMenu);
		assertFalse(GameScreen.s_pause);
		// up: two hint prompts; yes plays on, no opens Help and then the pause menu
		assertTrue(walkUntil(Canvas.KEY_NUM2, new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_gameState == 25;
			}
		}));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(2, 2000));
		assertTrue(walkUntil(Canvas.KEY_NUM2, new Phone.Condition() {
			public boolean holds() {
				return GameScreen.s_gameState == 25;
			}
		}));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.waitState(6, 2000));
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.waitState(15, 2000));
		Phone.press(Canvas.KEY_NUM5);
		assertTrue(Phone.waitState(2, 2000));
	}
}

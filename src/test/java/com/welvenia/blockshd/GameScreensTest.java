/*
 * Plays whole games through BlocksGame's screens: a mode is chosen on the main screen, its field
 * is overwritten with a known layout and a touch sets off scoring, records, board submission and
 * achievements. The services report signed-in from the start, so new bests are submitted. Frames
 * are then rendered with chosen times to reach the results panel and its tap delay, and the big
 * digits drawn on each result line are checked. Each test depends on the 121545 points that one
 * touch on a single-colour field is worth.
 */
package com.welvenia.blockshd;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Input.Keys;
import com.welvenia.blockshd.IGameServices.AchievName;
import com.welvenia.blockshd.IGameServices.RatingName;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

class GameScreensTest extends GameHarness
{
	/** Removing all 220 blocks of one colour in one touch: (2 + 3 + ... + 220) * 5. */
	static final int CLEARED_FIELD_SCORE = 121545;

	@BeforeEach
	void startOnMainScreen()
	{
		when(services.GoogleIsSigned()).thenReturn(true);
		create();
	}

	void play(MainScreen.GameMode mode)
	{
		// A mode is picked by its highlight sprite, and then the play button starts it.
		touch(Assets._activeMode[mode.ordinal()]);
		touch(Assets._playButtonMain);
	}

	/** Starts Gravity and clears the whole field, all one colour, in one touch. */
	GravityScreen playGravityClearingTheField()
	{
		play(MainScreen.GameMode.Gravity);
		GravityScreen screen = (GravityScreen)game.getScreen();
		fill(screen._field, 1);
		// (100, 100) lies inside the playing area, and every block there is colour 1, so all 220
		// go.
		touch(100, 100);
		return screen;
	}

	/** Every digit of the number drawn in big digits on its results line. */
	void verifyResultLine(int number, int y)
	{
		String digits = Integer.toString(number);
		// Digits are drawn left to right from x 210, each one digit-0 width apart: 121545 gives
		// six draws at 210, 210 + w and so on.
		int width = Assets._bigDigit[0].getRegionWidth();
		for(int i = 0; i < digits.length(); i++)
			verify(batch, atLeastOnce()).draw(Assets._bigDigit[digits.charAt(i) - '0'], 210f + i * width, (float)y);
	}

	@Test
	void gravityGameClearedInOneTouchScoresShowsResultsSubmitsBestAndUnlocks()
	{
		GravityScreen screen = playGravityClearingTheField();

		assertTrue(screen._field.IsEmptyField());
		// With best and total both at 0, one cleared field sets the best, and it also shows on the
		// local and total lines below.
		assertEquals(CLEARED_FIELD_SCORE, Settings.bestGravity);
		verify(sounds.get("pick3.ogg")).play();
		assertEquals(2, Arrays.stream(Assets._explodes).filter(Explode::IsVisible).count());
		assertEquals(1, Arrays.stream(Assets._bonuses).filter(BonusSign::IsVisible).count());
		verify(services).SubmitScore(RatingName.GravityBest, CLEARED_FIELD_SCORE);
		verify(services).UnlockAchievement(AchievName.ClearGravity);
		verify(services).UnlockAchievement(AchievName.SpacePirat);
		verify(services).UnlockAchievement(AchievName.Gravity100K);
		// Exactly three unlocks: the cleared field, SpacePirat, and Gravity100K, because the total
		// goes from 0 to 121545.
		verify(services, times(3)).UnlockAchievement(any());

		render(0.1f);
		verifyDrawn(Assets._resultsGame, 1);
		verifyResultLine(CLEARED_FIELD_SCORE, Assets._scoresY);
		verifyResultLine(CLEARED_FIELD_SCORE, Assets._scoresLocalY);
		verifyResultLine(CLEARED_FIELD_SCORE, Assets._scoresTotalY);
	}

	@Test
	void gravityGameEndsWhenNoTwoTouchingBlocksMatchAndLowScoreUnlocksDownshifter()
	{
		Settings.bestGravity = 500;
		Settings.totalGravity = 950000;
		play(MainScreen.GameMode.Gravity);
		GravityScreen screen = (GravityScreen)game.getScreen();
		BlocksFieldTest.noMatches(screen._field);
		BlocksFieldTest.set(screen._field, 1, 20, 2);
		BlocksFieldTest.set(screen._field, 2, 20, 2);
		// This pixel lies in cell (1,20), one of the only matching pair on the field.
		touch(8 + 10, 19 * 64 + 10);

		// Two blocks score (2) * 1 = 2; no match is left afterwards, so the game is complete, and
		// 2 is below the stored best of 500, so nothing is submitted.
		assertEquals(2, screen._scores);
		assertTrue(screen._isComplete);
		verify(services, never()).SubmitScore(any(), anyLong());
		verify(services).UnlockAchievement(AchievName.Downshifter);
		verify(services, times(1)).UnlockAchievement(any());

		screen.NewGame();
		fill(screen._field, 1);
		// The total goes from 950002 past one million, but it was already past 100000, so only
		// GravityMillion unlocks.
		touch(100, 100);
		verify(services).UnlockAchievement(AchievName.GravityMillion);
		verify(services, never()).UnlockAchievement(AchievName.Gravity100K);
	}

	@Test
	void blackHoleGameClearedScoresAndUnlocksItsAchievements()
	{
		play(MainScreen.GameMode.BlackHole);
		BlackHoleScreen screen = (BlackHoleScreen)game.getScreen();
		assertEquals(1, screen._field._type);
		fill(screen._field, 3);
		touch(360, 640);

		assertEquals(CLEARED_FIELD_SCORE, Settings.bestBlackhole);
		verify(services).SubmitScore(RatingName.BlackHoleBest, CLEARED_FIELD_SCORE);
		verify(services).UnlockAchievement(AchievName.ClearBlackHole);
		verify(services).UnlockAchievement(AchievName.SpacePirat);
		verify(services).UnlockAchievement(AchievName.BlackHole100K);
		render(0.1f);
		verifyResultLine(CLEARED_FIELD_SCORE, Assets._scoresY);
	}

	@Test
	void supernovaRoundEndsAfter30SecondsOnAFieldRefilledAfterEveryMove()
	{
		Settings.totalSupernova = 400000;
		play(MainScreen.GameMode.Supernova);
		SupernovaScreen screen = (SupernovaScreen)game.getScreen();
		for(int i = 0; i < 5; i++)
		{
			fill(screen._field, 2);
			// Each touch clears all 220 blocks of colour 2 for 121545 points, and the field is
			// refilled at once.
			touch(360, 640);
			assertFalse(screen._field.IsEmptyField());
		}

		// The round is not over after 29.9 seconds, but it is over once the time passes 30.
		render(29.9f);
		assertFalse(screen._isComplete);
		render(0.1f);
		assertTrue(screen._isComplete);
		assertEquals(5 * CLEARED_FIELD_SCORE, Settings.bestSupernova);
		verify(services).SubmitScore(RatingName.SupernovaBest, 5 * CLEARED_FIELD_SCORE);
		verify(services).UnlockAchievement(AchievName.SpacePirat);
		// One round crosses both total thresholds.
		verify(services).UnlockAchievement(AchievName.Supernova500K);
		verify(services).UnlockAchievement(AchievName.SupernovaMillion);
		render(0.1f);
		// The total line shows 400000 + 5 * 121545 = 1007725.
		verifyResultLine(5 * CLEARED_FIELD_SCORE + 400000, Assets._scoresTotalY);
	}

	@Test
	void resultsPanelIgnoresTapsFirstSecondThenPlaysAgainShowsBoardAndReturnsToMenu()
	{
		GravityScreen screen = playGravityClearingTheField();
		// 0.9 seconds after the results appear, the tap on play-again is ignored; after 1.1
		// seconds the taps work.
		render(0.9f);
		touch(Assets._resultPlayGame);
		assertTrue(screen._isComplete);

		render(0.2f);
		touch(Assets._records);
		verify(services).ShowScores(RatingName.GravityBest);
		touch(Assets._resultPlayGame);
		assertFalse(screen._isComplete);
		// Scores are loaded at the first start and again when play-again restarts the game.
		verify(services, times(2)).LoadScores(RatingName.GravityBest);

		fill(screen._field, 1);
		touch(100, 100);
		render(1f);
		touch(Assets._backToMain);
		assertInstanceOf(MainScreen.class, game.getScreen());
	}

	@Test
	void supernovaResultsIgnoreTapsForTwoSecondsAndBackLeavesAGame()
	{
		play(MainScreen.GameMode.Supernova);
		render(30f);
		// A Supernova results panel ignores taps for 2 seconds: back fails at 1.9 seconds and
		// works at 2.1.
		render(1.9f);
		touch(Assets._backToMain);
		assertInstanceOf(SupernovaScreen.class, game.getScreen());
		render(0.2f);
		touch(Assets._backToMain);
		assertInstanceOf(MainScreen.class, game.getScreen());

		play(MainScreen.GameMode.BlackHole);
		// Back in a game returns to the main screen, and keyDown reports the key as handled.
		assertTrue(game.keyDown(Keys.BACK));
		assertInstanceOf(MainScreen.class, game.getScreen());
	}

	@Test
	void worldRecordLoadedAtGameStartShowsOnTheResultsPanel()
	{
		// The world record is whatever LoadScores leaves in Settings.worldRecord when the game
		// starts.
		doAnswer(call -> Settings.worldRecord = 987654).when(services).LoadScores(RatingName.GravityBest);
		GravityScreen screen = playGravityClearingTheField();
		render(0.1f);
		verifyResultLine(987654, Assets._scoresWorldY);
	}
}

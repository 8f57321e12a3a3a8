/*
 * Drives the main screen through BlocksGame after create. It covers the start sequence (records
 * read from preferences, music, input, cloud save and ad), mode selection, the sound and music
 * toggles, starting a mode, the trial lock and purchase request, the board, achievement and
 * sign-in buttons, Back into credits and then exit, and saving on pause. Settings and stored
 * preferences are reset before every test, so each test writes the values it depends on before
 * calling create. The last test loads a malformed atlas file outside the game.
 */
package com.welvenia.blockshd;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.AdditionalMatchers.aryEq;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.GdxRuntimeException;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

class MainScreenTest extends GameHarness
{
	@Test
	void startLoadsRecordsAndAssetsShowsMainScreenPlaysThemeSavesProgressAndAsksForAd()
	{
		// Written before create, so the value can only reach Settings by being read from
		// preferences at start.
		Gdx.app.getPreferences("BLOCKS_DATA").putInteger("bestGravity", 1234).flush();
		when(services.GoogleIsSigned()).thenReturn(true);
		Settings.playCount = 4;
		create();

		assertEquals(1234, Settings.bestGravity);
		assertInstanceOf(MainScreen.class, game.getScreen());
		verify(input).setInputProcessor(game);
		verify(music).play();
		// Signed in with a play count of 4 on the trial, the start sends the cloud blob and shows
		// an ad.
		verify(services).GoogleSaveGame(aryEq(Settings.SaveState()));
		verify(services).ShowAD();
		render(0.1f);
		verifyDrawn(Assets._bgMain, 1);
	}

	@Test
	void adAndCloudSaveWaitForTrialPlayCountAndSignIn()
	{
		Settings.playCount = 3;
		create();
		// A play count of 3 shows no ad, and neither does 4 on the full version; with no sign-in
		// nothing is saved to the cloud.
		Settings.playCount = 4;
		Settings.isFullVersion = true;
		new MainScreen(game);
		verify(services, never()).ShowAD();
		verify(services, never()).GoogleSaveGame(any());
	}

	@Test
	void touchingAModeSelectsItAndDrawsItsHighlightAndDescription()
	{
		create();
		touch(Assets._activeMode[MainScreen.GameMode.Supernova.ordinal()]);
		render(0.1f);
		verifyDrawn(Assets._activeMode[2], 1);
		verifyDrawn(Assets._activeDescription[2], 1);
		// The Gravity highlight shown before the touch is no longer drawn.
		verifyDrawn(Assets._activeMode[0], 0);
		verify(sounds.get("button.ogg")).play();
	}

	@Test
	void effectAndMusicButtonsToggleAndAreReadBackAtNextStart()
	{
		create();
		// Effects are switched off first, so the button sound is not played for either touch.
		touch(Assets._soundButtonHidden);
		touch(Assets._musicButtonHidden);
		assertFalse(Settings.soundEnabled);
		assertFalse(Settings.musicEnabled);
		verify(music).stop();
		verify(sounds.get("button.ogg"), never()).play();
		render(0.1f);
		verifyDrawn(Assets._soundOn, 0);
		verifyDrawn(Assets._musicOn, 0);

		// Pause stores the switches, and the next create reads them back over the true values set
		// just before it.
		game.pause();
		Settings.soundEnabled = Settings.musicEnabled = true;
		create();
		assertFalse(Settings.soundEnabled);
		assertFalse(Settings.musicEnabled);
		clearInvocations(music);
		touch(Assets._musicButtonHidden);
		verify(music).play();
		touch(Assets._soundButtonHidden);
		verify(sounds.get("button.ogg")).play();
	}

	@Test
	void playStartsTheSelectedModeAndReportsIt()
	{
		create();
		// With no mode touched, the selected mode is Gravity.
		touch(Assets._playButtonMain);
		assertInstanceOf(GravityScreen.class, game.getScreen());
		verify(services).SendAnalyticEvent("UX", "New Game", "Gravity");
	}

	@Test
	void trialLocksBlackHolePast100000AndSupernovaPast500000UntilPaid()
	{
		create();
		// A total of exactly 100000 still leaves Black Hole open.
		Settings.totalBlackhole = 100000;
		touch(Assets._activeMode[MainScreen.GameMode.BlackHole.ordinal()]);
		touch(Assets._playButtonMain);
		assertInstanceOf(BlackHoleScreen.class, game.getScreen());

		// A second create starts again from a new main screen.
		create();
		Settings.totalBlackhole = 100001;
		Settings.totalSupernova = 500001;
		touch(Assets._activeMode[MainScreen.GameMode.BlackHole.ordinal()]);
		render(0.1f);
		verifyDrawn(Assets._gameLock, 1);
		// While a mode is locked, each play touch asks for the purchase and stays on the main
		// screen, so two touches give two requests.
		touch(Assets._playButtonMain);
		touch(Assets._activeMode[MainScreen.GameMode.Supernova.ordinal()]);
		touch(Assets._playButtonMain);
		verify(services, times(2)).ByGameModes();
		assertInstanceOf(MainScreen.class, game.getScreen());

		Settings.isFullVersion = true;
		touch(Assets._playButtonMain);
		assertInstanceOf(SupernovaScreen.class, game.getScreen());
		verify(services).SendAnalyticEvent("UX", "New Game", "Supernova");
	}

	@Test
	void resultsShowTheSelectedModesBoardAndAchievementsButtonShowsAchievements()
	{
		create();
		touch(Assets._activeMode[MainScreen.GameMode.BlackHole.ordinal()]);
		touch(Assets._mainRecords);
		verify(services).ShowScores(IGameServices.RatingName.BlackHoleBest);
		touch(Assets._mainAchiev);
		verify(services).ShowAchievements();
	}

	@Test
	void signInButtonSignsInWhileSignedOutAndOutWhileSignedIn()
	{
		create();
		render(0.1f);
		verifyDrawn(Assets._signInMain, 1);
		// The same sprite is drawn whether signed in or out; a touch signs in when signed out and
		// signs out when signed in.
		touch(Assets._signInMain);
		verify(services).GoogleSignIn();

		when(services.GoogleIsSigned()).thenReturn(true);
		render(0.1f);
		verifyDrawn(Assets._signInMain, 1);
		touch(Assets._signInMain);
		verify(services).GoogleSignOut();
	}

	@Test
	void backOpensCreditsAndATouchOrBackThereClosesTheApp()
	{
		create();
		assertTrue(game.keyDown(Keys.BACK));
		assertInstanceOf(CreditsScreen.class, game.getScreen());
		Application app = Gdx.app;
		// A mock Gdx.app lets exit be counted without stopping the headless application, and the
		// finally block restores the real one for later tests.
		Gdx.app = mock(Application.class);
		try
		{
			touch(10, 10);
			assertTrue(game.keyDown(Keys.BACK));
			// Both the touch and Back on the credits screen call exit.
			verify(Gdx.app, times(2)).exit();
		}
		finally
		{
			Gdx.app = app;
		}
	}

	@Test
	void pauseSavesPreferencesAndDetachesInputUntilResume()
	{
		create();
		Settings.bestGravity = 77;
		game.pause();
		verify(input).setInputProcessor(null);
		assertEquals(77, Gdx.app.getPreferences("BLOCKS_DATA").getInteger("bestGravity"));
		// While signed out, pause does not save to the cloud.
		verify(services, never()).GoogleSaveGame(any());
		game.resume();
		// Resume attaches the game as input processor again; the first of the two calls came from
		// create.
		verify(input, times(2)).setInputProcessor(game);

		when(services.GoogleIsSigned()).thenReturn(true);
		touch(Assets._playButtonMain);
		// Only the pause's save is counted, not anything sent when the game started.
		clearInvocations(services);
		game.pause();
		verify(services).GoogleSaveGame(any());
	}

	@Test
	void atlasLineWithoutColonFailsNamingTheFile() throws Exception
	{
		File atlas = File.createTempFile("broken", ".atlas");
		atlas.deleteOnExit();
		// One line in the atlas lacks a colon, and loading it must fail with the file's name in
		// the message.
		Files.writeString(atlas.toPath(), "spritesheet.png\nRed\nuv 0, 0\n");
		GdxRuntimeException error = assertThrows(GdxRuntimeException.class, () -> new SpriteAtlas(atlas.getAbsolutePath()));
		assertTrue(error.getMessage().contains(atlas.getName()));
	}
}

/*
 * Tests Settings as static global state. SaveState packs the records into a 32-byte little-endian
 * blob, and LoadState merges a blob by keeping the larger of the two values in each field.
 * AddScores updates bests and totals, and the preferences round trip saves and restores the
 * values. Through BlocksGame.AddScores, a score reaches the services only when the player is
 * signed in and it beats the stored best. The harness resets every field before each test.
 */
package com.welvenia.blockshd;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.welvenia.blockshd.IGameServices.RatingName;
import org.junit.jupiter.api.Test;

class SettingsTest extends GameHarness
{
	@Test
	void cloudBlobIs32LittleEndianBytesAndMergesByKeepingTheLarger()
	{
		Settings.totalGamePlayed = 3;
		Settings.bestGravity = 0x1027C8;
		Settings.totalGravity = 500;
		Settings.bestBlackhole = 10;
		Settings.totalSupernova = 70000;
		byte[] blob = Settings.SaveState();
		assertEquals(32, blob.length);
		// The blob opens with the int 1, then totalGamePlayed 3, then bestGravity 0x1027C8 written
		// low byte first as C8 27 10 00.
		assertArrayEquals(new byte[] {1, 0, 0, 0, 3, 0, 0, 0, (byte)0xC8, 0x27, 0x10, 0}, java.util.Arrays.copyOf(blob, 12));

		Settings.totalGamePlayed = 9;
		Settings.bestGravity = 0;
		Settings.totalGravity = 800;
		Settings.bestBlackhole = 0;
		Settings.totalSupernova = 0;
		// For each field the larger value wins: the local 9 games and 800 total beat the blob's 3
		// and 500, while the blob's best gravity and supernova total beat the local zeros.
		Settings.LoadState(blob);
		assertEquals(9, Settings.totalGamePlayed);
		assertEquals(9, Settings.loadedTotalGamePlayed);
		assertEquals(0x1027C8, Settings.bestGravity);
		assertEquals(800, Settings.totalGravity);
		assertEquals(10, Settings.bestBlackhole);
		assertEquals(70000, Settings.totalSupernova);

		// A null blob changes nothing.
		Settings.LoadState(null);
		assertEquals(70000, Settings.totalSupernova);
	}

	@Test
	void addScoresGrowsTotalsAlwaysAndBestOnlyOnAHigherScore()
	{
		Settings.AddScores(RatingName.BlackHoleBest, 300);
		// A lower second score leaves the best at 300, but the total still adds it: 300 + 200 =
		// 500.
		Settings.AddScores(RatingName.BlackHoleBest, 200);
		assertEquals(300, Settings.bestBlackhole);
		assertEquals(500, Settings.totalBlackhole);
		Settings.AddScores(RatingName.SupernovaTotal, 1000);
		assertEquals(0, Settings.totalSupernova);
		// Every AddScores call counts as a game played, including the SupernovaTotal call, which
		// did not change totalSupernova.
		assertEquals(3, Settings.totalGamePlayed);
	}

	@Test
	void preferencesAreSavedAndReadBack()
	{
		Settings.musicEnabled = false;
		Settings.totalGamePlayed = 12;
		Settings.bestSupernova = 4500;
		Settings.totalBlackhole = 99;
		Settings.SavePreferences();
		Settings.musicEnabled = true;
		Settings.totalGamePlayed = Settings.bestSupernova = Settings.totalBlackhole = 0;
		Settings.LoadPreferences();
		assertFalse(Settings.musicEnabled);
		// soundEnabled was true when saved and is read back as true.
		assertTrue(Settings.soundEnabled);
		assertEquals(12, Settings.totalGamePlayed);
		assertEquals(12, Settings.loadedTotalGamePlayed);
		assertEquals(4500, Settings.bestSupernova);
		assertEquals(99, Settings.totalBlackhole);
	}

	@Test
	void gameSubmitsOnlyANewBestAndOnlyWhenSignedIn()
	{
		game.AddScores(RatingName.GravityBest, 100);
		verify(services, never()).SubmitScore(any(), anyLong());
		assertEquals(100, Settings.bestGravity);

		when(services.GoogleIsSigned()).thenReturn(true);
		// A repeat of the best, 100, is not higher, so it is not submitted; 50 is the first
		// Supernova score and is submitted.
		game.AddScores(RatingName.GravityBest, 100);
		game.AddScores(RatingName.SupernovaBest, 50);
		verify(services, never()).SubmitScore(eq(RatingName.GravityBest), anyLong());
		verify(services).SubmitScore(RatingName.SupernovaBest, 50);
		game.AddScores(RatingName.GravityBest, 101);
		verify(services).SubmitScore(RatingName.GravityBest, 101);
		// The total adds every score: 100 + 100 + 101.
		assertEquals(301, Settings.totalGravity);
	}
}

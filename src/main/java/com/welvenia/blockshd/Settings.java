/*
 * Keeps the game's settings and per-mode score records in static fields that the rest of the
 * program shares, and moves them to and from two stores. LoadPreferences and SavePreferences read
 * and write a libGDX Preferences store named "BLOCKS_DATA". SaveState packs the counters into a
 * 32-byte little-endian array, and LoadState merges such an array back, keeping the larger of the
 * stored and current value for each counter. AddScores adds a finished round to one mode's best
 * and total and counts the game. Because LoadState only ever raises values, running it after
 * LoadPreferences merges both sources without losing progress.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings
{    
	public static final int VERSION = 1;
	//Game settings.
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
	
	//Scores records store.
	public static int bestGravity = 0;
	public static int totalGravity = 0;

	public static int bestBlackhole = 0;
	public static int totalBlackhole = 0;

	public static int bestSupernova = 0;
	public static int totalSupernova = 0;
	

	public static int totalGamePlayed = 0;
	/**
	 * Snapshot of totalGamePlayed taken by LoadPreferences and LoadState; later increments of
	 * totalGamePlayed leave it unchanged.
	 */
	public static int loadedTotalGamePlayed = 0;
	/**
	 * Neither save path stores this, so it restarts from zero whenever the class is loaded.
	 */
	public static int playCount = 0;
	public static boolean isFullVersion = false;
	public static boolean adWasShowed = false;
	/**
	 * Not saved or loaded here; it lives only in memory.
	 */
	public static int worldRecord = 0;

	public static void LoadPreferences()
	{
		Preferences prefs = Gdx.app.getPreferences("BLOCKS_DATA");
		// Each field's current value is the default, so a key missing from the store leaves that
		// field as it was. The "version" key written by SavePreferences is never read back.
		musicEnabled = prefs.getBoolean("music", musicEnabled);
		soundEnabled = prefs.getBoolean("sounds", soundEnabled);
		totalGamePlayed = prefs.getInteger("totalGamePlayed", totalGamePlayed);
		loadedTotalGamePlayed = totalGamePlayed;
		bestGravity = prefs.getInteger("bestGravity", bestGravity);
		totalGravity = prefs.getInteger("totalGravity", totalGravity);
		bestBlackhole = prefs.getInteger("bestBlackhole", bestBlackhole);
		totalBlackhole = prefs.getInteger("totalBlackhole", totalBlackhole);
		bestSupernova = prefs.getInteger("bestSupernova", bestSupernova);
		totalSupernova = prefs.getInteger("totalSupernova", totalSupernova);
	}
	
	public static void SavePreferences()
	{
		Preferences prefs = Gdx.app.getPreferences("BLOCKS_DATA");
		prefs.putInteger("version", VERSION);
		prefs.putBoolean("music", musicEnabled);
		prefs.putBoolean("sounds", soundEnabled);
		prefs.putInteger("totalGamePlayed", totalGamePlayed);
		prefs.putInteger("bestGravity", bestGravity);
		prefs.putInteger("totalGravity", totalGravity);
		prefs.putInteger("bestBlackhole", bestBlackhole);
		prefs.putInteger("totalBlackhole", totalBlackhole);
		prefs.putInteger("bestSupernova", bestSupernova);
		prefs.putInteger("totalSupernova", totalSupernova);
		
		// The puts above only change the in-memory preferences until flush writes them out.
		prefs.flush();
	}
	
	static byte ToByte(int oneInt)
	{
		// Keeps only the lowest 8 bits; for example 0x1234 becomes the byte 0x34.
		return (byte)(oneInt & 0x00ff);
	}
	
	static int ToInt(int oneByte)
	{
		// Undoes sign extension: the byte 0xF0 widens to the int -16, and the mask turns it back
		// into 240.
		return 0xff & oneByte;
	}
	
	/**
	 * Writes value little-endian into idx to idx+3; for example 0x01020304 is stored as 04, 03,
	 * 02, 01. The array must have room for all four bytes.
	 */
	static void SaveInt(byte[] array, int idx, int value)
	{
		array[idx] = ToByte(value);
		array[idx + 1] = ToByte((value >> 8));
		array[idx + 2] = ToByte((value >> 16));
		array[idx + 3] = ToByte((value >> 24));
	}
	
	static int LoadInt(byte[] array, int idx)
	{
		int res = 0;
		res |= ToInt(array[idx]);
		res |= ToInt(array[idx + 1]) << 8;
		res |= ToInt(array[idx + 2]) << 16;
		// The top byte shifted by 24 restores the sign bit, so negative values round-trip too.
		res |= ToInt(array[idx + 3]) << 24;
		return res;
	}
	
	public static byte[] SaveState()
	{
		// Eight ints at four bytes each fill exactly 32 bytes. VERSION sits at offset 0 and the
		// counters follow in a fixed order that LoadState relies on.
		byte[] data = new byte [32];

		SaveInt(data, 0, VERSION);
		SaveInt(data, 4, totalGamePlayed);
		SaveInt(data, 8, bestGravity);
		SaveInt(data, 12, totalGravity);
		SaveInt(data, 16, bestBlackhole);
		SaveInt(data, 20, totalBlackhole);
		SaveInt(data, 24, bestSupernova);
		SaveInt(data, 28, totalSupernova);
		
		return data;
	}
	
	public static void LoadState(byte[] array)
	{
		// A null array changes nothing. Offset 0 (the version) is skipped, and offsets 4 to 31 are
		// read, so a shorter array throws.
		if (array != null)
		{
			int value;
			value = LoadInt(array, 4);
			// Keeps the larger count, so a merge never lowers progress; for example 12 stored and
			// 15 local keeps 15.
			if (value > totalGamePlayed) totalGamePlayed = value;
			loadedTotalGamePlayed = totalGamePlayed;
			value = LoadInt(array, 8);
			if (value > bestGravity) bestGravity = value;
			value = LoadInt(array, 12);
			if (value > totalGravity) totalGravity = value;
			value = LoadInt(array, 16);
			if (value > bestBlackhole) bestBlackhole = value;
			value = LoadInt(array, 20);
			if (value > totalBlackhole) totalBlackhole = value;
			value = LoadInt(array, 24);
			if (value > bestSupernova) bestSupernova = value;
			value = LoadInt(array, 28);
			if (value > totalSupernova) totalSupernova = value;
		}
	}
	
	/**
	 * The total grows by every score, and the best changes only when it is beaten. Any other
	 * rating name adds no score, but the game is still counted below.
	 */
	public static void AddScores(IGameServices.RatingName tableName, int score)
	{
		switch (tableName)
		{
		case GravityBest:
			totalGravity += score;
			if (bestGravity < score)
				bestGravity = score;
			break;
		case BlackHoleBest:
			totalBlackhole += score;
			if (bestBlackhole < score)
				bestBlackhole = score;
			break;
		case SupernovaBest:
			totalSupernova += score;
			if (bestSupernova < score)
				bestSupernova = score;
			break;
		default:
			break;
		}
		totalGamePlayed++;
	}
}

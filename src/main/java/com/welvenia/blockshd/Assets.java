/*
 * Holds the game's shared sprites, sounds, music, score displays and effect pools in static
 * fields, all filled by Load. Load must run before any screen draws or a BlocksField is built,
 * because the field shuffle reads rand. Load cuts most sprites from one atlas and derives the
 * digit and bonus sprites from neighbouring regions. It also creates pools of Explode and
 * BonusSign objects that CreateExplode hands out in turn. Screens call TestPoint for button hits,
 * call the sound methods (gated by Settings flags), and call Dispose to release the music, sounds
 * and atlas.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

public class Assets 
{		
	public static Sprite		_playButtonMain;
	public static Sprite		_soundButtonHidden;
	public static Sprite		_musicButtonHidden;
	public static Sprite		_soundOn;
	public static Sprite		_musicOn;
	public static Sprite		_gameLock;
	public static Sprite		_bgGame;
	public static Sprite		_title;
	public static Sprite		_resultsGame;
	public static Sprite		_resultPlayGame;
	public static Sprite		_records;
	public static Sprite		_backToMain;
	public static Sprite		_explode1;
	public static Sprite		_explode2;
	public static Sprite		_bgMain;
	/**
	 * Indexed by the ordinal of MainScreen.GameMode, as filled in Load.
	 */
	public static final Sprite[]	_activeMode = new Sprite[3];
	public static final Sprite[]	_activeDescription = new Sprite[3];
	public static Sprite		_mainAchiev;
	public static Sprite		_mainRecords;
	public static Sprite		_signInMain;

	public static Number2D		_scoresCurrent;
	public static Number2D		_gameScores;
	public static Number2D		_gameTotal;
	public static Number2D		_gameWorld;
	public static Number2D		_gameLocal;
	/**
	 * Shared x for the four result numbers; the Y constants below are the y each row passes to
	 * Number2D.draw.
	 */
	public static final int		_scoresX = 210;
	public static final int		_scoresY = 895;
	public static final int		_scoresTotalY = 687;
	public static final int		_scoresWorldY = 757;
	public static final int		_scoresLocalY = 826;

	public static final Sprite[]	blocks = new Sprite[4];
	public static final Sound[]	_pick = new Sound[3];
	private static Sound			_pressButton;
	public static SpriteAtlas	atlas;
	private static Music		musicTheme;
	public static Random		rand;
	/**
	 * One sprite per bonus level, chosen in CreateExplode by multiplier - 2, so multipliers 2 to 5
	 * map to indices 0 to 3.
	 */
	public static Sprite[]		_bonusSigns = new Sprite[4];
	public static final Sprite[]	_bigDigit = new Sprite[10];
	public static final Sprite[]	_smallDigit = new Sprite[10];
	
	/**
	 * Fixed pool reused round-robin; the index points at the slot handed out last.
	 */
	public static final Explode[]		_explodes = new Explode[10];
	private static int			_nextExplodeIndex = 0;
	public static final BonusSign[]		_bonuses = new BonusSign[5];
	private static int			_nextBonusIndex = 0;

	private static Explode GetExplode()
	{
		// The index advances before reading, so the first call after Load returns slot 1. After
		// ten calls the oldest slot is handed out again.
		_nextExplodeIndex = (_nextExplodeIndex + 1) % _explodes.length;
		return _explodes[_nextExplodeIndex];
	}
	private static BonusSign GetBonusSign()
	{
		_nextBonusIndex = (_nextBonusIndex + 1) % _bonuses.length;
		return _bonuses[_nextBonusIndex];
	}
	
	/**
	 * Multiplier comes from BlocksField.GetMultiplier (0 to 5). 0 shows nothing, 1 to 3 give one
	 * burst, 4 and 5 add a second burst from _explode2, and 2 or more also start a bonus sign. For
	 * example, 5 takes two explode slots and uses _bonusSigns[3].
	 */
	public static void CreateExplode(int multiplier, int x, int y)
	{
		if(multiplier > 0)
		{
			GetExplode().SetExplode(_explode1, x, y, 30);
			if(multiplier > 3)
				GetExplode().SetExplode(_explode2, x, y, 40);

			if(multiplier >= 2)
			{
				GetBonusSign().SetBinusSign(_bonusSigns[multiplier - 2], x, y);
			}
		}
	}

	public static void ResetExplodes()
	{
		for(Explode explode: _explodes)
			explode.Reset();
		for(BonusSign bonus: _bonuses)
			bonus.Reset();
	}

	public static void Load()
	{
		// Seeded from the clock so each launch shuffles differently.
		rand = new Random(System.currentTimeMillis());
		musicTheme = Gdx.audio.newMusic(Gdx.files.internal("phantom_from_space.ogg"));
		musicTheme.setLooping(true);

		atlas = new SpriteAtlas("spritesheet.atlas");
		blocks[0] = atlas.CreateSprite("Red");
		blocks[1] = atlas.CreateSprite("Green");
		blocks[2] = atlas.CreateSprite("Blue");
		blocks[3] = atlas.CreateSprite("Yellow");
		_bgMain = atlas.CreateSprite("MainBackground");
		_activeMode[MainScreen.GameMode.Gravity.ordinal()] = atlas.CreateSprite("ModeGravityOn");
		_activeMode[MainScreen.GameMode.BlackHole.ordinal()] = atlas.CreateSprite("ModeBlackHoleOn");
		_activeMode[MainScreen.GameMode.Supernova.ordinal()] = atlas.CreateSprite("ModeSupernovaOn");
		_activeDescription[MainScreen.GameMode.Gravity.ordinal()] = atlas.CreateSprite("DescriptGravity");
		_activeDescription[MainScreen.GameMode.BlackHole.ordinal()] = atlas.CreateSprite("DescriptBlackHole");
		_activeDescription[MainScreen.GameMode.Supernova.ordinal()] = atlas.CreateSprite("DescriptSupernova");
		_playButtonMain = atlas.CreateSprite("MainPlayButton");
		_gameLock = atlas.CreateSprite("GameLock");
		_soundButtonHidden = atlas.CreateSprite("EffectButton");
		_musicButtonHidden = atlas.CreateSprite("MusicButton");
		_soundOn = atlas.CreateSprite("EffectButtonOn");
		_musicOn = atlas.CreateSprite("MusicButtonOn");
		_mainRecords = atlas.CreateSprite("MainResults");
		_mainAchiev = atlas.CreateSprite("MainAchievements");
		_signInMain = atlas.CreateSprite("MainSignIn");
		_bgGame = atlas.CreateSprite("GameBackground");
		_title = atlas.CreateSprite("GameTitle");
		_resultsGame = atlas.CreateSprite("GameResults");
		_resultPlayGame = atlas.CreateSprite("GamePlayButton");
		_backToMain = atlas.CreateSprite("BackToMenu");
		_records = atlas.CreateSprite("Records");
		_explode1 = atlas.CreateSprite("Explode");
		_explode2 = atlas.CreateSprite("Explode2");
		for(int i = 0; i < _explodes.length; i++)
			_explodes[i] = new Explode();
		for(int i = 0; i < _bonuses.length; i++)
			_bonuses[i] = new BonusSign();

		_bonusSigns[0] = atlas.CreateSprite("BonusX2");
		// The atlas names only the first bonus sprite. Each next one is the equal-sized region
		// directly to its right in the same texture, so the four signs must sit side by side in
		// the sheet.
		for(int i = 1; i < _bonusSigns.length; i++)
		{
			Sprite bs = _bonusSigns[i - 1];
			_bonusSigns[i] = new Sprite(bs.getTexture(), bs.getRegionX() + bs.getRegionWidth(), bs.getRegionY(), bs.getRegionWidth(), bs.getRegionHeight());
		}
		// Digits use the same layout: region 0 is named, and digits 1 to 9 each step right by one
		// region width, so the sheet must hold them in order 0 to 9.
		_bigDigit[0] = atlas.CreateSprite("DigitBig");
		for (int i = 1; i < 10; i++)
		{
			Sprite s = _bigDigit[i - 1];
			_bigDigit[i] = new Sprite(s.getTexture(), s.getRegionX() + s.getRegionWidth(), s.getRegionY(), s.getRegionWidth(), s.getRegionHeight());
		}
		_smallDigit[0] = atlas.CreateSprite("DigitSmall");
		for (int i = 1; i < 10; i++)
		{
			Sprite s = _smallDigit[i - 1];
			_smallDigit[i] = new Sprite(s.getTexture(), s.getRegionX() + s.getRegionWidth(), s.getRegionY(), s.getRegionWidth(), s.getRegionHeight());
		}
		// The small set draws the in-game score; the four result numbers share the big set.
		_scoresCurrent = new Number2D(_smallDigit);
		_gameScores = new Number2D(_bigDigit);
		_gameLocal = new Number2D(_bigDigit);
		_gameWorld = new Number2D(_bigDigit);
		_gameTotal = new Number2D(_bigDigit);

		_pick[0] = Gdx.audio.newSound(Gdx.files.internal("pick1.ogg"));
		_pick[1] = Gdx.audio.newSound(Gdx.files.internal("pick2.ogg"));
		_pick[2] = Gdx.audio.newSound(Gdx.files.internal("pick3.ogg"));
		_pressButton = Gdx.audio.newSound(Gdx.files.internal("button.ogg"));
	}
	
	/**
	 * Stops the looping theme before releasing it; no sound or music method may be called after
	 * this.
	 */
	public static void Dispose()
	{
		musicTheme.stop();
		musicTheme.dispose();
		_pick[0].dispose();
		_pick[1].dispose();
		_pick[2].dispose();
		_pressButton.dispose();

		atlas.dispose();
	}
	
	/**
	 * Hit test against the sprite's current position and size, inclusive on all edges. Coordinates
	 * are truncated to int, so a sprite at x 10.7 with width 50 accepts x from 10 to 60.
	 */
	public static boolean TestPoint(Sprite sprite, int x, int y)
	{
		int left = (int)sprite.getX();
		int bottom = (int)sprite.getY();
		int right = left + (int)sprite.getWidth();
		int top = bottom + (int)sprite.getHeight();
		return x >= left && x <= right && y >= bottom && y <= top;
	}

	/**
	 * true starts the theme only when music is enabled and it is not already playing, so repeated
	 * calls don't restart it. false stops it regardless of the setting.
	 */
	public static void PlayMusic(boolean onoff)
	{
		if(onoff)
		{
			if(Settings.musicEnabled && !musicTheme.isPlaying())
				musicTheme.play();
		}
		else
			musicTheme.stop();
	}
	
	public static void ButtonSound()
	{
		if(Settings.soundEnabled)
			_pressButton.play();
	}
	
	/**
	 * Multipliers 1-2 use the first pick sound, 3-4 the second and 5 the third; 0 or values above
	 * 5 stay silent.
	 */
	public static void ExplodeSound(int multiplier)
	{
		if(Settings.soundEnabled && multiplier > 0)
		{
		    switch(multiplier)
	    	{
	    	case 1:
	    	case 2: 
		       	_pick[0].play(); break;
	    	case 3:
	    	case 4:
		    	_pick[1].play(); break;
	    	case 5:
		       	_pick[2].play(); break; 
	    	}
		}
	}
	
}

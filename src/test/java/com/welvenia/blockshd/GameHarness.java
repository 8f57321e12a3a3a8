/*
 * Runs BlocksGame inside a headless libGDX application with mocked GL, audio, input and graphics,
 * so screens can be driven and watched without a window. Before each test it resets the stored
 * preferences and every static Settings value, because both outlive a single test, and then builds
 * a fresh game on mocked services. Tests call create to start the game with a mocked SpriteBatch,
 * send touches in game coordinates, render with a chosen frame time and check which sprites were
 * drawn. Sounds are recorded by file name, so a test can check that a given effect was played.
 */
package com.welvenia.blockshd;

import static org.mockito.AdditionalMatchers.aryEq;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.MockedConstruction;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs BlocksGame without a display: headless backend, mocked GL, audio and input, a mocked
 * SpriteBatch to watch what screens draw, and a test double for the game services.
 */
abstract class GameHarness
{
	static
	{
		// Built once when the class loads; it provides Gdx.app and its preferences, while the
		// fields below replace the rest of Gdx before each test.
		new HeadlessApplication(new ApplicationAdapter() {});
	}

	final Music music = mock(Music.class);
	final Map<String, Sound> sounds = new HashMap<>();
	final IGameServices services = mock(IGameServices.class);
	final Input input = mock(Input.class);
	final Graphics graphics = mock(Graphics.class);
	BlocksGame game;
	SpriteBatch batch;

	@BeforeEach
	void setUpGdx()
	{
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newMusic(any())).thenReturn(music);
		// Each new Sound is a separate mock stored under its file name, so
		// `sounds.get("button.ogg")` returns the one most recently loaded.
		when(Gdx.audio.newSound(any())).thenAnswer(call -> {
			Sound sound = mock(Sound.class);
			sounds.put(((FileHandle)call.getArgument(0)).name(), sound);
			return sound;
		});
		Gdx.input = input;
		Gdx.graphics = graphics;
		// A 720x1280 window equals the game's own space, so touch and drawing coordinates need no
		// scaling.
		when(graphics.getWidth()).thenReturn(720);
		when(graphics.getHeight()).thenReturn(1280);
		// Records written by an earlier test would otherwise be read back by the next create.
		Gdx.app.getPreferences("BLOCKS_DATA").clear();
		Gdx.app.getPreferences("BLOCKS_DATA").flush();
		Settings.musicEnabled = Settings.soundEnabled = true;
		Settings.bestGravity = Settings.totalGravity = Settings.bestBlackhole = 0;
		Settings.totalBlackhole = Settings.bestSupernova = Settings.totalSupernova = 0;
		Settings.totalGamePlayed = Settings.playCount = Settings.worldRecord = 0;
		Settings.isFullVersion = false;
		game = new BlocksGame(services);
	}

	/** BlocksGame.create with its SpriteBatch replaced by a mock. */
	void create()
	{
		// Every SpriteBatch built while the construction mock is open is a mock; the game keeps
		// its instance after the try block closes.
		try(MockedConstruction<SpriteBatch> batches = mockConstruction(SpriteBatch.class))
		{
			game.create();
			batch = game.batch;
		}
	}

	/** A touch in the game's 720x1280 space, delivered as the window reports it. */
	void touch(int x, int y)
	{
		// The window's y runs downward from the top, so game y 100 arrives as 1180.
		game.touchDown(x, 1280 - y, 0, 0);
	}

	void touch(Sprite sprite)
	{
		// Two pixels inside the sprite's lower left corner, so the touch hits it even if the edge
		// is excluded.
		touch((int)sprite.getX() + 2, (int)sprite.getY() + 2);
	}

	void render(float delta)
	{
		// The screens read the frame time from Gdx.graphics, so timers advance by exactly the
		// given delta.
		when(graphics.getDeltaTime()).thenReturn(delta);
		game.render();
	}

	void verifyDrawn(Sprite sprite, int times)
	{
		// Sprite.draw passes its 20-float vertex array to the batch; matching those vertices picks
		// out one sprite by its position and region.
		verify(batch, times(times)).draw(any(Texture.class), aryEq(sprite.getVertices()), eq(0), eq(20));
	}

	/** Fills the whole playing area with one colour. */
	static void fill(BlocksField field, int colour)
	{
		for(int y = 1; y <= BlocksField.FIELD_HEIGHT; y++)
			for(int x = 1; x <= BlocksField.FIELD_WIDTH; x++)
				field._field[y * BlocksField.TOTAL_FIELD_WIDTH + x] = colour;
	}
}

/*
 * Runs a single timed Supernova round: each touch explodes blocks on a BlocksField and adds points
 * until 30 seconds pass, then a results panel offers replay, leaderboard and return buttons. One
 * timer, _completeTimeOffset, serves both phases: it measures the round while playing and, once
 * reset, holds the results buttons back for two seconds. Scores and achievements are recorded
 * once, in render, on the frame the round ends. State is shared through static Assets and Settings
 * fields.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SupernovaScreen implements Screen, IInputProcessor
{

	final BlocksGame game;
	BlocksField _field;
	boolean _isComplete = false;
	float _completeTimeOffset;
	int _scores;

	public SupernovaScreen(final BlocksGame game_)
	{
		game = game_;
		// Sends the game's touch and key callbacks to this screen.
		game.SetInputCallback(this);
		_field = new BlocksField(2);
		NewGame();
	}

	void NewGame()
	{
		// Cleared at the start of each round; the results panel shows whatever value this field
		// holds when the round ends.
		Settings.worldRecord = 0;
		game.GetServices().LoadScores(IGameServices.RatingName.SupernovaBest);
		_field.NewLevel();
		_isComplete = false;
		_scores = 0;
		Assets._scoresCurrent.SetNumber(_scores);
		Assets.ResetExplodes();
		// Counted when the round starts, so a round left early through Back still adds to the
		// games played.
		Settings.totalGamePlayed++;
		Settings.playCount++;
		_completeTimeOffset = 0f;
	}

	@Override
	public void ScreenTouched(int x, int y)
	{
		if (_isComplete)
		{
			// The timer was reset when the round ended, so touches in the first two seconds of the
			// results panel do nothing.
			if (_completeTimeOffset < 2f)
				return;
			if (Assets.TestPoint(Assets._resultPlayGame, x, y))
			{
				Assets.ButtonSound();
				NewGame();
			} else if (Assets.TestPoint(Assets._records, x, y))
			{
				Assets.ButtonSound();
				game.GetServices().ShowScores(IGameServices.RatingName.SupernovaBest);
			} else if (Assets.TestPoint(Assets._backToMain, x, y))
			{
				Assets.ButtonSound();
				game.setScreen(new MainScreen(game));
			}
		} else
		{
			// The multiplier from the exploded count drives the sound, the effect and the points,
			// and the running total is shown at once.
			int explodedBlocks = _field.ExplodePoint(x, y);
			int bonus = _field.GetMultiplier(explodedBlocks);
			Assets.ExplodeSound(bonus);
			Assets.CreateExplode(bonus, x, y);
			_scores += _field.CalculateScores(explodedBlocks, bonus);
			Assets._scoresCurrent.SetNumber(_scores);
		}
	}

	@Override
	public boolean KeyPressed(int buttoncode)
	{
		boolean handled = false;

		if (buttoncode == Input.Keys.BACK)
		{
			game.setScreen(new MainScreen(game));
			handled = true;
		}
		return handled;
	}

	@Override
	public void render(float delta)
	{
		// Advanced before drawing in both phases, which is what ends the round and opens the
		// results buttons.
		_completeTimeOffset += delta;
		SpriteBatch batch = game.batch;
		batch.begin();

		Assets._bgGame.draw(batch);
		if (_isComplete)
		{
			Assets._title.draw(batch);
			Assets._resultsGame.draw(batch);

			Assets._gameScores.draw(batch, Assets._scoresX, Assets._scoresY);
			Assets._gameLocal.draw(batch, Assets._scoresX, Assets._scoresLocalY);
			Assets._gameWorld.draw(batch, Assets._scoresX, Assets._scoresWorldY);
			Assets._gameTotal.draw(batch, Assets._scoresX, Assets._scoresTotalY);

			Assets._resultPlayGame.draw(batch);
			Assets._records.draw(batch);
			Assets._backToMain.draw(batch);
		} else
		{

			_field.draw(batch);

			Assets._scoresCurrent.draw(batch, 320, 1240);

			// Explosion and bonus effects are updated and drawn in the same pass, one step per
			// frame.
			for (int i = 0; i < Assets._explodes.length; i++)
			{
				Assets._explodes[i].Update(delta);
				Assets._explodes[i].draw(batch);
			}
			for (int i = 0; i < Assets._bonuses.length; i++)
			{
				Assets._bonuses[i].Update(delta);
				Assets._bonuses[i].draw(batch);
			}
			// Resets the batch tint to opaque white before anything else is drawn.
			batch.setColor(1f, 1f, 1f, 1f);

			// A round lasts 30 seconds
			if (_completeTimeOffset >= 30F)
			{
				_isComplete = true;
				// The total is captured before this round's score is added, so each threshold
				// below unlocks only on the round that crosses it; for example, going from 480000
				// to 530000 unlocks Supernova500K.
				int lastTotal = Settings.totalSupernova;

				game.AddScores(IGameServices.RatingName.SupernovaBest, _scores);
				// Based on this single round's score, not the running total.
				if (_scores >= 50000)
					game.GetServices().UnlockAchievement(
							IGameServices.AchievName.SpacePirat);
				// A round that crosses both 500000 and 1000000 unlocks both.
				if (Settings.totalSupernova >= 500000
						&& lastTotal < 500000)
					game.GetServices().UnlockAchievement(
							IGameServices.AchievName.Supernova500K);
				if (Settings.totalSupernova >= 1000000
						&& lastTotal < 1000000)
					game.GetServices().UnlockAchievement(
							IGameServices.AchievName.SupernovaMillion);
				// Restarts the timer, which from now on measures time on the results panel for the
				// two-second touch gate.
				_completeTimeOffset = 0f;
				Assets._gameScores.SetNumber(_scores);
				Assets._gameLocal.SetNumber(Settings.bestSupernova);
				Assets._gameWorld.SetNumber(Settings.worldRecord);
				Assets._gameTotal.SetNumber(Settings.totalSupernova);
			}
		}
		batch.end();
	}

	@Override
	public void show()
	{
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void pause()
	{
		// Progress is saved whenever the app is paused during this screen.
		game.SaveProgress();
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void dispose()
	{
	}

}

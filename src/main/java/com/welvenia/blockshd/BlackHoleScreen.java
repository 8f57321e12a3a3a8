/*
 * Runs one black-hole game: a BlocksField of type 1 is played by touch until TestComplete reports
 * no removable pair. A results panel with replay, records and menu buttons then takes over.
 * ScreenTouched drives play, scoring, achievements and the switch to results. render draws
 * whichever state is active and advances both the Assets effect pools and the results timer. The
 * screen registers itself for input when constructed, and NewGame resets per-game state and play
 * counters.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BlackHoleScreen implements Screen, IInputProcessor
{
	final BlocksGame	game;
	BlocksField			_field;
	boolean				_isComplete = false;
	int					_scores;
	/**
	 * Seconds since the results panel appeared; render adds to it and ScreenTouched reads it.
	 */
	float				_completeTimeOffset;

	public BlackHoleScreen(BlocksGame game)
	{
		this.game = game;
		this.game.SetInputCallback(this);
		_field = new BlocksField(1);
		NewGame();
	}
	
	void NewGame()
	{
		// Zeroed alongside the request for this mode's scores, since the results panel shows
		// Settings.worldRecord.
		Settings.worldRecord = 0;
		game.GetServices().LoadScores(IGameServices.RatingName.BlackHoleBest);
		_field.NewLevel();
		_isComplete = false;
		_scores = 0;
		Assets._scoresCurrent.SetNumber(_scores);
		// Clears the shared effect pools so bursts from the last game don't carry into the new
		// one.
		Assets.ResetExplodes();
		
		Settings.totalGamePlayed++;
		Settings.playCount++;
	}
	
	@Override
	public void ScreenTouched(int x, int y)
	{
		if(_isComplete)
		{
			// Touches in the first second of the results panel are ignored, so taps made just
			// after the last move don't land on a button.
			if(_completeTimeOffset < 1)
				return;
			
	    	if(Assets.TestPoint(Assets._resultPlayGame, x, y))
	    	{
	    		Assets.ButtonSound();
	    		NewGame();
	    	}
	    	else if(Assets.TestPoint(Assets._records, x, y))
	    	{
	    		Assets.ButtonSound();
	    		game.GetServices().ShowScores(IGameServices.RatingName.BlackHoleBest);
	    	}
	    	else if(Assets.TestPoint(Assets._backToMain, x, y))
	    	{
	    		Assets.ButtonSound();
				game.setScreen(new MainScreen(game));
	    	}
		}
		else
		{
			// ExplodePoint returns the number of blocks removed. For example, 4 gives multiplier 3
			// and (2+3+4)*3 = 27 points; a lone or empty cell gives 0, so nothing plays or scores.
			int explodeResult = _field.ExplodePoint(x, y);
			int multiplier = _field.GetMultiplier(explodeResult);
			Assets.ExplodeSound(multiplier);
			Assets.CreateExplode(multiplier, x, y);
			_scores += _field.CalculateScores(explodeResult, multiplier);
			Assets._scoresCurrent.SetNumber(_scores);
			boolean isComplete = _field.TestComplete();
			// True only on the touch that ends the game, since later touches take the results
			// branch; this keeps scores and achievements from being added twice.
			if(isComplete != _isComplete)
			{
				_isComplete = isComplete;
				// Captured before AddScores so the tests below fire only when this game moves the
				// lifetime total from under a threshold to over it.
				int lastTotal = Settings.totalBlackhole;
				game.AddScores(IGameServices.RatingName.BlackHoleBest, _scores);
				
				if(_field.IsEmptyField())
					game.GetServices().UnlockAchievement(IGameServices.AchievName.ClearBlackHole);
				if(_scores <= 2000)
		    		game.GetServices().UnlockAchievement(IGameServices.AchievName.Downshifter);
				else if(_scores >= 50000)
		    		game.GetServices().UnlockAchievement(IGameServices.AchievName.SpacePirat);
				
				if(Settings.totalBlackhole >= 100000 && lastTotal < 100000)
		    		game.GetServices().UnlockAchievement(IGameServices.AchievName.BlackHole100K);
				else if(Settings.totalBlackhole >= 1000000 && lastTotal < 1000000)
		    		game.GetServices().UnlockAchievement(IGameServices.AchievName.BlackHoleMillion);
			}
			// Fills the results numbers once and restarts the timer that gates the buttons.
			if(_isComplete)
			{
				_completeTimeOffset = 0;
				Assets._gameScores.SetNumber(_scores);
				Assets._gameLocal.SetNumber(Settings.bestBlackhole);
				Assets._gameWorld.SetNumber(Settings.worldRecord);
				Assets._gameTotal.SetNumber(Settings.totalBlackhole);
			}
		}
	}
	
	@Override
	public boolean KeyPressed(int buttoncode) 
	{
		// Back returns to the menu and reports the key as handled; other keys are passed on.
		if(buttoncode == Keys.BACK)
		{ 
			game.setScreen(new MainScreen(game));
			return true; 
		}
		return false;
	}
	
	@Override
	public void render(float delta) 
	{
		SpriteBatch batch = game.batch;

		batch.begin();
		Assets._bgGame.draw(batch);
		if(_isComplete)
		{
			// Advanced only while results show; ScreenTouched needs it to reach 1 before the
			// buttons respond.
			_completeTimeOffset += delta;
			Assets._title.draw(batch);
			Assets._resultsGame.draw(batch);
			Assets._gameScores.draw(batch, Assets._scoresX, Assets._scoresY);
			Assets._gameLocal.draw(batch, Assets._scoresX, Assets._scoresLocalY);
			Assets._gameWorld.draw(batch, Assets._scoresX, Assets._scoresWorldY);
			Assets._gameTotal.draw(batch, Assets._scoresX, Assets._scoresTotalY);
			Assets._resultPlayGame.draw(batch);
			Assets._records.draw(batch);
			Assets._backToMain.draw(batch);
		}
		else
		{
			_field.draw(batch);
			Assets._scoresCurrent.draw(batch, 320, 1240);
			
			// Every pool slot is updated with the frame delta and drawn each frame.
			for(int i = 0; i < Assets._explodes.length; i++)
			{	
				Assets._explodes[i].Update(delta);
				Assets._explodes[i].draw(batch);
			}
			for(int i = 0; i < Assets._bonuses.length; i++)
			{	
				Assets._bonuses[i].Update(delta);
				Assets._bonuses[i].draw(batch);
			}
			// Leaves the batch colour opaque white for the next frame's block draws.
			batch.setColor(1, 1, 1, 1);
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
		// Saves progress whenever the app pauses.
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

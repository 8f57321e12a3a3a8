package com.welvenia.blockshd;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GravityScreen implements Screen, IInputProcessor
{
	final BlocksGame game;
	
	BlocksField 		_field;
	boolean 			_isComplete = false;
	
	float				_completeTimeOffset;
	
	int					_scores;		// Current scores
	
	// Constructor
	public GravityScreen(final BlocksGame game_)
	{
        game = game_;
        
        // Register game screen as input processor
        game.SetInputCallback(this);
        
	   	// Create current field
		_field = new BlocksField(0);
        // Called after registering as the input callback, so the first touch already reaches this
        // screen.
        NewGame();
	}
	
	// Start new game
	void NewGame()
	{
		// Reset google play record
		Settings.worldRecord = 0;
		// Load world record from cloud
		game.GetServices().LoadScores(IGameServices.RatingName.GravityBest);
		
		// Generate first field
		_field.NewLevel();
		
		_isComplete = false;
		_scores = 0;
		Assets._scoresCurrent.SetNumber(_scores);
		Assets.ResetExplodes();
		
		// Both counters grow on every new game, including replays from the results panel.
		// playCount drives the ad rule in MainScreen.
		Settings.totalGamePlayed++;
		Settings.playCount++; // For show total interstitial ads
	}
	
    @Override
    public void show() 
    {
    }
	
	@Override
	public void render(float delta)
	{
        SpriteBatch batch = game.batch;
        
        batch.begin();
        
        Assets._bgGame.draw(batch);
        
        if(_isComplete)
        {
        	
        	// Counts time since the results appeared; it is reset to 0 on the touch that ends the
        	// game.
        	_completeTimeOffset += delta;
        
        	Assets._title.draw(batch);
        	
        	Assets._resultsGame.draw(batch);
        	
        	// Draw scores
        	Assets._gameScores.draw(batch, Assets._scoresX, Assets._scoresY);
        	Assets._gameLocal.draw(batch, Assets._scoresX, Assets._scoresLocalY);
        	Assets._gameWorld.draw(batch, Assets._scoresX, Assets._scoresWorldY);
        	// Game total
        	Assets._gameTotal.draw(batch, Assets._scoresX, Assets._scoresTotalY);
        	
        	Assets._resultPlayGame.draw(batch);
        	Assets._records.draw(batch);
        	Assets._backToMain.draw(batch);
        }
        else
        {
            // Draw game field
        	_field.draw(batch);
        	// Current scores
        	Assets._scoresCurrent.draw(batch, 320, 1240);
        	
        	// Draw explodes
        	for(int i = 0; i < Assets._explodes.length; i++)
        	{
        		// Update runs before draw, so effects only advance while the field is shown.
        		Assets._explodes[i].Update(delta);
        		Assets._explodes[i].draw(batch);
        	}
        	
        	// Draw bonus signs
        	for(int i = 0; i < Assets._bonuses.length; i++)
        	{
        		Assets._bonuses[i].Update(delta);
        		Assets._bonuses[i].draw(batch);
        	}
        	
        	// Effect drawing leaves a translucent tint on the batch. Without this reset, the next
        	// frame's background would be drawn faded.
        	batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        batch.end();
	}
	
	// Process any screen touch coordinates
	@Override
	public void ScreenTouched(int x, int y)
	{
		if(_isComplete)
		{
			// Eat touches for 1 second after game over screen
			if(_completeTimeOffset < 1.0f)
			{
				return;
			}
			
			if(Assets.TestPoint(Assets._resultPlayGame, x, y))
			{
				// Generate new game
				Assets.ButtonSound();
				NewGame();
			}
			else
			{
				if(Assets.TestPoint(Assets._records, x, y))
				{
					// Show scores table
					Assets.ButtonSound();
					game.GetServices().ShowScores(IGameServices.RatingName.GravityBest);
				}
				else
				{
					if(Assets.TestPoint(Assets._backToMain, x, y))
					{
						// return to start screen
						Assets.ButtonSound();
						game.setScreen(new MainScreen(game));
					}
				}
			}

			return;
		}
		
        // Explode block under finger on screen
		int resultBlocks = _field.ExplodePoint(x, y);
		int multiplier = _field.GetMultiplier(resultBlocks);
    	// Choose explode sound
    	Assets.ExplodeSound(multiplier);
    	// Create explodes around current touch point
		Assets.CreateExplode(multiplier, x, y);
		
		// Add scores to total
		_scores += _field.CalculateScores(resultBlocks, multiplier);
		Assets._scoresCurrent.SetNumber(_scores);
		
		boolean isGameComplete = _field.TestComplete();
		// This fires only on the change from playing to complete. Touches after that return early
		// above, so stats are saved once per game.
		if(isGameComplete != _isComplete)
		{ // Detect event game complete
			// Make game complete and save stats
			_isComplete = isGameComplete;
			
			// The old total is read before AddScores raises it, so a total achievement unlocks
			// only when this game crosses the threshold. Example: 95000 plus 8000 crosses 100000.
			int lastTotal = Settings.totalGravity;
			// Add record to preferences storage
			game.AddScores(IGameServices.RatingName.GravityBest, _scores);
		
			// Character achievements
			if(_field.IsEmptyField())
			{
				game.GetServices().UnlockAchievement(IGameServices.AchievName.ClearGravity);
			}
			
			// Up to 2000 unlocks Downshifter, 50000 or more unlocks SpacePirat. A single game can
			// earn at most one of them.
			if(_scores <= 2000)
			{
				game.GetServices().UnlockAchievement(IGameServices.AchievName.Downshifter);
			}
			else
			{
				if(_scores >= 50000)
				{
					game.GetServices().UnlockAchievement(IGameServices.AchievName.SpacePirat);
				}
			}
			
			// 100K is tested first, so only one total achievement can unlock per game.
			if(Settings.totalGravity >= 100000 && lastTotal < 100000)
			{
				game.GetServices().UnlockAchievement(IGameServices.AchievName.Gravity100K);
			}
			else
			{
				if(Settings.totalGravity >= 1000000 && lastTotal < 1000000)
				{
					game.GetServices().UnlockAchievement(IGameServices.AchievName.GravityMillion);
				}
			}
		}
		
		if(_isComplete)
		{
			// Set values in result numbers
			_completeTimeOffset = 0;
			
			Assets._gameScores.SetNumber(_scores);
			// Read after AddScores, so the local best already includes this game.
			Assets._gameLocal.SetNumber(Settings.bestGravity);
			Assets._gameWorld.SetNumber(Settings.worldRecord);
			// Show local total
			Assets._gameTotal.SetNumber(Settings.totalGravity);
		}
	}
		
	@Override
	public boolean KeyPressed(int buttoncode)
	{
		// Back to Main screen by Back button
		if(buttoncode == Input.Keys.BACK)
    	{
			game.setScreen(new MainScreen(game));
            return true;
    	}
		
		return false;
	}
	
    @Override
    public void dispose()
    {
    }

	@Override
    public void resize(int width, int height) 
    {
    }

    @Override
    public void pause() 
    {
    	// Cloud progress is saved whenever the app pauses during a game.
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
}

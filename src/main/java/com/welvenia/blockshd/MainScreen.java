/*
 * Runs the main menu: picking one of three modes, starting it, toggling sound and music, opening
 * leaderboards and achievements, and signing in or out. The selected mode's ordinal indexes the
 * Assets._activeMode and _activeDescription arrays. Touches go through a fixed chain of button
 * tests, and the first hit wins. Each new instance saves progress to the cloud and may show an ad.
 * Music starts in show and resume and stops in pause and hide.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MainScreen implements Screen, IInputProcessor
{
	/**
	 * Ordinal order must match the order of the per-mode asset arrays it indexes.
	 */
	enum GameMode
	{
		Gravity,
		BlackHole,
		Supernova
	};
	
	final BlocksGame game;
	
	/**
	 * Held only in this instance, so every new menu starts on Gravity.
	 */
	GameMode _currentGameMode = GameMode.Gravity;
	
	// Constructor
	public MainScreen(final BlocksGame game_)
	{
        game = game_;
        
        // Register main screen as input processor
        game.SetInputCallback(this);
        
        // Show AD only for trial versions and playing more then 3 games across all modes
        boolean isShowInterstitial = (!Settings.isFullVersion && Settings.playCount > 3);
        

        // Now save current state to cloud
        game.SaveProgress();
        
        // The ad shows for non-full versions once playCount passes 3. GravityScreen.NewGame
        // increments playCount, so the fourth game started qualifies.
        if(isShowInterstitial)
        {
        	game.GetServices().ShowAD();        	
        }
	}
	
    @Override
    public void show() 
    {
    	// Music follows the saved setting whenever the menu becomes the current screen.
    	Assets.PlayMusic(Settings.musicEnabled);
    }
	
	@Override
	public void render(float delta)
	{
        // Choose game mode frame
        SpriteBatch batch = game.batch;
        
        batch.begin();
        
        Assets._bgMain.draw(batch);
        
        Assets._activeMode[_currentGameMode.ordinal()].draw(batch);
        Assets._activeDescription[_currentGameMode.ordinal()].draw(batch);
        
        // Show locks
        if(_currentGameMode != GameMode.Gravity && !Settings.isFullVersion)
        {
        	// The lock uses the same limits as the play check in ScreenTouched: Black Hole above
        	// 100000, Supernova above 500000. When the lock shows, pressing play opens the
        	// purchase flow instead. Gravity is never locked.
        	if(_currentGameMode == GameMode.BlackHole && Settings.totalBlackhole > 100000)
        	{
        		Assets._gameLock.draw(batch);
        	}
            else
            {
            	if(_currentGameMode == GameMode.Supernova && Settings.totalSupernova > 500000)
            	{
            		Assets._gameLock.draw(batch);
            	}
            }
        }

        // Draw google sign in status
        if(!game.GetServices().GoogleIsSigned())
        {
        	// The sign-in button is only drawn while signed out, but its hit area is tested in
        	// ScreenTouched either way, so tapping that spot while signed in signs the user out.
        	Assets._signInMain.draw(batch);
        }
        
		// Draw status of sound button
        if(Settings.soundEnabled)
        {
        	// Only the "on" overlay is drawn; the hidden button area below it is what touches hit.
        	Assets._soundOn.draw(batch);
		}

        // Draw status of music button
        if(Settings.musicEnabled)
        {
        	Assets._musicOn.draw(batch);
		}
        
        batch.end();
	}
	
	// Process any screen touch coordinates
	@Override
	public void ScreenTouched(int x, int y)
	{
		// Select active game mode
		if(Assets.TestPoint(Assets._activeMode[GameMode.Gravity.ordinal()], x, y))
		{
			// Select Gravity mode
			_currentGameMode = GameMode.Gravity;
			Assets.ButtonSound();
		}
		else
		{
			if(Assets.TestPoint(Assets._activeMode[GameMode.BlackHole.ordinal()], x, y))
			{
				// Select Black holes mode
				_currentGameMode = GameMode.BlackHole;
				Assets.ButtonSound();
			}
			else
			{
				if(Assets.TestPoint(Assets._activeMode[GameMode.Supernova.ordinal()], x, y))
				{
					// Select Supernova mode
					_currentGameMode = GameMode.Supernova;
					Assets.ButtonSound();
				}
				else
				{
					// Mode selection is tested before play, so a touch that overlaps a mode tile
					// only changes the mode.
					if(Assets.TestPoint(Assets._playButtonMain, x, y))
					{
						// Start game or show payment dialog
						Assets.ButtonSound();
						
						switch(_currentGameMode)
						{
						case Gravity:
							{
								game.GetServices().SendAnalyticEvent("UX", "New Game", "Gravity");
								game.setScreen(new GravityScreen(game));
							}
							break;
						case BlackHole:
							// A total of exactly 100000 still starts the game; 100001 opens the
							// purchase flow.
							if(Settings.isFullVersion || Settings.totalBlackhole <= 100000)
							{	
								game.GetServices().SendAnalyticEvent("UX", "New Game", "Black Hole");
								game.setScreen(new BlackHoleScreen(game));
							}
            				else
            				{
            					game.GetServices().ByGameModes();
            				}
							break;
						case Supernova:
							if(Settings.isFullVersion || Settings.totalSupernova <= 500000)
            				{
								game.GetServices().SendAnalyticEvent("UX", "New Game", "Supernova");
            					game.setScreen(new SupernovaScreen(game));
            				}
            				else
            				{
            					game.GetServices().ByGameModes();
            				}
							break;
						}
					}
					else
					{
						// The flag flips before ButtonSound is called.
						if(Assets.TestPoint(Assets._soundButtonHidden, x, y))
						{
							// Invert sound status
							Settings.soundEnabled = !Settings.soundEnabled;
							Assets.ButtonSound();
						}
						else
						{
							if(Assets.TestPoint(Assets._musicButtonHidden, x, y))
							{
								// Invert music status
								Settings.musicEnabled  = !Settings.musicEnabled;
								// No button sound here; music is started or stopped directly from
								// the new flag.
								Assets.PlayMusic(Settings.musicEnabled);
							}
							else
							{
								if(Assets.TestPoint(Assets._mainRecords, x, y))
								{
									Assets.ButtonSound();
									// Show scores table
									
									IGameServices.RatingName ratingName = IGameServices.RatingName.GravityBest;
									 
									// Maps the selected mode to its best-score leaderboard; the
									// default keeps GravityBest.
									switch(_currentGameMode)
									{
									case Gravity:
										ratingName = IGameServices.RatingName.GravityBest;
										break;
									case BlackHole:
										ratingName = IGameServices.RatingName.BlackHoleBest;
										break;
									case Supernova:
										ratingName = IGameServices.RatingName.SupernovaBest;
										break;
									default:
										break;
									}
									
									game.GetServices().ShowScores(ratingName);
								}
								else
								{
									if(Assets.TestPoint(Assets._mainAchiev, x, y))
									{
										Assets.ButtonSound();
										// Show achievements
										game.GetServices().ShowAchievements();
									}
									else
									{
										// The same button toggles the connection, based on the
										// current sign-in state.
										if(Assets.TestPoint(Assets._signInMain, x, y))
										{
											// Connect to google play or sign out
											if(game.GetServices().GoogleIsSigned())
											{
												// Disconnect from google
												game.GetServices().GoogleSignOut();
											}
											else
											{
												// Try to connect
												game.GetServices().GoogleSignIn();
											}
										}
									}
								}
							}
						}
					}
				}						
			}
		}
	}
	
	@Override
	public boolean KeyPressed(int buttoncode)
	{
		// Exit from Main screen by Back button
		if(buttoncode == Input.Keys.BACK)
    	{
			// Show credits screen
			game.setScreen(new CreditsScreen(game));
            // Back goes to the credits, which exit the app on the next touch or Back.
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
		// Music stops on pause and hide, and resume restores it from the setting.
		Assets.PlayMusic(false);
    }
	
    @Override
    public void resume() 
    {
		Assets.PlayMusic(Settings.musicEnabled);
    }
    
    @Override
    public void hide()
    {
		Assets.PlayMusic(false);
    }

}

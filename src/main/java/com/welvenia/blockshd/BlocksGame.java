/*
 * Sets up the app: a 720x1280 y-up camera and a shared sprite batch, then settings, assets and the
 * main screen, in that order. It is the only libGDX input processor. Key presses and rescaled
 * touches go to whichever screen last called SetInputCallback, so a screen must register before it
 * gets input. Score submission and cloud saves go through the injected services object, and only
 * while it reports a signed-in user.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BlocksGame extends Game implements InputProcessor
{
    public SpriteBatch batch;
 	private OrthographicCamera _camera;

 	/**
 	 * Null until the first screen registers; key and touch events are dropped while it is null.
 	 */
 	private IInputProcessor _inputCallback = null;
 	
 	private IGameServices _gameServices = null;
 	
 	// Constructor
 	public BlocksGame(IGameServices gs)
 	{
 		_gameServices = gs;
 	}
	
    @Override
    public void create () 
    {
        _camera = new OrthographicCamera();
        // Every screen lays out in this fixed 720x1280 space; touchDown scales raw pixels into the
        // same space.
        _camera.setToOrtho(false, 720f, 1280f); 

        batch = new SpriteBatch();
        // The shared batch keeps this projection until a screen sets its own.
        batch.setProjectionMatrix(_camera.combined);
        
        Gdx.input.setInputProcessor(this);
        // Catching Back lets it reach keyDown and the current screen instead of closing the app on
        // Android.
        Gdx.input.setCatchBackKey(true);
            	
    	// Load game settings
    	Settings.LoadPreferences();
        // Load assets
    	Assets.Load();
        // Set first screen
        setScreen(new MainScreen(this));
    }
    
    @Override
  	public void dispose()
  	{
          Assets.Dispose(); // Dispose all assets
          batch.dispose();
  	}
    
 	// Set input callback
 	void SetInputCallback(IInputProcessor callback)
 	{
 		_inputCallback = callback;
 	}
 
 	
 	public IGameServices GetServices()
 	{
 		return _gameServices;
 	}
	
	// Add scores
	public void AddScores(IGameServices.RatingName ratingName, int scores)
	{
		// The stored best is read before Settings.AddScores runs below, so only a real improvement
		// is sent. With a best of 5000, a score of 6000 is submitted and 4000 is kept only
		// locally. Total rating names fall to default and are never submitted from here.
		if(_gameServices.GoogleIsSigned())
		{
			// Need to save scores to Google
			boolean needSend = false;
			
			// Need send record
			switch(ratingName)
			{
			case GravityBest:
				if(Settings.bestGravity < scores)
				{
					needSend = true;
				}
				break;
			case BlackHoleBest:
				if(Settings.bestBlackhole < scores)
				{
					needSend = true;
				}
				break;
			case SupernovaBest:
				if(Settings.bestSupernova < scores)
				{
					needSend = true;
				}
				break;
			default:
				break;
			}
			
			if(needSend)
			{
				_gameServices.SubmitScore(ratingName, scores);
			}
		}
		// Add scores locally
		Settings.AddScores(ratingName, scores);	
	}
	
	public void SaveProgress()
	{
		// Save progress to cloud
		if(_gameServices.GoogleIsSigned())
		{
			// Runs only when signed in; signed-out progress stays in local preferences.
			byte[] data = Settings.SaveState();
			_gameServices.GoogleSaveGame(data);
		}
	}
	
	// pause game when app pause just save settings
	@Override
	public void pause() 
	{
		// Save local settings
		Settings.SavePreferences();
		
		super.pause();
		// Detaching input while paused keeps stray events from reaching a screen; resume attaches
		// this object again.
		Gdx.input.setInputProcessor(null);
	}
	
	// resume game when focus get back from background 
	@Override
	public void resume()
	{
		super.resume();
		Gdx.input.setInputProcessor(this);
	}
	
	// Pass key events to the current screen
    @Override
    public boolean keyDown(int keycode)
    {
    	if(_inputCallback != null)
    	{
    		// The callback's result tells libGDX whether the key was consumed.
    		return _inputCallback.KeyPressed(keycode);
    	}
    	
        return false;
    }
    
    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }
    
    @Override
    public boolean keyTyped(char character) 
    {
        return false;
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
    	if(_inputCallback != null)
    	{
    		// Need rescale screen and convert Y orientation
    		int x = screenX * 720 / Gdx.graphics.getWidth();
    		// Multiplying before dividing keeps integer precision, and the flip turns top-down
    		// screen rows into the camera's y-up axis. On a 1080x1920 display, a touch at (540,
    		// 480) becomes x = 360, y = 1280 - 320 = 960.
    		int y = 1280 - (screenY * 1280 / Gdx.graphics.getHeight());
    		_inputCallback.ScreenTouched(x, y);
    	}
    	
        // Returns false even after forwarding, so the touch is never reported as consumed.
        return false;
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) 
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) 
    {
        return false;
    }
    
    @Override
    public boolean scrolled(float amountX, float amountY) 
    {
        return false;
    }
}

/*
 * Shows the credits image and exits the application on any touch or on Back. The constructor
 * registers the screen as the game's input callback and points the shared batch at a 180x320
 * projection, so the image is drawn in that smaller space.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CreditsScreen implements Screen, IInputProcessor
{
	final BlocksGame game;
	
	private OrthographicCamera _camera;
	
	Texture 					_creditsTexture;
	
	// Constructor
	public CreditsScreen(final BlocksGame game_)
	{
        game = game_;
        
        // Register credits screen as input processor
        game.SetInputCallback(this);
        
        // Init main camera
        _camera = new OrthographicCamera();
        // This view is a quarter of the 720x1280 layout space on each axis, so one image pixel
        // covers four layout units. Touch coordinates still arrive in layout units, but any touch
        // exits.
        _camera.setToOrtho(false, 180f, 320f);
        game.batch.setProjectionMatrix(_camera.combined);
        
        // Init texture
        _creditsTexture = new Texture("credits.png");
	}
	
    @Override
    public void show() 
    {
    }
	
	@Override
	public void render(float delta)
	{
        // Draw credits window
        SpriteBatch batch = game.batch;
        
        batch.begin();
        // Drawn at native size from the origin; it fills the view only if the image is 180x320.
        batch.draw(_creditsTexture, 0, 0);
        batch.end();
	}
	
	// Process any screen touch coordinates
	@Override
	public void ScreenTouched(int x, int y)
	{
		// Exit game
		Gdx.app.exit();
	}
		
	@Override
	public boolean KeyPressed(int buttoncode)
	{
		// Exit game by Back button
		if(buttoncode == Input.Keys.BACK)
    	{
            Gdx.app.exit();
            // Returning true marks Back as handled, so it does not fall through to the platform.
            return true;
    	}

		return false;
	}
	
	
    @Override
    public void dispose()
    {
    	_creditsTexture.dispose();
    }

	@Override
    public void resize(int width, int height) 
    {
    }

    @Override
    public void pause() 
    {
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

/*
 * Grows a sprite centred on a point from scale 0.1 until the scale passes 2, fading it as it
 * grows. Unlike a fixed-rate effect, the acceleration is set per instance by whoever calls
 * SetExplode. Update advances the growth and disables the effect at the end, and draw renders it
 * with alpha from GetTransparent.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class Explode 
{
	public static final int STATE_DISABLED		= 0;
	public static final int STATE_SHOW			= 1;
	
	static final float MIN_SCALE			= 0.1f;
	static final float MAX_SCALE			= 2.0f;
	static final float ZOOM_SPEED			= 1f;
	
	float 		_halfSize;
	float 		_scale;
	float 		_zoomSpeed;
	float		_zoomAccel;
	Sprite		_sprite;
	Vector2		_pivot;
	int			_state;
	
	public Explode()
	{
		_pivot		= new Vector2();
		_state		= STATE_DISABLED;
	}

	public void Update(float deltaTime)
	{
		if(_state == STATE_SHOW)
		{
			// Grow explosion
			if(_scale <= MAX_SCALE)
			{
				// A larger acceleration from SetExplode makes the explosion grow faster and end
				// sooner.
				_zoomSpeed += _zoomAccel*deltaTime;
				_scale += _zoomSpeed * deltaTime;				
			}
			else
			{
				_state = STATE_DISABLED;
			}
		}
	}
	
	public final void draw(Batch batch)
	{
		if(_state != STATE_DISABLED)
		{
			batch.setColor(1.0f, 1.0f, 1.0f, GetTransparent());
			float subSize = _halfSize * _scale;
			float size = _halfSize * 2.0f * _scale;
			// The size comes from half the sprite width times the scale, in both axes, centred on
			// the pivot. Scale 1 draws the sprite at its own width.
			batch.draw(_sprite, _pivot.x - subSize, _pivot.y - subSize, size, size);
		}
	}
	
	
	// Get image transparent
	public final float GetTransparent()
	{
		float result = 1.0f;
		
		if(_scale < 1.0f)
		{
			// Phase 1: fully visible
			result = 1.0f;
		}
		else
		{
			if(_scale < MAX_SCALE)
			{
				// Phase 2: fade out
				result = MAX_SCALE - _scale;
			}
			else
			{
				// Phase 3: explode finish
				result = 0.0f;
			}
		}
		
		return result;
	}
	
	public final void SetExplode(Sprite sprite, int x, int y, float zoomAccel)
	{
		// Explode is center of block, not correspond to original image
		_sprite = sprite;
		_pivot.set(x, y);
		_halfSize = sprite.getWidth()/2.0f;
		// Stored per explosion, so explosions with different strengths can run at once.
		_zoomAccel = zoomAccel;
		_state = STATE_SHOW;
		_scale = MIN_SCALE;
		_zoomSpeed = ZOOM_SPEED;
	}
	
	public final boolean IsVisible()
	{
		return STATE_SHOW == _state;
	}
	
	public final void Reset()
	{
		_state = STATE_DISABLED;
	}
	
}

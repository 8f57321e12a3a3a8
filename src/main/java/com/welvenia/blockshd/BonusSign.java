/*
 * Plays a one-shot zoom effect. SetBinusSign centres a sprite on a point and starts it at scale
 * 0.5. Each Update speeds up the growth until the scale passes 3, then disables it. draw renders
 * it about the pivot with alpha from GetTransparent, so Update must run every frame for the sign
 * to finish.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class BonusSign 
{
	public static final int STATE_DISABLED		= 0;
	public static final int STATE_SHOW			= 1;
	
	static final float MIN_SCALE			= 0.5f;
	static final float MAX_SCALE			= 3.0f;
	static final float ZOOM_SPEED			= 1f;
	static final float ZOOM_ACCEL			= 25f;
	
	float 		_halfSize;
	float 		_scale;
	float 		_zoomSpeed;
	Sprite		_sprite;
	Vector2		_pivot;
	int			_state;
	
	public BonusSign()
	{
		_pivot		= new Vector2();
		_state		= STATE_DISABLED;
	}

	public void Update(float deltaTime)
	{
		if(_state == STATE_SHOW)
		{
			// Grow bonus sign
			if(_scale <= MAX_SCALE)
			{
				// Speed grows by 25 per second of frame time. For example, a 0.1 s first frame
				// takes speed from 1 to 3.5 and scale from 0.5 to 0.85.
				_zoomSpeed += ZOOM_ACCEL*deltaTime;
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
			// With halfSize 32 and scale 2, the sprite is drawn 128 units wide from pivot minus
			// 64, which keeps it centred.
			float subSize = _halfSize * _scale;
			float size = _halfSize * 2.0f * _scale;
			batch.draw(_sprite, _pivot.x - subSize, _pivot.y - subSize, size, size);
		}
	}
	
	// Get image transparent
	public final float GetTransparent()
	{
		float val = 1.0f;
		
		if(_scale < 1.0f)
		{
			// Phase 1: fully visible
			val = 1.0f;
		}
		else
		{
			if(_scale < MAX_SCALE)
			{
				// Phase 2: fade out
				val = MAX_SCALE - _scale;
				// Alpha stays 1 up to scale 2, then falls linearly to 0 at scale 3; scale 2.5
				// gives 0.5.
				if(val > 1)
				{
					val = 1.0f;
				}
			}
			else
			{
				// Phase 3: finished
				val = 0.0f;
			}
		}
		
		return val;
	}
	
	public final void SetBinusSign(Sprite sprite, int x, int y)
	{
		// Bonus sign is center of block, not correspond to original image
		_sprite = sprite;
		_pivot.set(x, y);
		// Only the width is read, so the sign is always drawn square.
		_halfSize = sprite.getWidth()/2.0f;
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

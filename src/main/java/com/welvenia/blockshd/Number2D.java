/*
 * Draws a non-negative integer as a row of digit sprites. SetNumber stores the decimal digits in a
 * fixed 16-slot array ending with -1, and draw walks the array up to that marker. Each digit is
 * placed one digit-sprite width to the right of the last.
 */
package com.welvenia.blockshd;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Number2D 
{
	private final int[]				_number = new int[16];
	private final Sprite[]		_digits;
	
	public Number2D(Sprite[] digits)
	{
		_digits = digits;
		_number[0] = -1;
	}

	// Draw number digits starting at x,y coordinate
	public final void draw(Batch spriteBatch, int x, int y)
	{
		// Only a first digit above 0 draws anything, so the initial -1 and a value of 0 both
		// render nothing.
		if(_number[0] > 0)
		{
			int dx = _digits[0].getRegionWidth();
			
			for(int i = 0; i < 16; i++)
			{
				if(_number[i] >= 0)
				{
					spriteBatch.draw(_digits[_number[i]], x, y);
					x += dx;
				}
				else
				{
					// Terminate symbol found
					break;
				}
			}
		}
		
	}

	public void SetNumber(int val)
	{
		String valStr = Integer.toString(val);
		final int len = valStr.length();
		
		for(int i = 0; i < len; i++)
		{
			// Subtracting 48, the code of '0', turns each character into an index into the digit
			// sprites; 305 is stored as 3, 0, 5, -1.
			_number[i] = valStr.charAt(i) - 48;
		}
		
		// Terminate string by negative number
		_number[len] = -1;
	}
	
}

package com.welvenia.blockshd;

/**
 * Touch coordinates arrive in 720x1280 with y up. KeyPressed returns true when the key is handled.
 */
public interface IInputProcessor 
{
	// Process any screen touch coordinates
	void ScreenTouched(int x, int y);
	// Process key presses such as Back
	boolean KeyPressed(int buttoncode);
}

package com.welvenia.blockshd.desktop;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welvenia.blockshd.BlocksGame;

/**
 * Desktop start: the game's 720x1280 portrait space at half size. A desktop has no Back key, so
 * Escape is delivered to the game as Back.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Blocks");
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new BlocksGame(new DesktopGameServices())
		{
			@Override
			public boolean keyDown(int keycode)
			{
				return super.keyDown(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
			}
		}, config);
	}
}

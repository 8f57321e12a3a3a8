package com.welvenia.blockshd.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welvenia.blockshd.IGameServices;
import com.welvenia.blockshd.Settings;

import java.util.Base64;

/**
 * Stand-in for the phone's game services, none of which can be had on a desktop: Google Play Games
 * (sign-in, leaderboards, achievements, cloud save), the interstitial ad network, in-app billing,
 * analytics and the market page. Boards, achievements and the cloud blob are kept in a preferences
 * file of their own, apart from BLOCKS_DATA, so they outlive a run. Billing always answers unpaid.
 */
public class DesktopGameServices implements IGameServices
{
	private static final String TAG = "GameServices";
	private boolean _signed = false;

	private Preferences Store()
	{
		return Gdx.app.getPreferences("BLOCKS_SERVICES");
	}

	@Override
	public void SendAnalyticEvent(String Category, String Action, String Label)
	{
		Gdx.app.log(TAG, "analytics: " + Category + " / " + Action + " / " + Label);
	}

	@Override
	public void ShowAD()
	{
		Gdx.app.log(TAG, "interstitial ad");
	}

	@Override
	public void ShowAchievements()
	{
		StringBuilder unlocked = new StringBuilder();
		for(AchievName name : AchievName.values())
			if(Store().getBoolean("achievement." + name))
				unlocked.append(' ').append(name);
		Gdx.app.log(TAG, "achievements:" + unlocked);
	}

	@Override
	public void ShowScores(RatingName leaderboardName)
	{
		Gdx.app.log(TAG, "leaderboard " + leaderboardName + ": " + Store().getLong("board." + leaderboardName));
	}

	@Override
	public void SubmitScore(RatingName leaderboardName, long scores)
	{
		if(scores > Store().getLong("board." + leaderboardName))
			Store().putLong("board." + leaderboardName, scores).flush();
	}

	@Override
	public void LoadScores(RatingName leaderboardName)
	{
		Settings.worldRecord = (int)Store().getLong("board." + leaderboardName);
	}

	@Override
	public void UnlockAchievement(AchievName achievId)
	{
		Store().putBoolean("achievement." + achievId, true).flush();
	}

	@Override
	public void RateGame()
	{
		Gdx.app.log(TAG, "rate game");
	}

	@Override
	public void ByGameModes()
	{
		Gdx.app.log(TAG, "purchase: no purchase was made");
	}

	@Override
	public void GoogleSignIn()
	{
		_signed = true;
		Gdx.app.log(TAG, "signed in");
		GoogleLoadGame();
	}

	@Override
	public void GoogleSignOut()
	{
		_signed = false;
		Gdx.app.log(TAG, "signed out");
	}

	@Override
	public boolean GoogleIsSigned()
	{
		return _signed;
	}

	@Override
	public void GoogleSaveGame(byte[] state)
	{
		Store().putString("cloud", Base64.getEncoder().encodeToString(state)).flush();
	}

	@Override
	public boolean GoogleLoadGame()
	{
		String saved = Store().getString("cloud", null);
		if(saved == null)
			return false;
		Settings.LoadState(Base64.getDecoder().decode(saved));
		return true;
	}
}

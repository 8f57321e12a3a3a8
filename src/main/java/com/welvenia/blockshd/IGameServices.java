package com.welvenia.blockshd;

public interface IGameServices 
{
	// this enum contains the names of our achievements
	public enum AchievName
	{
		ClearGravity,
		ClearBlackHole,
		Downshifter,
		SpacePirat,
		Gravity100K,
		BlackHole100K,
		Supernova500K,
		GravityMillion,
		BlackHoleMillion,
		SupernovaMillion
	};
	
	// this enum contains the names of our leaderboards
	public enum RatingName
	{
		GravityBest,
		GravityTotal,
		BlackHoleBest,
		BlackHoleTotal,
		SupernovaBest,
		SupernovaTotal
	};
	
	// Send analytic data to server
	public void SendAnalyticEvent(String Category, String Action, String Label);
	
	// Show interstitial AD
	public void ShowAD();
	
	// Show achievements and rating tables
	public void ShowAchievements();
	public void ShowScores(RatingName leaderboardName);
	
	// Submit updated scores
	public void SubmitScore(RatingName leaderboardName, long scores);
	// Load scores from cloud
	public void LoadScores(RatingName leaderboardName);
	
	// Unlock achievement
	public void UnlockAchievement(AchievName achievId);
	
	// Rate application on market
	public void RateGame();
	
	// Buy full version
	public void ByGameModes();

	// Connect user to Google Play Games services
	public void GoogleSignIn();
	// Disconnect user from Google
	public void GoogleSignOut();

	// Get current login state connected or disconnected
	public boolean GoogleIsSigned();
	
	// Save game progress to cloud
	public void GoogleSaveGame(byte[] state);
	// Try load game progress from cloud
	public boolean GoogleLoadGame();
}

/*
 * Checks the main menu screen (screen 0): what its profile panel shows, which buttons appear for a
 * given profile or replay folder, where each button leads, and how the help and quit dialogs
 * behave. Each test starts from GameRun.Start and re-shows screen 0 with "screen 0" so the menu
 * picks up files or profile state written in the meantime.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest
{
	/**
	 * Gives the career one car, which the arcade and multiplayer buttons require before they leave
	 * the menu.
	 */
	static void WithCars() throws Exception
	{
		GameRun.WriteFile( "data/profiles/Player/Garage.scr", "Car(\"4UP1\")\n" );
	}

	@Test
	public void ProfilePanelShowsNameRealismAndProgress() throws Exception
	{
		GameRun.Start();
		// With no Info.scr the progress line reads 0.0%.
		assertEquals( "Player\n&RealismNormal&\n0.0%", GameRun.Text( "ID_INFO" ) );
		assertEquals( "Player", GameRun.Text( "ID_CURRENT_PROFILE" ) );
		assertEquals( "&VersionPrefix&" + ExTools.GetPatchVersion(), GameRun.Text( "ID_PATCH_VERSION" ) );
		// The profile folder exists only after Start, so the file is written afterwards.
		GameRun.WriteFile( "data/profiles/Player/Info.scr", "GameProgress(\"40%\")\nGameProgress(\"5%\")\n" );
		GameRun.Do( "screen 0" );
		// The two GameProgress values are joined with no separator: "40%" and "5%" give "40%5%".
		assertEquals( "Player\n&RealismNormal&\n40%5%", GameRun.Text( "ID_INFO" ) );
	}

	@Test
	public void SuperLeagueShowsOnlyWithChampionshipOneInProfile() throws Exception
	{
		GameRun.Start();
		assertFalse( GameRun.Ui().GetElem( "ID_SUPER_LEAGUE" ).IsVisible() );
		// Championship 1 is made available and saved to the profile, so the re-shown menu shows
		// both super league elements.
		Player.s_cChampInfo.m_abAvailable[1] = true;
		RallyGame.SavePlayerProfile();
		GameRun.Do( "screen 0" );
		assertTrue( GameRun.Ui().GetElem( "ID_SUPER_LEAGUE" ).IsVisible() );
		assertTrue( GameRun.Ui().GetElem( "ID_SUPER_LEAGUE_BACK" ).IsVisible() );
		GameRun.Do( "click ID_SUPER_LEAGUE" );
		assertEquals( 61, GameRun.Screen() );
		// The super league button opens screen 61, the same screen the league button opens, but
		// with championship 1 current instead of 0.
		assertEquals( 1, Player.s_cChampInfo.m_nCurrent );
	}

	@Test
	public void ReplayButtonNeedsAReplayFileAndLoadReplayRunsIt() throws Exception
	{
		// Clearing the replay folder first means no replay left by an earlier run can show the
		// button; the finally block clears it again.
		GameRun.Delete( new java.io.File( ReplayManager._REPLAY_DIR ) );
		GameRun.Start();
		assertFalse( GameRun.Ui().GetElem( "ID_LOAD_REPLAY" ).IsVisible() );
		GameRun.WriteFile( ReplayManager._REPLAY_DIR + "r1" + ReplayManager._XR_REPLAY_EXT, "Race(\"Karelia_Sprint\")\nCar(\"4UH1\")\n" );
		try
		{
			GameRun.Do( "screen 0" );
			assertTrue( GameRun.Ui().GetElem( "ID_LOAD_REPLAY_BACK" ).IsVisible() );
			GameRun.Do( "click ID_LOAD_REPLAY" );
			// The replay button needs only the r1 file to appear, and it opens screen 22.
			assertEquals( 22, GameRun.Screen() );
			((MenuMain)RallyGame.s_cMenuModule.GetUI( 0 )).LoadReplay( "r1" );
			assertTrue( RallyGame.GetGameLogic().m_bForReplay );
			assertEquals( "Karelia_Sprint", RallyGame.GetCurrentTrackModule().GetRace().GetRaceInfo().GetID() );
			assertTrue( RallyGame.GetCurrentTrackModule().GetPlayerCar().IsPlayingReplay() );
		}
		finally
		{
			GameRun.Delete( new java.io.File( ReplayManager._REPLAY_DIR ) );
		}
	}

	@Test
	public void HelpOpensOnceAndTutorialResetShowsItAgain() throws Exception
	{
		GameRun.Start();
		// On a first start the help dialog is open, and the first "yes" in later commands answers
		// it.
		assertEquals( RallyUserInterface._HELP_DLG_ID, RallyUserInterface.ms_nDlgID );
		GameRun.Do( "yes", "click ID_OPTIONS", "screen 0" );
		// Once answered, the help does not reopen when the menu is shown again (no dialog, -1).
		assertEquals( -1, RallyUserInterface.ms_nDlgID );
		GameRun.Do( "click ID_TUTORIAL_RESET" );
		// Resetting the tutorial shows the main menu help text again.
		assertEquals( "&TutorialMenuMain&", RallyUserInterface.ms_sDlgText );
	}

	@Test
	public void LeagueStartsCareerChampionship() throws Exception
	{
		GameRun.Start();
		GameRun.Do( "click ID_LEAGUE" );
		assertEquals( 61, GameRun.Screen() );
		assertEquals( "RallyLeague", RallyGame.GetGameLogic().GetID() );
		assertEquals( 0, Player.s_cChampInfo.m_nCurrent );
		assertEquals( 1, MenuSelectRegion.m_nSelectedRegion );
		// Starting the league also stops the menu music flag.
		assertFalse( RallyUserInterface.ms_bMusicPlaying );
	}

	@Test
	public void ArcadeAndMultiplayerNeedCareerCars() throws Exception
	{
		GameRun.Start();
		GameRun.Do( "click ID_ARCADEMODE" );
		// With an empty garage, arcade asks a yes/no question; "yes" goes to screen 11, the screen
		// the garage button opens.
		assertEquals( MenuMain.MENU_MAIN_DLG_YES, RallyUserInterface.ms_nDlgID );
		GameRun.Do( "yes" );
		assertEquals( 11, GameRun.Screen() );
		GameRun.Do( "screen 0", "click ID_MULTIPLAYER" );
		assertEquals( MenuMain.MENU_MAIN_DLG_YES, RallyUserInterface.ms_nDlgID );
		WithCars();
		// "no" closes the question; with a car in the garage, multiplayer now reaches screen 34
		// and arcade screen 67 with the SingleRace logic.
		GameRun.Do( "no", "click ID_MULTIPLAYER" );
		assertEquals( 34, GameRun.Screen() );
		GameRun.Do( "screen 0", "click ID_ARCADEMODE" );
		assertEquals( 67, GameRun.Screen() );
		assertEquals( "SingleRace", RallyGame.GetGameLogic().GetID() );
	}

	@Test
	public void OptionsGarageAndProfileScreens() throws Exception
	{
		GameRun.Start();
		GameRun.Do( "click ID_GARAGE" );
		assertEquals( 11, GameRun.Screen() );
		GameRun.Do( "screen 0", "click ID_CHANGEPROFILE" );
		assertEquals( 1, GameRun.Screen() );
		assertTrue( ((MenuChoosePlayer)GameRun.Ui()).m_bChangingProfile );
	}

	@Test
	public void QuitAsksAndYesEndsTheGame() throws Exception
	{
		GameRun.Start();
		// "no" to the quit question keeps the game running on screen 0.
		GameRun.Do( "yes", "click ID_QUIT", "no" );
		assertFalse( GameObject.ms_bExit );
		assertEquals( 0, GameRun.Screen() );
		GameRun.Do( "escape" );
		// Escape asks the same quit question, and "yes" then sets the exit flag.
		assertEquals( MenuMain.MENU_MAIN_DLG_ID, RallyUserInterface.ms_nDlgID );
		GameRun.Do( "yes" );
		assertTrue( GameObject.ms_bExit );
	}
}

/*
 * Drives the game through GameRun scripts into a network race that Bob and Eve join, then checks
 * the spectator screen: its HUD and labels, the camera, effect and observed-car controls, the chat
 * list, and the options saved when it closes. Each test begins with Spectate, which returns the
 * current race cast to RaceNet, so a test stops with a ClassCastException if the script leaves a
 * race of another kind.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SpectateTest
{
	/**
	 * The camera and effect options are stored in the current player before the script runs, so
	 * they are already set when the last step shows the screen. nRace is the index double-clicked
	 * in ID_CHAMP_MAPS_LIST, and the two joins add Bob and Eve to the local Player.
	 */
	static RaceNet Spectate( int nRace ) throws Exception
	{
		GameRun.Start();
		RallyGame.ms_CurrentPlayer.m_iSpectateCameraOption = 9;
		RallyGame.ms_CurrentPlayer.m_iSpectatePPFxOption = 2;
		GameRun.Do( "yes", "screen 75", "dblclick ID_CHAMP_MAPS_LIST " + nRace, "click ID_START_GAME", "join Bob", "join Eve", "screen 90" );
		return (RaceNet)RallyGame.s_cCurrentRace;
	}

	/**
	 * Looked up again on each call, so after a screen change it returns the list of the screen
	 * shown at that moment.
	 */
	static UIListBox Chat()
	{
		return (UIListBox)GameRun.Ui().GetElem( "ID_LISTBOX" );
	}

	@Test
	public void ShowMakesTheLocalPlayerASpectatorWithItsOptions() throws Exception
	{
		RaceNet cRace = Spectate( 0 );
		assertTrue( cRace.IsSpectator() );
		assertTrue( cRace.GetSpectatorHUD().IsVisible() );
		assertEquals( "&MenuReplayCamera4&", GameRun.Text( "ID_CAMERA_INFO" ) );
		assertEquals( "&MenuReplayFxSepia&", GameRun.Text( "ID_FX" ) );
		// The car and title texts are checked only after 0.3 seconds of frames, while the camera
		// and effect labels must be right as soon as the screen is shown.
		GameRun.Do( "wait 0.3" );
		assertEquals( "Player ( 1. )", GameRun.Text( "ID_CAR_TEXT" ) );
		assertEquals( "&RallyLeague_NAME& &RealismNormal&  ", GameRun.Text( "ID_TITLE" ) );
		assertEquals( "&Karelia_NAME& - &Karelia_Troffy&", GameRun.Text( "ID_SUB_TITLE" ) );
	}

	@Test
	public void TitleWaitsForTheRaceInfo() throws Exception
	{
		Spectate( 0 );
		RaceInfo cInfo = GameLogic.GetCurRaceInfo();
		// With the race info cleared and the screen shown again, the title must hold only the
		// league part. Restoring the info and waiting 0.2 seconds must complete the title without
		// showing the screen again.
		GameLogic.SetCurRaceInfo( null );
		GameRun.Do( "screen 90" );
		assertEquals( "&RallyLeague_NAME&", GameRun.Text( "ID_TITLE" ) );
		GameLogic.SetCurRaceInfo( cInfo );
		GameRun.Do( "wait 0.2" );
		assertEquals( "&RallyLeague_NAME& &RealismNormal&  ", GameRun.Text( "ID_TITLE" ) );
	}

	@Test
	public void CarWatchesEveryDriverBothWays() throws Exception
	{
		RaceNet cRace = Spectate( 0 );
		((MenuSpectate)GameRun.Ui()).m_nCurrCameraOption = 1;
		String sNames = "";
		// Three clicks step forward through Bob, Eve and back to Player. Two right clicks then
		// step back through Eve to Bob, so the collected names read "Bob Eve Player Eve Bob ".
		for( String sCommand : new String[] { "click ID_CAR", "click ID_CAR", "click ID_CAR", "rclick ID_CAR", "rclick ID_CAR" } )
		{
			GameRun.Do( sCommand );
			sNames += cRace.GetSpectator().GetCurrObservedDriver().m_DriverInfo.m_sName + " ";
		}
		assertEquals( "Bob Eve Player Eve Bob ", sNames );
		assertEquals( "Bob ( 2. )", GameRun.Text( "ID_CAR_TEXT" ) );
		assertEquals( 1, cRace.GetDriver( 1 ).m_Car.GetCamera().m_nCameraType );
		assertEquals( "&MenuReplayCamera1&", GameRun.Text( "ID_CAMERA_INFO" ) );
		GameRun.Do( "wait 0.2" );
		assertTrue( cRace.GetSpectatorHUD().Describe().contains( "track Bob" ) );
	}

	@Test
	public void ChatLinesShowInTheSendersColourAndComeBack() throws Exception
	{
		Spectate( 0 );
		// The remote line from Bob is longer than the list's 30 characters. Together with the
		// local "hello" it must give three items, and item 1 must be exactly the first 30
		// characters, "a line too long for the thirty".
		GameRun.Do( "type ID_MSG_EDIT hello", "enter ID_MSG_EDIT", "chat Bob a line too long for the thirty characters of the list" );
		assertEquals( "", GameRun.Text( "ID_MSG_EDIT" ) );
		assertEquals( "hello", RaceNet.s_cChatManager.m_aChatHistory.get( 0 ) );
		assertEquals( 3, Chat().GetItemCount() );
		assertEquals( "a line too long for the thirty", Chat().GetItem( 1 ).GetText() );
		// The third colour component tells the senders apart: 1.0 for item 0, the local line, and
		// about 0.2 for item 2.
		assertEquals( 1.0f, Chat().GetItem( 0 ).m_vColor.fZ, 0 );
		assertEquals( 0.2f, Chat().GetItem( 2 ).m_vColor.fZ, 0.001f );
		// Leaving the screen and showing it again must restore all three lines.
		GameRun.Do( "escape", "screen 90" );
		assertEquals( 3, Chat().GetItemCount() );
	}

	@Test
	public void ChatSkipsEmptyLinesAndHiddenKeysAndKeepsTheCap() throws Exception
	{
		Spectate( 0 );
		// Neither an enter on the empty edit box nor a remote line of "&KEY&" may add an item.
		GameRun.Do( "enter ID_MSG_EDIT", "chat Eve &KEY&" );
		assertEquals( 0, Chat().GetItemCount() );
		for( int i = 0; i < 10; i++ )
			GameRun.Do( "chat Eve line " + i );
		assertEquals( RaceNet.s_cChatManager.m_nMaxMsgs, Chat().GetItemCount() );
		assertEquals( "line 9", Chat().GetItem( Chat().GetItemCount() - 1 ).GetText() );
	}

	@Test
	public void HideSavesTheOptionsAndGoesBack() throws Exception
	{
		RaceNet cRace = Spectate( 0 );
		// Each control is clicked once before escape. The profile reloaded into a fresh Player
		// must hold the changed options (camera 0 and effect 3, from the starting 9 and 2), and
		// the observed driver must be the local one again.
		GameRun.Do( "click ID_CAMERA", "click ID_FX", "click ID_CAR", "escape" );
		assertEquals( 46, GameRun.Screen() );
		assertFalse( cRace.GetSpectatorHUD().IsVisible() );
		assertSame( cRace.GetLocalDriver(), cRace.GetSpectator().GetCurrObservedDriver() );
		Player cSaved = new Player( "Player" );
		cSaved.LoadProfile();
		assertEquals( 0, cSaved.m_iSpectateCameraOption );
		assertEquals( 3, cSaved.m_iSpectatePPFxOption );
	}

	@Test
	public void BackAfterTheFinishShowsTheResults() throws Exception
	{
		Spectate( 1 );
		// The three goto targets are expected to bring the player's car in race 1 past the finish.
		// Back must then lead to screen 47 instead of the 46 that HideSavesTheOptionsAndGoesBack
		// reaches before the finish.
		GameRun.Do( "goto 1600 0", "goto 2800 1000", "goto 5000 1000", "click ID_BACK" );
		assertEquals( 47, GameRun.Screen() );
	}
}

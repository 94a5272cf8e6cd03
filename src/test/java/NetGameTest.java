/*
 * Checks the net game creation screen (screen 75): its standard and custom race lists, the list of
 * selected races and their per-race parameters, the saved MapList.scr selection, and starting a
 * server. Open starts a fresh game, answers the help dialog and jumps to screen 75 before running
 * the given commands; the selected list holds RaceInfo copies that tests read through Selected.
 * Custom race files live under data/custom and are removed after each test.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

public class NetGameTest
{
	static final String	_CUSTOM		= "data/custom/NetTest.scr";
	static final String	_MAP_LIST	= "data/profiles/Player/MapList.scr";

	@After
	public void DropCustomRace()
	{
		// The file goes first because the folder can only be deleted once it is empty.
		new File( _CUSTOM ).delete();
		new File( "data/custom" ).delete();
	}

	static void Open( String... aCommands ) throws Exception
	{
		GameRun.Start();
		GameRun.Do( "yes", "screen 75" );
		GameRun.Do( aCommands );
	}

	static UIListBox List( String sId )
	{
		return (UIListBox)GameRun.Ui().GetElem( sId );
	}

	static RaceInfo Selected( int i )
	{
		return (RaceInfo)List( "ID_SELECTED_MAPS_LIST" ).GetItem( i ).GetData();
	}

	static boolean Disabled( String sId )
	{
		return ((UIControlObject)GameRun.Ui().GetElem( sId )).IsDisabled();
	}

	@Test
	public void ShowFillsTheListsFromTheLogicAndTheSavedSelection() throws Exception
	{
		GameRun.Start();
		// Written after Start, which deletes the profiles folder. "Gone" names no race, so only
		// the Karelia_Sprint entry reaches the selected list.
		GameRun.WriteFile( _MAP_LIST, "Map(\"Karelia_Sprint\", 1, \"Rain\", 20)\nMap(\"Gone\", 1, \"Rain\", 20)\n" );
		GameRun.Do( "yes", "screen 75" );
		assertEquals( 2, List( "ID_CHAMP_MAPS_LIST" ).GetItemCount() );
		assertEquals( 1, List( "ID_SELECTED_MAPS_LIST" ).GetItemCount() );
		assertEquals( "Rain", Selected( 0 ).m_sWeather );
		assertEquals( 20, (int)Selected( 0 ).m_fHour );
		// In this test no custom race file exists, and the custom tab stays disabled.
		assertTrue( Disabled( "ID_TAB_CUSTOM" ) );
		// The title ends in two spaces.
		assertEquals( "&RallyLeague_NAME& &RealismNormal&  ", GameRun.Text( "ID_TITLE" ) );
	}

	@Test
	public void AddPutsInACopyOnceAndRemoveKeepsASelection() throws Exception
	{
		Open( "dblclick ID_CHAMP_MAPS_LIST 0" );
		// The selected entry is a different object from the standard list's entry, so later
		// parameter changes leave the standard race alone.
		assertNotSame( List( "ID_CHAMP_MAPS_LIST" ).GetItem( 0 ).GetData(), Selected( 0 ) );
		// With the double-clicked race already selected, the add/remove button turns off.
		assertTrue( Disabled( "ID_ADD_REMOVE_MAP" ) );
		// Adding row 0 a second time adds nothing; only row 1 grows the list to two.
		GameRun.Do( "dblclick ID_CHAMP_MAPS_LIST 0", "dblclick ID_CHAMP_MAPS_LIST 1" );
		assertEquals( 2, List( "ID_SELECTED_MAPS_LIST" ).GetItemCount() );
		GameRun.Do( "click ID_SELECTED_MAPS_LIST 1" );
		assertEquals( "&MenuNetCreateGame_RemoveMap&", GameRun.Text( "ID_ADD_REMOVE_MAP" ) );
		GameRun.Do( "click ID_ADD_REMOVE_MAP" );
		assertEquals( 1, List( "ID_SELECTED_MAPS_LIST" ).GetItemCount() );
		// After the second entry is removed, the selection falls back to the remaining entry at
		// index 0.
		assertEquals( 0, List( "ID_SELECTED_MAPS_LIST" ).GetSelection() );
		assertTrue( GameRun.Ui().GetElem( "ID_FRAME_LIST_A" ).IsVisible() );
		// Picking a race that is already selected disables the button, and one selected race is
		// enough to enable Start.
		GameRun.Do( "click ID_CHAMP_MAPS_LIST 1", "click ID_ADD_REMOVE_MAP" );
		assertTrue( Disabled( "ID_ADD_REMOVE_MAP" ) );
		assertFalse( Disabled( "ID_START_GAME" ) );
	}

	@Test
	public void ParametersGoIntoTheCopyAndDefaultsComeBackById() throws Exception
	{
		// Laps option 4 gives 5 laps and weather option 2 gives "Rain" on the first copy, while
		// the standard list entry keeps its 3 laps.
		Open( "dblclick ID_CHAMP_MAPS_LIST 0", "dblclick ID_CHAMP_MAPS_LIST 1", "click ID_SELECTED_MAPS_LIST 0",
			"option ID_LAPS 4", "option ID_WEATHER 2", "click ID_SELECTED_MAPS_LIST 1" );
		assertEquals( 5, Selected( 0 ).m_nLapsCount );
		assertEquals( "Rain", Selected( 0 ).m_sWeather );
		assertEquals( 3, ((RaceInfo)List( "ID_CHAMP_MAPS_LIST" ).GetItem( 0 ).GetData()).m_nLapsCount );
		// Laps stay disabled while the second selected race is picked.
		assertTrue( Disabled( "ID_LAPS" ) );
		GameRun.Do( "click ID_SELECTED_MAPS_LIST 0", "click ID_DEFAULT_MAP_SETTINGS" );
		// Restoring defaults asks first (dialog 29); "yes" reloads laps and weather from the race
		// with the same ID: 3 laps, "Sunny".
		assertEquals( 29, RallyUserInterface.ms_nDlgID );
		GameRun.Do( "yes" );
		assertEquals( 3, Selected( 0 ).m_nLapsCount );
		assertEquals( "Sunny", Selected( 0 ).m_sWeather );
	}

	@Test
	public void TabsSwitchTheAllListAndCustomRacesComeBack() throws Exception
	{
		// Written before Open so the custom list is filled when the screen is first shown.
		GameRun.WriteFile( _CUSTOM, "Race(\"NetTest\")\nTrack(\"data/tracks/Karelia_Troffy.scr\")\n" );
		Open();
		assertTrue( List( "ID_CHAMP_MAPS_LIST" ).IsVisible() );
		assertFalse( List( "ID_CUSTOM_MAPS_LIST" ).IsVisible() );
		GameRun.Do( "click ID_TAB_CUSTOM" );
		assertFalse( List( "ID_CHAMP_MAPS_LIST" ).IsVisible() );
		assertTrue( List( "ID_CUSTOM_MAPS_LIST" ).IsVisible() );
		// Leaving and re-entering the screen puts the standard tab back, but the custom race stays
		// selected.
		GameRun.Do( "dblclick ID_CUSTOM_MAPS_LIST 0", "click ID_TAB_STANDARD", "click ID_BACK", "screen 75" );
		assertTrue( List( "ID_CHAMP_MAPS_LIST" ).IsVisible() );
		assertFalse( List( "ID_CUSTOM_MAPS_LIST" ).IsVisible() );
		assertEquals( "NetTest", Selected( 0 ).GetID() );
	}

	// An unavailable race keeps its row in the all list, with no race behind it.
	@Test
	public void UnavailableRowAddsNothingAndDefaultsSkipIt() throws Exception
	{
		GameRun.WriteFile( _CUSTOM, "Race(\"Closed\")\nAvailable(0)\nRace(\"NetTest\")\nWeather(\"Fog\")\n" );
		// The commands select the unavailable row 0 after adding row 1, the NetTest race.
		Open( "click ID_TAB_CUSTOM", "dblclick ID_CUSTOM_MAPS_LIST 1", "click ID_CUSTOM_MAPS_LIST 0" );
		((MenuNetCreateGame)GameRun.Ui()).OnListButtonDblClick();	// what a double click on row 0 runs at frame end
		// The unavailable row adds nothing, so only NetTest is selected.
		assertEquals( 1, List( "ID_SELECTED_MAPS_LIST" ).GetItemCount() );
		GameRun.Do( "click ID_SELECTED_MAPS_LIST 0", "option ID_WEATHER 2", "click ID_DEFAULT_MAP_SETTINGS", "yes" );
		// Defaults come from NetTest's own file, "Fog", not from the unavailable row before it.
		assertEquals( "Fog", Selected( 0 ).m_sWeather );
	}

	@Test
	public void LeavingSavesTheSelectionForTheNextShow() throws Exception
	{
		// Daytime option 0 gives hour 5; Back saves the selection and returns to screen 34.
		Open( "dblclick ID_CHAMP_MAPS_LIST 1", "click ID_SELECTED_MAPS_LIST 0", "option ID_DAYTIME 0", "click ID_BACK" );
		assertEquals( 34, GameRun.Screen() );
		// The saved line holds the race ID, a count, the weather and the hour: 1, "Cloudy", 5.
		assertEquals( "Map(\"Karelia_Sprint\", 1, \"Cloudy\", 5)", Files.readAllLines( new File( _MAP_LIST ).toPath() ).get( 0 ) );
		GameRun.Do( "screen 75" );
		assertEquals( 5, (int)Selected( 0 ).m_fHour );
		assertTrue( GameRun.Ui().GetElem( "ID_FRAME_LIST_A" ).IsVisible() );
		GameRun.Do( "click ID_SELECT_CARS" );
		// Selecting cars leads to screen 37, and escape from screen 75 returns to 34.
		assertEquals( 37, GameRun.Screen() );
		GameRun.Do( "screen 75", "escape" );
		assertEquals( 34, GameRun.Screen() );
	}

	@Test
	public void StartRunsTheFirstRaceOnTheServerOrSaysItFailed() throws Exception
	{
		Open();
		// Start stays disabled while nothing is selected.
		assertTrue( Disabled( "ID_START_GAME" ) );
		GameRun.Do( "dblclick ID_CHAMP_MAPS_LIST 0", "dblclick ID_CHAMP_MAPS_LIST 1", "click ID_START_GAME" );
		assertEquals( 43, GameRun.Screen() );
		RaceNet cRace = (RaceNet)RallyGame.s_cCurrentRace;
		// The first selected race, Karelia_Troffy, runs on screen 43 with the local profile name
		// as driver.
		assertEquals( "Karelia_Troffy", cRace.GetRaceInfo().GetID() );
		assertEquals( "Player", cRace.GetLocalDriver().m_DriverInfo.m_sName );
		// There is no race end time (-1) until the car moves; the HUD then counts down.
		assertEquals( -1.0f, cRace.GetTimeToRaceEnd(), 0 );
		GameRun.Do( "goto 1000 0" );
		assertTrue( cRace.GetHUD().Describe().contains( "time to race end 4:5" ) );

		// A second Open restarts the game; a track file that does not exist makes server creation
		// fail, showing the failure text and staying on screen 75.
		Open( "dblclick ID_CHAMP_MAPS_LIST 0" );
		Selected( 0 ).m_sTrackFile = "data/tracks/Missing.scr";
		GameRun.Do( "click ID_START_GAME" );
		assertEquals( "&MenuDlgCreateServerFailed&", RallyUserInterface.ms_sDlgText );
		assertEquals( 75, GameRun.Screen() );
	}

	@Test
	public void ForcedServerStartsAtOnceAndEndsRacesInTurn() throws Exception
	{
		GameRun.Start();
		GameRun.WriteFile( _MAP_LIST, "Map(\"Karelia_Troffy\", 2, \"Fog\", 6)\nMap(\"Karelia_Sprint\", 1, \"Rain\", 20)\n" );
		// Starts the server straight from the saved MapList.scr with no visit to screen 75; the
		// previous screen is then 76.
		MenuNetCreateGame.ForceExecuteServer( true, false, "" );
		Engine.Frame();
		assertEquals( 76, RallyMainMenuModule.m_nPrevUI );
		GameRun.Do( "join Bob", "goto 1000 0" );
		assertEquals( "Karelia_Troffy", RallyGame.s_cCurrentRace.GetRaceInfo().GetID() );
		// The first race takes its laps from MapList.scr (2).
		assertEquals( 2, RallyGame.s_cCurrentRace.GetRaceInfo().GetLapsCount() );
		GameRun.Do( "wait 300" );
		// Waiting 300 seconds ends the first race and starts the next one, keeping both drivers
		// once Bob has joined.
		assertEquals( "Karelia_Sprint", RallyGame.s_cCurrentRace.GetRaceInfo().GetID() );
		assertEquals( 2, RallyGame.s_cCurrentRace.GetDriversCount() );
		assertTrue( ServerCreator.cServerInfo.IsInternet() );
	}
}

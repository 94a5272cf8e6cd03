/*
 * Checks the single race menus reached through the arcade button: the solo race screen (67), the
 * quick and user race screens, parameter choice, car selection and the race start. StartWithCars
 * clears data/custom, optionally writes two custom races, gives the career two cars, answers help
 * and clicks arcade, so tests begin on screen 67.
 */
import static org.junit.Assert.*;

import java.io.File;
import org.junit.After;
import org.junit.Test;

public class SingleRaceTest
{
	static final String	_CUSTOM	= "data/custom/TestLoop.scr";

	@After
	public void DropCustomRaces()
	{
		GameRun.Delete( new File( "data/custom" ) );
	}

	static void StartWithCars( boolean bCustom ) throws Exception
	{
		// Cleared first so no custom race from an earlier test shows in the list.
		GameRun.Delete( new File( "data/custom" ) );
		// TestLoop is closed with 2 laps, rain and hour 18 on the looped track; TestSnow is snowy
		// on the sprint track.
		if( bCustom )
			GameRun.WriteFile( _CUSTOM, "Race(\"TestLoop\")\nName(\"Test Loop\")\nTrack(\"data/tracks/Karelia_Troffy.scr\")\n"
				+ "Closed(1)\nLaps(2)\nWeather(\"Rain\")\nHour(18)\nRace(\"TestSnow\")\nTrack(\"data/tracks/Karelia_Sprint.scr\")\nSnowy(1)\n" );
		GameRun.Start();
		// Turbo follows 4UH1, so it is that car's part.
		GameRun.WriteFile( "data/profiles/Player/Garage.scr", "Car(\"4UP1\")\nCar(\"4UH1\")\nPart(\"Turbo\")\n" );
		GameRun.Do( "yes", "click ID_ARCADEMODE" );
	}

	@Test
	public void SoloRaceButtonsLeadToTheirScreens() throws Exception
	{
		StartWithCars( false );
		GameRun.Do( "click ID_QUICK_RACE" );
		assertEquals( 69, GameRun.Screen() );
		GameRun.Do( "screen 67", "click ID_MY_RACE" );
		assertEquals( 77, GameRun.Screen() );
		GameRun.Do( "screen 67", "click ID_BACK" );
		assertEquals( 0, GameRun.Screen() );
		// By then the profile has been saved to Profile.sav.
		assertTrue( new File( "data/profiles/Player/Profile.sav" ).exists() );
	}

	@Test
	public void SoloRaceWithoutCarsOffersTheGarage() throws Exception
	{
		StartWithCars( false );
		// The garage file is removed after arriving on screen 67, and re-showing it makes user
		// race ask dialog 33; "yes" opens the garage screen 11.
		new File( "data/profiles/Player/Garage.scr" ).delete();
		GameRun.Do( "screen 67", "click ID_USER_RACE" );
		assertEquals( 33, RallyUserInterface.ms_nDlgID );
		GameRun.Do( "yes" );
		assertEquals( 11, GameRun.Screen() );
	}

	@Test
	public void UserRaceWithoutCustomRacesIsEmpty() throws Exception
	{
		StartWithCars( false );
		GameRun.Do( "click ID_USER_RACE" );
		assertEquals( 79, GameRun.Screen() );
		assertEquals( 0, ((UIListBox)GameRun.Ui().GetElem( "ID_CUSTOM_MAPS_LIST" )).GetItemCount() );
		// With an empty list there is no race to go on with, so Next is disabled.
		assertTrue( ((UIControlObject)GameRun.Ui().GetElem( "ID_NEXT" )).IsDisabled() );
		GameRun.Do( "click ID_BACK" );
		assertEquals( 67, GameRun.Screen() );
	}

	@Test
	public void UserRacePicksRaceAndParameters() throws Exception
	{
		StartWithCars( true );
		GameRun.Do( "click ID_USER_RACE", "click ID_CUSTOM_MAPS_LIST 1" );
		// Picking the snowy race shows the winter weather and disables laps.
		assertTrue( GameRun.Ui().GetElem( "ID_WEATHER_WINTER" ).IsVisible() );
		assertTrue( ((UIControlObject)GameRun.Ui().GetElem( "ID_LAPS" )).IsDisabled() );
		// Laps option 2 gives 3 laps and daytime option 0 gives hour 5 with lights on, while the
		// weather stays "Rain" from the file.
		GameRun.Do( "click ID_CUSTOM_MAPS_LIST 0", "option ID_LAPS 2", "option ID_DAYTIME 0" );
		assertEquals( "Test Loop", GameRun.Text( "ID_TRACK_NAME" ) );
		assertFalse( GameRun.Ui().GetElem( "ID_WEATHER_WINTER" ).IsVisible() );
		GameRun.Do( "click ID_NEXT" );
		RaceInfo cRace = MenuArcade.ms_cSelectedRace;
		assertEquals( 3, cRace.m_nLapsCount );
		assertEquals( "Rain", cRace.m_sWeather );
		assertEquals( 5.0f, cRace.m_fHour, 0 );
		assertTrue( cRace.m_bLightsOn );
		assertEquals( 41, GameRun.Screen() );
		// Car selection is screen 41 and remembers screen 79 as the caller it goes back to.
		assertEquals( 79, ((MenuSelectCar)GameRun.Ui()).m_nCaller );
	}

	@Test
	public void SelectCarStartsTheRaceWithTheChosenCar() throws Exception
	{
		StartWithCars( true );
		GameRun.Do( "click ID_USER_RACE", "dblclick ID_CUSTOM_MAPS_LIST 0", "click ID_CARS_LIST 1" );
		// The info line shows car 4UH1 with its Turbo part.
		assertEquals( "4UH1 status 2 parts [Turbo]", GameRun.Text( "ID_CAR_INFO" ) );
		GameRun.Do( "click ID_NEXT" );
		assertEquals( 43, GameRun.Screen() );
		Race cRace = RallyGame.GetCurrentTrackModule().GetRace();
		assertEquals( "TestLoop", cRace.GetRaceInfo().GetID() );
		assertEquals( 1, cRace.GetDriversCount() );
		assertEquals( "Player", cRace.GetDriver( 0 ).m_DriverInfo.m_sName );
		assertEquals( "4UH1", cRace.GetDriver( 0 ).m_DriverInfo.m_cCar.GetID() );
		// Once the race starts on screen 43 the menu module is inactive and the only driver is the
		// player in 4UH1.
		assertFalse( RallyGame.s_cMenuModule.m_bActive );
	}

	@Test
	public void SelectCarRestoresTheLastCarAndGoesBackToItsCaller() throws Exception
	{
		StartWithCars( true );
		GameRun.Do( "click ID_USER_RACE", "click ID_NEXT", "click ID_CARS_LIST 1", "click ID_BACK" );
		assertEquals( 79, GameRun.Screen() );
		GameRun.Do( "click ID_NEXT" );
		// Reopening car selection restores car 1, chosen before Back.
		assertEquals( 1, ((UIListBox)GameRun.Ui().GetElem( "ID_CARS_LIST" )).GetSelection() );
		GameRun.Do( "click ID_GARAGE" );
		assertEquals( 11, GameRun.Screen() );
	}

	@Test
	public void QuickStartsRunTheirRaces() throws Exception
	{
		GameRun.Start();
		GameRun.Do( "yes", "click MENU_QUICKRACE_2" );
		// Quick race 2 starts no race, while quick race 1 starts Karelia_Sprint with 4UH1.
		assertNull( RallyGame.GetCurrentTrackModule() );
		GameRun.Do( "click MENU_QUICKRACE_1" );
		RaceInfo cRace = RallyGame.GetCurrentTrackModule().GetRace().GetRaceInfo();
		assertEquals( "Karelia_Sprint", cRace.GetID() );
		assertEquals( "4UH1", ((DriverInfo)cRace.m_aDrivers.get( 0 )).m_cCar.GetID() );
	}

	@Test
	public void CongratulationsReturnToMainMenu() throws Exception
	{
		GameRun.Start();
		GameRun.Do( "yes", "screen " + RallyMainMenuModule._CONGRATULATIONS_SUPER_UI, "click ID_OK" );
		// OK on the congratulations screen returns to the main menu.
		assertEquals( 0, GameRun.Screen() );
	}
}

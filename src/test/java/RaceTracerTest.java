/*
 * Checks the race logic by driving the player car with engine commands and reading the tracer, the
 * HUD and the printed output. Race starts a fresh game and a quick race, Do runs comma-separated
 * commands while catching System.out, and Tracer and Hud read the player's tracer and the current
 * race's HUD. The tests cover grid places, checkpoints and gates, laps, respawns, bonuses,
 * finishing, save and load, and wheel traces.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Random;
import org.junit.Test;

/**
 * Races through the program: quick race 0 is Karelia_Troffy (looped, 3 laps), 1 is
 * Karelia_Sprint (open, start at (0, 0) facing +X on both).
 */
public class RaceTracerTest
{
	/**
	 * One lap of the looped track as corner-to-corner moves, ending just past the start line.
	 */
	static final String LAP = "goto 2250 0,goto 2250 1500,goto -750 1500,goto -750 0,goto 100 0";
	/**
	 * Drives the open track from start to finish.
	 */
	static final String SPRINT = "goto 1600 0,goto 2800 1000,goto 4500 1000";

	TrackModule Race( int n ) throws Exception
	{
		GameRun.Start();
		GameRun.Do( "click MENU_QUICKRACE_" + n );
		return RallyGame.GetCurrentTrackModule();
	}

	// Runs the commands (comma-separated) and returns what the program printed.
	String Do( String sCommands ) throws Exception
	{
		// The finally block restores the original stream even when a command throws, so later
		// output is not lost.
		PrintStream cOut = System.out;
		ByteArrayOutputStream cBytes = new ByteArrayOutputStream();
		System.setOut( new PrintStream( cBytes ) );
		try
		{
			// Each comma-separated piece is one engine command run in its own frame.
			GameRun.Do( sCommands.split( "," ) );
		}
		finally
		{
			System.setOut( cOut );
		}
		return cBytes.toString();
	}

	NormalRaceCarTracer Tracer()
	{
		return RallyGame.GetCurrentTrackModule().GetPlayerCar().m_cTracer;
	}

	HUD Hud()
	{
		return RallyGame.s_cCurrentRace.GetHUD();
	}

	void AssertAt( float fX, float fZ, CarInRace cCar )
	{
		// Positions are compared within one unit.
		assertEquals( fX, cCar.GetPosition().fX, 1 );
		assertEquals( fZ, cCar.GetPosition().fZ, 1 );
	}

	@Test
	public void GridBehindStartPoint() throws Exception
	{
		TrackModule cTrack = Race( 0 );
		cTrack.AddDriver( new DriverInfo( new CarInfo( "4UH1" ), DriverInfo._AI ) );
		cTrack.AddDriver( new DriverInfo( new CarInfo( "4UH1" ), DriverInfo._AI ) );
		// On the looped track the grid runs back from the start point 300 apart: 0, -300, -600.
		for( int i = 0; i < 3; i++ )
			AssertAt( -300 * i, 0, cTrack.GetRace().GetDriver( i ).GetCar() );
	}

	@Test
	public void DrivingALapAdvancesHud() throws Exception
	{
		Race( 0 );
		String sOut = Do( "goto 1600 0" );
		// Passing the first checkpoint prints the co-driver's "left" call and shows the passed
		// text with a positive track position and meantime.
		assertTrue( sOut.contains( "CoDriver/left.wav" ) );
		assertEquals( "&checkpointpassed&", Hud().m_sText );
		float fPos = Hud().m_aTrackPos.get( RallyGame.GetCurrentTrackModule().GetPlayerCar() );
		assertTrue( fPos > 0 && Hud().m_fMeantime > 0 );
		Do( LAP + ",wait 0.2" );
		assertTrue( Hud().m_aTrackPos.get( RallyGame.GetCurrentTrackModule().GetPlayerCar() ) > fPos );
		// A full lap plus a short wait moves the track position forward and starts lap 2.
		assertEquals( 2, Hud().m_nLap );
		assertTrue( Hud().m_vBestLapClock.fY >= 18 );
		assertNotNull( Hud().m_vLapClock );
		assertTrue( Hud().m_vRaceTime.fY >= 18 );
	}

	// Computer drivers AI1.. passed track checkpoint 1 at 1, 2, .. s; the player passes it now.
	String CheckpointOrder( int nDrivers, long nSeed ) throws Exception
	{
		TrackModule cTrack = Race( 1 );
		for( int i = 1; i < nDrivers; i++ )
		{
			DriverInfo cInfo = new DriverInfo( new CarInfo( "4UP1" ), DriverInfo._AI );
			cInfo.m_sName = "AI" + i;
			((TimeRaceCarTracer)cTrack.AddDriver( cInfo ).GetTracer()).SetCheckpointTimeNet( i, 1, 1 );
		}
		// A fixed seed keeps any random choice in the race the same from run to run.
		GameObject.ms_cRandom = new Random( nSeed );
		Do( "goto 1700 0" );
		return Hud().m_sCheckpointOrder;
	}

	@Test
	public void CheckpointOrderListsAtMostFourByTime() throws Exception
	{
		assertEquals( "AI2, AI1, Player", CheckpointOrder( 3, 0 ) );
		// With five drivers only four names are listed.
		assertEquals( "AI1, AI3, AI2, Player", CheckpointOrder( 5, 0 ) );
	}

	@Test
	public void CutCheckpointIsMissedUntilPassedAgain() throws Exception
	{
		Race( 1 );
		// Moving sideways past the checkpoint line misses it and plays the missed sound.
		assertTrue( Do( "goto 1000 0,goto 1600 300" ).contains( "Checkpoint Missed.wav" ) );
		assertEquals( "&checkpointmissed&", Hud().m_sText );
		// Going back and driving through the checkpoint counts it, and the current checkpoint
		// index reaches 2.
		Do( "goto 1000 300,goto 1000 0,goto 1700 0" );
		assertEquals( "&checkpointpassed&", Hud().m_sText );
		assertEquals( 2, Tracer().m_iCurrCheckpointIndex );
	}

	@Test
	public void DrivingBackwardsIsWrongWay() throws Exception
	{
		Race( 1 );
		Do( "goto 1000 0,goto 500 0" );
		// Driving back toward the start shows the wrong-way text.
		assertEquals( "&wrongway&", Hud().m_sText );
	}

	@Test
	public void LeavingTheTrackRespawnsUnlessBackInTime() throws Exception
	{
		Race( 1 );
		// Leaving the track starts a 3 s respawn countdown; getting back before it runs out
		// cancels it and leaves the car where it is.
		assertTrue( Do( "goto 1000 0,goto 1000 700" ).contains( "respawn in 3.0 s" ) );
		assertTrue( Do( "goto 1000 0,wait 4" ).contains( "respawn cancelled" ) );
		AssertAt( 1000, 0, RallyGame.GetCurrentTrackModule().GetPlayerCar() );
		Do( "goto 1700 0,goto 1700 1000,wait 4" );
		// Staying off the track for 4 s respawns the car at (1900, 250).
		AssertAt( 1900, 250, RallyGame.GetCurrentTrackModule().GetPlayerCar() );
		Do( "goto 2200 500,goto 3000 650,respawn" );
		// The respawn command puts the car at (2500, 750).
		AssertAt( 2500, 750, RallyGame.GetCurrentTrackModule().GetPlayerCar() );
	}

	@Test
	public void BonusCollectedOnce() throws Exception
	{
		Race( 1 );
		// Driving over the same point twice still gives a single 50-point bonus, stored both in
		// the HUD and in the race info.
		assertTrue( Do( "goto 1500 0,goto 900 0,goto 1500 0" ).contains( "Bonus.wav" ) );
		assertEquals( 50, Hud().m_nBonus );
		assertEquals( 50, RallyGame.s_cCurrentRace.GetRaceInfo().m_nBonusPoints );
	}

	@Test
	public void FinishGivesResultTime() throws Exception
	{
		Race( 1 );
		String sOut = Do( SPRINT );
		RaceDriver cDriver = RallyGame.s_cCurrentRace.GetDriver( 0 );
		assertTrue( cDriver.GetFinishedRace() );
		// The finish line printed for the player carries the result time formatted by RaceTimer,
		// which exceeds 9 s.
		assertTrue( sOut.contains( "finished Player " + RaceTimer.TimeToStringWithDNF( Tracer().GetResultTime() ) ) );
		assertTrue( Tracer().GetResultTime() > 9 );
	}

	@Test
	public void LoadGameRestoresTracer() throws Exception
	{
		Race( 0 );
		String sFile = new File( System.getProperty( "java.io.tmpdir" ), "race.sav" ).getPath();
		// LAP without its first command finishes the lap after the save, so the load must bring
		// back the state from the first corner.
		Do( "goto 2250 0,savegame " + sFile + "," + LAP.substring( 12 ) + ",loadgame " + sFile );
		assertEquals( 2, Tracer().m_iCurrTrackCheckpointIndex );
		assertEquals( 1, Tracer().GetCurrentLap() );
		assertEquals( 3, Tracer().m_iOnTrackPos );
		AssertAt( 2250, 0, RallyGame.GetCurrentTrackModule().GetPlayerCar() );
		// No lap time is recorded, since the state saved at the first corner predates finishing a
		// lap.
		assertEquals( -1, Tracer().GetLastLapTime(), 0 );
	}

	// A custom race on an asphalt track 300 wide: the wheels take the surface of the ground under them.
	@Test
	public void TracesManagerFollowsSettings() throws Exception
	{
		// The track file sits outside data/custom so deleting that folder leaves it; the race file
		// under data/custom points to it.
		GameRun.WriteFile( "target/Asphalt.scr", "Looped(0)\nRoadWidth(300)\nSurface(1)\nPoint(0, 0)\nPoint(800, 0)\nPoint(1600, 0)\nStart(0)\nEnd(2)\n" );
		GameRun.WriteFile( "data/custom/Asphalt.scr", "Race(\"Asphalt\")\nTrack(\"target/Asphalt.scr\")\n" );
		GameRun.Start();
		GameRun.WriteFile( "data/profiles/Player/Garage.scr", "Car(\"4UP1\")\n" );
		String sOut;
		try
		{
			// After answering help, arcade, user race and two Nexts start the custom race with the
			// garage car.
			GameRun.Do( "yes", "click ID_ARCADEMODE", "click ID_USER_RACE", "click ID_NEXT", "click ID_NEXT" );
			sOut = Do( "traces" );
		}
		finally
		{
			GameRun.Delete( new File( "data/custom" ) );
		}
		// All four wheels stand on the road and report surface 1 with the asphalt trace texture.
		for( int i = 0; i < 4; i++ )
			assertTrue( sOut.contains( "wheel " + i + " surface 1 texture t_trace_Asphalt.dds" ) );
		// At (800, 400) the first wheel is off the road and reports surface 5.
		assertTrue( Do( "goto 800 400,traces" ).contains( "wheel 0 surface 5 texture" ) );
		TrackModule cTrack = RallyGame.GetCurrentTrackModule();
		assertEquals( "t_trace_Gravel.dds", cTrack.m_cTracesManager.GetTextureForSurface( 10 ) );
		// The decal mesh flag follows the player's settings.
		assertEquals( RallyGame.ms_CurrentPlayer.GetSettings( false ).bDecameshes, cTrack.m_cTracesManager.m_EnableDecamesh );
	}

	@Test
	public void GatesCountedBothWaysAndWithinWidth()
	{
		TrackDescriptionNormal cTrack = new TrackDescriptionNormal( "data/tracks/Karelia_Troffy.scr", 3 );
		// Going from point 1 between the two positions passes two gates and one checkpoint and
		// lands on point 3.
		PositionInfo cInfo = cTrack.FindCurrentPoint( 1, new Vector( 1800, 0, 0 ), new Vector( 700, 0, 0 ) );
		assertEquals( 3, cInfo.m_iFoundPoint );
		assertEquals( 2, cInfo.m_iGatesPassed );
		assertEquals( 1, cInfo.m_iCheckpointsPassed );
		cInfo = cTrack.FindCurrentPoint( 3, new Vector( 700, 0, 300 ), new Vector( 1800, 0, 300 ) );
		// Swapping the two positions counts backwards: -2 gates and -1 checkpoint gates, but no
		// negative checkpoint count.
		assertEquals( -2, cInfo.m_iGatesPassed );
		assertEquals( -1, cInfo.m_iCheckpointGatesPassed );
		assertEquals( 0, cInfo.m_iCheckpointsPassed );
		cInfo = cTrack.FindCurrentPoint( 0, new Vector( 100, 0, 0 ), new Vector( -100, 0, 0 ) );
		// Crossing point 0 backwards still counts one checkpoint.
		assertEquals( 1, cInfo.m_iCheckpointsPassed );
		// A move that starts outside the road width finds no point.
		assertEquals( TrackDescriptionNormal._TRACK_POINT_UNDEFINED, cTrack.FindCurrentPoint( 1, new Vector( 700, 0, 800 ), new Vector( 700, 0, 0 ) ).m_iFoundPoint );
	}

	@Test
	public void LapCountAndFinishCheckpoint() throws Exception
	{
		Race( 0 );
		assertEquals( 13, Tracer().GetCheckpointsCount() );
		// The looped track has 13 checkpoints, and only the last one, index 12, is the finish.
		assertTrue( Tracer().m_TrackDesc.IsFinishCheckpoint( 12 ) && !Tracer().m_TrackDesc.IsFinishCheckpoint( 8 ) );
		Do( LAP + "," + LAP );
		// Two laps of a three-lap race leave the player on lap 3, not finished.
		assertEquals( 3, Tracer().GetCurrentLap() );
		assertFalse( RallyGame.s_cCurrentRace.GetDriver( 0 ).GetFinishedRace() );
	}

	@Test
	public void GridOnOpenTrackEndsAtFirstPoint() throws Exception
	{
		TrackModule cTrack = Race( 1 );
		for( int i = 1; i < 6; i++ )
			cTrack.AddDriver( new DriverInfo( new CarInfo( "4UP1" ), DriverInfo._AI ) );
		// On the open track the grid stops at the first point, so the sixth car shares -1200 with
		// the fifth.
		float[] aX = { 0, -300, -600, -900, -1200, -1200 };
		for( int i = 0; i < 6; i++ )
			AssertAt( aX[i], 0, cTrack.GetRace().GetDriver( i ).GetCar() );
	}

	@Test
	public void RespawnPlacesFormARingOfThree() throws Exception
	{
		Race( 0 );
		CarInRace cCar = RallyGame.GetCurrentTrackModule().GetPlayerCar();
		// Starts the respawn sampling time from now, so each 3.5 s wait records one place.
		Tracer().m_fLastRepawnUpdateTime = GameObject.GetTime();
		float[] aX = { 0, 1500, 2250, -750 };
		float[] aZ = { 0, 0, 1500, 750 };
		for( int i = 0; i < 4; i++ )
		{
			cCar.SetPositionWorld( new Vector( aX[i], 0, aZ[i] ) );
			Do( "wait 3.5" );
		}
		assertEquals( 0, Tracer().m_iCurrentBestRespawnPlace );
		assertEquals( -750, Tracer().m_aBestRespawnPlaces[0].fX, 0 );
		assertEquals( 1500, Tracer().m_aBestRespawnPlaces[1].fX, 0 );
		assertEquals( 2250, Tracer().m_aBestRespawnPlaces[2].fX, 0 );
	}

	@Test
	public void SaveGamesInDriverOrder() throws Exception
	{
		TrackModule cTrack = Race( 0 );
		cTrack.AddDriver( new DriverInfo( new CarInfo( "4UH1" ), DriverInfo._AI ) );
		FileChunk cRoot = FileChunk.CreateRoot();
		for( ISaveGame cSave : cTrack.GetSaveGames() )
			cSave.SGSaveChunk( cRoot );
		// Each driver writes three chunks in turn, so the IDs repeat with period three.
		int[] aIDs = { 1010, 1010, 1020, 1010, 1010, 1020 };
		for( int i = 0; i < aIDs.length; i++ )
			assertEquals( aIDs[i], cRoot.m_aChildren.get( i ).GetID() );
		// The second driver's tracer is the third save game, right after the first driver's.
		assertSame( cTrack.GetRace().GetDriver( 1 ).GetCar().m_cTracer, cTrack.GetSaveGames().get( 2 ) );
	}
}

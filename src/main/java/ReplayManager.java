/**
 * Replays: data/replays/<name>.rpl, a .scr file naming the race, Race("id"), and the car, Car("id").
 */
public class ReplayManager
{
	static String _REPLAY_DIR = "data/replays/";
	static String _XR_REPLAY_EXT = ".rpl";
	// true while a replay's race is built: its cars play the replay
	static boolean ms_bStartingReplay = false;

	static void LoadAndExecuteReplay( String sName )
	{
		String sFile = _REPLAY_DIR + sName + ( sName.endsWith( _XR_REPLAY_EXT ) ? "" : _XR_REPLAY_EXT );
		String sRace = null;
		String sCar = null;
		for( ParseKeyword cKey = GameObject.ParseFile( sFile ); cKey != null; cKey = cKey.GetNext() )
		{
			if( cKey.Equals( "Race" ) )	sRace = cKey.GetSParam( 0 );
			if( cKey.Equals( "Car" ) )	sCar = cKey.GetSParam( 0 );
		}
		if( sRace == null || sCar == null )
		{
			GameObject.CrashLogError( "No race or car in replay " + sFile + "\n" );
			return;
		}
		RallyGame.SetGameLogic( "SingleRace", true );
		RallyGame.m_sRaceToStart = sRace;
		RallyGame.m_sTestCar = sCar;
		ms_bStartingReplay = true;
		try
		{
			RallyGame.ExecuteRaceSingle( null, 0 );
		}
		finally
		{
			ms_bStartingReplay = false;
		}
	}
}

/*
 * Sets up the game once at start: resets the static race state, loads the co-driver versions,
 * builds one game logic per name in _LOGICS plus the optional Custom logic, loads the profile of
 * the player named Player and activates the menu module. Races start through StartRace, which
 * first tears down any previous track module and keeps the race and its track module in statics
 * that other classes read. The Save*Settings methods write the current player's settings as one
 * script line per value.
 */
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game object the engine creates at start: build flags, game logics, the current player, the
 * menu module, and the start of races.
 */
public class RallyGame extends Game
{
	// Build flags: this is the full build, so every demo and beta flag is off.
	static boolean	s_bDemo					= false;
	static boolean	s_bDemo1C				= false;
	static boolean	s_bDemoCebit			= false;
	static boolean	s_bBeta1				= false;
	static boolean	s_bPublisherDemo		= false;
	static boolean	s_bSinglePlayerDemo		= false;
	static boolean	s_bMultiPlayerDemo		= false;
	static boolean	_bNoCareer				= false;
	static boolean	m_bInterfaceForce		= false;
	static boolean	ms_bNoPilot				= false;
	static boolean	ms_bUseNewPilot			= false;

	static final String	_RACES_DIR			= "data/races/";
	static final String	_CUSTOM_RACES_DIR	= "data/custom/";
	static final String	_CODRIVER_FILE		= "data/codriver/Versions.scr";
	static final String	_VIDEO_FILE			= "data/videosettings.scr";
	static final String	_CONTROLLER_FILE	= "data/controllers.scr";
	static final String[]	_LOGICS			= { "RallyLeague", "SingleRace", "Demo" };

	static Player				ms_CurrentPlayer	= null;
	static RealismSettings		s_RealismSettings	= null;
	static GameLogic			s_cGameLogic		= null;
	static Race					s_cCurrentRace		= null;
	static TrackModule			s_cTrackModule		= null;
	static RallyMainMenuModule	s_cMenuModule		= null;
	static String				m_sRaceToStart		= null;
	static String				m_sTestCar			= null;
	static Hashtable			s_aGameLogics		= new Hashtable();

	Vector	m_aCoDriverVersions	= new Vector();

	RallyGame()
	{
		// Must be set before the player is created, since the Player constructor reads the default
		// co-driver version through GetInstance.
		cSingleton			= this;
		s_cCurrentRace		= null;
		s_cTrackModule		= null;
		s_cGameLogic		= null;
		s_RealismSettings	= new RealismSettings();
		// Loaded before the player for the same reason; if parsing fails the list stays empty and
		// the player keeps its own co-driver setting.
		LoadCoDriverVersions();
		s_aGameLogics.clear();
		for( int i = 0; i < _LOGICS.length; i++ )
		{
			GameLogic cLogic = new GameLogic( _LOGICS[i] );
			// For example, RallyLeague reads data/races/RallyLeague.scr.
			cLogic.LoadRaces( _RACES_DIR + _LOGICS[i] + ".scr" );
			s_aGameLogics.put( _LOGICS[i], cLogic );
		}
		LoadCustomLogic();
		ms_CurrentPlayer	= new Player( "Player" );
		ms_CurrentPlayer.LoadProfile();
		s_cMenuModule		= new RallyMainMenuModule();
		// Activate shows screen 0, as no screen has been shown yet.
		s_cMenuModule.Activate();
	}

	static RallyGame GetInstance()
	{
		return (RallyGame)cSingleton;
	}

	/**
	 * The Custom logic exists only while custom race files (*.scr in data/custom/) exist.
	 */
	void LoadCustomLogic()
	{
		// Removed first, so a Custom logic from an earlier call disappears once the custom files
		// are gone.
		s_aGameLogics.remove( "Custom" );
		File[] aFiles = new File( _CUSTOM_RACES_DIR ).listFiles();
		// listFiles gives null when the folder is missing or unreadable, which leaves no Custom
		// logic.
		if( aFiles == null )
			return;
		// Sorting by path makes the custom races load in file-name order on every call.
		java.util.Arrays.sort( aFiles );
		GameLogic cLogic = new GameLogic( "Custom" );
		for( int i = 0; i < aFiles.length; i++ )
			if( aFiles[i].getName().endsWith( ".scr" ) )
				cLogic.LoadRaces( aFiles[i].getPath() );
		// A folder with only non-script files, or with scripts that hold no races, adds nothing.
		if( cLogic.GetRacesList().size() > 0 )
			s_aGameLogics.put( "Custom", cLogic );
	}

	void LoadCoDriverVersions()
	{
		ParseKeyword cRoot = GameObject.ParseFile( _CODRIVER_FILE );
		if( cRoot == null )
		{
			GameObject.CrashLogError( "Unable to parse " + _CODRIVER_FILE + "\n" );
			return;
		}
		// Only a second parameter of exactly 1 marks a version as the default.
		for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
			if( cKey.Equals( "CoDriverVersion" ) )
				m_aCoDriverVersions.add( new CoDriverVersionInfo( cKey.GetSParam( 0 ), cKey.GetIParam( 1 ) == 1 ) );
		cRoot.delete();
	}

	CoDriverVersionInfo GetCoDriverVersion( String sID )
	{
		// The first version with this ID wins; null when none matches.
		for( int i = 0; i < m_aCoDriverVersions.size(); i++ )
		{
			CoDriverVersionInfo cInfo = (CoDriverVersionInfo)m_aCoDriverVersions.elementAt( i );
			if( cInfo.m_sID.equals( sID ) )
				return cInfo;
		}
		return null;
	}

	CoDriverVersionInfo GetDefaultCoDriverVersion()
	{
		for( int i = 0; i < m_aCoDriverVersions.size(); i++ )
			if( ((CoDriverVersionInfo)m_aCoDriverVersions.elementAt( i )).m_bDefault )
				return (CoDriverVersionInfo)m_aCoDriverVersions.elementAt( i );
		return null;
	}

	static GameLogic GetGameLogic()
	{
		return s_cGameLogic;
	}

	static GameLogic GetGameLogic( String sID )
	{
		return (GameLogic)s_aGameLogics.get( sID );
	}

	static void SetGameLogic( String sID, boolean bForReplay )
	{
		// sID must name a logic registered in s_aGameLogics.
		s_cGameLogic = GetGameLogic( sID );
		s_cGameLogic.m_bForReplay = bForReplay;
	}

	/**
	 * With career off, every single race is open for arcade.
	 */
	void AllRaces()
	{
		// Availability 1 is also the value a race gets when its script has no Available keyword.
		Vector aRaces = GetGameLogic( "SingleRace" ).GetRacesList();
		for( int i = 0; i < aRaces.size(); i++ )
			((RaceInfo)aRaces.elementAt( i )).m_nAvailability = 1;
	}

	static void SavePlayerProfile()
	{
		ms_CurrentPlayer.SaveProfile();
	}

	static TrackModule GetCurrentTrackModule()
	{
		return s_cTrackModule;
	}

	/**
	 * Without a race, the race m_sRaceToStart of the current logic is run with the car m_sTestCar.
	 */
	static void ExecuteRaceSingle( RaceInfo cRace, int nStage )
	{
		if( cRace == null )
		{
			RaceInfo cSource = s_cGameLogic.GetRace( m_sRaceToStart );
			if( cSource == null )
			{
				GameObject.CrashLogError( "No race " + m_sRaceToStart + "\n" );
				return;
			}
			try
			{
				// Cloned so that clearing and adding drivers below leaves the logic's own race
				// untouched.
				cRace = (RaceInfo)cSource.clone();
			}
			catch( CloneNotSupportedException e )
			{
				// RaceInfo implements Cloneable, so this is not expected to run; it starts no
				// race.
				return;
			}
			cRace.ClearDrivers();
			cRace.AddDriverHuman( new CarInfo( m_sTestCar ) ).m_sName = ms_CurrentPlayer.GetName();
			// The clone, not the source, becomes the current race info.
			GameLogic.SetCurRaceInfo( cRace );
		}
		GameObject.LogLine( "Starting race " + cRace.GetID() + " stage " + nStage );
		StartRace( cRace, new Race() );
	}

	static void ExecuteNetRace( NetServerInfo cServerInfo, RaceInfo cRace )
	{
		GameLogic.SetCurRaceInfo( cRace );
		// The RaceNet constructor already schedules its UpdateServer timer.
		StartRace( cRace, new RaceNet( cServerInfo ) );
	}

	static void StartRace( RaceInfo cRaceInfo, Race cRace )
	{
		DeleteCurrentRace();
		s_cMenuModule.Deactivate();
		// RaceNet.UpdateServer stops itself once this no longer points at its race.
		s_cCurrentRace = cRace;
		s_cTrackModule = new TrackModule();
		s_cTrackModule.Init( cRaceInfo, cRace );
		s_cTrackModule.Activate();
	}

	static void DeleteCurrentRace()
	{
		// Nothing to tear down when no race is running.
		if( s_cTrackModule == null )
			return;
		s_cTrackModule.Deactivate();
		s_cTrackModule.delete();
		s_cTrackModule = null;
		// Clearing this also makes a running RaceNet stop its server timer on its next tick.
		s_cCurrentRace = null;
	}

	static void SaveVideoSettings( String sFile )
	{
		Settings cSet = ms_CurrentPlayer.GetSettings( false );
		// An empty name writes the default file, one line per value such as FullScreen(1).
		WriteScript( sFile.length() == 0 ? _VIDEO_FILE : sFile, new String[] {
			"Resolution(" + cSet.nResolution + ")",
			"FullScreen(" + (cSet.bFullScreen ? 1 : 0) + ")",
			"3dCarsInMenu(" + (cSet.b3dCarsInMenu ? 1 : 0) + ")" } );
	}

	static void SaveControllerSettings( String sFile )
	{
		InputSettings cInput = ms_CurrentPlayer.GetSettings( false ).GetInputSettingsSingle();
		// One force feedback line plus one Control line per input setting, in their array order.
		String[] aLines = new String[cInput.m_aSettings.length + 1];
		aLines[0] = "ForceFeedback(" + (cInput.bForceFeedback ? 1 : 0) + ")";
		for( int i = 0; i < cInput.m_aSettings.length; i++ )
		{
			InputSetting cSetting = cInput.m_aSettings[i];
			// Only analog settings carry a device; the others write -1.
			int iDevice = cSetting instanceof InputSettingAnalog ? ((InputSettingAnalog)cSetting).m_iDevice : -1;
			aLines[i + 1] = "Control(\"" + cSetting.m_sAction + "\", \"" + cSetting.GetName() + "\", " + iDevice + ")";
		}
		WriteScript( sFile.length() == 0 ? _CONTROLLER_FILE : sFile, aLines );
	}

	static void SaveAudioSettings( String sFile )
	{
		Settings cSet = ms_CurrentPlayer.GetSettings( false );
		// Unlike video and controls, audio has no default file name.
		WriteScript( sFile, new String[] {
			"SoundVolume(" + cSet.nSoundVolume + ")",
			"MusicVolume(" + cSet.nMusicVolume + ")",
			"MenuSound(" + (cSet.bMenuSound ? 1 : 0) + ")",
			"DisableMusic(" + (cSet.bDisableMusic ? 1 : 0) + ")" } );
	}

	static void WriteScript( String sFile, String[] aLines )
	{
		ScriptWriter cWriter = new ScriptWriter();
		cWriter.Open( sFile );
		for( int i = 0; i < aLines.length; i++ )
			cWriter.Write( aLines[i] );
		cWriter.Close();
	}
}

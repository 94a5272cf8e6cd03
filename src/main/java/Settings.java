/**
 * Holds the game's video, audio, gameplay and co-driver options, plus one InputSettings object
 * used for force feedback control. The first constructor sets defaults and can then override them
 * from a keyword script file, while the copy constructor duplicates plain fields only. LoadScript
 * and SaveScript move the video and sound fields through that file. SaveChunk and LoadChunk move
 * the co-driver, input and gameplay fields through nested file chunks, then save or reload the
 * script. The FFB methods switch force feedback per device through the game singleton.
 */
public class Settings
{
	/**
	 * Path both read by LoadScript and rewritten by SaveScript, so the keyword names in the two
	 * methods must match.
	 */
	String _SETTINGS_FILE = "data/VideoSettingsXR.scr";

	final static int CARQ_HIGH  = 0;
	final static int CARQ_LOW   = 1;
	
	final static int WATERQ_HIGH   = 3;
	final static int WATERQ_MEDIUM = 2;
	final static int WATERQ_LOW    = 1;

	
	final static int SET_TRK_DEFAULT = 3;
	final static int SET_TRK_NOMOBS = 2;
	final static int SET_TRK_NOSTATICS = 1;
	final static int SET_TRK_NOMOBS_NOSTATICS = 0;

	final static int TEXQ_HIGH = 0;
	final static int TEXQ_NORMAL = 1;
	final static int TEXQ_LOW = 2;
	
	final static int BPP_16 = 0;
	final static int BPP_32 = 1;

	final static int _SPLIT_PLAYERS = 2;
	
	int 		nCarQuality;
	int 		nViewDistance;
	int 		nWaterQuality;
	boolean 	bShowCarDamage;
	int 		nEnvmapQuality;
	int 		nMaterialQuality;
	int 		nResolution;
	int 		nObjectOnMap;
	
	boolean		bDecameshes;

	boolean	bFullScreen;
	boolean	bMenuSound;
	boolean	bDisableMusic;

	int 		nShadows;
	boolean 	bRaceGlowEffects;
	boolean		bTapesPhysics = true;

	int 		nSoundVolume;
	int 		nMusicVolume;
	
	static final boolean _DEFAULT_3D_CARS_IN_MENU = true;
	static final boolean _DEFAULT_GHOST_OPPONENTS = true;
	static final boolean _DEFAULT_TRACTION_CONTROL = true;
	static final boolean _DEFAULT_CODRIVER_SIGNS = true;
	static final int	 _DEFAULT_CODRIVER_DISTANCE = 5;
	
	boolean b3dCarsInMenu = _DEFAULT_3D_CARS_IN_MENU;
	boolean bGhostOpponents = _DEFAULT_GHOST_OPPONENTS;
	boolean bTractionControl = _DEFAULT_TRACTION_CONTROL;
	/**
	 * Stays null until LoadChunk reads a chunk 2002, which may also replace an unknown ID with the
	 * default version's ID.
	 */
	String	sCoDriverVersionID = null;
	int	nCoDriverDistance = _DEFAULT_CODRIVER_DISTANCE;
	boolean	bCoDriverSigns = _DEFAULT_CODRIVER_SIGNS;
	
	/**
	 * Created only by the first constructor; the copy constructor leaves it null until
	 * SetInputSettingsSingle is called.
	 */
	InputSettings	cSingleInputSettings = null;

	Settings( boolean bLoadScript )
	{
		nSoundVolume		= 5;
		nMusicVolume 		= 10;

		nCarQuality 		= CARQ_HIGH;
		nViewDistance 		= 8;
		nWaterQuality 		= WATERQ_MEDIUM;
		bShowCarDamage 		= true;
	  	nEnvmapQuality	 	= WATERQ_MEDIUM;
	  	nMaterialQuality 	= 3;
	  	nResolution 		= 0;
	  	nObjectOnMap 		= SET_TRK_DEFAULT;
		bDecameshes			= true;

		bFullScreen		 = true;
		bMenuSound		 = true;
		bDisableMusic	 = false;
		nShadows		 = 2;
		bRaceGlowEffects = true;
		bTapesPhysics	 = true;

		cSingleInputSettings = new InputSettings(1);
		// Keys present in the script overwrite the defaults above; keys absent from the file keep
		// them.
		if ( bLoadScript )
			LoadScript();
	}
	
	/**
	 * Copies every option field but not cSingleInputSettings, and reads no file.
	 */
	Settings( Settings set )
	{
		nResolution			= set.nResolution;
		bFullScreen			= set.bFullScreen;
		nSoundVolume		= set.nSoundVolume;
		nMusicVolume 		= set.nMusicVolume;
		nCarQuality 		= set.nCarQuality;
		nViewDistance 		= set.nViewDistance;
		nWaterQuality 		= set.nWaterQuality;
		bShowCarDamage 		= set.bShowCarDamage;
	  	nEnvmapQuality	 	= set.nEnvmapQuality;
	  	nMaterialQuality	= set.nMaterialQuality;
		bRaceGlowEffects	= set.bRaceGlowEffects;
		bTapesPhysics		= set.bTapesPhysics;
		nShadows			= set.nShadows;
		b3dCarsInMenu		= set.b3dCarsInMenu;
		bDecameshes			= set.bDecameshes;
		nObjectOnMap		= set.nObjectOnMap;
		bMenuSound			= set.bMenuSound;
		bDisableMusic		= set.bDisableMusic;
		bGhostOpponents		= set.bGhostOpponents;
		bTractionControl	= set.bTractionControl;
		sCoDriverVersionID	= set.sCoDriverVersionID;
		nCoDriverDistance	= set.nCoDriverDistance;
		bCoDriverSigns		= set.bCoDriverSigns;
	}
	
	InputSettings GetInputSettingsSingle()
	{
		return cSingleInputSettings;
	}
	
	void SetInputSettingsSingle( InputSettings settings )
	{
		cSingleInputSettings = settings;
	}
	
	/**
	 * Acts only when force feedback is switched on, and then enables it for each device bound to
	 * an analog input; a device bound to several analogs is simply enabled again.
	 */
	void EnableFFBForTrackModule()
	{
		if ( cSingleInputSettings.bForceFeedback )
		for (int i = 0; i<cSingleInputSettings.m_aSettings.length; i++)
		{
			InputSetting cSetting = cSingleInputSettings.m_aSettings[i];
			if ( cSetting instanceof InputSettingAnalog ) //all among keys, buttons, analogs
			{
					RallyGame.cSingleton.FFB_SetDisabled(((InputSettingAnalog)cSetting).m_iDevice,false);
			}
		}
	}
	
	/**
	 * Ignores the bindings and enables feedback on every joystick index from 0 to the count minus
	 * one.
	 */
	void EnableFFBForControlsMenu()
	{

		int nJoys = GameObject.GetJoysticksCount();
		for ( int i = 0; i<nJoys; i++ )
		{
			RallyGame.cSingleton.FFB_SetDisabled(i,false);
		}
	}
	
	void DisableFFB()
	{

		int nJoys = GameObject.GetJoysticksCount();
		for ( int i = 0; i<nJoys; i++ )
		{
			RallyGame.cSingleton.FFB_SetDisabled(i,true);
		}
	}
	
	/**
	 * Unlike the track module variant, this runs whether or not force feedback is switched on.
	 */
	void DisableFFBForMenu()
	{
		for (int i = 0; i<cSingleInputSettings.m_aSettings.length; i++)
		{
			InputSetting cSetting = cSingleInputSettings.m_aSettings[i];
			if ( cSetting instanceof InputSettingAnalog ) //all among keys, buttons, analogs
			{
				RallyGame.cSingleton.FFB_SetDisabled(((InputSettingAnalog)cSetting).m_iDevice,true);
			}
		}		
	}
	
	void LoadScript() 
	{
		ParseKeyword root = GameObject.ParseFile( _SETTINGS_FILE );
		if ( root != null )
		{
			ParseKeyword key = null;
			for ( key = root; key != null; key = key.GetNext() )
			{
				// The checks are independent ifs, so a keyword repeated in the file is applied
				// each time and the last value wins, e.g. Shadows(1) then Shadows(0) leaves
				// nShadows at 0.
				if ( key.Equals( "CarQuality" ) )
					nCarQuality = key.GetIParam(0);
				if ( key.Equals( "WaterQuality" ) )
					nWaterQuality = key.GetIParam(0);
				if ( key.Equals( "ViewDistance" ) )
					nViewDistance = key.GetIParam(0);
				if ( key.Equals( "ShowCarDamage" ) ) 
					bShowCarDamage = key.GetIParam(0) == 1;
				if ( key.Equals( "EnvmapQuality" ) )
					nEnvmapQuality = key.GetIParam(0);
				if ( key.Equals("MaterialQuality" ) ) 
					nMaterialQuality = key.GetIParam(0);
				
				if ( key.Equals("Shadows") ) 
					nShadows = key.GetIParam(0);
				if ( key.Equals("RaceGlowEffects") ) 
					bRaceGlowEffects = key.GetIParam(0) == 1;
				if ( key.Equals("TapesPhysics") )
					bTapesPhysics = key.GetIParam(0) == 1;
				if ( key.Equals("DisableMusic") )
					bDisableMusic = key.GetIParam(0) == 1;
				if ( key.Equals("ObjectsOnMap") )
					nObjectOnMap = key.GetIParam(0);
				if ( key.Equals("MenuSound") )
					bMenuSound = key.GetIParam(0) == 1;
				if ( key.Equals("DecameshesOn") )
					bDecameshes = key.GetIParam(0) == 1;
			}
			// The parsed keyword list is released once the walk ends.
			root.delete();
		}
		else
			GameObject.CrashLogError( "Unable to parse "+_SETTINGS_FILE+"\n" );
		// Runs after parsing and even when the file failed to parse, so safe mode values always
		// replace both defaults and file values.
		if ( Game._bSafeMode )
		{
			nCarQuality 		= CARQ_LOW;
			nWaterQuality 		= WATERQ_LOW;
			bShowCarDamage 		= false;
		  	nEnvmapQuality	 	= WATERQ_MEDIUM;
		  	nMaterialQuality 	= 1;
			nShadows			= 0;
			bRaceGlowEffects	= false;
			bDecameshes			= false;
		}
	}
	
	/**
	 * Writes a header of "!Name(i)" declarations and then one Name(value) record per field, with
	 * booleans as 1 or 0 to match the == 1 test in LoadScript.
	 */
	void SaveScript()
	{
		ScriptWriter cWriter = new ScriptWriter();
		cWriter.Open( _SETTINGS_FILE );
		cWriter.Write( "!CarQuality(i)");
		cWriter.Write( "!MaterialQuality(i)" );
		cWriter.Write( "!EnvmapQuality(i)" );
		cWriter.Write( "!WaterQuality(i)" );
		cWriter.Write( "!ViewDistance(i)" );
		cWriter.Write( "!ShowCarDamage(i)" );
		cWriter.Write( "!RaceGlowEffects(i)" );
		cWriter.Write( "!TapesPhysics(i)" );
		
		cWriter.Write( "!Shadows(i)" );
		cWriter.Write( "!ObjectsOnMap(i)" );
		cWriter.Write( "!MenuSound(i)" );
		cWriter.Write( "!DisableMusic(i)" );
		
		cWriter.Write( "!DecameshesOn(i)" );

		// Separates the declaration header from the value records.
		cWriter.NewLine();
		cWriter.Write( "CarQuality("+nCarQuality+")");
		cWriter.Write( "EnvmapQuality("+nEnvmapQuality+")" );
		cWriter.Write( "MaterialQuality("+nMaterialQuality+")" );
		cWriter.Write( "Shadows("+nShadows+")" );

		cWriter.Write( "WaterQuality("+nWaterQuality+")" );
		
		cWriter.Write( "ViewDistance("+nViewDistance+")" );

		cWriter.Write( "ShowCarDamage("+(bShowCarDamage?1:0)+")" );
		cWriter.Write( "RaceGlowEffects("+(bRaceGlowEffects?1:0)+")" );
		cWriter.Write( "TapesPhysics("+(bTapesPhysics?1:0)+")" );

		cWriter.Write( "ObjectsOnMap("+(nObjectOnMap)+")" );
		cWriter.Write( "MenuSound("+(bMenuSound?1:0)+")" );
		cWriter.Write( "DisableMusic("+(bDisableMusic?1:0)+")" );
		
		cWriter.Write( "DecameshesOn("+(bDecameshes?1:0)+")" );
		cWriter.Close();
	}
	
	void SaveSettings()
	{
		// Video and controller saves get an empty name, audio goes to its own file, then this
		// object's script is rewritten.
		RallyGame.SaveVideoSettings( "" );
		RallyGame.SaveControllerSettings( "" );
		RallyGame.SaveAudioSettings( "data/audiosettings.scr" );
		SaveScript();
	}
	
	/**
	 * Writes chunk 2013 before chunk 2002; LoadChunk relies on that order.
	 */
	public void SaveChunk( FileChunk cParentFC )
	{
		// chunk 2013: codriver settings
		FileChunk cSettingsChunk = GameObject.NewChunk( 2013, cParentFC );
		cSettingsChunk.SaveInt( nCoDriverDistance );
		cSettingsChunk.SaveBool( bCoDriverSigns );
		cSettingsChunk.delete();
		
		// chunk 2002: general settings
		cSettingsChunk = GameObject.NewChunk( 2002, cParentFC );
		// The input settings go first inside chunk 2002, ahead of the three booleans and the
		// co-driver ID, matching the read order in LoadChunk.
		cSingleInputSettings.SaveChunk( cSettingsChunk );
		cSettingsChunk.SaveBool( b3dCarsInMenu );
		cSettingsChunk.SaveBool( bGhostOpponents );
		cSettingsChunk.SaveBool( bTractionControl );
		cSettingsChunk.SaveString( sCoDriverVersionID );
		cSettingsChunk.delete();
		// Each chunk save also rewrites the video script file.
		SaveScript();
	}
	

	public void LoadChunk( FileChunk cParentFC )
	{
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// Chunk 2013 is optional: when the first chunk has another ID, that same chunk is tested
		// for 2002 instead.
		if ( cFC.GetID() == 2013 )
		{
			nCoDriverDistance = cFC.LoadInt();
			bCoDriverSigns = cFC.LoadBool();
			
			cFC.delete();
			// The 2013 chunk is released before the following chunk is loaded to look for 2002.
			cFC = GameObject.LoadChunk( cParentFC );
		}
		if ( cFC.GetID() == 2002 )
		{
			cSingleInputSettings.LoadChunk( cFC );
			b3dCarsInMenu = cFC.LoadBool();
			bGhostOpponents = cFC.LoadBool();
			bTractionControl = cFC.LoadBool();		
			sCoDriverVersionID = cFC.LoadString();
			// An unknown saved ID is logged and replaced by the default version's ID; if no
			// default exists, the unknown ID is kept.
			if ( RallyGame.GetInstance().GetCoDriverVersion(sCoDriverVersionID)==null )
			{
				GameObject.CrashLogError("UNABLE TO FIND CODRIVER VERSION "+sCoDriverVersionID);
				CoDriverVersionInfo cDefault = RallyGame.GetInstance().GetDefaultCoDriverVersion();
				if ( cDefault != null )
					sCoDriverVersionID = cDefault.m_sID;
			}
		}
		// Releases whichever chunk was read last, including one that matched neither ID and was
		// skipped.
		cFC.delete();
		// Reloads the script so video and sound fields follow the file, and safe mode limits apply
		// after a chunk load.
		LoadScript();
	}
};

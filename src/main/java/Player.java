import java.io.File;
import java.util.Vector;

/**
 * The current player: profile folder data/profiles/<name>, settings, cars, championships and
 * tutorial flags. The profile is a chunk file: chunk 2000 with the player's fields, then the
 * settings chunks of Settings.SaveChunk.
 */
public class Player
{
	static final String	_PROFILE_FILE	= "Profile.sav";
	static final String	_GARAGE_FILE	= "Garage.scr";

	static ChampInfo	s_cChampInfo	= new ChampInfo( new boolean[0] );

	String		m_sName					= null;
	String		m_sProfileDirName		= null;
	int			m_nRealism				= 1;
	int			m_iSpectateCameraOption	= -1;
	int			m_iSpectatePPFxOption	= 0;
	Settings	m_cSettings				= null;
	Garage		m_Garage				= new Garage();
	Tutorial	m_Tutorial				= new Tutorial();

	Player( String sName )
	{
		m_sName				= sName;
		m_sProfileDirName	= "data/profiles/" + sName;
		m_cSettings			= new Settings( true );
		CoDriverVersionInfo cDefault = RallyGame.GetInstance().GetDefaultCoDriverVersion();
		if( cDefault != null )
			m_cSettings.sCoDriverVersionID = cDefault.m_sID;
	}

	String GetName()
	{
		return m_sName;
	}

	int GetRealism()
	{
		return m_nRealism;
	}

	Settings GetSettings( boolean bUnused )
	{
		return m_cSettings;
	}

	String GetProfilePath()
	{
		return m_sProfileDirName + "/" + _PROFILE_FILE;
	}

	void SaveProfile()
	{
		new File( m_sProfileDirName ).mkdirs();
		FileChunk cRoot = FileChunk.CreateRoot();
		FileChunk cFC = GameObject.NewChunk( 2000, cRoot );
		cFC.SaveString( m_sName );
		cFC.SaveInt( m_nRealism );
		cFC.SaveInt( m_iSpectateCameraOption );
		cFC.SaveInt( m_iSpectatePPFxOption );
		cFC.SaveInt( s_cChampInfo.m_abAvailable.length );
		for( int i = 0; i < s_cChampInfo.m_abAvailable.length; i++ )
			cFC.SaveBool( s_cChampInfo.m_abAvailable[i] );
		cFC.SaveInt( m_Tutorial.m_aFields.size() );
		for( int i = 0; i < m_Tutorial.m_aFields.size(); i++ )
		{
			GameTutorialField cField = (GameTutorialField)m_Tutorial.m_aFields.elementAt( i );
			cFC.SaveString( cField.m_sScreen );
			cFC.SaveString( cField.m_sHelpText );
			cFC.SaveBool( cField.m_bIsShown );
		}
		cFC.delete();
		m_cSettings.SaveChunk( cRoot );
		cRoot.WriteToFile( GetProfilePath() );
	}

	/**
	 * A missing profile keeps the current values; it is written on the first save.
	 */
	void LoadProfile()
	{
		FileChunk cRoot = FileChunk.ReadFromFile( GetProfilePath() );
		if( cRoot == null )
		{
			GameObject.LogLine( "No profile " + GetProfilePath() );
			return;
		}
		FileChunk cFC = GameObject.LoadChunk( cRoot );
		if( cFC == null || cFC.GetID() != 2000 )
		{
			GameObject.CrashLogError( "Wrong profile " + GetProfilePath() + "\n" );
			return;
		}
		m_sName = cFC.LoadString();
		m_nRealism = cFC.LoadInt();
		m_iSpectateCameraOption = cFC.LoadInt();
		m_iSpectatePPFxOption = cFC.LoadInt();
		boolean[] abAvailable = new boolean[cFC.LoadInt()];
		for( int i = 0; i < abAvailable.length; i++ )
			abAvailable[i] = cFC.LoadBool();
		s_cChampInfo = new ChampInfo( abAvailable );
		int nFields = cFC.LoadInt();
		Tutorial cShown = m_Tutorial;
		m_Tutorial = new Tutorial();
		for( int i = 0; i < nFields; i++ )
		{
			GameTutorialField cField = new GameTutorialField( cFC.LoadString(), cFC.LoadString() );
			GameTutorialField cOld = cShown.GetTutorialFieldFor( cField.m_sScreen );
			// A help shown since the last save stays shown.
			cField.m_bIsShown = cFC.LoadBool() || cOld != null && cOld.m_bIsShown;
			m_Tutorial.m_aFields.add( cField );
		}
		cFC.delete();
		m_cSettings.LoadChunk( cRoot );
	}

	/**
	 * The career cars listed in the profile folder's garage file: Car("id") lines, each
	 * followed by its Part("name") lines. No file means no cars.
	 */
	Vector LoadAdditionalGarageFile()
	{
		Vector aCars = new Vector();
		String sFile = m_sProfileDirName + "/" + _GARAGE_FILE;
		ParseKeyword cRoot = new File( sFile ).exists() ? GameObject.ParseFile( sFile ) : null;
		if( cRoot != null )
		{
			CarInfo cCar = null;
			for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
			{
				if( cKey.Equals( "Car" ) )
				{
					cCar = new CarInfo( cKey.GetSParam( 0 ) );
					aCars.add( cCar );
				}
				if( cKey.Equals( "Part" ) && cCar != null )
					cCar.m_aMountedParts.add( cKey.GetSParam( 0 ) );
			}
			cRoot.delete();
		}
		m_Garage.m_aCars = aCars;
		return aCars;
	}

	/**
	 * A profile without championships gets two: the career, available, and the super league,
	 * locked.
	 */
	void CreateChampionship()
	{
		if( s_cChampInfo.m_abAvailable.length == 0 )
			s_cChampInfo = new ChampInfo( new boolean[] { true, false } );
	}

	void SetCurrentChampionshipNum( int nChamp )
	{
		s_cChampInfo.m_nCurrent = nChamp;
	}

	void CreateTutorialForPlayer()
	{
		if( m_Tutorial.m_aFields.isEmpty() )
			m_Tutorial.Load();
	}

	/**
	 * Custom race files may have been added since the last look.
	 */
	void UpdateArcadeAvailableRaces()
	{
		RallyGame.GetInstance().LoadCustomLogic();
	}
}

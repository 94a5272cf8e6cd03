import java.util.Vector;

/**
 * The races selected for a net game, kept in the player's profile folder, MapList.scr: one line a
 * race, Map("race id", laps, "weather", hour).
 */
public class MapInfoList
{
	static final String	_FILE	= "MapList.scr";

	Vector	m_aMaps	= new Vector();

	MapInfoList()
	{
	}

	MapInfoList( Vector aMaps )
	{
		m_aMaps = aMaps;
	}

	Vector GetMapInfoVector()
	{
		return m_aMaps;
	}

	static String GetDir()
	{
		return RallyGame.ms_CurrentPlayer.m_sProfileDirName;
	}

	void Save()
	{
		new java.io.File( GetDir() ).mkdirs();
		ScriptWriter cWriter = new ScriptWriter();
		cWriter.Open( GetDir() + "/" + _FILE );
		for( int i = 0; i < m_aMaps.size(); i++ )
		{
			RaceInfo cRace = (RaceInfo)m_aMaps.elementAt( i );
			cWriter.Write( "Map(\"" + cRace.GetID() + "\", " + cRace.m_nLapsCount + ", \"" + cRace.m_sWeather + "\", " + (int)cRace.m_fHour + ")" );
		}
		cWriter.Close();
	}

	/**
	 * Each saved race found in the current or the Custom logic comes back as a copy with its
	 * saved parameters; races no longer there are left out.
	 */
	void Load()
	{
		m_aMaps = new Vector();
		ParseKeyword cRoot = GameObject.ParseFile( GetDir() + "/" + _FILE );
		if( cRoot == null )
			return;
		for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
		{
			RaceInfo cRace = cKey.Equals( "Map" ) ? FindRace( cKey.GetSParam( 0 ) ) : null;
			if( cRace == null )
				continue;
			try
			{
				cRace = (RaceInfo)cRace.clone();
			}
			catch( CloneNotSupportedException e )
			{
				continue;
			}
			cRace.m_nLapsCount	= cKey.GetIParam( 1 );
			cRace.m_sWeather	= cKey.GetSParam( 2 );
			cRace.m_fHour		= cKey.GetIParam( 3 );
			cRace.SetupLightsOnByDefault();
			m_aMaps.add( cRace );
		}
		cRoot.delete();
	}

	static RaceInfo FindRace( String sID )
	{
		GameLogic cLogic = RallyGame.GetGameLogic();
		GameLogic cCustom = RallyGame.GetGameLogic( "Custom" );
		RaceInfo cRace = cLogic != null ? cLogic.GetRace( sID ) : null;
		if( cRace == null && cCustom != null )
			cRace = cCustom.GetRace( sID );
		return cRace;
	}
}

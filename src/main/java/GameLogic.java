import java.util.Vector;

/**
 * A game mode with its list of races, read from a race file (format in README).
 */
public class GameLogic
{
	String	m_sID			= null;
	String	m_sName			= null;
	Vector	m_aRaces		= new Vector();
	boolean	m_bForReplay	= false;

	static RaceInfo	s_cCurRaceInfo	= null;

	GameLogic( String sID )
	{
		m_sID	= sID;
		m_sName	= "&" + sID + "_NAME&";
	}

	String GetID()
	{
		return m_sID;
	}

	String GetName()
	{
		return m_sName;
	}

	Vector GetRacesList()
	{
		return m_aRaces;
	}

	RaceInfo GetRace( String sID )
	{
		for( int i = 0; i < m_aRaces.size(); i++ )
		{
			RaceInfo cRace = (RaceInfo)m_aRaces.elementAt( i );
			if( cRace.GetID().equals( sID ) )
				return cRace;
		}
		return null;
	}

	/**
	 * Adds the races of a race file: each Race("id") keyword starts a race, the keywords after it
	 * set its fields.
	 */
	void LoadRaces( String sFile )
	{
		ParseKeyword cRoot = GameObject.ParseFile( sFile );
		if( cRoot == null )
		{
			GameObject.CrashLogError( "Unable to parse " + sFile + "\n" );
			return;
		}
		RaceInfo cRace = null;
		for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
		{
			if( cKey.Equals( "Race" ) )
			{
				cRace = new RaceInfo( cKey.GetSParam( 0 ) );
				m_aRaces.add( cRace );
			}
			else if( cRace != null )
				cRace.ReadKeyword( cKey );
		}
		cRoot.delete();
	}

	static RaceInfo GetCurRaceInfo()
	{
		return s_cCurRaceInfo;
	}

	static void SetCurRaceInfo( RaceInfo cRace )
	{
		s_cCurRaceInfo = cRace;
	}
}

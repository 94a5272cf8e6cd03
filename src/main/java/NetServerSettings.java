import java.util.Vector;

/**
 * The settings of a net server, read from data/net/ServerSettings.scr: damage realism level,
 * ghost mode, race time in seconds and the cars the server offers.
 */
public class NetServerSettings
{
	static final String	_FILE	= "data\\net\\ServerSettings.scr";

	int		m_nDamageRealismLevel	= 1;
	boolean	m_bGhostMode			= false;
	int		m_nRaceTime				= 300;
	Vector	m_aCars					= new Vector();

	void Load()
	{
		ParseKeyword cRoot = GameObject.ParseFile( _FILE );
		if( cRoot == null )
		{
			GameObject.CrashLogError( "Unable to parse " + _FILE + "\n" );
			return;
		}
		m_aCars.clear();
		for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
		{
			if( cKey.Equals( "DamageRealism" ) )	m_nDamageRealismLevel	= cKey.GetIParam( 0 );
			if( cKey.Equals( "GhostMode" ) )		m_bGhostMode			= cKey.GetIParam( 0 ) == 1;
			if( cKey.Equals( "RaceTime" ) )			m_nRaceTime				= cKey.GetIParam( 0 );
			if( cKey.Equals( "Car" ) )				m_aCars.add( cKey.GetSParam( 0 ) );
		}
		cRoot.delete();
	}

	boolean IsGhostMode()
	{
		return m_bGhostMode;
	}
}

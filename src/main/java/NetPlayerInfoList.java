import java.util.ArrayList;

/**
 * The players of a net race, one for each driver, each with a chat colour of its own.
 */
public class NetPlayerInfoList
{
	static final Vector[]	_COLORS	= { new Vector( 1, 1, 1 ), new Vector( 1, 0.8f, 0.2f ), new Vector( 0.4f, 0.8f, 1 ), new Vector( 0.5f, 1, 0.5f ), new Vector( 1, 0.5f, 0.5f ) };

	ArrayList	m_aPlayers	= new ArrayList();

	/**
	 * Adds a player for each driver that joined the race since the last call.
	 */
	void Update( Race cRace )
	{
		for( int i = m_aPlayers.size(); i < cRace.GetDriversCount(); i++ )
			m_aPlayers.add( new NetPlayerInfo( cRace.GetDriver( i ), _COLORS[i % _COLORS.length] ) );
	}

	NetPlayerInfo GetPlayerInfoByDriver( RaceDriver cDriver )
	{
		for( int i = 0; i < m_aPlayers.size(); i++ )
			if( ((NetPlayerInfo)m_aPlayers.get( i )).m_cDriver == cDriver )
				return (NetPlayerInfo)m_aPlayers.get( i );
		return null;
	}

	NetPlayerInfo GetPlayerInfoByNick( String sNick )
	{
		for( int i = 0; i < m_aPlayers.size(); i++ )
			if( ((NetPlayerInfo)m_aPlayers.get( i )).GetNick().equals( sNick ) )
				return (NetPlayerInfo)m_aPlayers.get( i );
		return null;
	}
}

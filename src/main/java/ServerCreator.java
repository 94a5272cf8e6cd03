/**
 * Opens a net server on this machine: the network stand-in has no other machines, so the server
 * runs in-process and remote players join it through the engine.
 */
public class ServerCreator
{
	static NetServerInfo	cServerInfo	= new NetServerInfo( false, false );

	static void Init( boolean bInternet, boolean bDedicated, String sPassword )
	{
		cServerInfo = new NetServerInfo( bInternet, bDedicated );
	}

	/**
	 * Fails when multiplayer is not allowed, there is no game or no car to offer, or the track of
	 * a game cannot be read.
	 */
	static boolean CreateServer()
	{
		if( !GameObject.IsMultiplayerAllowed() || cServerInfo.m_aGameInfos.isEmpty() )
			return false;
		cServerInfo.m_cSettings.Load();
		cServerInfo.m_aAvailableCars.addAll( cServerInfo.m_cSettings.m_aCars );
		if( cServerInfo.m_aAvailableCars.isEmpty() )
			return false;
		for( int i = 0; i < cServerInfo.m_aGameInfos.size(); i++ )
		{
			RaceInfo cRace = ((NetGameRunningInfo)cServerInfo.m_aGameInfos.elementAt( i )).GetRace();
			ParseKeyword cTrack = cRace.m_sTrackFile != null ? GameObject.ParseFile( cRace.m_sTrackFile ) : null;
			if( cTrack == null )
			{
				GameObject.CrashLogError( "Server: no track for " + cRace.GetID() + "\n" );
				return false;
			}
			cTrack.delete();
		}
		cServerInfo.m_aRemoteNicks.clear();
		RaceNet.s_cChatManager = new NetChatManager();
		GameObject.LogLine( "Server created: " + cServerInfo.m_aGameInfos.size() + " games, " + (cServerInfo.IsInternet() ? "internet" : "LAN") );
		return true;
	}
}

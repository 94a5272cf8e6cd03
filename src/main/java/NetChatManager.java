import java.util.ArrayList;

/**
 * The chat of a net game: the last m_nMaxMsgs lines received, the lines the local player sent,
 * and the chat screen told of each new line.
 */
public class NetChatManager
{
	int			m_nMaxMsgs			= 8;
	int			m_nLastMsgNumber	= 0;
	ArrayList	m_aMsgs				= new ArrayList();
	ArrayList	m_aChatHistory		= new ArrayList();
	IChat		m_cCurrChatMenu		= null;

	ArrayList GetMsgsHistory()
	{
		return m_aMsgs;
	}

	void SetCurrChatMenu( IChat cMenu )
	{
		m_cCurrChatMenu = cMenu;
	}

	void AddMsg( String sText, Vector vColor )
	{
		m_aMsgs.add( new NetChatMsg( sText, vColor ) );
		if( m_aMsgs.size() > m_nMaxMsgs )
			m_aMsgs.remove( 0 );
		m_nLastMsgNumber++;
		if( m_cCurrChatMenu != null )
			m_cCurrChatMenu.OnNewChatMsg( sText, vColor );
	}
}

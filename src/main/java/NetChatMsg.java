/**
 * One chat line and the colour of its sender.
 */
public class NetChatMsg
{
	String	m_sText		= null;
	Vector	m_vColor	= null;

	NetChatMsg( String sText, Vector vColor )
	{
		m_sText		= sText;
		m_vColor	= vColor;
	}
}

/**
 * One control of the player: an action bound to a key.
 */
public class InputSetting
{
	String	m_sAction	= null;
	String	m_sKey		= null;

	InputSetting( String sAction, String sKey )
	{
		m_sAction	= sAction;
		m_sKey		= sKey;
	}

	String GetName()
	{
		return m_sKey;
	}
}

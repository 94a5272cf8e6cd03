/**
 * The help text of one screen and whether it was shown to the player.
 */
public class GameTutorialField
{
	String	m_sScreen	= null;
	String	m_sHelpText	= null;
	boolean	m_bIsShown	= false;

	GameTutorialField( String sScreen, String sHelpText )
	{
		m_sScreen	= sScreen;
		m_sHelpText	= sHelpText;
	}
}

/**
 * A race item of the race lists: the race as data, its name as text and its race type.
 */
public class UIMenuButtonCreateLan extends UIMenuButton
{
	String	m_sRaceType	= "";

	void SetRaceType( String sType )
	{
		m_sRaceType = sType;
	}
}

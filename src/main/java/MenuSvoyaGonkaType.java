/**
 * The kind of the player's own race chosen on the solo race screen.
 */
public class MenuSvoyaGonkaType
{
	static int	m_nSelectedType	= 0;
}

/**
 * The career region chosen for the league screens.
 */
public class MenuSelectRegion
{
	static int	m_nSelectedRegion	= 1;
}

/**
 * Version of the game as network games compare it.
 */
public class NetGameVersion
{
	static final int	_MAJOR	= 1;
	static final int	_MINOR	= 0;

	static String GetShortName()
	{
		return "v" + _MAJOR + "." + _MINOR;
	}
}

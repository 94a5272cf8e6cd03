/**
 * The realism levels a player or a server can choose.
 */
public class RealismSettings
{
	static final String[]	_REALISM_NAMES	= { "&RealismArcade&", "&RealismNormal&", "&RealismSimulation&" };

	String GetRealismName( int nLevel )
	{
		if( nLevel < 0 || nLevel >= _REALISM_NAMES.length )
			return "";
		return _REALISM_NAMES[nLevel];
	}
}

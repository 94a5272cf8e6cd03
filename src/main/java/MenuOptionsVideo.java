/**
 * Video options: which track objects the races load.
 */
public class MenuOptionsVideo
{
	static int	ms_nObjectsOnMap	= Settings.SET_TRK_DEFAULT;

	/**
	 * Races load their tracks with the objects level of the settings (Settings.SET_TRK_*).
	 */
	static void UpdateRacesTrkPaths( int nObjectOnMap )
	{
		ms_nObjectsOnMap = nObjectOnMap;
		GameObject.LogLine( "Track objects level " + nObjectOnMap );
	}
}

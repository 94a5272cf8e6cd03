/**
 * The arcade race choice that the car screen starts: the selected race, and the race forced by
 * the forced interface.
 */
public class MenuArcade
{
	static RaceInfo	ms_cSelectedRace	= null;
	static RaceInfo	ms_cForceRace		= null;
}

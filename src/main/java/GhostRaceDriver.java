/**
 * A driver whose car only replays a run: its car is a ghost (no co-driver, no bonus points).
 */
public class GhostRaceDriver extends RaceDriver
{
	GhostRaceDriver( DriverInfo cDriverInfo, Race cRace )
	{
		super( cDriverInfo, cRace );
	}
}

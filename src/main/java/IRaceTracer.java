/**
 * The race-wide tracer as a car tracer reports to it in a network race.
 */
public interface IRaceTracer
{
	void NewCheckpointBestTime( float fTime, int iTrackCheckpoint, boolean bEndLap );
}

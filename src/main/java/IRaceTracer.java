/**
 * The race-wide tracer: best checkpoint times of the race's drivers and their finish.
 */
public interface IRaceTracer
{
	void NewCheckpointBestTime( float fTime, int iTrackCheckpoint, boolean bEndLap );
	float GetBestTimeInCheckpoint( int iTrackCheckpoint );
	void DriverFinishedTheRace( RaceDriver cDriver );
}

/**
 * A car's tracer as the race reads it: checkpoint and result times, and how far the car got.
 */
public interface ICarTracer
{
	float GetCheckpointTime( int iTrackCheckpoint );
	float GetResultTime();
	void SetResultTime( float fTime );
	float GetOnTrackMaxPos();
}

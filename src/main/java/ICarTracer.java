/**
 * A car's tracer as the race uses it: the frame updates, respawn, and its times and progress.
 */
public interface ICarTracer
{
	void UpdateOnTrackPos();
	void UpdateOnFrame();
	void UpdateSigns();
	void CarRespawned();
	void HideCheckpointPassed();
	float GetCheckpointTime( int iTrackCheckpoint );
	float GetResultTime();
	void SetResultTime( float fTime );
	float GetOnTrackMaxPos();
	int GetCurrentLap();
}

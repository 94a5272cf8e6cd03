/**
 * A net race with the HUD a spectator sees and the time the server gives the race.
 */
public class RaceNetBaseHud extends Race
{
	HUD		m_cSpectatorHUD		= new HUD();
	float	m_fRaceEndTime		= -1.0f;

	HUD GetSpectatorHUD()
	{
		return m_cSpectatorHUD;
	}

	/**
	 * Seconds left until the server ends the race; -1 before it counts down.
	 */
	float GetTimeToRaceEnd()
	{
		if( m_fRaceEndTime < 0.0f )
			return -1.0f;
		return Math.max( 0.0f, m_fRaceEndTime - GameObject.GetTime() );
	}
}

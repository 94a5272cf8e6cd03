/*
 * A plain state holder for the race screen. Car tracers push values through the setters, and
 * Describe turns everything held into a few lines of text. Two values are derived rather than
 * stored as given: the bonus picture is timestamped when shown and cleared by UpdateBonusStaff
 * once _BONUS_PICTURE_TIME has passed, and UpdateCompas computes the compass heading from m_cCar's
 * forward vector. SGUpdate clears the texts, sign, info slots and bonus picture so that only
 * values set again after a load are shown.
 */
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * What the race screen shows: every value the car tracers set is kept here, Describe() prints it.
 * m_cCar is the car whose view it is (none for a spectator's HUD).
 */
public class HUD
{
	/**
	 * Seconds a bonus picture stays up. UpdateBonusStaff clears it, but only when it is called.
	 */
	static final float _BONUS_PICTURE_TIME = 2;

	CarInRace m_cCar = null;
	boolean m_bVisible = false;
	/**
	 * Insertion-ordered, so Describe lists cars in the order they first reported. A later put for
	 * the same car updates its value without moving it.
	 */
	LinkedHashMap<CarInRace, Float> m_aTrackPos = new LinkedHashMap<CarInRace, Float>();
	int m_nLap = 0;
	int m_nPlace = 0;
	int m_nDrivers = 0;
	Vector m_vLapClock = null;
	Vector m_vBestLapClock = null;
	Vector m_vRaceTime = null;
	Vector m_vTimeToRaceEnd = null;
	/**
	 * A value of -1 means no meantime has been set yet, and Describe leaves the meantime out while
	 * it is negative.
	 */
	float m_fMeantime = -1;
	float m_fMeantimeToBest = 0;
	String m_sCheckpointOrder = null;
	String m_sText = null;
	float m_fTextScale = 1;
	/**
	 * A value of -1 means no sign. Describe prints a name only for an index inside
	 * CoDriver.ms_aSignNames.
	 */
	int m_iSign = -1;
	/**
	 * Sorted by slot, so the info lines print in slot order. Each slot holds one text, and a new
	 * ShowInfo on the same slot replaces it.
	 */
	TreeMap<Integer, String> m_aInfo = new TreeMap<Integer, String>();
	int m_nBonus = 0;
	int m_nBonusPicture = 0;
	float m_fBonusPictureTime = 0;
	int m_nCompass = 0;

	public HUD()
	{
	}

	public void Show()
	{
		m_bVisible = true;
	}

	public void Hide()
	{
		m_bVisible = false;
	}

	public boolean IsVisible()
	{
		return m_bVisible;
	}

	// After a load the tracers show their texts again; what was on screen goes.
	public void SGUpdate()
	{
		HideText();
		HideSign();
		m_aInfo.clear();
		m_nBonusPicture = 0;
	}

	public void SetCurrTrackPoint( float fPos, CarInRace cCar )
	{
		m_aTrackPos.put( cCar, fPos );
	}

	public void SetLap( int nLap )
	{
		m_nLap = nLap;
	}

	public void SetRank( int nPlace, int nDrivers )
	{
		m_nPlace = nPlace;
		m_nDrivers = nDrivers;
	}

	public void UpdateLapClock( Vector vTime )
	{
		m_vLapClock = vTime;
	}

	public void UpdateBestLapClock( Vector vTime )
	{
		m_vBestLapClock = vTime;
	}

	public void ResetBestTime()
	{
		m_vBestLapClock = null;
	}

	public void UpdateRaceTime( Vector vTime )
	{
		m_vRaceTime = vTime;
	}

	public void UpdateTimeToRaceEnd( Vector vTime )
	{
		m_vTimeToRaceEnd = vTime;
	}

	/**
	 * With no best time (fBestTime 0 or less) the difference is 0. Example: meantime 42.5 against
	 * a best of 40 gives 2.5.
	 */
	public void UpdateMeantime( CheckpointTime cCheckpoint, float fBestTime )
	{
		m_fMeantime = cCheckpoint.GetTime();
		m_fMeantimeToBest = fBestTime > 0 ? m_fMeantime - fBestTime : 0;
	}

	public void UpdateCheckpointTime( String sFirst, String sSecond, String sThird, String sFourth )
	{
		// The third and fourth names are optional, and a null one is dropped. ("A","B",null,null)
		// gives "A, B"; ("A","B","C",null) gives "A, B, C".
		m_sCheckpointOrder = sFirst + ", " + sSecond + ( sThird != null ? ", " + sThird : "" ) + ( sFourth != null ? ", " + sFourth : "" );
	}

	public void SetText( String sText )
	{
		m_sText = sText;
	}

	public void HideText()
	{
		m_sText = null;
	}

	public void SetTextScale( float fScale )
	{
		m_fTextScale = fScale;
	}

	public void ShowSign( int iSign )
	{
		m_iSign = iSign;
	}

	public void HideSign()
	{
		m_iSign = -1;
	}

	public void ShowInfo( String sText, int nSlot, boolean bBlink )
	{
		// Blinking is recorded only as a text suffix, which Describe prints as-is.
		m_aInfo.put( nSlot, bBlink ? sText + " (blinking)" : sText );
	}

	public void HideInfo( int nSlot )
	{
		m_aInfo.remove( nSlot );
	}

	public void SetCurrentBonus( int nBonus )
	{
		m_nBonus = nBonus;
	}

	public void ShowBonusPicture( int nAmount )
	{
		m_nBonusPicture = nAmount;
		// Timestamp that UpdateBonusStaff compares against.
		m_fBonusPictureTime = GameObject.GetTime();
	}

	public void UpdateBonusStaff()
	{
		// Example: a picture shown at time 10.0 is still up at 11.9 and cleared by the first call
		// at 12.0 or later.
		if( m_nBonusPicture != 0 && GameObject.GetTime() - m_fBonusPictureTime >= _BONUS_PICTURE_TIME )
			m_nBonusPicture = 0;
	}

	// Heading of the car in degrees, 0 along +Z, 90 along +X.
	public void UpdateCompas()
	{
		if( m_cCar == null )
			return;
		Vector vDir = m_cCar.GetForwardVector();
		// atan2(x, z) measures the angle from +Z. A forward of (1,0,0) gives 90, (0,0,-1) gives
		// 180 and (-1,0,0) gives -90, which becomes 270 after adding 360 and taking the remainder.
		// A rounded 359.6 becomes 360, which wraps to 0.
		m_nCompass = ( (int)Math.round( Math.toDegrees( Math.atan2( vDir.fX, vDir.fZ ) ) ) + 360 ) % 360;
	}

	public String Describe()
	{
		StringBuilder cOut = new StringBuilder( "HUD " + ( m_bVisible ? "shown" : "hidden" ) + ": track" );
		for( CarInRace cCar : m_aTrackPos.keySet() )
			cOut.append( String.format( " %s %.3f", cCar.GetDriver().m_DriverInfo.m_sName, m_aTrackPos.get( cCar ) ) );
		// The total lap count is shown only when the HUD belongs to a car.
		cOut.append( ", lap " + m_nLap + ( m_cCar != null ? "/" + m_cCar.GetRace().GetRaceInfo().GetLapsCount() : "" ) );
		cOut.append( ", place " + m_nPlace + "/" + m_nDrivers + ", compass " + m_nCompass );
		cOut.append( "\n  lap clock " + RaceTimer.VectorToString( m_vLapClock ) + ", best lap " + RaceTimer.VectorToString( m_vBestLapClock ) );
		cOut.append( ", race time " + RaceTimer.VectorToString( m_vRaceTime ) + ", time to race end " + RaceTimer.VectorToString( m_vTimeToRaceEnd ) );
		if( m_fMeantime >= 0 )
			cOut.append( ", meantime " + RaceTimer.VectorToString( RaceTimer.CalculateTimeAsVector( m_fMeantime ) ) + " (+"
				+ RaceTimer.VectorToString( RaceTimer.CalculateTimeAsVector( m_fMeantimeToBest ) ) + " to best)" );
		if( m_sCheckpointOrder != null )
			cOut.append( ", checkpoint order " + m_sCheckpointOrder );
		cOut.append( "\n  text " + ( m_sText != null ? m_sText + " x" + m_fTextScale : "-" ) );
		cOut.append( ", sign " + ( m_iSign >= 0 && m_iSign < CoDriver.ms_aSignNames.length ? CoDriver.ms_aSignNames[m_iSign] : "-" ) );
		cOut.append( ", info " + ( m_aInfo.isEmpty() ? "-" : m_aInfo.values().toString() ) );
		cOut.append( ", bonus " + m_nBonus + ( m_nBonusPicture != 0 ? " (picture +" + m_nBonusPicture + ")" : "" ) );
		return cOut.toString();
	}
}

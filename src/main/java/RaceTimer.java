/**
 * Race time formatting: minutes, seconds and hundredths.
 */
public class RaceTimer
{
	static Vector CalculateTimeAsVector( float fTime )
	{
		// Negative times count as zero; 75.456 s rounds to 7546 hundredths, giving 1, 15 and 46.
		int nHundredths = Math.round( Math.max( fTime, 0 ) * 100 );
		return new Vector( nHundredths / 6000, nHundredths / 100 % 60, nHundredths % 100 );
	}

	static String VectorToString( Vector vTime )
	{
		if( vTime == null )
			return "-";
		return String.format( "%d:%02d.%02d", (int)vTime.fX, (int)vTime.fY, (int)vTime.fZ );
	}

	static String TimeToStringWithDNF( float fTime )
	{
		// Zero or less means no result and prints DNF; 75.456 prints as 1:15.46.
		return fTime <= 0 ? "DNF" : VectorToString( CalculateTimeAsVector( fTime ) );
	}
}

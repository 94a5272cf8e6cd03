/**
 * The co-driver: once reading has started, reads out the sign of each track point the car reaches.
 */
public class CoDriver extends GameObject
{
	static final String[] ms_aSignNames = { "left", "right", "hairpin_left", "hairpin_right", "jump", "caution" };

	boolean bSG = true;
	NormalRaceCarTracer m_cTracer = null;
	boolean m_bReading = false;

	public void SetCarTracer( NormalRaceCarTracer cTracer )
	{
		m_cTracer = cTracer;
	}

	public void StartReading()
	{
		m_bReading = true;
	}

	public void TrackPointChanged( int iPoint )
	{
		int iSign = m_cTracer.m_TrackDesc.GetPointSign( iPoint );
		if( m_bReading && iSign > 0 && iSign <= ms_aSignNames.length )
			PlaySound2D( "DATA/Sounds/CoDriver/" + ms_aSignNames[iSign - 1] + ".wav", false );
	}
}

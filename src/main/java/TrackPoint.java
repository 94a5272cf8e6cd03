/**
 * A waypoint of the track on the terrain, or a bonus point beside it (amount and text, collected
 * once until the bonus points are reset).
 */
public class TrackPoint
{
	Vector m_vPos;
	float fDistanceFromStart = 0;
	int m_nBonusAmount = 0;
	String m_sBonusText = null;
	boolean m_bBonusEnabled = true;

	TrackPoint( float fX, float fZ )
	{
		m_vPos = new Vector( fX, GameObject.TerrainHeight( fX, fZ ), fZ );
	}

	public Vector GetPos()
	{
		return m_vPos;
	}

	public float GetPosY()
	{
		return m_vPos.fY;
	}

	public int GetBonusAmount( boolean bCollect )
	{
		if( bCollect )
			m_bBonusEnabled = false;
		return m_nBonusAmount;
	}

	public String GetBonusText()
	{
		return m_sBonusText;
	}

	public void PlayBonusSound()
	{
		GameObject.PlaySound2D( "DATA/Sounds/Bonus.wav", false );
	}

	public void ShowBonusPicture( HUD cHUD )
	{
		if( cHUD != null )
			cHUD.ShowBonusPicture( m_nBonusAmount );
	}
}

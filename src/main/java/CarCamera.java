/**
 * The camera following a car, with the view chosen by the watching screen.
 */
public class CarCamera extends Camera
{
	int m_nCameraType = 0;

	public void SetCameraType( int nType )
	{
		m_nCameraType = nType;
	}

	void OnDestroy()
	{
		MenuReplay.OnCarCameraDeleting( this );
	}
}

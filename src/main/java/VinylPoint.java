/**
 * A place on a car's texture: a vinyl place or a board-number place, with its rotation in degrees.
 */
public class VinylPoint
{
	int	m_PosX;
	int	m_PosY;
	int	m_Rot;

	VinylPoint( int x, int y, int rot )
	{
		m_PosX	= x;
		m_PosY	= y;
		m_Rot	= rot;
	}
}

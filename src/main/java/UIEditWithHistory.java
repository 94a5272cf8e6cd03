import java.util.ArrayList;

/**
 * An edit line that shares the list of lines sent before.
 */
public class UIEditWithHistory extends UIEdit
{
	ArrayList	m_aHistory	= null;

	void SetHistory( ArrayList aHistory )
	{
		m_aHistory = aHistory;
	}
}

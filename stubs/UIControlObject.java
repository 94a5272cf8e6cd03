// Plain stand-in for the engine's UI control (focus, disabled state), not the engine.
public class UIControlObject extends UIWindow
{
	boolean m_bFocus;
	boolean m_bDisabled;

	void SetFocus(boolean bFocus)
	{
		m_bFocus = bFocus;
	}

	void SetDisabled(boolean bDisabled)
	{
		m_bDisabled = bDisabled;
	}

	public boolean IsDisabled()
	{
		return m_bDisabled;
	}
}

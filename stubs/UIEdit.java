// Plain stand-in for the engine's edit box, not the engine.
public class UIEdit extends UIStatic
{
	String m_sAllowedRussian = "";

	// Checked: the edit takes the keyboard.
	void SetCheck(boolean bCheck)
	{
		if (bCheck)
			UserInterface.ms_cActiveEdit = this;
		else if (UserInterface.ms_cActiveEdit == this)
			UserInterface.ms_cActiveEdit = null;
	}
}

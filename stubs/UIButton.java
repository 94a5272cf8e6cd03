// Plain stand-in for the engine's button, not the engine.
public class UIButton extends UIStatic
{
	Object m_cData;
	Vector m_vColor = new Vector(1, 1, 1);

	Object GetData()
	{
		return m_cData;
	}

	void SetData(Object cData)
	{
		m_cData = cData;
	}

	void SetAllTexts(String sText)
	{
		SetText(sText);
	}

	void SetTextAllColors(float fR, float fG, float fB)
	{
		m_vColor = new Vector(fR, fG, fB);
	}
}

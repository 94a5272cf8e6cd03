// Plain stand-in for the engine's expression value, not the engine.
public class ExprValue
{
	Object m_cValue;

	ExprValue(Object cValue)
	{
		m_cValue = cValue;
	}

	public float GetValueFloat()
	{
		if (m_cValue instanceof Number)
			return ((Number)m_cValue).floatValue();
		try
		{
			return m_cValue == null ? 0 : Float.parseFloat(m_cValue.toString());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public String GetValueString()
	{
		return m_cValue == null ? null : m_cValue.toString();
	}
}

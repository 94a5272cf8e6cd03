// Plain stand-in for the engine's script parser (.scr keywords), not the engine.
import java.util.ArrayList;

public class ParseKeyword
{
	String m_sName;
	ArrayList<Object> m_aParams = new ArrayList<>();
	ParseKeyword m_cNext;

	// One line `Name(param, ...)`: ints, floats, "strings"; null for blank, `//` and `!` lines.
	static ParseKeyword Parse(String sLine)
	{
		sLine = sLine.trim();
		if (sLine.isEmpty() || sLine.startsWith("//") || sLine.startsWith("!"))
			return null;
		ParseKeyword cKey = new ParseKeyword();
		int nOpen = sLine.indexOf('(');
		cKey.m_sName = (nOpen < 0 ? sLine : sLine.substring(0, nOpen)).trim();
		StringBuilder b = null;
		boolean bQuoted = false;
		for (int i = nOpen + 1; nOpen >= 0 && i < sLine.length(); i++)
		{
			char c = sLine.charAt(i);
			if (c == '"')
			{
				bQuoted = !bQuoted;
				if (bQuoted)
					b = new StringBuilder();
				else
				{
					cKey.m_aParams.add(b.toString());
					b = null;
				}
			}
			else if (bQuoted)
				b.append(c);
			else if (c == ',' || c == ')')
			{
				if (b != null)
					cKey.m_aParams.add(Value(b.toString().trim()));
				b = null;
				if (c == ')')
					break;
			}
			else if (b != null || !Character.isWhitespace(c))
			{
				if (b == null)
					b = new StringBuilder();
				b.append(c);
			}
		}
		return cKey;
	}

	static Object Value(String s)
	{
		try
		{
			return Integer.valueOf(s);
		}
		catch (NumberFormatException e)
		{
		}
		try
		{
			return Float.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			return s;
		}
	}

	public boolean Equals(String sName)
	{
		return m_sName.equals(sName);
	}

	public String GetName()
	{
		return m_sName;
	}

	public int GetParamsCount()
	{
		return m_aParams.size();
	}

	Object Param(int n)
	{
		return n >= 0 && n < m_aParams.size() ? m_aParams.get(n) : null;
	}

	public int GetIParam(int n)
	{
		Object c = Param(n);
		return c instanceof Number ? ((Number)c).intValue() : c == null ? 0 : (int)new ExprValue(c).GetValueFloat();
	}

	public float GetFParam(int n)
	{
		return new ExprValue(Param(n)).GetValueFloat();
	}

	public String GetSParam(int n)
	{
		Object c = Param(n);
		return c == null ? null : c.toString();
	}

	public ParseKeyword GetNext()
	{
		return m_cNext;
	}

	public void delete()
	{
	}
}

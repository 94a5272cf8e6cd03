// Plain stand-in for the engine's text element, not the engine.
import java.util.ArrayList;

public class UIStatic extends UIControlObject
{
	String m_sText = "";
	float m_fAlpha = 1;
	int m_nWidth = 40;

	void SetText(String sText)
	{
		m_sText = sText == null ? "" : sText;
	}

	String GetText()
	{
		return m_sText;
	}

	void SetAlpha(float fAlpha)
	{
		m_fAlpha = fAlpha;
	}

	// The text cut into lines of at most m_nWidth characters at word boundaries.
	public String[] GetTextLines(String sText)
	{
		ArrayList<String> aLines = new ArrayList<>();
		for (String sPara : sText.split("\n"))
		{
			String sLine = "";
			for (String sWord : sPara.split(" "))
			{
				while (sWord.length() > m_nWidth)
				{
					if (!sLine.isEmpty())
						aLines.add(sLine);
					aLines.add(sWord.substring(0, m_nWidth));
					sWord = sWord.substring(m_nWidth);
					sLine = "";
				}
				if (sLine.isEmpty())
					sLine = sWord;
				else if (sLine.length() + 1 + sWord.length() <= m_nWidth)
					sLine += " " + sWord;
				else
				{
					aLines.add(sLine);
					sLine = sWord;
				}
			}
			aLines.add(sLine);
		}
		return aLines.toArray(new String[0]);
	}
}

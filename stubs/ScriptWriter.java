// Plain stand-in for the engine's script writer (.scr files), not the engine.
import java.io.*;
import java.nio.charset.StandardCharsets;

public class ScriptWriter
{
	PrintWriter m_cOut;

	public void Open(String sPath)
	{
		File cFile = new File(sPath.replace('\\', '/'));
		if (cFile.getParentFile() != null)
			cFile.getParentFile().mkdirs();
		try
		{
			m_cOut = new PrintWriter(cFile, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			GameObject.CrashLogError("Cannot write " + sPath);
		}
	}

	public void Write(String sLine)
	{
		if (m_cOut != null)
			m_cOut.println(sLine);
	}

	public void NewLine()
	{
		Write("");
	}

	public void Close()
	{
		if (m_cOut != null)
			m_cOut.close();
		m_cOut = null;
	}
}

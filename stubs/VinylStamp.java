// Plain stand-in for the engine's texture compositor: writes a text file naming the base texture
// and each stamp with its place; not the engine.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class VinylStamp
{
	ArrayList<String> m_aLines = new ArrayList<>();

	public void InitStamp(String sSrc)
	{
		m_aLines.clear();
		m_aLines.add(sSrc);
	}

	public void AddStamp(String sFile, int nX, int nY, int nRot)
	{
		m_aLines.add(sFile + " " + nX + " " + nY + " " + nRot);
	}

	public int SaveStamp(String sName)
	{
		File cFile = new File(sName.replace('\\', '/'));
		if (cFile.getParentFile() != null)
			cFile.getParentFile().mkdirs();
		try
		{
			Files.write(cFile.toPath(), m_aLines, StandardCharsets.UTF_8);
			return 1;
		}
		catch (IOException e)
		{
			return 0;
		}
	}
}

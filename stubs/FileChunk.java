// Plain stand-in for the engine's chunk files (a tree of chunks of values), not the engine.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class FileChunk
{
	// Object references survive within one run: a chunk stores the index into this table.
	static ArrayList<Object> ms_aRefs = new ArrayList<>();
	static IdentityHashMap<Object, Integer> ms_aRefIndex = new IdentityHashMap<>();

	int m_nID;
	ArrayList<String> m_aValues = new ArrayList<>();
	ArrayList<FileChunk> m_aChildren = new ArrayList<>();
	int m_nRead;
	int m_nChild;

	FileChunk(int nID)
	{
		m_nID = nID;
	}

	public static FileChunk CreateRoot()
	{
		return new FileChunk(0);
	}

	public int GetID()
	{
		return m_nID;
	}

	public void delete()
	{
	}

	public static void Log(String s)
	{
		GameObject.CrashLog(s);
	}

	public void SaveInt(int n)
	{
		m_aValues.add(String.valueOf(n));
	}

	public void SaveFloat(float f)
	{
		m_aValues.add(String.valueOf(f));
	}

	public void SaveBool(boolean b)
	{
		m_aValues.add(b ? "1" : "0");
	}

	public void SaveString(String s)
	{
		m_aValues.add(s == null ? "\\0" : s.replace("\\", "\\\\").replace("\n", "\\n"));
	}

	public void SaveVector(Vector v)
	{
		m_aValues.add(v.fX + " " + v.fY + " " + v.fZ);
	}

	public void SaveObjectRef(Object cObj)
	{
		Integer nIndex = cObj == null ? Integer.valueOf(-1) : ms_aRefIndex.get(cObj);
		if (nIndex == null)
		{
			nIndex = ms_aRefs.size();
			ms_aRefs.add(cObj);
			ms_aRefIndex.put(cObj, nIndex);
		}
		SaveInt(nIndex);
	}

	String Next()
	{
		if (m_nRead >= m_aValues.size())
			throw new IllegalStateException("chunk " + m_nID + " has no more values");
		return m_aValues.get(m_nRead++);
	}

	public int LoadInt()
	{
		return Integer.parseInt(Next());
	}

	public float LoadFloat()
	{
		return Float.parseFloat(Next());
	}

	public boolean LoadBool()
	{
		return Next().equals("1");
	}

	public String LoadString()
	{
		String s = Next();
		if (s.equals("\\0"))
			return null;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
				c = s.charAt(++i) == 'n' ? '\n' : s.charAt(i);
			b.append(c);
		}
		return b.toString();
	}

	public Vector LoadVector()
	{
		String[] a = Next().split(" ");
		return new Vector(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
	}

	public Object LoadObjectRef()
	{
		int n = LoadInt();
		return n < 0 || n >= ms_aRefs.size() ? null : ms_aRefs.get(n);
	}

	// File: per chunk a line "id values children", its values one a line, then its children.
	public void WriteToFile(String sPath)
	{
		File cFile = new File(sPath.replace('\\', '/'));
		if (cFile.getParentFile() != null)
			cFile.getParentFile().mkdirs();
		ArrayList<String> aLines = new ArrayList<>();
		Write(aLines);
		try
		{
			Files.write(cFile.toPath(), aLines, StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	void Write(List<String> aLines)
	{
		aLines.add(m_nID + " " + m_aValues.size() + " " + m_aChildren.size());
		aLines.addAll(m_aValues);
		for (FileChunk c : m_aChildren)
			c.Write(aLines);
	}

	public static FileChunk ReadFromFile(String sPath)
	{
		try
		{
			return Read(Files.readAllLines(new File(sPath.replace('\\', '/')).toPath(), StandardCharsets.UTF_8).iterator());
		}
		catch (IOException e)
		{
			return null;
		}
	}

	static FileChunk Read(Iterator<String> aLines)
	{
		String[] aHead = aLines.next().split(" ");
		FileChunk cChunk = new FileChunk(Integer.parseInt(aHead[0]));
		for (int i = Integer.parseInt(aHead[1]); i > 0; i--)
			cChunk.m_aValues.add(aLines.next());
		for (int i = Integer.parseInt(aHead[2]); i > 0; i--)
			cChunk.m_aChildren.add(Read(aLines));
		return cChunk;
	}
}

// Plain stand-in for the engine's script object base (logs, files, scheduler, world queries,
// messages, expressions, devices), not the engine.
import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class GameObject
{
	static class Call
	{
		GameObject m_cObj;
		String m_sName;
		double m_fDue;
		float m_fPeriod;
		boolean m_bEvery;
		boolean m_bOff;
	}

	static final float ms_fFrame = 0.05f;
	static int ms_nFrame = 0;
	static int ms_nJoysticks = 1;
	static boolean ms_bExit = false;
	static ArrayList<Call> ms_aCalls = new ArrayList<>();
	static ArrayList<Call> ms_aFrameEnd = new ArrayList<>();
	static HashMap<String, Object> ms_aExpr = new HashMap<>();
	static Random ms_cRandom = new Random();
	static PrintWriter ms_cCrashLog;

	GameModule m_cModule;
	boolean m_bDeleted;
	ArrayDeque<Object> m_aMessage = new ArrayDeque<>();

	public static void LogLine(String s)
	{
		System.out.println(s);
	}

	public static void CrashLog(String s)
	{
		try
		{
			if (ms_cCrashLog == null)
				ms_cCrashLog = new PrintWriter(new FileWriter("crash.log", true));
			ms_cCrashLog.print(s.endsWith("\n") ? s : s + "\n");
			ms_cCrashLog.flush();
		}
		catch (IOException e)
		{
			System.err.println("crash.log: " + e.getMessage());
		}
	}

	public static void CrashLogError(String s)
	{
		CrashLog(s);
		System.err.print(s.endsWith("\n") ? s : s + "\n");
	}

	public static void CrashLogErrorD(String s)
	{
		CrashLogError(s);
	}

	public static void CrashLogInfo(String s)
	{
		CrashLog(s);
	}

	public static void CrashLogTest(String s)
	{
		CrashLog(s);
	}

	public static ParseKeyword ParseFile(String sPath)
	{
		List<String> aLines;
		try
		{
			aLines = java.nio.file.Files.readAllLines(new File(sPath.replace('\\', '/')).toPath(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
		ParseKeyword cFirst = null, cLast = null;
		for (String sLine : aLines)
		{
			ParseKeyword cKey = ParseKeyword.Parse(sLine);
			if (cKey == null)
				continue;
			if (cLast == null)
				cFirst = cKey;
			else
				cLast.m_cNext = cKey;
			cLast = cKey;
		}
		return cFirst;
	}

	public static FileChunk NewChunk(int nID, FileChunk cParent)
	{
		FileChunk cChunk = new FileChunk(nID);
		if (cParent != null)
			cParent.m_aChildren.add(cChunk);
		return cChunk;
	}

	public static FileChunk LoadChunk(FileChunk cParent)
	{
		return cParent.m_nChild < cParent.m_aChildren.size() ? cParent.m_aChildren.get(cParent.m_nChild++) : null;
	}

	public void CallMethodIn(String sName, float fSeconds)
	{
		AddCall(sName, fSeconds, false);
	}

	public void CallMethodEvery(String sName, float fPeriod)
	{
		AddCall(sName, fPeriod, true);
	}

	void AddCall(String sName, float fSeconds, boolean bEvery)
	{
		Call c = new Call();
		c.m_cObj = this;
		c.m_sName = sName;
		c.m_fDue = GetTime() + fSeconds;
		c.m_fPeriod = fSeconds;
		c.m_bEvery = bEvery;
		ms_aCalls.add(c);
	}

	public void CallOnFrameEnd(String sName)
	{
		Call c = new Call();
		c.m_cObj = this;
		c.m_sName = sName;
		ms_aFrameEnd.add(c);
	}

	public void DisableCallMethod(String sName)
	{
		for (Call c : ms_aCalls)
			c.m_bOff |= c.m_cObj == this && c.m_sName.equals(sName);
		for (Call c : ms_aFrameEnd)
			c.m_bOff |= c.m_cObj == this && c.m_sName.equals(sName);
		ms_aCalls.removeIf(c -> c.m_bOff);
	}

	// Engine loop: the due timed calls in time order, then the frame-end calls (also those they add).
	static void RunCalls()
	{
		ArrayList<Call> aDue = new ArrayList<>();
		for (Call c : ms_aCalls)
			if (c.m_fDue <= GetTime() + 1e-4)
				aDue.add(c);
		aDue.sort(Comparator.comparingDouble(c -> c.m_fDue));
		for (Call c : aDue)
		{
			if (c.m_bOff)
				continue;
			if (c.m_bEvery)
				c.m_fDue += Math.max(c.m_fPeriod, ms_fFrame);
			else
				ms_aCalls.remove(c);
			Invoke(c);
		}
		for (int n = 0; n < 100 && !ms_aFrameEnd.isEmpty(); n++)
		{
			ArrayList<Call> aEnd = new ArrayList<>(ms_aFrameEnd);
			ms_aFrameEnd.clear();
			for (Call c : aEnd)
				if (!c.m_bOff)
					Invoke(c);
		}
		ms_aCalls.removeIf(c -> c.m_cObj.m_bDeleted);
	}

	static void Invoke(Call c)
	{
		if (c.m_cObj.m_bDeleted)
			return;
		for (Class<?> cClass = c.m_cObj.getClass(); cClass != null; cClass = cClass.getSuperclass())
		{
			try
			{
				Method m = cClass.getDeclaredMethod(c.m_sName);
				m.setAccessible(true);
				m.invoke(c.m_cObj);
				return;
			}
			catch (NoSuchMethodException e)
			{
			}
			catch (InvocationTargetException e)
			{
				e.getCause().printStackTrace();
				return;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				return;
			}
		}
		CrashLogError("No method " + c.m_sName + "() in " + c.m_cObj.getClass().getName());
	}

	public GameObject CreateObject(String sClass)
	{
		try
		{
			Constructor<?> cCtor = Class.forName(sClass).getDeclaredConstructor();
			cCtor.setAccessible(true);
			GameObject cObj = (GameObject)cCtor.newInstance();
			if (!(cObj instanceof GameModule))
				cObj.m_cModule = GetModule();
			return cObj;
		}
		catch (InvocationTargetException e)
		{
			throw new RuntimeException("cannot create " + sClass, e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("cannot create " + sClass + ": " + e);
		}
	}

	GameModule GetModule()
	{
		return m_cModule;
	}

	public static float GetTime()
	{
		return ms_nFrame * ms_fFrame;
	}

	public static float TerrainHeight(float fX, float fZ)
	{
		return 0;
	}

	public static Collision TraceForCollision(Vector vFrom, Vector vTo, ControlObject cObj)
	{
		if (vFrom.fY * vTo.fY > 0 || (vFrom.fY == vTo.fY && vFrom.fY != 0))
			return null;
		float fT = vFrom.fY == vTo.fY ? 0 : vFrom.fY / (vFrom.fY - vTo.fY);
		Collision cCol = new Collision();
		cCol.fDistance = fT * vFrom.Distance(vTo);
		return cCol;
	}

	public static void PlaySound2D(String sFile, boolean bLoop)
	{
		LogLine("sound " + sFile + (bLoop ? " loop" : ""));
	}

	public static int RandomInt(int nMin, int nMax)
	{
		return nMax <= nMin ? nMin : nMin + ms_cRandom.nextInt(nMax - nMin);
	}

	public void MessagePackInt(int n)
	{
		m_aMessage.add(n);
	}

	public void MessagePackString(String s)
	{
		m_aMessage.add(s == null ? "" : s);
	}

	public int MessageUnPackInt()
	{
		return (Integer)UnPack();
	}

	public String MessageUnPackString()
	{
		return (String)UnPack();
	}

	Object UnPack()
	{
		if (m_aMessage.isEmpty())
			throw new IllegalStateException("message buffer is empty");
		return m_aMessage.poll();
	}

	public static void EvaluateExpression(String sExpr)
	{
		int nAt = sExpr.indexOf(":=");
		if (nAt < 0)
		{
			CrashLogError("Bad expression " + sExpr);
			return;
		}
		String sValue = sExpr.substring(nAt + 2).trim();
		Object cValue = sValue;
		if (sValue.length() >= 2 && sValue.startsWith("'") && sValue.endsWith("'"))
			cValue = sValue.substring(1, sValue.length() - 1);
		else
		{
			try
			{
				cValue = Float.valueOf(sValue);
			}
			catch (NumberFormatException e)
			{
			}
		}
		ms_aExpr.put(sExpr.substring(0, nAt).trim(), cValue);
	}

	public static ExprValue EvaluateExpressionGeneric(String sName)
	{
		return new ExprValue(ms_aExpr.get(sName.trim()));
	}

	public static void AddExpressionObject(Object cObj, String sName)
	{
		ms_aExpr.put(sName, cObj);
	}

	public static int GetJoysticksCount()
	{
		return ms_nJoysticks;
	}

	public static boolean IsMultiplayerAllowed()
	{
		return true;
	}

	public static void ExitGame()
	{
		ms_bExit = true;
	}

	public void delete()
	{
		if (m_bDeleted)
			return;
		m_bDeleted = true;
		OnDestroy();
	}

	void OnDestroy()
	{
	}
}

// Plain stand-in for the engine's UI screen (elements made from the screen file), not the engine.
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UserInterface extends GameObject
{
	static UIEdit ms_cActiveEdit;

	String m_sFile;
	boolean m_bInited;
	boolean m_bVisible;
	String m_sVisScript;
	int m_nTextPosFlags;
	ArrayList<UIWindow> m_aElems = new ArrayList<>();

	// A screen without a file has no elements. Each line `WidgetClass("ID", extra...)`: a list's
	// item class and item id, a menu button's menu id, or a static's width in characters; or
	// `Hidden("ID")`, which starts an element above it hidden.
	public void Load()
	{
		ParseKeyword cRoot = m_sFile == null ? null : ParseFile(m_sFile);
		if (m_sFile != null && cRoot == null)
			CrashLogError("Missing screen file " + m_sFile);
		LinkedHashMap<UIMenuButton, String> aMenus = new LinkedHashMap<>();
		for (ParseKeyword k = cRoot; k != null; k = k.GetNext())
		{
			if (k.GetName().equals("Hidden"))
			{
				GetElem(k.GetSParam(0)).Hide();
				continue;
			}
			UIWindow e = UIWindow.Create(k.GetName(), k.GetSParam(0), null, this);
			if (e == null)
				continue;
			if (e instanceof UIListBox && k.GetParamsCount() > 1)
			{
				((UIListBox)e).m_sItemClass = k.GetSParam(1);
				if (k.GetParamsCount() > 2)
					((UIListBox)e).m_sItemId = k.GetSParam(2);
			}
			else if (e instanceof UIMenuButton && k.GetParamsCount() > 1)
				aMenus.put((UIMenuButton)e, k.GetSParam(1));
			else if (e instanceof UIStatic && k.GetParamsCount() > 1)
				((UIStatic)e).m_nWidth = k.GetIParam(1);
			m_aElems.add(e);
		}
		for (UIMenuButton b : aMenus.keySet())
			b.m_cParent = GetElem(aMenus.get(b));
		OnCreate();
		OnInit();
		m_bInited = true;
	}

	public UIWindow GetElem(String sId)
	{
		for (UIWindow e : m_aElems)
			if (e.m_sId.equals(sId))
				return e;
		return null;
	}

	public List<UIWindow> GetElems()
	{
		return m_aElems;
	}

	public void Show()
	{
		m_bVisible = true;
	}

	public void Show(Object cData)
	{
		Show();
	}

	public void Hide()
	{
		m_bVisible = false;
	}

	public boolean IsVisible()
	{
		return m_bVisible;
	}

	void OnCreate()
	{
	}

	public void OnInit()
	{
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
	}

	void OnKeyEscape()
	{
	}

	public void ProcessVisScript(String sPath)
	{
		m_sVisScript = sPath;
		LogLine("vis script " + sPath);
	}

	public void SetTextPosFlags(int nFlags)
	{
		m_nTextPosFlags = nFlags;
	}

	public void ForceRender()
	{
		LogLine("render " + getClass().getName());
	}

	public static UIEdit GetActiveEdit()
	{
		return ms_cActiveEdit;
	}
}

// Plain stand-in for the engine's UI element, not the engine.
import java.lang.reflect.Constructor;

public class UIWindow
{
	String m_sId;
	UIWindow m_cParent;
	UserInterface m_cUI;
	boolean m_bVisible = true;

	// A new element of a widget class by name (engine widgets or the game's own).
	static UIWindow Create(String sClass, String sId, UIWindow cParent, UserInterface cUI)
	{
		try
		{
			Constructor<?> cCtor = Class.forName(sClass).getDeclaredConstructor();
			cCtor.setAccessible(true);
			UIWindow e = (UIWindow)cCtor.newInstance();
			e.m_sId = sId;
			e.m_cParent = cParent;
			e.m_cUI = cUI;
			return e;
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			GameObject.CrashLogError("Cannot create widget " + sClass + " " + sId + ": " + e);
			return null;
		}
	}

	void Show()
	{
		m_bVisible = true;
	}

	void Hide()
	{
		m_bVisible = false;
	}

	public boolean IsVisible()
	{
		return m_bVisible && (m_cParent == null || m_cParent.IsVisible());
	}

	public boolean IsChildOf(UIWindow cWindow)
	{
		for (UIWindow p = m_cParent; p != null; p = p.m_cParent)
			if (p == cWindow)
				return true;
		return false;
	}
}

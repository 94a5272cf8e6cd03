// Plain stand-in for the engine's list box (items of its item class, a selection), not the engine.
import java.util.ArrayList;

public class UIListBox extends UIControlObject
{
	String m_sItemClass = "UIButton";
	String m_sItemId = "ID_BUTTON";
	ArrayList<UIButton> m_aItems = new ArrayList<>();
	int m_nSelection = -1;
	int m_nVisible;

	int AddItem(String sText, Object cData)
	{
		UIButton b = (UIButton)UIWindow.Create(m_sItemClass, m_sItemId, this, m_cUI);
		b.SetText(sText);
		b.SetData(cData);
		m_aItems.add(b);
		return m_aItems.size() - 1;
	}

	void RemoveItem(int n)
	{
		m_aItems.remove(n);
		SetSelection(Math.min(m_nSelection, m_aItems.size() - 1));
	}

	void Clear()
	{
		m_aItems.clear();
		m_nSelection = -1;
	}

	UIButton GetItem(int n)
	{
		return n >= 0 && n < m_aItems.size() ? m_aItems.get(n) : null;
	}

	int GetItemCount()
	{
		return m_aItems.size();
	}

	UIButton GetSelected()
	{
		return GetItem(m_nSelection);
	}

	int GetSelection()
	{
		return m_nSelection;
	}

	void SetSelection(int n)
	{
		m_nSelection = n >= 0 && n < m_aItems.size() ? n : -1;
	}

	void EnsureVisible(int n)
	{
		m_nVisible = Math.max(n, 0);
	}

	static void ListSetItemCount(UIListBox cList, int nCount)
	{
		while (cList.GetItemCount() < nCount)
			cList.AddItem("", null);
		while (cList.GetItemCount() > nCount)
			cList.RemoveItem(cList.GetItemCount() - 1);
	}
}

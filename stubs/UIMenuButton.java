// Plain stand-in for the engine's menu button (its parent is its menu), not the engine.
public class UIMenuButton extends UIButton
{
	UIMenu GetMenu()
	{
		return (UIMenu)m_cParent;
	}
}

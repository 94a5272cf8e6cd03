// Plain stand-in for the engine's menu (a group of menu buttons), not the engine.
public class UIMenu extends UIWindow
{
}

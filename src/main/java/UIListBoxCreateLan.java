/**
 * The list box of the race lists, whose items are UIMenuButtonCreateLan.
 */
public class UIListBoxCreateLan extends UIListBox
{
}

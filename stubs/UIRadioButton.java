// Plain stand-in for the engine's radio button, not the engine.
public class UIRadioButton extends UIButton
{
}

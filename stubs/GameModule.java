// Plain stand-in for the engine's module (a part of the game that gets frame updates while active), not the engine.
import java.util.ArrayList;

public class GameModule extends GameObject
{
	static ArrayList<GameModule> ms_aModules = new ArrayList<>();

	boolean m_bActive;

	GameModule()
	{
		m_cModule = this;
		ms_aModules.add(this);
	}

	void Activate()
	{
		m_bActive = true;
	}

	void Deactivate()
	{
		m_bActive = false;
	}

	void Update(float fDelta)
	{
	}

	static void UpdateAll(float fDelta)
	{
		ms_aModules.removeIf(m -> m.m_bDeleted);
		for (GameModule m : new ArrayList<>(ms_aModules))
		{
			try
			{
				if (m.m_bActive && !m.m_bDeleted)
					m.Update(fDelta);
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
	}
}

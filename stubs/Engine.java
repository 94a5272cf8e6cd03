// Plain stand-in for the engine's main loop and console (one command a line), not the engine.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class Engine
{
	public static void main(String[] args) throws IOException
	{
		BufferedReader cIn = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("-safemode"))
				Game._bSafeMode = true;
			else if (args[i].equals("-joysticks"))
				GameObject.ms_nJoysticks = Integer.parseInt(args[++i]);
			else
				cIn = new BufferedReader(new InputStreamReader(new FileInputStream(args[i].replace('\\', '/')), StandardCharsets.UTF_8));
		}
		new RallyGame();
		Frame();
		PrintState();
		String sLine;
		while (!GameObject.ms_bExit && (sLine = cIn.readLine()) != null)
		{
			sLine = sLine.trim();
			if (sLine.isEmpty())
				continue;
			if (sLine.equals("quit"))
				break;
			try
			{
				Run(sLine.split("\\s+", 3));
			}
			catch (Exception e)
			{
				if (!(e instanceof IllegalArgumentException))
					e.printStackTrace();
				System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
			}
			Frame();
			PrintState();
		}
	}

	// One frame: due timed calls, frame-end calls, updates of the active modules, physics.
	static void Frame()
	{
		GameObject.ms_nFrame++;
		GameObject.RunCalls();
		GameModule.UpdateAll(GameObject.ms_fFrame);
		ControlObject.StepAll(GameObject.ms_fFrame);
	}

	static void PrintState()
	{
		RallyMainMenuModule cMenu = RallyGame.s_cMenuModule;
		UserInterface cUI = cMenu == null ? null : cMenu.GetCurrentUI();
		String s = "screen " + (cMenu == null ? -1 : cMenu.m_nCurrUI) + " " + (cUI == null ? "-" : cUI.getClass().getName());
		if (RallyUserInterface.ms_nDlgID >= 0)
			s += " dialog " + RallyUserInterface.ms_nDlgID + " " + RallyUserInterface.ms_sDlgText;
		System.out.println(s);
	}

	static IllegalArgumentException Fail(String s)
	{
		return new IllegalArgumentException(s);
	}

	static void Run(String[] a) throws IOException
	{
		String sArg = a.length > 1 ? a[1] : "";
		switch (a[0])
		{
			case "click": Ui().OnUICommand(Sender(a), 0); break;
			case "dblclick": Ui().OnUICommand(Sender(a), 1); break;
			case "rclick": Ui().OnUICommand(Sender(a), 9); break;
			case "enter": Ui().OnUICommand(Sender(a), 3); break;
			case "cancel": Ui().OnUICommand(Sender(a), 4); break;
			case "type":
				UIEdit cEdit = (UIEdit)Sender(new String[] { a[0], sArg });
				cEdit.SetCheck(true);
				cEdit.SetText(a.length > 2 ? a[2] : "");
				break;
			case "option":
				UIOptionsControlSelect cOptions = (UIOptionsControlSelect)Sender(new String[] { a[0], sArg });
				cOptions.SetSelection(Integer.parseInt(a[2]));
				Ui().OnUICommand(cOptions, 0);
				break;
			case "escape": Ui().OnKeyEscape(); break;
			case "yes":
			case "no":
				if (RallyUserInterface.ms_nDlgID < 0)
					throw Fail("no dialog is open");
				RallyUserInterface.AnswerDialog(a[0].equals("yes"));
				break;
			case "screen": RallyGame.s_cMenuModule.ShowUI(Integer.parseInt(sArg)); break;
			case "wait":
				for (int n = Math.round(Float.parseFloat(sArg) / GameObject.ms_fFrame); n > 1; n--)
					Frame();
				break;
			case "print": Print(); break;
			case "goto":
				CarInRace cCar = Car();
				cCar.DriveTo(Float.parseFloat(sArg), Float.parseFloat(a[2]));
				for (int n = 0; cCar.IsDriving() && n < 100000; n++)
					Frame();
				break;
			case "respawn": Car().RespawnImmediately(); break;
			case "savegame":
				FileChunk cRoot = FileChunk.CreateRoot();
				for (ISaveGame cSave : Track().GetSaveGames())
					cSave.SGSaveChunk(cRoot);
				cRoot.WriteToFile(sArg);
				System.out.println("saved " + sArg);
				break;
			case "loadgame":
				ArrayList<ISaveGame> aSaves = new ArrayList<>(Track().GetSaveGames());
				FileChunk cRead = FileChunk.ReadFromFile(sArg);
				if (cRead == null)
					throw Fail("cannot read " + sArg);
				for (ISaveGame cSave : aSaves)
					cSave.SGLoadChunk(cRead);
				System.out.println("loaded " + sArg);
				break;
			case "traces":
				TracesTexturesManager cTraces = Track().m_cTracesManager;
				PhysicsWheel[] aWheels = Car().m_aPhysicsWheels;
				for (int i = 0; i < aWheels.length; i++)
				{
					int s = aWheels[i].m_iWheelSurface;
					System.out.println("wheel " + i + " surface " + s + " texture " + cTraces.GetTextureForSurface(s) + " mesh " + cTraces.GetTraceMeshForSurface(s));
				}
				break;
			case "join": Net().OnRemoteJoin(sArg); break;
			case "chat": Net().OnRemoteChat(sArg, a.length > 2 ? a[2] : ""); break;
			case "vinyl": Vinyl(sArg); break;
			default: throw Fail("unknown command " + a[0]);
		}
	}

	static UserInterface Ui()
	{
		UserInterface cUI = RallyGame.s_cMenuModule.GetCurrentUI();
		if (cUI == null)
			throw Fail("no screen");
		return cUI;
	}

	// The element ID of the current screen, or item N of that list (which selects it).
	static UIWindow Sender(String[] a)
	{
		UIWindow e = Ui().GetElem(a.length > 1 ? a[1] : "");
		if (e == null)
			throw Fail("no element " + (a.length > 1 ? a[1] : "") + " on this screen");
		if (!e.IsVisible())
			throw Fail(a[1] + " is hidden");
		if (e instanceof UIControlObject && ((UIControlObject)e).IsDisabled())
			throw Fail(a[1] + " is disabled");
		if (a.length < 3 || !(e instanceof UIListBox))
			return e;
		UIListBox cList = (UIListBox)e;
		int n = Integer.parseInt(a[2]);
		if (cList.GetItem(n) == null)
			throw Fail(a[1] + " has no item " + n);
		cList.SetSelection(n);
		return cList.GetItem(n);
	}

	static void Print()
	{
		for (UIWindow e : Ui().GetElems())
		{
			String s = e.m_sId + " " + e.getClass().getName();
			if (e instanceof UIStatic)
				s += " \"" + ((UIStatic)e).GetText().replace("\n", "\\n") + "\"";
			s += e.IsVisible() ? " visible" : " hidden";
			if (e instanceof UIControlObject)
				s += ((UIControlObject)e).IsDisabled() ? " disabled" : " enabled";
			if (e instanceof UIListBox)
			{
				UIListBox cList = (UIListBox)e;
				s += " selection " + cList.GetSelection() + " items";
				for (int i = 0; i < cList.GetItemCount(); i++)
				{
					Vector vColor = cList.GetItem(i).m_vColor;
					s += (i > 0 ? " |" : "") + " " + cList.GetItem(i).GetText();
					if (vColor.fX != 1 || vColor.fY != 1 || vColor.fZ != 1)
						s += " (colour " + vColor.fX + " " + vColor.fY + " " + vColor.fZ + ")";
				}
			}
			System.out.println(s);
		}
		if (RallyGame.GetCurrentTrackModule() != null)
			System.out.println(RallyGame.GetCurrentTrackModule().Describe());
	}

	static TrackModule Track()
	{
		if (RallyGame.GetCurrentTrackModule() == null)
			throw Fail("no race is running");
		return RallyGame.GetCurrentTrackModule();
	}

	static CarInRace Car()
	{
		if (Track().GetPlayerCar() == null)
			throw Fail("the race has no player car");
		return Track().GetPlayerCar();
	}

	static RaceNet Net()
	{
		if (!(RallyGame.s_cCurrentRace instanceof RaceNet))
			throw Fail("no network race is running");
		return (RaceNet)RallyGame.s_cCurrentRace;
	}

	// vinyl F: the car-paint system builds a car's vinyl from the description F (.scr):
	//   Texture("path")     the car's base texture; without it the vinyl is not initialised
	//   CarCode(n)          the unique car code: the vinyl file is Vinyl_<n>_<texture name>
	//                       in the current player's profile folder
	//   Place(x, y, deg)    a sticker place; stickers take the places in turn (Place lines first)
	//   Number(x, y, deg)   a board-number place: the two digits 64 apart along deg
	//   Sticker("file", n)  a sticker with board number n; n < 1: a random number, and a sticker
	//                       already on the car is not added again
	// The vinyl is written, sent through a message buffer, stored in a chunk file and read back.
	static void Vinyl(String sFile) throws IOException
	{
		ParseKeyword cRoot = GameObject.ParseFile(sFile);
		if (cRoot == null)
			throw Fail("cannot read " + sFile);
		VinylList cVinyl = new VinylList();
		String sTexture = "";
		for (ParseKeyword k = cRoot; k != null; k = k.GetNext())
		{
			if (k.Equals("Texture"))
				sTexture = k.GetSParam(0);
			if (k.Equals("CarCode"))
				cVinyl.m_UniqueCarCode = k.GetIParam(0);
		}
		cVinyl.InitVinyl(sTexture);
		for (ParseKeyword k = cRoot; k != null; k = k.GetNext())
		{
			if (k.Equals("Place"))
				cVinyl.AddVinylPlace(k.GetIParam(0), k.GetIParam(1), k.GetIParam(2));
			if (k.Equals("Number"))
				cVinyl.AddNumberPlace(k.GetIParam(0), k.GetIParam(1), k.GetIParam(2));
			if (k.Equals("Sticker"))
				cVinyl.AddVinylStamp(new String[] { k.GetSParam(0) }, k.GetIParam(1));
		}
		cVinyl.SaveVinyl();
		String sFirst = ReportVinyl("composed", cVinyl, null);
		if (sFirst == null)
			return;
		GameObject cMessager = new GameObject();
		cVinyl.MsgPack(cMessager);
		VinylList cNet = new VinylList();
		cNet.MsgUnpack(cMessager);
		ReportVinyl("unpacked", cNet, sFirst);
		FileChunk cChunks = FileChunk.CreateRoot();
		cVinyl.SaveChunk(GameObject.NewChunk(1, cChunks));
		String sChunkFile = cVinyl.GetTargetName() + ".chunk";
		cChunks.WriteToFile(sChunkFile);
		System.out.println("vinyl chunk file " + sChunkFile);
		VinylList cStored = new VinylList();
		cStored.LoadChunk(GameObject.LoadChunk(FileChunk.ReadFromFile(sChunkFile)));
		ReportVinyl("loaded", cStored, sFirst);
	}

	static String ReportVinyl(String sStage, VinylList cVinyl, String sFirst) throws IOException
	{
		String s = "vinyl " + sStage + ": places" + Points(cVinyl.m_PointList) + "; numbers" + Points(cVinyl.m_NumberPointList) + "; stickers";
		for (Object o : cVinyl.m_VinyList)
			s += " " + ((StampInfo)o).m_FileName + " board " + ((StampInfo)o).m_BoardNumber;
		System.out.println(s);
		File cFile = new File(cVinyl.GetTargetName().replace('\\', '/'));
		if (!cFile.exists())
		{
			System.out.println("vinyl " + sStage + ": not initialised, nothing written");
			return null;
		}
		String sText = new String(Files.readAllBytes(cFile.toPath()), StandardCharsets.UTF_8);
		System.out.println("vinyl " + sStage + " wrote " + cFile.getPath() + (sText.equals(sFirst) ? " (same content)" : "\n  " + sText.trim().replace("\n", "\n  ")));
		return sText;
	}

	static String Points(ArrayList<?> aPoints)
	{
		String s = "";
		for (Object o : aPoints)
			s += " (" + ((VinylPoint)o).m_PosX + " " + ((VinylPoint)o).m_PosY + " " + ((VinylPoint)o).m_Rot + ")";
		return s;
	}
}

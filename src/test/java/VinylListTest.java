/*
 * Checks how VinylList composes a car's vinyl. Places and board-number places are added, stickers
 * take the places in turn, and SaveVinyl writes a text file with the base texture followed by each
 * image with its x, y and rotation. Car42 builds the shared case of two places, two number places
 * and two stickers with board number 42 for car code 7. Other tests pass that case through a
 * message buffer and a chunk file and expect the same file back.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VinylListTest
{
	/**
	 * Each test gets a new temporary folder for the base texture path; the texture file itself is
	 * never created.
	 */
	@Rule
	public TemporaryFolder m_cDir = new TemporaryFolder();

	String m_sSrc;

	@Before
	public void StartGame() throws Exception
	{
		GameRun.Start();
	}

	/**
	 * m_sSrc is kept so the tests can expect it as the first line written.
	 */
	VinylList NewVinyl(int nCode)
	{
		m_sSrc = new File(m_cDir.getRoot(), "car.tga").getPath();
		VinylList v = new VinylList();
		v.m_UniqueCarCode = nCode;
		v.InitVinyl(m_sSrc);
		return v;
	}

	VinylList Car42()
	{
		VinylList v = NewVinyl(7);
		v.AddVinylPlace(10, 20, 0);
		v.AddVinylPlace(300, 40, 90);
		v.AddNumberPlace(100, 200, 0);
		v.AddNumberPlace(400, 50, 90);
		v.AddVinylStamp(new String[] { "a.tga" }, 42);
		v.AddVinylStamp(new String[] { "b.tga" }, 42);
		return v;
	}

	/**
	 * The image name VinylList uses for digit n, so expected lines need not spell the names out.
	 */
	static String D(int n)
	{
		return VinylList.m_DigitsNames[n];
	}

	static List<String> Written(VinylList v) throws Exception
	{
		return Files.readAllLines(new File(v.GetTargetName()).toPath());
	}

	@Test
	public void ComposesStickersAtPlacesAndBoardNumber() throws Exception
	{
		VinylList v = Car42();
		v.SaveVinyl();
		assertEquals("data/profiles/Player/Vinyl_7_car.tga", v.GetTargetName());
		// Each number place gets both digits, 64 apart along its rotation. At 0 degrees the 4 sits
		// on the place and the 2 goes to x 100 + 64 = 164. At 90 degrees the 2 goes to y 50 + 64 =
		// 114.
		assertEquals(Arrays.asList(m_sSrc, "a.tga 10 20 0", "b.tga 300 40 90", D(4) + " 100 200 0", D(2) + " 164 200 0",
			D(4) + " 400 50 90", D(2) + " 400 114 90"), Written(v));
	}

	@Test
	public void NetworkCopyWritesTheSameFileButNotForGhosts() throws Exception
	{
		VinylList v = Car42();
		v.SaveVinyl();
		List<String> aSent = Written(v);
		GameObject cMessager = new GameObject();
		v.MsgPack(cMessager);
		new File(v.GetTargetName()).delete();
		VinylList cGot = new VinylList();
		cGot.MsgUnpack(cMessager);
		assertEquals(aSent, Written(cGot));

		// For ghosts, pack and unpack must move nothing: the 5 packed after the ghost's data has
		// to be the next value read once the ghost has unpacked.
		v.SetGhost(true);
		v.MsgPack(cMessager);
		cMessager.MessagePackInt(5);
		VinylList cGhost = new VinylList();
		cGhost.SetGhost(true);
		cGhost.MsgUnpack(cMessager);
		assertEquals(5, cMessager.MessageUnPackInt());
	}

	@Test
	public void ChunkFileGivesBackTheSameVinyl() throws Exception
	{
		VinylList v = Car42();
		v.SaveVinyl();
		List<String> aSaved = Written(v);
		FileChunk cRoot = FileChunk.CreateRoot();
		// The vinyl is saved as child chunk 1 of a root and written to disk. The target file is
		// deleted before reading it back, so the matching file at the end must be written again by
		// LoadChunk.
		v.SaveChunk(GameObject.NewChunk(1, cRoot));
		String sFile = new File(m_cDir.getRoot(), "vinyl.chunk").getPath();
		cRoot.WriteToFile(sFile);
		new File(v.GetTargetName()).delete();
		VinylList cLoaded = new VinylList();
		cLoaded.LoadChunk(GameObject.LoadChunk(FileChunk.ReadFromFile(sFile)));
		assertEquals(2, cLoaded.m_PointList.size());
		assertEquals(2, cLoaded.m_NumberPointList.size());
		assertEquals(42, ((StampInfo)cLoaded.m_VinyList.get(1)).m_BoardNumber);
		assertEquals(aSaved, Written(cLoaded));
	}

	@Test
	public void NoBaseTextureWritesNothing()
	{
		VinylList v = new VinylList();
		// An empty texture leaves the vinyl uninitialised, and SaveVinyl must then write no file,
		// even with a place and a sticker added.
		v.InitVinyl("");
		v.AddVinylPlace(0, 0, 0);
		v.AddVinylStamp(new String[] { "a.tga" }, 42);
		v.SaveVinyl();
		assertFalse(v.IsInited());
		assertFalse(new File(v.GetTargetName()).exists());
	}

	@Test
	public void DigitsFollowTheRotation() throws Exception
	{
		VinylList v = NewVinyl(3);
		v.AddVinylPlace(0, 0, 0);
		v.AddNumberPlace(100, 100, 180);
		v.AddNumberPlace(500, 500, 270);
		v.AddVinylStamp(new String[] { "a.tga" }, 57);
		v.SaveVinyl();
		assertEquals(Arrays.asList(D(5) + " 164 100 180", D(7) + " 100 100 180", D(5) + " 500 564 270", D(7) + " 500 500 270"),
			Written(v).subList(2, 6));
	}

	@Test
	public void StickerWithoutBoardNumberIsNotAddedTwice()
	{
		VinylList v = NewVinyl(1);
		v.AddVinylPlace(0, 0, 0);
		v.AddVinylStamp(new String[] { "Data\\a.tga" }, 0);
		// Paths are compared ignoring case, surrounding spaces and slash direction. The second
		// sticker, also without a board number above 0, therefore counts as the same image and is
		// not added.
		v.AddVinylStamp(new String[] { " data/A.TGA " }, -1);
		assertEquals(1, v.m_VinyList.size());
		// A board number below 1 is replaced by a random one from 10 to 99.
		int nBoard = ((StampInfo)v.m_VinyList.get(0)).m_BoardNumber;
		assertTrue(nBoard >= 10 && nBoard <= 99);
		// With a real board number, the same image is added again.
		v.AddVinylStamp(new String[] { "data/a.tga" }, 42);
		assertEquals(2, v.m_VinyList.size());
	}
}

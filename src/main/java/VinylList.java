/*
 * Builds a car's vinyl texture by compositing a source image with decal stamps and writing the
 * result to a per-car file name. Each stamp is placed on the next point of a cycling list of
 * placement points, and a two-digit board number is drawn at every number point. InitVinyl sets
 * the source, texture and target names. AddVinylPlace and AddNumberPlace register positions,
 * AddVinylStamp queues decals, and SaveVinyl then feeds everything into a fresh VinylStamp and
 * saves it. MsgPack/MsgUnpack and SaveChunk/LoadChunk write and read the same state in one fixed
 * field order, and both readers replay points before stamps and finish with SaveVinyl.
 */
import java.io.File;
import java.util.ArrayList;

public class VinylList
{

    /**
     * Placement points for decal stamps. AddVinylStamp picks one per stamp in round-robin order,
     * and adds nothing while this list is empty.
     */
    ArrayList m_PointList;
    /**
     * Points where the two-digit board number is drawn; SaveVinyl draws both digits at every one
     * of them.
     */
    ArrayList m_NumberPointList;
    /**
     * Queued StampInfo entries in insertion order; their count also selects the next placement
     * point.
     */
    ArrayList m_VinyList;
    /**
     * Composer that SaveVinyl fills and saves; Reset swaps in a new one, so nothing from a
     * previous build carries over.
     */
    VinylStamp m_Stamp;
    /**
     * Becomes part of the target file name, so it must be set before GetTargetName runs; Reset
     * leaves it alone.
     */
    int m_UniqueCarCode;
    static final String m_DefaultVinylDir = "Data/cars/vinyl/";
    /**
     * Indexed directly by a decimal digit, so entry n is the image for digit n.
     */
    static final String m_DigitsNames[] = {
        "Data\\cars\\Vinyl\\digits\\0.tga", "Data\\cars\\Vinyl\\digits\\1.tga", "Data\\cars\\Vinyl\\digits\\2.tga", "Data\\cars\\Vinyl\\digits\\3.tga", "Data\\cars\\Vinyl\\digits\\4.tga", "Data\\cars\\Vinyl\\digits\\5.tga", "Data\\cars\\Vinyl\\digits\\6.tga", "Data\\cars\\Vinyl\\digits\\7.tga", "Data\\cars\\Vinyl\\digits\\8.tga", 
        "Data\\cars\\Vinyl\\digits\\9.tga"
    };
    /**
     * Offsets of the first and second digit at 0 degrees; SaveVinyl replaces them for 90, 180 and
     * 270.
     */
    static final int FIRST_DIGID_POS_X = 0;
    static final int FIRST_DIGID_POS_Y = 0;
    static final int SECOND_DIGID_POS_X = 64;
    static final int SECOND_DIGID_POS_Y = 0;
    public String m_SrcFileName;
    private String m_TargetFileName;
    public String m_TextureName;
    /**
     * Set only when source, texture and target names are all non-empty, and cleared when SaveStamp
     * returns 0; SaveVinyl does nothing while it is false.
     */
    private boolean m_Inited;
    int m_VinylIndex;
    /**
     * Survives Reset, which is why MsgUnpack can still test it after clearing.
     */
    boolean m_IsGhost;

    /**
     * Rebuilds the target from the source name on every call and stores it, replacing any target
     * passed to the three-argument InitVinyl or read from a message or chunk.
     */
    String GetTargetName()
    {
        m_TargetFileName = MakeVinylName(m_SrcFileName);
        return m_TargetFileName;
    }

    /**
     * Clears all points and stamps, then takes the texture name from the source path:
     * "Data/cars/car.tga" gives "car.tga". A path ending in a separator gives an empty texture
     * name and leaves the list uninitialised; a null source counts as empty.
     */
    public void InitVinyl(String SrcFileName)
    {
        Reset();
        m_SrcFileName = SrcFileName;
        if(m_SrcFileName == null)
            m_SrcFileName = "";
        m_TargetFileName = "";
        m_TextureName = MakeTextureName(m_SrcFileName);
        if(m_SrcFileName.compareTo("") != 0 && m_TextureName.compareTo("") != 0)
            m_Inited = true;
        else
            m_Inited = false;
    }

    /**
     * The target name stored here is overwritten by the GetTargetName call in the check, which
     * builds it from the source and m_UniqueCarCode; because of the && chain that happens only
     * when source and texture are both non-empty.
     */
    public void InitVinyl(String SrcFileName, String TextureFileName, String TrgFileName)
    {
        Reset();
        m_SrcFileName = SrcFileName;
        m_TargetFileName = TrgFileName;
        m_TextureName = TextureFileName;
        if(m_SrcFileName == null)
            m_SrcFileName = "";
        if(m_SrcFileName.compareTo("") != 0 && m_TextureName.compareTo("") != 0 && GetTargetName().compareTo("") != 0)
            m_Inited = true;
        else
            m_Inited = false;
    }

    public void AddVinylPlace(int x, int y, int degree)
    {
        m_PointList.add(new VinylPoint(x, y, degree));
    }

    /**
     * Adds one StampInfo per file name, all sharing one board number. A board number of 1 or more
     * is used as given; below 1, the whole call is dropped if the first file name is already
     * queued, and otherwise a random number from StampInfo is used.
     */
    public void AddVinylStamp(String FileNames[], int BoardNumber)
    {
        System.out.println("AddVinylStamp||||||||||||||||||||||||||| 00");
        if(m_PointList.size() <= 0)
        {
            System.out.println("AddVinylStamp||||||||||||||||||||||||||| m_PointList.size() <= 0");
            return;
        }
        if(FileNames.length < 1)
        {
            System.out.println("AddVinylStamp||||||||||||||||||||||||||| FileNames.length < 1");
            return;
        }
        if(BoardNumber < 1)
        {
            if(FindVinyl(FileNames[0]))
            {
                System.out.println("AddVinylStamp Compare ||||||||||||||||||||||||||| 00 " + FileNames[0]);
                return;
            }
            BoardNumber = StampInfo.GetRandomInt();
        }
        for(int index = 0; index < FileNames.length; index++)
        {
            // The point index is the stamp count modulo the point count: with 3 points and 4
            // stamps queued the next stamp lands on point 1, and placements repeat every 3 stamps.
            VinylPoint pt = (VinylPoint)m_PointList.get(m_VinyList.size() % m_PointList.size());
            m_VinyList.add(new StampInfo(FileNames[index], pt, BoardNumber));
            System.out.println("m_VinyList.add||||||||||||||||||||||||||| 00 " + FileNames[index]);
        }

    }

    /**
     * Rebuilds the image from scratch. It deletes any existing target file, starts the composer
     * from the source image, and adds every queued stamp. It then adds the board number at each
     * number point and saves to the target name.
     */
    public void SaveVinyl()
    {
        if(m_Inited)
        {
            String Name = GetTargetName();
            File fp = new File(Name);
            if(fp.exists())
                fp.delete();
            m_Stamp.InitStamp(m_SrcFileName);
            int Digit1 = 0;
            int Digit2 = 0;
            int dx1 = 0;
            int dx2 = 0;
            int dy1 = 0;
            int dy2 = 0;
            for(int i = 0; i < m_VinyList.size(); i++)
            {
                StampInfo si = (StampInfo)m_VinyList.get(i);
                m_Stamp.AddStamp(si.m_FileName, si.m_point.m_PosX, si.m_point.m_PosY, si.m_point.m_Rot);
                System.out.println("AddStamp ======== " + i + " " + si.m_FileName);
                GameObject.CrashLog("AddStamp ======== " + i + " " + si.m_FileName + "\n");
                // Overwritten on each pass, so the digits come from the last queued stamp's board
                // number; 47 gives 4 and 7. With no stamps both stay 0 and no digits are drawn.
                Digit1 = si.m_BoardNumber / 10;
                Digit2 = si.m_BoardNumber % 10;
            }

            if(Digit1 > 0 || Digit2 > 0)
            {
                for(int i = 0; i < m_NumberPointList.size(); i++)
                {
                    VinylPoint NumberPoint = (VinylPoint)m_NumberPointList.get(i);
                    // the two digits sit 64 pixels apart along the rotated direction
                    dx1 = FIRST_DIGID_POS_X;
                    dy1 = FIRST_DIGID_POS_Y;
                    dx2 = SECOND_DIGID_POS_X;
                    dy2 = SECOND_DIGID_POS_Y;
                    // Rotations other than 90, 180 and 270 keep the 0-degree offsets, so the
                    // second digit sits 64 to the right of the point.
                    if(NumberPoint.m_Rot == 90)
                    {
                        dy1 = 0;
                        dx1 = 0;
                        dy2 = 64;
                        dx2 = 0;
                    } 
                    else
                    if(NumberPoint.m_Rot == 180)
                    {
                        // At 180 the first digit is shifted by 64 and the second sits on the
                        // point, the mirror of the 0-degree layout; 270 does the same along y.
                        dx2 = 0;
                        dy1 = 0;
                        dx1 = 64;
                        dy2 = 0;
                    } else
                    if(NumberPoint.m_Rot == 270)
                    {
                        dy2 = 0;
                        dx2 = 0;
                        dy1 = 64;
                        dx1 = 0;
                    }
                    m_Stamp.AddStamp(m_DigitsNames[Digit1], NumberPoint.m_PosX + dx1, NumberPoint.m_PosY + dy1, NumberPoint.m_Rot);
                    System.out.println("AddStamp ======== +" + i + " " + m_DigitsNames[Digit1]);
                    m_Stamp.AddStamp(m_DigitsNames[Digit2], NumberPoint.m_PosX + dx2, NumberPoint.m_PosY + dy2, NumberPoint.m_Rot);
                    System.out.println("AddStamp ======== +" + i + " " + m_DigitsNames[Digit2]);
                }

            }
            // A zero result clears m_Inited, so the next IsInited call re-runs InitVinyl from the
            // source name, which also empties the points and stamps.
            if(m_Stamp.SaveStamp(Name) == 0)
                m_Inited = false;
        }
    }

    /**
     * Keeps the source's directory with its trailing separator unless the current player has a
     * profile directory, which replaces it. With no profile, code 5 and not a ghost,
     * "Data/cars/car.tga" becomes "Data/cars/Vinyl_5_car.tga"; with profile directory "P" it
     * becomes "P/Vinyl_5_car.tga".
     */
    String MakeVinylName(String FilePath)
    {
        String FileName = "";
        int sep = -1;
        // Uses whichever of backslash or slash comes last, so mixed-separator paths split at the
        // final one; sep stays -1 when neither occurs.
        if(sep < FilePath.lastIndexOf("\\"))
            sep = FilePath.lastIndexOf("\\");
        if(sep < FilePath.lastIndexOf("/"))
            sep = FilePath.lastIndexOf("/");
        if(sep >= 0)
            FileName = FilePath.substring(0, sep + 1);
        if(RallyGame.ms_CurrentPlayer != null && RallyGame.ms_CurrentPlayer.m_sProfileDirName != null)
            FileName = RallyGame.ms_CurrentPlayer.m_sProfileDirName + "/";
        if(m_IsGhost)
            FileName = FileName + "Ghost_" + m_UniqueCarCode + "_";
        else
            FileName = FileName + "Vinyl_" + m_UniqueCarCode + "_";
        // With no separator sep is -1, so the whole path becomes the file name part.
        FileName = FileName + FilePath.substring(sep + 1);
        return FileName;
    }

    /**
     * Uses the same separator search as MakeVinylName: "a\\b/c.tga" gives "c.tga", and a path with
     * no separator is returned whole.
     */
    String MakeTextureName(String FilePath)
    {
        String FileName = "";
        int sep = -1;
        if(sep < FilePath.lastIndexOf("\\"))
            sep = FilePath.lastIndexOf("\\");
        if(sep < FilePath.lastIndexOf("/"))
            sep = FilePath.lastIndexOf("/");
        FileName = FilePath.substring(sep + 1);
        return FileName;
    }

    /**
     * Leaves m_UniqueCarCode, m_VinylIndex and m_IsGhost untouched, so those outlive InitVinyl,
     * MsgUnpack and CopyFrom.
     */
    void Reset()
    {
        m_NumberPointList.clear();
        m_PointList.clear();
        m_VinyList.clear();
        m_Stamp = new VinylStamp();
        m_SrcFileName = "";
        m_TargetFileName = "";
        m_TextureName = "";
        m_Inited = false;
    }

    /**
     * Writes nothing for a ghost. The order must match MsgUnpack exactly: the car code, then the
     * source, texture and target names. Then come counted lists of number points and placement
     * points as x, y, rotation triples, and counted stamps as file name and board number.
     */
    public void MsgPack(GameObject cMessager)
    {
        if(m_IsGhost)
            return;
        cMessager.MessagePackInt(m_UniqueCarCode);
        cMessager.MessagePackString(m_SrcFileName);
        cMessager.MessagePackString(m_TextureName);
        cMessager.MessagePackString(m_TargetFileName);
        int NumNumbers = m_NumberPointList.size();
        cMessager.MessagePackInt(NumNumbers);
        for(int i = 0; i < NumNumbers; i++)
        {
            VinylPoint vp = (VinylPoint)m_NumberPointList.get(i);
            cMessager.MessagePackInt(vp.m_PosX);
            cMessager.MessagePackInt(vp.m_PosY);
            cMessager.MessagePackInt(vp.m_Rot);
        }

        int NumPlaces = m_PointList.size();
        cMessager.MessagePackInt(NumPlaces);
        for(int i = 0; i < NumPlaces; i++)
        {
            VinylPoint vp = (VinylPoint)m_PointList.get(i);
            cMessager.MessagePackInt(vp.m_PosX);
            cMessager.MessagePackInt(vp.m_PosY);
            cMessager.MessagePackInt(vp.m_Rot);
        }

        int NumVinyls = m_VinyList.size();
        cMessager.MessagePackInt(NumVinyls);
        GameObject.CrashLog("SAVE VYNIL = " + NumVinyls + "\n");
        for(int i = 0; i < NumVinyls; i++)
        {
            cMessager.MessagePackString(((StampInfo)m_VinyList.get(i)).m_FileName);
            cMessager.MessagePackInt(((StampInfo)m_VinyList.get(i)).m_BoardNumber);
        }

    }

    /**
     * Reads what MsgPack wrote and rebuilds the image. The car code is read before InitVinyl
     * because GetTargetName builds the target from it.
     */
    void MsgUnpack(GameObject cMessager)
    {
        Reset();
        if(m_IsGhost)
            return;
        m_UniqueCarCode = cMessager.MessageUnPackInt();
        String SrcName = cMessager.MessageUnPackString();
        String TextureName = cMessager.MessageUnPackString();
        String TrgName = cMessager.MessageUnPackString();
        InitVinyl(SrcName, TextureName, TrgName);
        int NumNumbers = cMessager.MessageUnPackInt();
        for(int i = 0; i < NumNumbers; i++)
        {
            int x = cMessager.MessageUnPackInt();
            int y = cMessager.MessageUnPackInt();
            int r = cMessager.MessageUnPackInt();
            AddNumberPlace(x, y, r);
        }

        // Placement points must be restored before the stamps, since AddVinylStamp drops every
        // stamp while the placement list is empty.
        int NumPlaces = cMessager.MessageUnPackInt();
        for(int i = 0; i < NumPlaces; i++)
        {
            int x = cMessager.MessageUnPackInt();
            int y = cMessager.MessageUnPackInt();
            int r = cMessager.MessageUnPackInt();
            AddVinylPlace(x, y, r);
        }

        int NumVinyls = cMessager.MessageUnPackInt();
        GameObject.CrashLog("GET VYNIL = " + NumVinyls + "\n");
        // Reused each pass, so each AddVinylStamp call queues one stamp with its saved board
        // number. A saved number of 1 or more is kept, and replaying in saved order repeats the
        // count-based point choice.
        String Name[] = {
            ""
        };
        int BoardNumber = -1;
        for(int i = 0; i < NumVinyls; i++)
        {
            Name[0] = cMessager.MessageUnPackString();
            BoardNumber = cMessager.MessageUnPackInt();
            AddVinylStamp(Name, BoardNumber);
        }

        // Regenerates the target image from the restored state; does nothing if InitVinyl left the
        // list uninitialised.
        SaveVinyl();
    }

    /**
     * Reads the same field order as MsgUnpack, from a chunk. Unlike MsgUnpack, a ghost returns
     * without Reset, so its current state is kept.
     */
    void LoadChunk(FileChunk cFC)
    {
        if(m_IsGhost)
            return;
        m_UniqueCarCode = cFC.LoadInt();
        String SrcName = cFC.LoadString();
        String TextureName = cFC.LoadString();
        String TrgName = cFC.LoadString();
        InitVinyl(SrcName, TextureName, TrgName);
        int NumNumbers = cFC.LoadInt();
        for(int i = 0; i < NumNumbers; i++)
        {
            int x = cFC.LoadInt();
            int y = cFC.LoadInt();
            int r = cFC.LoadInt();
            AddNumberPlace(x, y, r);
        }

        int NumPlaces = cFC.LoadInt();
        for(int i = 0; i < NumPlaces; i++)
        {
            int x = cFC.LoadInt();
            int y = cFC.LoadInt();
            int r = cFC.LoadInt();
            AddVinylPlace(x, y, r);
        }

        int NumVinyls = cFC.LoadInt();
        String Name[] = {
            ""
        };
        int BoardNumber = -1;
        for(int i = 0; i < NumVinyls; i++)
        {
            Name[0] = cFC.LoadString();
            BoardNumber = cFC.LoadInt();
            AddVinylStamp(Name, BoardNumber);
        }

        SaveVinyl();
    }

    /**
     * Writes exactly what LoadChunk reads, field for field; changing one side alone breaks loading
     * saved chunks.
     */
    void SaveChunk(FileChunk fc)
    {
        if(m_IsGhost)
            return;
        fc.SaveInt(m_UniqueCarCode);
        fc.SaveString(m_SrcFileName);
        fc.SaveString(m_TextureName);
        fc.SaveString(m_TargetFileName);
        int NumNumbers = m_NumberPointList.size();
        fc.SaveInt(NumNumbers);
        for(int i = 0; i < NumNumbers; i++)
        {
            VinylPoint vp = (VinylPoint)m_NumberPointList.get(i);
            fc.SaveInt(vp.m_PosX);
            fc.SaveInt(vp.m_PosY);
            fc.SaveInt(vp.m_Rot);
        }

        int NumPlaces = m_PointList.size();
        fc.SaveInt(NumPlaces);
        for(int i = 0; i < NumPlaces; i++)
        {
            VinylPoint vp = (VinylPoint)m_PointList.get(i);
            fc.SaveInt(vp.m_PosX);
            fc.SaveInt(vp.m_PosY);
            fc.SaveInt(vp.m_Rot);
        }

        int NumVinyls = m_VinyList.size();
        fc.SaveInt(NumVinyls);
        for(int i = 0; i < NumVinyls; i++)
        {
            fc.SaveString(((StampInfo)m_VinyList.get(i)).m_FileName);
            fc.SaveInt(((StampInfo)m_VinyList.get(i)).m_BoardNumber);
        }

    }

    void SetGhost(boolean Ghost)
    {
        m_IsGhost = Ghost;
    }

    /**
     * Returns false when the names match after turning backslashes into slashes, trimming and
     * ignoring case, and true when they differ; "Data\\A.tga" and " data/a.tga " count as a match.
     */
    boolean CompareFileNames(String FileName1, String FileName2)
    {
        System.out.println("CompareFileNames =============" + FileName1 + " " + FileName2);
        String Str1 = FileName1;
        String Str2 = FileName2;
        Str1 = Str1.replace('\\', '/');
        Str2 = Str2.replace('\\', '/');
        Str1 = Str1.trim();
        Str2 = Str2.trim();
        if(Str1.compareToIgnoreCase(Str2) == 0)
            return false;
        else
            return true;
    }

    /**
     * True as soon as any queued stamp's file name matches under CompareFileNames' rules; false
     * for an empty stamp list.
     */
    boolean FindVinyl(String FileName)
    {
        for(int i = 0; i < m_VinyList.size(); i++)
        {
            StampInfo si = (StampInfo)m_VinyList.get(i);
            if(!CompareFileNames(si.m_FileName, FileName))
                return true;
        }

        return false;
    }

    void DebugPrint(String Str)
    {
        System.out.println(" VinylList.DebugPrint ===== " + Str + " ====================");
        System.out.println(" m_NumberPointList.size()====================" + m_NumberPointList.size());
        System.out.println(" m_PointList.size()====================" + m_PointList.size());
        System.out.println(" m_VinyList.size() ====================" + m_VinyList.size());
        System.out.println(" m_SrcFileName ========================" + m_SrcFileName);
        // Calling GetTargetName here also overwrites m_TargetFileName, as it does in
        // DebugPrintCrash.
        System.out.println(" GetTargetName    =====================" + GetTargetName());
        System.out.println(" m_TextureName ========================" + m_TextureName);
        System.out.println(" m_Inited =============================" + m_Inited);
        System.out.println(" m_VinylIndex =========================" + m_VinylIndex);
        System.out.println(" m_IsGhost ============================" + m_IsGhost);
        System.out.println(" m_UniqueCarCode ======================" + m_UniqueCarCode);
    }

    void DebugPrintCrash(String Str)
    {
        GameObject.CrashLog(" VinylList.DebugPrint ===== " + Str + " ====================\n");
        GameObject.CrashLog(" m_NumberPointList.size()====================" + m_NumberPointList.size() + "\n");
        GameObject.CrashLog(" m_PointList.size()====================" + m_PointList.size() + "\n");
        GameObject.CrashLog(" m_VinyList.size() ====================" + m_VinyList.size() + "\n");
        GameObject.CrashLog(" m_SrcFileName ========================" + m_SrcFileName + "\n");
        GameObject.CrashLog(" GetTargetName    =====================" + GetTargetName() + "\n");
        GameObject.CrashLog(" m_TextureName ========================" + m_TextureName + "\n");
        GameObject.CrashLog(" m_Inited =============================" + m_Inited + "\n");
        GameObject.CrashLog(" m_VinylIndex =========================" + m_VinylIndex + "\n");
        GameObject.CrashLog(" m_IsGhost ============================" + m_IsGhost + "\n");
        GameObject.CrashLog(" m_UniqueCarCode ======================" + m_UniqueCarCode + "\n");
    }

    /**
     * When not initialised but a source name exists, re-runs the one-argument InitVinyl, which
     * clears all points and stamps. The source is passed by value, so Reset emptying the field
     * does not lose it.
     */
    boolean IsInited()
    {
        if(m_Inited)
            return true;
        if(m_SrcFileName.compareTo("") != 0)
            InitVinyl(m_SrcFileName);
        return m_Inited;
    }

    public void AddNumberPlace(int x, int y, int degree)
    {
        m_NumberPointList.add(new VinylPoint(x, y, degree));
    }

    /**
     * The lists receive the same VinylPoint and StampInfo objects as vl, so a change to one of
     * them shows in both. The composer is not copied; Reset gives this list a fresh one, and a
     * null vl leaves everything reset.
     */
    void CopyFrom(VinylList vl)
    {
        Reset();
        if(vl == null)
            return;
        for(int i = 0; i < vl.m_PointList.size(); i++)
            m_PointList.add(vl.m_PointList.get(i));

        for(int i = 0; i < vl.m_NumberPointList.size(); i++)
            m_NumberPointList.add(vl.m_NumberPointList.get(i));

        for(int i = 0; i < vl.m_VinyList.size(); i++)
            m_VinyList.add(vl.m_VinyList.get(i));

        m_SrcFileName = vl.m_SrcFileName;
        m_TargetFileName = vl.m_TargetFileName;
        m_TextureName = vl.m_TextureName;
        m_Inited = vl.m_Inited;
        m_VinylIndex = vl.m_VinylIndex;
        m_IsGhost = vl.m_IsGhost;
        m_UniqueCarCode = vl.m_UniqueCarCode;
    }

    /**
     * Keeps placement and number points; since point choice uses the stamp count, the next stamp
     * starts again at point 0.
     */
    void RemoveAllStamps()
    {
        m_VinyList.clear();
    }

    /**
     * The lists must exist before any Reset, which clears them rather than creating them.
     */
    public VinylList()
    {
        m_PointList = new ArrayList();
        m_NumberPointList = new ArrayList();
        m_VinyList = new ArrayList();
        m_Stamp = new VinylStamp();
        m_UniqueCarCode = 0;
        m_SrcFileName = "";
        m_TargetFileName = "";
        m_TextureName = "";
        m_Inited = false;
        m_VinylIndex = 0;
        m_IsGhost = false;
    }
}

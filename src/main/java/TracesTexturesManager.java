/*
 * Builds and serves, for each of _NUMBER_OF_SURFACES surface indices, a wheel-trace texture file
 * name and a trace mesh file name. InitTexturesAndMeshNames must run before the getters return
 * anything but null. It checks each default file under its directory, logs missing ones, and
 * stores bare file names: always for textures, and for meshes only when the file exists, else
 * null. A lookup with an out-of-range index falls back to slot 0, and mesh lookups return null
 * while EnableDecamesh(false) is in effect.
 */
import java.io.File;

//TracesTexturesManager class
//Holds names of traces textures/meshes for each surface type.
public class TracesTexturesManager extends GameObject
{
	/**
	 * Sizes both per-instance arrays and bounds both init loops, so each default name array must
	 * hold at least this many entries.
	 */
	static final int _NUMBER_OF_SURFACES = 42; //number of surface types with traces
	
	/**
	 * When false, GetTraceMeshForSurface returns null for every surface.
	 */
	boolean m_EnableDecamesh = true;
	
	// Simple trace textures
	public static final String m_sDefaulTexturesDir = "Data\\FX\\WheelTraces\\";
	/**
	 * One entry per surface index, in blocks marked Wet and Icy; many surfaces share one texture
	 * file.
	 */
	public static final String[] m_aDefaultTraceTexturesNames = 
	{
		"t_trace_Unknown.dds",         
        "t_trace_Asphalt.dds",              
        "t_trace_Asphalt.dds",          
        "t_trace_Asphalt.dds",            
        "t_trace_Asphalt.dds",               
        "t_trace_Gravel.dds",             
        "t_trace_Gravel.dds",               
        "t_trace_Gravel.dds",            
        "t_trace_Gravel.dds",              
        "t_trace_Sand.dds",          
        "t_trace_Gravel.dds",         
        "t_trace_Gravel.dds",         
        "t_trace_Snow.dds",              
        "t_trace_Snow.dds",          
        "t_trace_Snow.dds",              
        // Wet
        "t_trace_Unknown.dds",           
        "t_trace_Asphalt.dds",            
        "t_trace_Asphalt.dds",          
        "t_trace_Asphalt.dds",          
        "t_trace_Asphalt.dds",           
        "t_trace_Gravel.dds",              
        "t_trace_Gravel.dds",              
        "t_trace_Gravel.dds",         
        "t_trace_Gravel.dds",            
        "t_trace_Sand.dds",            
        "t_trace_Gravel.dds",        
        "t_trace_Gravel.dds",           
        "t_trace_Snow.dds",               
        "t_trace_Snow.dds",               
        "t_trace_Snow.dds",            
        // Icy
        "t_trace_Asphalt.dds",           
        "t_trace_Asphalt.dds",             
        "t_trace_Asphalt.dds",            
        "t_trace_Asphalt.dds",           
        "t_trace_Gravel.dds",              
        "t_trace_Gravel.dds",               
        "t_trace_Gravel.dds",             
        "t_trace_Gravel.dds",             
        "t_trace_Sand.dds",          
        "t_trace_Gravel.dds",          
        "t_trace_Gravel.dds",         
        "t_trace_Snow.dds"
	};
	
	public static final String m_sDefaultTraceMeshDir = "Data\\FX\\WheelTraces\\Mesh\\";
	/**
	 * Only the first _NUMBER_OF_SURFACES entries are read, and entry 0 is null.
	 */
	public static final String[] m_aDefaultTraceMeshNames = 
	{
		null,
        "t_trace_Asphalt.3da",
        "t_trace_Concrete.3da",
        "t_trace_Wood.3da",
        "t_trace_Rock.3da",
        "t_trace_Grass.3da",
        "t_trace_Soil.3da",
        "t_trace_Mud.3da",
        "t_trace_Dirt.3da",
        "t_trace_Sand.3da",
        "t_trace_Gravel.3da",
        "t_trace_LooseGravel.3da",
        "t_trace_Snow.3da",
        "t_trace_DeepSnow.3da",
        "t_trace_Ice.3da",
        "t_trace_Water.3da",
        "t_trace_WetAsphalt.3da",
        "t_trace_WetConcrete.3da",
        "t_trace_WetWood.3da",
        "t_trace_WetRock.3da",
        "t_trace_WetGrass.3da",
        "t_trace_WetSoil.3da",
        "t_trace_WetMud.3da",
        "t_trace_WetDirt.3da",
        "t_trace_WetSand.3da",
        "t_trace_WetGravel.3da",
        "t_trace_WetLooseGravel.3da",
        "t_trace_WetSnow.3da",
        "t_trace_WetDeepSnow.3da",
        "t_trace_WetIce.3da",
        "t_trace_IcyAsphalt.3da",
        "t_trace_IcyConcrete.3da",
        "t_trace_IcyWood.3da",
        "t_trace_IcyRock.3da",
        "t_trace_IcyGrass.3da",
        "t_trace_IcySoil.3da",
        "t_trace_IcyMud.3da",
        "t_trace_IcyDirt.3da",
        "t_trace_IcySand.3da",
        "t_trace_IcyGravel.3da",
        "t_trace_IcyLooseGravel.3da",
        "t_trace_IcySnow.3da",
        "t_trace_IcyDeepSnow.3da",
        "t_trace_IcyIce.3da",
	}; 
	
	public static final String m_sDefaultSnowTrace     = "t_trace_DeepSnow.dds";
	/**
	 * Not final, because InitTexturesAndMeshNames sets it to null when the file is missing. Being
	 * static, that change is seen by every instance.
	 */
	public static String m_sDefaultSnowTraceMesh = "t_trace_DeepSnowMesh.3da";
	
	//Traces names for each surface type
	public String[] m_aTraceTexturesNames = new String[_NUMBER_OF_SURFACES];
	/**
	 * Both arrays stay all null until InitTexturesAndMeshNames fills them.
	 */
	public String[] m_aTraceMeshNames = new String[_NUMBER_OF_SURFACES];
	
	
    //Returns texture for specified surface type
    public String GetTextureForSurface(int iSurfaceType)
    {
    	// Example: -1 or 42 both return the name stored in slot 0.
    	if (iSurfaceType>=0 && iSurfaceType<_NUMBER_OF_SURFACES)
    		return m_aTraceTexturesNames[iSurfaceType];
    	else
    		return m_aTraceTexturesNames[0];
    }
    
    //Returns trace mesh for specified surface type
    public String GetTraceMeshForSurface(int iSurfaceType)
    {
    	if (!m_EnableDecamesh)
    		return null;
    	
    	if (iSurfaceType>=0 && iSurfaceType<_NUMBER_OF_SURFACES)
    		return m_aTraceMeshNames[iSurfaceType];
    	else
    		return m_aTraceMeshNames[0];
    }
    
    //Inits names for traces textures and meshes
    //Missing default files are logged; missing meshes are set to null
    public void InitTexturesAndMeshNames()
    {
    	// --- INIT DEFAULT TEXTURES NAMES
    	for(int i=0; i<_NUMBER_OF_SURFACES;i++)
    	{
        	// The full path is built only for the existence check; a missing file is logged but
        	// still kept.
        	m_aTraceTexturesNames[i] = m_sDefaulTexturesDir + m_aDefaultTraceTexturesNames[i];

        	File textureFile = new File(m_aTraceTexturesNames[i]);
    		if(!textureFile.exists())
    		{
    			CrashLogError("Nie potrafie znalezc domyslnej tekstury sladow " + m_aTraceTexturesNames[i] + "\n");
    		}
    		// The stored value drops the directory, so callers receive the bare file name.
    		m_aTraceTexturesNames[i] = m_aDefaultTraceTexturesNames[i];
    	}

    	// --- INIT DEFAULT MESHES NAMES    	
    	for(int i=0; i<_NUMBER_OF_SURFACES;i++)
    	{
    		// For entry 0 the default is null, and string concatenation appends the text null to
    		// the directory.
    		m_aTraceMeshNames[i] = m_sDefaultTraceMeshDir + m_aDefaultTraceMeshNames[i];
        	
        	File MeshFile = new File(m_aTraceMeshNames[i]);
    		if(!MeshFile.exists())
    		{
    			CrashLogError("TraceMesh File does not exist  " + m_aTraceMeshNames[i] + "=========================================\n");
    			// A null entry is what GetTraceMeshForSurface returns for that surface.
    			m_aTraceMeshNames[i] = null;
    		}
    		else
        	{
    			m_aTraceMeshNames[i] = m_aDefaultTraceMeshNames[i];
        	}
    	}
    	
    	// Init default snow trace
    	File MeshFile = new File(m_sDefaultTraceMeshDir + m_sDefaultSnowTraceMesh);
		// Only existence is checked here; nothing is logged for this file.
		if(!MeshFile.exists())
		{
			m_sDefaultSnowTraceMesh = null;
		}
    	
    }
    
    public void EnableDecamesh(boolean bEnable)
    {
    	m_EnableDecamesh = bEnable;
    }
}

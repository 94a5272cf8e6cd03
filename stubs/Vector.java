// Plain stand-in for the engine's 3D vector, not the engine.
public class Vector
{
	public static final Vector Up = new Vector(0, 1, 0);

	public float fX, fY, fZ;

	public Vector()
	{
	}

	public Vector(float x, float y, float z)
	{
		Set(x, y, z);
	}

	public Vector(Vector v)
	{
		Set(v);
	}

	public void Set(Vector v)
	{
		Set(v.fX, v.fY, v.fZ);
	}

	public void Set(float x, float y, float z)
	{
		fX = x;
		fY = y;
		fZ = z;
	}

	public void Add(Vector v)
	{
		Set(fX + v.fX, fY + v.fY, fZ + v.fZ);
	}

	public void Sub(Vector v)
	{
		Set(fX - v.fX, fY - v.fY, fZ - v.fZ);
	}

	public void Mul(float f)
	{
		Set(fX * f, fY * f, fZ * f);
	}

	public float Len()
	{
		return (float)Math.sqrt(Dot(this));
	}

	public float Distance(Vector v)
	{
		Vector d = new Vector(this);
		d.Sub(v);
		return d.Len();
	}

	public float Dot(Vector v)
	{
		return fX * v.fX + fY * v.fY + fZ * v.fZ;
	}

	public boolean IsZero()
	{
		return fX == 0 && fY == 0 && fZ == 0;
	}

	public String toString()
	{
		return "(" + fX + ", " + fY + ", " + fZ + ")";
	}
}

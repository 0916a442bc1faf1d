package com.belteza.environmentalaudio;

import gov.nasa.worldwind.geom.Vec4;
import gov.nasa.worldwind.util.WWMath;

import java.util.ArrayList;

/**
 * Provides an API for managing  path points as a 3D list of positions.
 * 
 */
public class EnvironmentalAudioProperties 
{
	/**
	 * getPositions returns this live list. Changes made through it do not recompute the normal.
	 */
	private final ArrayList<Vec4> positions = new ArrayList<>();// a list of points on the path 
	private Vec4 normal = Vec4.UNIT_Y;
	
public EnvironmentalAudioProperties()	
{
	
}

	public void clear()
	{
		positions.clear();
	}

	public void removePosition(Vec4 p)
	{
		positions.remove(p);
	}
	 
	/**
	 * Returns the list of path positions.
	 */
	public ArrayList<Vec4> getPositions()
	{
		return positions;
	}
	
	/**
	 * Adds a position to the path's list.
	 */
	public void addPosition(Vec4 p)
	{
		positions.add(p);
		// The normal is recomputed from all points on every add. removePosition and clear leave it
		// unchanged.
		normal = WWMath.computeArrayNormal(positions.toArray(new Vec4[positions.size()]));
	}
	
	public Vec4 getNormal()
	{
		return normal;
	}
	
	/**
	 * Sums the length of all the path positions.
	 */
	public double getLength()
	{
		double length = 0;
		
		if (!positions.isEmpty())
		{
			Vec4 previous = positions.get(0);
			
			// The first pass adds 0 because previous starts as the first point.
			for (Vec4 v : positions)
			{
				length += v.distanceTo3(previous);
				previous = v;
			}
		}
		return length;
	}
	

}

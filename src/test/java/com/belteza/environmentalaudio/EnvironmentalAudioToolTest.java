/*
 * Drives the tool through the name dialog, Escape, cancel, unload and DBNode restore. It checks
 * which areas stay registered as DataObject services, read through objects(). newArea returns only
 * the service that appeared, so a cancelled dialog gives null. The shared tool is closed after
 * each test, which unloads what it holds.
 */
package com.belteza.environmentalaudio;

import static org.junit.Assert.*;

import com.belteza.api.data.DataObject;
import com.belteza.api.data.management.DBNode;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

public class EnvironmentalAudioToolTest extends Host
{
	@Test
	public void theNameDialogCreatesAnAreaInDrawingMode() throws Exception
	{
		EnvironmentalAudioObject area = newArea("Forest", "OK");
		assertEquals("Forest", area.getName());
		assertTrue(area.isEnabled());
		assertTrue(area.isArmed());
		
		// An empty name falls back to the default name.
		assertEquals("Environmental Audio", newArea("", "OK").getName());
		assertNull(newArea("Lake", "Cancel"));
	}

	@Test
	public void escapeEndsDrawingAndUnloadsAnEmptyArea() throws Exception
	{
		EnvironmentalAudioObject empty = newArea("Empty", "OK");
		// With no points, Escape unloads the area as well as ending drawing.
		escape();
		assertFalse(empty.isArmed());
		assertFalse(objects().contains(empty));
		
		EnvironmentalAudioObject drawn = newArea("Drawn", "OK");
		click(320, 240, 1);
		// One point is enough for Escape to keep the area.
		escape();
		assertFalse(drawn.isArmed());
		assertTrue(objects().contains(drawn));
	}

	@Test
	public void cancellingUnloadsOnlyAnAreaStillBeingDrawn() throws Exception
	{
		EnvironmentalAudioObject drawing = newArea("Drawing", "OK");
		click(320, 240, 1);
		tool.cancelAddingDataObject();
		assertFalse(objects().contains(drawing));
		
		EnvironmentalAudioObject finished = square(wav());
		// A finished area is not the one being added, so cancel keeps it.
		tool.cancelAddingDataObject();
		assertTrue(objects().contains(finished));
	}

	@Test
	public void unloadLeavesOtherObjectTypesAlone() throws Exception
	{
		DataObject other = new DataObject(context(), null) {};
		DataObject.selectedObjects.add(other);
		tool.unload(other);
		// The other object was not closed, since close would remove it from the selection.
		assertTrue(DataObject.selectedObjects.contains(other));
		
		EnvironmentalAudioObject area = newArea("Own", "OK");
		tool.unload(area);
		assertFalse(objects().contains(area));
	}

	@Test
	public void aRestoredAreaIsNotDrawingAndPlays() throws Exception
	{
		File audio = wav();
		EnvironmentalAudioObject saved = square(audio);
		saved.setColour(Color.BLUE);
		
		// This round trip through toDBNode must keep points, colour, name and audio file.
		EnvironmentalAudioObject restored = (EnvironmentalAudioObject) tool.createObjectDBNode(saved.toDBNode());
		assertFalse(restored.isArmed());
		assertEquals(saved.getPathProperties().getPositions(), restored.getPathProperties().getPositions());
		assertEquals(Color.BLUE, restored.getColour());
		assertEquals("Square", restored.getName());
		assertEquals(audio, restored.getAudioFile());
		
		click(500, 400, 2);
		// The double click adds no point, so the restored area is not taking clicks.
		assertEquals(4, restored.getPathProperties().getPositions().size());
		eyeAt(50, 0, 50);
		assertTrue(playing(restored));
		
		DBNode other = new DBNode();
		other.setTagID("Path");
		// A node with another tag is not this tool's type, so no object is built.
		assertNull(tool.createObjectDBNode(other));
	}
}

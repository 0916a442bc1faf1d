/*
 * Tests an area through the Host helpers: drawing by clicks, playback as the eye moves, outline
 * pixels, the property sheet, goTo, length and location. The view maps one pixel to one world
 * unit, with the eye at pixel (320, 240). So the square(), drawn with the eye at the origin, has
 * corners (0,0,0) to (100,0,100). playing() counts an open clip in the private clip field as
 * playing.
 */
package com.belteza.environmentalaudio;

import static org.junit.Assert.*;

import com.belteza.api.data.DataObject;
import com.belteza.api.rendering.RenderSettings;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sound.sampled.Clip;

import org.junit.Test;

public class EnvironmentalAudioObjectTest extends Host
{
	@Test
	public void clicksAddGroundPointsUntilADoubleClick() throws Exception
	{
		EnvironmentalAudioObject area = square(wav());
		// The square's double click ended drawing, so this click adds no point; with the eye at
		// the origin it would have been (-220,0,-140).
		click(100, 100, 1);
		List<Vec4> expected = Arrays.asList(new Vec4(0, 0, 0), new Vec4(100, 0, 0), new Vec4(100, 0, 100), new Vec4(0, 0, 100));
		// Each pixel maps to (x - 320, 0, y - 240), so (420,340) gives (100,0,100).
		assertEquals(expected, area.getPathProperties().getPositions());
		assertFalse(area.isArmed());
	}

	@Test
	public void theClipPlaysOnlyWhileTheEyeIsInside() throws Exception
	{
		EnvironmentalAudioObject area = square(wav());
		// A height of 30 still counts as inside, so only x and z decide.
		eyeAt(50, 30, 50);
		assertTrue(playing(area));
		Clip clip = clip(area);
		eyeAt(-50, 0, 50);// beyond the closing edge, from the last point to the first
		assertFalse(playing(area));
		assertFalse(clip.isOpen());// the stopped clip is closed, not left holding its line
		// This lies past the edge from (100,0,0) to (100,0,100).
		eyeAt(150, 0, 50);
		assertFalse(playing(area));
		
		EnvironmentalAudioObject line = newArea("Line", "OK");
		click(320, 240, 1);
		// Two points enclose nothing, so the eye at (50,0,50) is not inside this line.
		click(420, 340, 2);
		line.setAudioFile(wav());
		eyeAt(50, 0, 50);
		assertFalse(playing(line));
	}

	@Test
	public void disablingOrClosingStopsTheClip() throws Exception
	{
		EnvironmentalAudioObject area = square(wav());
		eyeAt(50, 0, 50);
		assertTrue(playing(area));
		area.setEnabled(false);
		assertFalse(playing(area));
		
		area.setEnabled(true);
		// eyeAt redraws the view, and the redraw is where the test expects playback to start
		// again.
		eyeAt(50, 0, 50);
		assertTrue(playing(area));
		area.close();
		assertFalse(playing(area));
	}

	@Test
	public void anUnreadableFileIsLoggedAndDrawingGoesOn() throws Exception
	{
		square(new File("missing.wav"));
		List<LogRecord> records = new ArrayList<>();
		Logger log = Logger.getLogger(EnvironmentalAudioObject.class.getName());
		// The filter keeps every record, since add returns true, while it collects what the redraw
		// logs.
		log.setFilter(records::add);
		eyeAt(50, 0, 50);
		log.setFilter(null);
		assertFalse(records.isEmpty());
		// With the eye at (50,0,50), the edge (0,0,0) to (100,0,0) lies on pixels 270 to 370 of
		// row 190.
		assertNotEquals(0, pixel(320, 190));// the middle of the first edge
	}

	@Test
	public void theOutlineIsDrawnInTheAreasColourWhileEnabled() throws Exception
	{
		EnvironmentalAudioObject area = square(wav());
		area.setColour(Color.RED);
		eyeAt(0, 0, 0);
		int edge = pixel(370, 240);// the middle of the first edge
		// The red channel is above half and green and blue are zero.
		assertTrue((edge >> 16) > 0x80);
		assertEquals(0, edge & 0xFFFF);
		// Pixel (370,290) is the interior point (50,0,50), so only the outline is drawn, not a
		// fill.
		assertEquals(0, pixel(370, 290));
		
		area.setEnabled(false);
		eyeAt(0, 0, 0);
		assertEquals(0, pixel(370, 240));
	}

	@Test
	public void theEditorSetsColourAndAudioAndSelectedPeersFollow() throws Exception
	{
		EnvironmentalAudioObject area = newArea("Square", "OK");
		// getEditor puts the property sheet first in its panel.
		PropertySheetPanel sheet = (PropertySheetPanel) area.getEditor().getComponent(0);
		Map<String, Property> properties = new HashMap<>();
		for (Property property : sheet.getProperties())
		{
			properties.put(property.getDisplayName(), property);
		}
		assertEquals(Arrays.asList("Audio File", "Colour", "Name"), properties.keySet().stream().sorted().toList());
		File audio = wav();
		properties.get("Colour").setValue(Color.RED);
		properties.get("Audio File").setValue(audio);
		assertEquals(Color.RED, area.getColour());
		assertEquals(audio, area.getAudioFile());
		
		EnvironmentalAudioObject peer = newArea("Peer", "OK");
		// The area is first in the selection, so it is the edited object whose changes pass to the
		// peer.
		DataObject.selectedObjects.addAll(Arrays.asList(area, peer));
		EnvironmentalAudioProperties path = new EnvironmentalAudioProperties();
		area.setColour(Color.BLUE);
		area.setAudioFile(wav());
		area.setPathProperties(path);
		assertEquals(Color.BLUE, peer.getColour());
		assertEquals(area.getAudioFile(), peer.getAudioFile());
		// The peer gets the same properties object, not a copy.
		assertSame(path, peer.getPathProperties());
	}

	@Test
	public void goToCentresTheEyeOnTheArea() throws Exception
	{
		EnvironmentalAudioObject empty = newArea("Empty", "OK");
		eyeAt(7, 0, 7);
		// With no points, goTo must leave the eye where it is.
		empty.goTo();
		assertEquals(new Vec4(7, 0, 7), RenderSettings.camera.eye);
		
		square(wav()).goTo();
		// The mean of the four corners is (50,0,50).
		assertEquals(new Vec4(50, 0, 50), RenderSettings.camera.eye);
	}

	@Test
	public void lengthIsTheOpenPolylineAndLocationTheMean() throws Exception
	{
		EnvironmentalAudioObject area = new EnvironmentalAudioObject(context(), "Rule", Vec4.ZERO);
		area.setArmed(false);
		assertEquals(Vec4.ZERO, area.getLocationAsVec4());
		area.getPathProperties().addPosition(new Vec4(0, 0, 0));
		area.getPathProperties().addPosition(new Vec4(3, 0, 0));
		area.getPathProperties().addPosition(new Vec4(3, 4, 0));
		// 3 + 4 gives 7; closing back to the first point would add 5.
		assertEquals(7, area.getPathProperties().getLength(), 1e-9);
		// The mean is ((0+3+3)/3, (0+0+4)/3, 0) = (2, 4/3, 0).
		assertEquals(new Vec4(2, 4.0 / 3, 0), area.getLocationAsVec4());
	}
}

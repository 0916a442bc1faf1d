// Stand-in for the host program's Api: only the members that the plug-in calls.
package com.belteza.api;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * General host helpers.
 */
public class Api
{
	/**
	 * Returns the icon scaled to size by size pixels.
	 */
	public static ImageIcon resizeIcon(ImageIcon icon, int size)
	{
		return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}

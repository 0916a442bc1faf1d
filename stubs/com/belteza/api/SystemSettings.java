// Stand-in for the host program's SystemSettings: only what the plug-in calls, plus a test's switch.
package com.belteza.api;

/**
 * The install's edition.
 */
public class SystemSettings
{
	private static boolean professional = false;// this install is not professional

	/**
	 * Returns whether this is a professional install.
	 */
	public static boolean isProfessional()
	{
		return professional;
	}

	/**
	 * For a test's own call only: changes the edition of this install.
	 */
	public static void setProfessional(boolean professional)
	{
		SystemSettings.professional = professional;
	}
}

// Stand-in for the host program's Language: texts come from the named language file.
package com.belteza.api;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up translated texts in language files (resource bundles named by file).
 */
public class Language
{
	/**
	 * Returns the text for the key in the language file, in the default locale.
	 */
	public static String getTranslatedText(String file, String key)
	{
		return getTranslatedText(file, key, Locale.getDefault());
	}

	/**
	 * Returns the text for the key in the language file, in the given locale.
	 */
	public static String getTranslatedText(String file, String key, Locale locale)
	{
		return ResourceBundle.getBundle(file, locale).getString(key);
	}
}

// Stand-in for the host program's DataObjectRB: labels of the base data object's properties.
package com.belteza.api.data;

import com.belteza.api.Language;

import java.util.ListResourceBundle;

/**
 * Resource bundle of the properties that every data object has.
 */
public class DataObjectRB extends ListResourceBundle
{
	@Override
	protected Object[][] getContents()
	{
		return new Object[][] {{"name", Language.getTranslatedText("Api", "name")}};
	}
}

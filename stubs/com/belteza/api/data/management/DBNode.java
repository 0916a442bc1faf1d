// Stand-in for the host program's DBNode: a tagged node of string properties, as the project file stores it.
package com.belteza.api.data.management;

import java.util.HashMap;
import java.util.Map;

/**
 * A stored object: a tag id and its string properties.
 */
public class DBNode
{
	private String tagID = "";
	private final Map<String, String> properties = new HashMap<>();

	public void setTagID(String tagID)
	{
		this.tagID = tagID;
	}

	public String getTagID()
	{
		return tagID;
	}

	public void setProperty(String key, String value)
	{
		properties.put(key, value);
	}

	/**
	 * Returns the property's value, or null when it is not set.
	 */
	public String getProperty(String key)
	{
		return properties.get(key);
	}
}

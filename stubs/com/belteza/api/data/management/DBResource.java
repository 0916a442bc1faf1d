// Stand-in for the host program's DBResource: a file that a stored object refers to.
package com.belteza.api.data.management;

import java.io.File;
import java.net.URI;

/**
 * A resource of a data object, kept as a URI.
 */
public class DBResource
{
	private final URI uri;

	public DBResource(URI uri)
	{
		this.uri = uri;
	}

	public URI getURI()
	{
		return uri;
	}

	/**
	 * Returns the resource as a local file.
	 */
	public File getFile()
	{
		return new File(uri);
	}
}

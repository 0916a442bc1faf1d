// Stand-in for the host program's DataObjectHandlerInterface: the service type of data object tools.
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;

/**
 * A tool that creates and manages one type of data object, as the host calls it.
 */
public interface DataObjectHandlerInterface
{
	/**
	 * Rebuilds a stored object, or returns null when the node is not of this tool's type.
	 */
	DataObject createObjectDBNode(DBNode node);

	/**
	 * Ends adding the object being created.
	 */
	void cancelAddingDataObject();

	/**
	 * Unregisters and closes the object.
	 */
	void unload(DataObject object);
}

// Stand-in for l2fprod's demo BeanBinder, which no served package holds. The served
// com.l2fprod.common.beans.BeanBinder ignores the BeanInfo it is given, so this one binds by it.
package com.l2fprod.common.demo;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Shows a bean's properties, as its BeanInfo lists them, in a property sheet, and writes edits back.
 */
public class BeanBinder
{
	public BeanBinder(Object bean, PropertySheetPanel sheet, BeanInfo beanInfo)
	{
		Map<String, PropertyDescriptor> descriptors = new HashMap<>();
		
		for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors())
		{
			descriptors.put(descriptor.getName(), descriptor);
			sheet.addProperty(descriptor);
		}
		sheet.readFromObject(bean);
		
		// reading the bean into the sheet fires too: only a value that differs from the bean's is written
		sheet.addPropertySheetChangeListener(event ->
		{
			Property property = (Property) event.getSource();
			try
			{
				if (!Objects.equals(descriptors.get(property.getName()).getReadMethod().invoke(bean), property.getValue()))
				{
					property.writeToObject(bean);
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		});
	}
}

// Stand-in for l2fprod's demo BeanBinder, which no served package holds: hands on to the served BeanBinder.
package com.l2fprod.common.demo;

import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.beans.BeanInfo;

/**
 * Binds one bean to a property sheet, both ways.
 */
public class BeanBinder extends com.l2fprod.common.beans.BeanBinder
{
	public BeanBinder(Object bean, PropertySheetPanel sheet, BeanInfo beanInfo)
	{
		super(new Object[] {bean}, sheet, beanInfo);
	}
}

package com.belteza.environmentalaudio;

import com.belteza.api.SystemSettings;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle controller class for audio path functionality.
 * 
 */
public class Activator implements BundleActivator 
{  	
	public static final String LANGUAGE_FILE_NAME = "EnvironmentalAudio";// for internalisation
	private EnvironmentalAudioTool tool;// a singleton to manage all paths	
	
	/*
	 * -----------------------------------------------------------------------------------------------------
	 * Called by FrameWork.
	 * -----------------------------------------------------------------------------------------------------
	 */
	@Override
	public void start(BundleContext context) throws Exception
	{
		// Only professional installs create the tool. Otherwise tool stays null, which is why stop
		// checks it before closing.
		if (SystemSettings.isProfessional())
		{
			tool = new EnvironmentalAudioTool(context);//register a path tool
			tool.open();
		}
	}
	
	
	@Override
	public void stop(BundleContext context) throws Exception 
    {   
		if (tool != null)//unregister services
		{
			tool.close();
		}
    }   	
}

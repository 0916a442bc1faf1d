/*
 * Builds the localised labels for the audio object's property sheet by copying the base bundle's
 * key/label pairs and appending labels for colour and audio file.
 */
package com.belteza.environmentalaudio;

import com.belteza.api.Language;
import com.belteza.api.data.DataObjectRB;

/**
 * Resource bundle for use in localising the EnvironmentalAudioObject's BeanInfo.
 * 
 * 
 */
public class EnvironmentalAudioObjectRB extends DataObjectRB 
{
	/**
	 * Static, so every instance shares one table, built on the first call and reused afterwards.
	 */
	private static Object[][] results = null; 
  
	@Override
	protected Object[][] getContents() 
	{
		if (results == null)
		{
			Object[][] dataArray = super.getContents();
			// Two extra rows follow the inherited ones; with 10 base rows, colour goes in row 10
			// and audioFile in row 11.
			results = new Object[dataArray.length + 2][2];
			
			for (int i = 0; i < dataArray.length; i++)
			{
				for (int j = 0; j < dataArray[i].length; j++)
				{
					results[i][j] = dataArray[i][j];
				}
			}
		
			results[dataArray.length][0] = "colour";
			results[dataArray.length][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "colour");
			
			// new properties for path objects
			results[dataArray.length + 1][0] = "audioFile";
			results[dataArray.length + 1][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "audio_file");
		}
		return results;
	}
}

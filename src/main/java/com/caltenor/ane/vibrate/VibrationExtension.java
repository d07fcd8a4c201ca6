/*
 * Entry point the AIR runtime calls to get a vibration context; each createContext call builds a
 * new one, while initialize and dispose do nothing.
 */
package com.caltenor.ane.vibrate;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class VibrationExtension implements FREExtension 
{
	@Override
	public FREContext createContext(String extId) 
	{
		return new VibrationExtensionContext();
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}
}

/*
 * Reaches the Vibrator held by the context and starts one vibration; it returns null and, unlike
 * the bluetooth functions, catches no exception.
 */
package com.caltenor.ane.vibrate;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrationVibrateFunction implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		// Expects VibrationInitFunction to have set vb. args[0] is the duration in milliseconds.
		VibrationExtensionContext vbc = (VibrationExtensionContext) context;
		vbc.vb.vibrate(passedArgs[0].getAsInt());
	    return null;
	}
}

/*
 * Holds the Vibrator shared by the two functions it registers; vibrate depends on init having run
 * first on the same context, since vb starts null.
 */
package com.caltenor.ane.vibrate;

import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class VibrationExtensionContext extends FREContext 
{
	// Set by VibrationInitFunction, used by VibrationVibrateFunction.
	public Vibrator vb;

	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new VibrationInitFunction());
		functionMap.put("vibrate", new VibrationVibrateFunction());
		return functionMap;
	}
}

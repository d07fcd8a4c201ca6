/*
 * Native function that looks up Android's vibrator service through the context's activity and
 * stores it in the context's vb field.
 */
package com.caltenor.ane.vibrate;

import android.app.Service;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrationInitFunction implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		// The cast throws ClassCastException if this function runs on any other context type.
		VibrationExtensionContext vbc = (VibrationExtensionContext) context;
		vbc.vb = (Vibrator) vbc.getActivity(). getSystemService(Service.VIBRATOR_SERVICE);
	    return null;
	}
}

/*
 * Only logs "PauseMessages" through the shared context. It changes no state and returns null.
 */
package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;

public class PauseMessages implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
		Extension.context.logEvent("PauseMessages");
		
		return null;
	}
}

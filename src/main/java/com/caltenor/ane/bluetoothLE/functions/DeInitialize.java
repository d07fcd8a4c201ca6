/*
 * Clears the shared adapter so connect, disconnect and stop scan, which check it for null, do
 * nothing, then reports DeInitialized.
 */
package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

public class DeInitialize implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        ExtensionContext.bluetoothAdapter = null;
        Extension.context.dispatchEvent("OnBluetoothMessage", "DeInitialized");
        
        return null;
	}
}

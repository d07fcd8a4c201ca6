/*
 * Stops the LE scan that was registered with the shared mLeScanCallback. Does nothing if the
 * adapter was never set or was cleared by DeInitialize.
 */
package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

public class StopScan implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        if (ExtensionContext.bluetoothAdapter != null) 
        {
        	ExtensionContext.bluetoothAdapter.stopLeScan(Extension.context.mLeScanCallback);
        }
        
        return null;
	}
}

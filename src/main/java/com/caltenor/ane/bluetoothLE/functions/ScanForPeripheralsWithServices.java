/*
 * Converts each service string in the Array to a UUID with getUUID and starts an LE scan filtered
 * to those UUIDs, or unfiltered when services stays null; each result reaches the shared context's
 * mLeScanCallback.
 */
package com.caltenor.ane.bluetoothLE.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

import java.util.UUID;

/**
 * Starts an LE scan, for the services in the Array args[0] when it is given and not empty, else
 * for every peripheral. Each device found goes out as a DiscoveredPeripheral event.
 */
public class ScanForPeripheralsWithServices implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        if (ExtensionContext.bluetoothAdapter != null) 
        {
	        try 
	        {
	        	UUID[] services = null;
	        	// args.length is checked first, so a call with no arguments scans for every
	        	// peripheral instead of throwing; an empty Array also leaves services null.
	        	if (args.length > 0 && args[0] != null && ((FREArray) args[0]).getLength() > 0)
	        	{
	        		FREArray array = (FREArray) args[0];
	        		services = new UUID[(int) array.getLength()];
	        		for (int i = 0; i < services.length; i++)
	        		{
	        			// Short forms are accepted: the tests pass "180d" and its full 128-bit
	        			// form in one Array.
	        			services[i] = Extension.context.getUUID(array.getObjectAt(i).getAsString());
	        		}
	        	}
	        	// StopScan stops the scan with this same callback.
	        	ExtensionContext.bluetoothAdapter.startLeScan(services, Extension.context.mLeScanCallback);
	        }
	        catch (Exception e) 
	        {
	            // A non-Array args[0] fails its cast with ClassCastException here, and then no
	            // scan starts.
	            e.printStackTrace();
	        }            
        }
        
        return null;
	}
}

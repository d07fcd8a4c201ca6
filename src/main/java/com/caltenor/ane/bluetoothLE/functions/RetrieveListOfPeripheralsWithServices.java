/*
 * Reports the adapter's bonded devices through the shared context's sendDiscoveredDevice, one
 * event per device, and does nothing while no adapter is set.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

/**
 * Reports each device the adapter already knows (its bonded devices) as a DiscoveredPeripheral
 * event, so that each can be connected by its address.
 */
public class RetrieveListOfPeripheralsWithServices implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        if (ExtensionContext.bluetoothAdapter != null) 
        {
        	// No scan takes place: only bonded devices are listed, so an unbonded device nearby is
        	// never reported by this function.
        	for (BluetoothDevice device : ExtensionContext.bluetoothAdapter.getBondedDevices())
        	{
        		Extension.context.sendDiscoveredDevice(device);
        	}
        }
        
        return null;
	}
}

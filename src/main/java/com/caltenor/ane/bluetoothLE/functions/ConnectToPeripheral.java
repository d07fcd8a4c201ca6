package com.caltenor.ane.bluetoothLE.functions;

import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

/**
 * Starts a GATT connection to the device stored under the given address in deviceMap. An unknown
 * address, or an adapter that is not initialized, does nothing.
 */
public class ConnectToPeripheral implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        if (ExtensionContext.bluetoothAdapter != null && Extension.context.deviceMap != null) 
        {
	        try 
	        {
	        	String address = args[0].getAsString();
	        	BluetoothDevice device = Extension.context.deviceMap.get(address);
	        	
	        	if (device != null)
	        	{
	        		// autoConnect is false, so this is a direct connection attempt. Results arrive
	        		// through mGattCallback.
	        		device.connectGatt(context.getActivity(), false, Extension.context.mGattCallback);
	        	}
	        }
	        catch (Exception e) 
	        {
	            e.printStackTrace();
	        }            
        }

        return null;
	}
}

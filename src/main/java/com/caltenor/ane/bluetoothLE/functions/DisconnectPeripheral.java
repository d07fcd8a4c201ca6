package com.caltenor.ane.bluetoothLE.functions;

import android.bluetooth.BluetoothGatt;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

/**
 * Disconnects the GATT stored under the given address. The GATT is not closed or removed from
 * deviceGattMap here. An unknown address does nothing.
 */
public class DisconnectPeripheral implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        if (ExtensionContext.bluetoothAdapter != null && Extension.context.deviceGattMap != null) 
        {
	        try 
	        {
	        	String address = args[0].getAsString();
	        	BluetoothGatt gatt = Extension.context.deviceGattMap.get(address);
	        	
	        	if (gatt != null)
	        	{
	        		gatt.disconnect();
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

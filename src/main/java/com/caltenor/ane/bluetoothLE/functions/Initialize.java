/*
 * Checks that the device supports Bluetooth LE and stores the system adapter in the static field
 * that the other functions read. The outcome is sent as an OnBluetoothMessage event, either
 * "Initialized" or an "Error~" message, because the return value is always null.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

public class Initialize implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        if (!context.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) 
        {
            Extension.context.dispatchEvent("OnBluetoothMessage", "Error~Bluetooth Low Energy Not Available");
        }
        else 
        {
	        BluetoothManager bluetoothManager = (BluetoothManager)context.getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
	        
	        // If the manager or the adapter is missing, no event is sent at all.
	        if (bluetoothManager != null) 
	        {
	        	ExtensionContext.bluetoothAdapter = bluetoothManager.getAdapter();
	        	
	            if (ExtensionContext.bluetoothAdapter != null) 
	            {
	            	if(ExtensionContext.bluetoothAdapter.isEnabled())
	            	{
	            		Extension.context.dispatchEvent("OnBluetoothMessage", "Initialized");
	            	}
	            	else
	            	{
	                    // The adapter is still stored, so EnableBT can be called next to turn it
	                    // on.
	                    Extension.context.dispatchEvent("OnBluetoothMessage", "Error~Bluetooth LE Not Enabled");	
	            	}
	            }
	        }
        }
        
        return null;
	}
}

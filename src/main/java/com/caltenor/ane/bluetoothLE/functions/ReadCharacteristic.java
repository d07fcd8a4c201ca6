/*
 * Resolves a characteristic from the device address and the service and characteristic strings
 * through the shared context, then asks that device's GATT connection to read it; only a refused
 * request is reported here.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.bluetooth.BluetoothGattCharacteristic;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;

/**
 * Args are the device address, service string and characteristic string. The value arrives later
 * through onCharacteristicRead as a DidUpdateValueForCharacteristic event, in hex.
 */
public class ReadCharacteristic implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        try 
        {
        	String address = args[0].getAsString();
        	String serviceString = args[1].getAsString();
        	String characteristicString = args[2].getAsString();
        	// The last argument names the operation in lookup errors, as in Error~Service not
        	// found for Read; a failed lookup gives null, so no read is attempted.
        	BluetoothGattCharacteristic characteristic = Extension.context.findCharacteristic(address, serviceString, characteristicString, "Read");
        	// False means the read was not started; when no GATT is held for address, get gives
        	// null and the resulting exception is only printed below.
        	if (characteristic != null && !Extension.context.deviceGattMap.get(address).readCharacteristic(characteristic))
        	{
        		Extension.context.dispatchEvent("OnBluetoothMessage", "Error~Failed to read characteristic");
        	}
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }            

        return null;
	}
}

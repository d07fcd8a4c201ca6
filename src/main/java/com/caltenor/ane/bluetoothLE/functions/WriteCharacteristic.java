/*
 * Decodes the Base64 value, finds the characteristic through the shared context, stores the bytes
 * in it and asks the device's GATT connection to write it; only a refused write is reported here,
 * while an accepted one reports later as DidWriteCharacteristic.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Base64;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.Extension;

/**
 * Args are the device address, service string, characteristic string and the value in Base64. The
 * outcome arrives later through onCharacteristicWrite.
 */
public class WriteCharacteristic implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args) 
	{
        try 
        {
        	String address = args[0].getAsString();
        	String serviceString = args[1].getAsString();
        	String characteristicString = args[2].getAsString();
        	// Decoding comes before the lookup, so malformed Base64 throws
        	// IllegalArgumentException into the catch and nothing is looked up or reported; "AQID"
        	// decodes to bytes 1, 2, 3.
        	byte[] value = Base64.decode(args[3].getAsString(), Base64.DEFAULT);
        	BluetoothGattCharacteristic characteristic = Extension.context.findCharacteristic(address, serviceString, characteristicString, "Write");
        	if (characteristic != null)
        	{
        		// writeCharacteristic sends the value the characteristic holds, so setValue must
        		// come first.
        		characteristic.setValue(value);
        		if (!Extension.context.deviceGattMap.get(address).writeCharacteristic(characteristic))
        		{
        			Extension.context.dispatchEvent("OnBluetoothMessage", "Error~Failed to write characteristic");
        		}
        	}
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }            

        return null;
	}
}

/*
 * Opens BluetoothEnableActivity when the adapter is off. The user's answer comes later as a
 * BLUETOOTH_ENABLE event, not as a return value.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.ExtensionContext;

public class EnableBT implements FREFunction
{	
	public FREObject call(FREContext context, FREObject[] args) 
	{
        // The adapter is read with no null check, so Initialize must have set it first.
        if (!ExtensionContext.bluetoothAdapter.isEnabled()) 
        {
        	Intent startActivityIntent = new Intent(context.getActivity(), BluetoothEnableActivity.class);
        	context.getActivity().startActivity(startActivityIntent);
        }
        
        return null;
	}
}

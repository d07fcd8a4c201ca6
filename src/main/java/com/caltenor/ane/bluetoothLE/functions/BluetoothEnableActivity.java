/*
 * Shows the system prompt asking the user to turn Bluetooth on, then reports the answer as a
 * BLUETOOTH_ENABLE event and closes itself. onCreate starts the request, and onActivityResult
 * reads the reply once the user has chosen.
 */
package com.caltenor.ane.bluetoothLE.functions;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.caltenor.ane.bluetoothLE.Extension;

public class BluetoothEnableActivity extends Activity
{
	/**
	 * The request code ties the prompt started in onCreate to the reply checked in
	 * onActivityResult.
	 */
	public static int REQUEST_ENABLE_BT = 123456789;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);        
        Extension.context.logEvent("create notif activity");
        
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BT)
        {
            // A cancel or any other result code reports "off".
            if (resultCode == RESULT_OK)
            {
            	Extension.context.dispatchEvent("BLUETOOTH_ENABLE", "on");
            }
            else {
            	Extension.context.dispatchEvent("BLUETOOTH_ENABLE", "off");
        	}
        }

        // This runs for every result, matched or not, so the activity never stays open over the
        // app.
        finish();
    }
}

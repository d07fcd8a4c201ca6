/*
 * Copies the ActionScript array of permission names into a String array and starts
 * PermissionsRequestActivity with it. The answer comes later as an onRequestPermissionsResult
 * event, never as the return value.
 */
package com.caltenor.ane.permissionCheck.functions;

import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.caltenor.ane.permissionCheck.Extension;

public class RequestPermissions implements FREFunction
{
	public FREObject call(FREContext fc, FREObject[] args) 
	{
		try
		{
			// A non-array arg throws here and goes to the catch below.
			FREArray array = (FREArray) args[0];
	        int length = (int) array.getLength();
			String permissions[] = new String[length];
	        for (int i = 0; i < length; i++) 
	        {
	        	String permission = array.getObjectAt(i).getAsString();
	            // A null entry leaves its slot null, so the array length always matches the input.
	            if(permission != null) 
	            {
	            	permissions[i] = permission;
	            }
	        }
	        
	        Intent startActivityIntent = new Intent(fc.getActivity(), PermissionsRequestActivity.class);
	        startActivityIntent.putExtra("permissions", permissions);
	        fc.getActivity().startActivity(startActivityIntent);
		}
		catch(Exception e)
		{
			// On any failure an empty result is sent, so a listener waiting for the event is not
			// left hanging.
			e.printStackTrace();
			// Ends the wait for a result, as a cancelled request does.
			Extension.context.dispatchEvent("onRequestPermissionsResult", "");
		}
		
		return null;
	}
}

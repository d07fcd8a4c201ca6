/*
 * Opens the system app-details settings screen for this app's own package. Nothing is reported
 * back when the user returns.
 */
package com.caltenor.ane.permissionCheck.functions;

import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenSetting implements FREFunction
{
	public FREObject call(FREContext fc, FREObject[] args) 
	{
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
		           .setData(Uri.parse("package:" + fc.getActivity().getPackageName()));
		fc.getActivity().startActivity(intent);
		return null;
	}
}

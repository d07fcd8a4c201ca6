/*
 * Started by RequestPermissions, this activity asks for the permissions in its "permissions"
 * extra. It then closes and reports every grant or denial as one onRequestPermissionsResult
 * string.
 */
package com.caltenor.ane.permissionCheck.functions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.caltenor.ane.permissionCheck.Extension;

public class PermissionsRequestActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);        
        Extension.context.logEvent("create notif activity");
        // Masking the uid to its low 16 bits keeps the request code within FragmentActivity's
        // limit. The code is not checked in the result.
        ActivityCompat.requestPermissions(this,getIntent().getExtras().getStringArray("permissions"),android.os.Process.myUid() & 0xFFFF);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    String backStr = "";
	    // Walks the results from last to first, so [A granted, B denied] gives "B 0 A 1 ".
	    for(int i = permissions.length; i > 0; i--)
	    {
	        String permission = permissions[i - 1];
	        backStr+=permission+" "+(grantResults[i - 1] == PackageManager.PERMISSION_GRANTED?"1":"0")+" ";
	    }
	    
	    // Drops the trailing space. A cancelled request with no results stays an empty string.
	    if(backStr.length()>0)
	    {
	    	backStr = backStr.substring(0,backStr.length()-1);
	    }
	    
	    finish();
	    Extension.context.dispatchEvent("onRequestPermissionsResult", backStr);
	}
}

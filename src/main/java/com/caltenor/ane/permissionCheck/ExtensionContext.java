/*
 * Registers the six permission functions under the keys ActionScript calls and gives them one way
 * to report results: dispatchEvent logs the event name under the [PermissionCheck] tag and queues
 * an asynchronous status event that carries the payload. The runtime reads getFunctions after
 * createContext.
 */
package com.caltenor.ane.permissionCheck;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.caltenor.ane.permissionCheck.functions.CheckPermission;
import com.caltenor.ane.permissionCheck.functions.DeInitialize;
import com.caltenor.ane.permissionCheck.functions.Initialize;
import com.caltenor.ane.permissionCheck.functions.OpenSetting;
import com.caltenor.ane.permissionCheck.functions.RequestPermissions;
import com.caltenor.ane.permissionCheck.functions.ShouldShowRequestPermissionRationale;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

	@Override
	public void dispose() {
		// ANE disposed.

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys are the names the ActionScript side calls. A new map is built on every call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("initialize", new Initialize());
		functionMap.put("deInitialize", new DeInitialize());
		functionMap.put("checkPermission", new CheckPermission());
		functionMap.put("requestPermissions", new RequestPermissions());
		functionMap.put("shouldShowRequestPermissionRationale", new ShouldShowRequestPermissionRationale());
		functionMap.put("openSetting", new OpenSetting());

		return functionMap;
	}

	/**
	 * Info level under a fixed tag, so every dispatched name can be followed in logcat.
	 */
	public void logEvent(String eventName) {
		Log.i("[PermissionCheck]", eventName);
	}

	/**
	 * Only the event name is logged, not the payload. A null payload is sent as "OK".
	 */
	public void dispatchEvent(String eventName, String event) {
		logEvent(eventName);
		// The name becomes the status event's code and the payload its level: the tests see
		// dispatchEvent with OnPermissionCheck and Initialize as code OnPermissionCheck, level
		// Initialize, and a null payload would give level OK.
		dispatchStatusEventAsync(eventName, (event == null ? "OK" : event));
	}
}

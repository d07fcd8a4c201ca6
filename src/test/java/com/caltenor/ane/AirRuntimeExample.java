/*
 * Runs each extension without asserting anything: load creates and prepares a context from an
 * initializer class name, and call looks a function up by key, invokes it, prints its result and
 * then drains and prints the context's status events, so each event appears under the call that
 * raised it.
 */
package com.caltenor.ane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the AIR runtime's part, and no more, for the three extensions under Robolectric: creates
 * each initializer class, calls initialize() and createContext(""), hands the context an Activity,
 * calls a few functions by their keys and prints what each returns and each status event.
 * Not part of the default test run: mvn -q test -Dtest=AirRuntimeExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample
{
	private Activity activity;

	@Test
	public void run() throws Exception
	{
		// One Activity serves all three contexts; functions such as toast reach Android through
		// getActivity(), so load hands it to each.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The device: Bluetooth LE present and switched on.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// With the adapter off, the bluetooth initialize would dispatch Error~Bluetooth LE Not
		// Enabled, as the bluetooth test shows.
		shadowOf(((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);

		FREContext bluetooth = load("com.caltenor.ane.bluetoothLE.Extension");
		call(bluetooth, "initialize");
		call(bluetooth, "getIsEnabled");
		call(bluetooth, "toast", FREObject.newObject("Hello from the AIR runtime stand-in"));
		call(bluetooth, "deInitialize");

		FREContext permissionCheck = load("com.caltenor.ane.permissionCheck.Extension");
		call(permissionCheck, "initialize");
		call(permissionCheck, "checkPermission", FREObject.newObject("android.permission.CAMERA"));
		call(permissionCheck, "shouldShowRequestPermissionRationale", FREObject.newObject("android.permission.CAMERA"));

		FREContext vibrate = load("com.caltenor.ane.vibrate.VibrationExtension");
		// init must run before vibrate, which then vibrates for 200 ms.
		call(vibrate, "init");
		call(vibrate, "vibrate", FREObject.newObject(200));
	}

	private FREContext load(String initializer) throws Exception
	{
		System.out.println(initializer);
		// The no-argument constructor is looked up by fully qualified name; a wrong name throws
		// ClassNotFoundException and ends run.
		FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		return context;
	}

	private void call(FREContext context, String key, FREObject... args)
	{
		FREObject result = context.getFunctions().get(key).call(context, args);
		System.out.println("  " + key + " returned " + result);
		for (String[] event : context.getStatusEvents())
		{
			System.out.println("    status event " + event[0] + ": " + event[1]);
		}
		// Clearing after printing keeps the next call from printing these events again.
		context.getStatusEvents().clear();
	}
}

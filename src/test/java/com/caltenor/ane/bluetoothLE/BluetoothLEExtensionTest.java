/*
 * Tests the Bluetooth LE extension through its function map against Robolectric's Bluetooth
 * shadows: setUp builds a fresh context on an Activity whose device reports LE present and an
 * enabled adapter, call passes arguments as the runtime would, and takeEvents drains the status
 * events in order. Most tests go through connect, which bonds a peripheral, connects to it and
 * gives its GATT shadow one service holding one readable, writable characteristic with its
 * notification descriptor. Assertions compare the whole event sequence, so any added or reordered
 * event breaks them.
 */
package com.caltenor.ane.bluetoothLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.caltenor.ane.bluetoothLE.functions.BluetoothEnableActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLEExtensionTest
{
	/**
	 * adapter.getRemoteDevice throws IllegalArgumentException for a malformed address, so this
	 * must stay well formed.
	 */
	private static final String ADDRESS = "00:11:22:AA:BB:CC";
	/**
	 * Full 128-bit forms of 180d and 2a37; tests pass the short and the full form alike, so both
	 * must resolve to the same service and characteristic.
	 */
	private static final UUID SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
	private static final UUID CHARACTERISTIC = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

	private Activity activity;
	private BluetoothAdapter adapter;
	private ExtensionContext context;
	private BluetoothGattCharacteristic characteristic;
	/**
	 * The descriptor whose value subscribe and unsubscribe set, read back by those tests.
	 */
	private BluetoothGattDescriptor cccd;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// These two settings are what initialize checks; tests turn them off again to see its
		// error events.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		FREExtension extension = new Extension();
		extension.initialize();
		// createContext also replaces Extension.context, which the functions read, so they work on
		// this test's context.
		context = (ExtensionContext) extension.createContext("");
		context.setActivity(activity);
	}

	/** Calls a function as the runtime does; a String or a Boolean goes in as that ActionScript value. */
	private FREObject call(String key, Object... args) throws Exception
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			// A String or Boolean is wrapped; any other argument, such as an FREArray, must
			// already be an FREObject, or the cast throws ClassCastException.
			objects[i] = args[i] instanceof String ? FREObject.newObject((String) args[i])
					: args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : (FREObject) args[i];
		}
		return context.getFunctions().get(key).call(context, objects);
	}

	/** The events dispatched since the last take; OnBluetoothMessage events by their payload alone. */
	private List<String> takeEvents()
	{
		List<String> events = new ArrayList<String>();
		for (String[] event : context.getStatusEvents())
		{
			// A { OnBluetoothMessage, Initialized } pair is listed as Initialized; any other pair
			// as its code, a space and its level.
			events.add(event[0].equals("OnBluetoothMessage") ? event[1] : event[0] + " " + event[1]);
		}
		// Clearing makes each take return only what happened since the one before; tests call
		// takeEvents() once to drop connect's events.
		context.getStatusEvents().clear();
		return events;
	}

	/** Initializes, finds the peripheral among the bonded devices and connects to it. */
	private BluetoothGatt connect() throws Exception
	{
		call("initialize");
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Band");
		shadowOf(adapter).setBondedDevices(Set.of(device));
		// The device is reported through retrieve before connectToPeripheral gets its address.
		call("retrieveListOfPeripheralsWithServices");
		call("connectToPeripheral", ADDRESS);

		// get(0) throws if connectToPeripheral opened no GATT for this device.
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		cccd = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE);
		characteristic.addDescriptor(cccd);
		service.addCharacteristic(characteristic);
		shadowOf(gatt).addDiscoverableService(service);
		// Lets setCharacteristicNotification succeed for this characteristic in the shadow, which
		// subscribe needs.
		shadowOf(gatt).allowCharacteristicNotification(characteristic);
		// Last, so the service and characteristic are in place before the connection is signalled
		// and the connect test sees them discovered.
		shadowOf(gatt).notifyConnection(ADDRESS);
		return gatt;
	}

	@Test
	public void initializeReportsWhetherBluetoothLEIsReady() throws Exception
	{
		call("initialize");
		shadowOf(adapter).setEnabled(false);
		call("initialize");
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		call("initialize");
		// The second call still has the LE feature, so it reports the disabled adapter; only the
		// third, without the feature, reports LE as unavailable.
		assertEquals(List.of("Initialized", "Error~Bluetooth LE Not Enabled",
				"Error~Bluetooth Low Energy Not Available"), takeEvents());
	}

	@Test
	public void getIsEnabledFollowsTheAdapter() throws Exception
	{
		call("initialize");
		// The answer follows the adapter after initialize, so it is read on each call.
		assertTrue(call("getIsEnabled").getAsBool());
		shadowOf(adapter).setEnabled(false);
		assertFalse(call("getIsEnabled").getAsBool());
	}

	@Test
	public void enableBTAsksTheUserAndReportsTheAnswer() throws Exception
	{
		shadowOf(adapter).setEnabled(false);
		call("initialize");
		call("enableBT");
		// enableBT starts BluetoothEnableActivity, which itself asks with ACTION_REQUEST_ENABLE.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BluetoothEnableActivity.class.getName(), started.getComponent().getClassName());

		for (int answer : new int[] { Activity.RESULT_OK, Activity.RESULT_CANCELED })
		{
			// A new prompt is built from the same intent for each answer, since each finishes once
			// it has its result.
			BluetoothEnableActivity prompt = Robolectric.buildActivity(BluetoothEnableActivity.class, started).setup().get();
			IntentForResult asked = shadowOf(prompt).getNextStartedActivityForResult();
			assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
			shadowOf(prompt).receiveResult(asked.intent, answer, null);
			assertTrue(prompt.isFinishing());
		}
		// The first event is initialize's, as the adapter was off; RESULT_OK maps to on and
		// RESULT_CANCELED to off.
		assertEquals(List.of("Error~Bluetooth LE Not Enabled", "BLUETOOTH_ENABLE on", "BLUETOOTH_ENABLE off"), takeEvents());
	}

	@Test
	public void scanReportsEachPeripheralFoundUntilStopped() throws Exception
	{
		call("initialize");
		call("scanForPeripheralsWithServices", FREArray.newArray("180d", SERVICE.toString()));
		// stopScan removes the same callback object, so exactly this one must be registered.
		assertEquals(Set.of(context.mLeScanCallback), shadowOf(adapter).getLeScanCallbacks());

		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Band");
		// The RSSI of -60 and the empty scan record do not appear in the event, which carries only
		// address and name.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
		call("stopScan");
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals(List.of("Initialized", "DiscoveredPeripheral~" + ADDRESS + "~Band"), takeEvents());
	}

	@Test
	public void retrieveReportsTheBondedDevices() throws Exception
	{
		call("initialize");
		shadowOf(adapter).setBondedDevices(Set.of(adapter.getRemoteDevice(ADDRESS)));
		call("retrieveListOfPeripheralsWithServices");
		// The device was given no name, so it is reported as No Name.
		assertEquals(List.of("Initialized", "DiscoveredPeripheral~" + ADDRESS + "~No Name"), takeEvents());
	}

	@Test
	public void connectReportsThePeripheralThenItsServicesAndCharacteristics() throws Exception
	{
		connect();
		assertEquals(List.of("Initialized", "DiscoveredPeripheral~" + ADDRESS + "~Band",
				"ConnectedPeripheral~" + ADDRESS + "~Band",
				"DiscoveredService~" + ADDRESS + "~" + SERVICE,
				"DiscoveredCharacteristic~" + ADDRESS + "~" + SERVICE + "~" + CHARACTERISTIC), takeEvents());
	}

	@Test
	public void disconnectClosesTheConnection() throws Exception
	{
		BluetoothGatt gatt = connect();
		takeEvents();
		call("disconnectPeripheral", ADDRESS);
		// Disconnecting closes the GATT as well, and the only event is DisconnectedPeripheral.
		assertTrue(shadowOf(gatt).isClosed());
		assertEquals(List.of("DisconnectedPeripheral~" + ADDRESS), takeEvents());
	}

	@Test
	public void readReportsTheValueInHexAsNotificationsDo() throws Exception
	{
		connect();
		takeEvents();
		characteristic.setValue(new byte[] { 1, 2, 3 });
		// Short UUIDs work here too; the value set on the characteristic is what the shadow's read
		// gives, and bytes 1, 2, 3 come out as 010203, two lowercase hex digits each.
		call("readCharacteristic", ADDRESS, "180d", "2a37");
		assertEquals(List.of("DidUpdateValueForCharacteristic~" + CHARACTERISTIC + "~010203"), takeEvents());
	}

	@Test
	public void writeSendsTheDecodedValue() throws Exception
	{
		BluetoothGatt gatt = connect();
		takeEvents();
		// "AQID" is the Base64 form of bytes 1, 2, 3.
		call("writeCharacteristic", ADDRESS, SERVICE.toString(), CHARACTERISTIC.toString(), "AQID");
		assertArrayEquals(new byte[] { 1, 2, 3 }, shadowOf(gatt).getLatestWrittenBytes());
		assertEquals(List.of("DidWriteCharacteristic~" + CHARACTERISTIC), takeEvents());
	}

	@Test
	public void subscribeTurnsNotificationsOnAndReportsNotifiedValuesInHex() throws Exception
	{
		BluetoothGatt gatt = connect();
		takeEvents();
		call("subscribeCharacteristic", ADDRESS, "180d", "2a37", true);
		// Subscribing writes ENABLE_NOTIFICATION_VALUE into the descriptor.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue());

		characteristic.setValue(new byte[] { -1, 5 });
		// The callback is called directly, as the stack would on a notification; byte -1 gives ff,
		// so hex is taken from the unsigned value and { -1, 5 } gives ff05.
		context.mGattCallback.onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
		assertEquals(List.of("DidUpdateNotificationStateForCharacteristic~" + CHARACTERISTIC,
				"DidUpdateValueForCharacteristic~" + CHARACTERISTIC + "~ff05"), takeEvents());
	}

	@Test
	public void unsubscribeTurnsNotificationsOff() throws Exception
	{
		connect();
		takeEvents();
		call("unsubscribeCharacteristic", ADDRESS, "180d", "2a37");
		assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, cccd.getValue());
		assertEquals(List.of("DidUpdateNotificationStateForCharacteristic~" + CHARACTERISTIC), takeEvents());
	}

	@Test
	public void badUUIDsUnknownPartsAndRefusedWritesAreReportedAsErrors() throws Exception
	{
		BluetoothGatt gatt = connect();
		takeEvents();
		// Each call fails at a different step: 123456789 is not a valid service UUID, 180f is no
		// service of the peripheral, 2a37-0000 is not a valid characteristic UUID, 2a38 is not in
		// the service, and the last write is refused by the GATT.
		call("subscribeCharacteristic", ADDRESS, "123456789", "2a37", true);
		call("readCharacteristic", ADDRESS, "180f", "2a37");
		call("writeCharacteristic", ADDRESS, "180d", "2a37-0000", "AQID");
		call("readCharacteristic", ADDRESS, "180d", "2a38");
		shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
		call("writeCharacteristic", ADDRESS, "180d", "2a37", "AQID");
		assertEquals(List.of("Error~Not a Valid Service UUID for Subscribe", "Error~Service not found for Read",
				"Error~Not a Valid Characteristic UUID for Write", "Error~Characteristic not found for Read",
				"Error~Failed to write characteristic"), takeEvents());
	}

	@Test
	public void toastShowsTheTextAndPauseMessagesOnlyLogs() throws Exception
	{
		call("toast", "Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		call("pauseMessages");
		// pauseMessages logs PauseMessages under [BluetoothLe] and dispatches nothing.
		assertTrue(ShadowLog.getLogsForTag("[BluetoothLe]").stream().anyMatch(log -> log.msg.equals("PauseMessages")));
		assertTrue(takeEvents().isEmpty());
	}

	@Test
	public void deInitializeStopsTheFunctionsThatNeedTheAdapter() throws Exception
	{
		connect();
		takeEvents();
		call("deInitialize");
		// After deInitialize neither call has any effect: no event and no scan callback.
		call("unsubscribeCharacteristic", ADDRESS, "180d", "2a37");
		call("scanForPeripheralsWithServices");
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals(List.of("DeInitialized"), takeEvents());
	}
}

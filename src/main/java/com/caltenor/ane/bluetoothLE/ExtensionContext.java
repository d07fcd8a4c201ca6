/*
 * Bridges an Adobe AIR native extension to Android Bluetooth LE. getFunctions registers named
 * function objects the AIR side can call, and the scan and GATT callbacks turn Android results
 * into status events. Every event uses the code "OnBluetoothMessage" with a level string of
 * tilde-separated fields, such as "ConnectedPeripheral~address~name". Scanned devices go into
 * deviceMap and open connections into deviceGattMap, both keyed by address and created on first
 * use. findCharacteristic resolves a characteristic through deviceGattMap for subscribe, read and
 * write.
 */
package com.caltenor.ane.bluetoothLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.caltenor.ane.bluetoothLE.functions.ConnectToPeripheral;
import com.caltenor.ane.bluetoothLE.functions.DeInitialize;
import com.caltenor.ane.bluetoothLE.functions.DisconnectPeripheral;
import com.caltenor.ane.bluetoothLE.functions.EnableBT;
import com.caltenor.ane.bluetoothLE.functions.GetIsEnabled;
import com.caltenor.ane.bluetoothLE.functions.Initialize;
import com.caltenor.ane.bluetoothLE.functions.PauseMessages;
import com.caltenor.ane.bluetoothLE.functions.ReadCharacteristic;
import com.caltenor.ane.bluetoothLE.functions.RetrieveListOfPeripheralsWithServices;
import com.caltenor.ane.bluetoothLE.functions.ScanForPeripheralsWithServices;
import com.caltenor.ane.bluetoothLE.functions.StopScan;
import com.caltenor.ane.bluetoothLE.functions.SubscribeCharacteristic;
import com.caltenor.ane.bluetoothLE.functions.UnsubscribeCharacteristic;
import com.caltenor.ane.bluetoothLE.functions.WriteCharacteristic;
import com.caltenor.ane.bluetoothLE.functions.iToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExtensionContext extends FREContext {
	
	
	/*
	 * for android
	 */	
	public Map<String,BluetoothDevice> 	deviceMap 		= null;
	/**
	 * Holds open GATT connections by device address. Entries are added on a connected state change
	 * and removed, after close, on a disconnected one.
	 */
	public Map<String,BluetoothGatt> 	deviceGattMap 	= null;
	
	/**
	 * Static, so it is shared by every context instance. findCharacteristic treats null as not
	 * ready and returns null without an event.
	 */
	public static BluetoothAdapter 		bluetoothAdapter;
	
	/**
	 * The standard Bluetooth Client Characteristic Configuration Descriptor. Writing it tells the
	 * peripheral whether to send notifications.
	 */
	protected static final UUID CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID 
									= UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	/**
	 * Receives legacy LE scan results and hands each device to sendDiscoveredDevice. A device
	 * reported again is stored and announced again.
	 */
	public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			sendDiscoveredDevice(device);
			
		}
	};
	
	/**
	 * One callback object serves every connection, because each method reads the device address
	 * from the gatt object it receives.
	 */
	public final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
	    @Override
	    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
	        logEvent("onConnectionStateChange");
	        String address=gatt.getDevice().getAddress();
	        String name=gatt.getDevice().getName();
	        if (newState == BluetoothProfile.STATE_CONNECTED) {

	            if (deviceGattMap == null) {
	            	deviceGattMap = new HashMap<String,BluetoothGatt>();
	            }
	            // Keyed by address, so a second connection for the same address replaces the
	            // earlier gatt in the map.
	            deviceGattMap.put(address, gatt);
	            dispatchEvent("OnBluetoothMessage", "ConnectedPeripheral~"+address+"~"+name);

	            // Discovery starts only after the ConnectedPeripheral event is dispatched, so that
	            // event comes before any DiscoveredService. The results arrive in
	            // onServicesDiscovered.
	            gatt.discoverServices();

	        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
	            // The client is closed first and its entry then removed, so findCharacteristic no
	            // longer reaches a closed gatt.
	            gatt.close();
	            if (deviceGattMap != null) {
	            	deviceGattMap.remove(address);
	            }
	            dispatchEvent("OnBluetoothMessage", "DisconnectedPeripheral~"+address);
	        }
	    }
	    @Override
	    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
	        if (status == BluetoothGatt.GATT_SUCCESS) {
	            logEvent("Services Discovered");
	            
	            List<BluetoothGattService> gattServices = gatt.getServices();
	            if (gattServices == null) return;
	            String address=gatt.getDevice().getAddress();
	            // Events go out in discovery order: DiscoveredService~addr~svc, then one
	            // DiscoveredCharacteristic~addr~svc~char for each characteristic of that service.
	            for (BluetoothGattService gattService : gattServices) {
	            	dispatchEvent("OnBluetoothMessage", "DiscoveredService~"+address+"~"+gattService.getUuid());
            		
	            	List<BluetoothGattCharacteristic> ch= gattService.getCharacteristics();
	  
	            	for(final BluetoothGattCharacteristic c:ch){
	                   
	                	dispatchEvent("OnBluetoothMessage", "DiscoveredCharacteristic~"+address+"~" + gattService.getUuid() + "~" + c.getUuid());

	                }
	        	    
	            }
	            
	        } else {
	        	// A failed discovery is only logged, and no event reaches the AIR side.
	        	logEvent("Error~Service Discovery "+status);
	        }
	    }
	    @Override
	    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	        logEvent("onCharacteristicRead");
	        if (status == BluetoothGatt.GATT_SUCCESS) {
	            // Read values go out in the same event and hex form as notified values.
	            onCharacteristicChanged(gatt, characteristic);
	        }
	    }
	    @Override
	    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
	        logEvent("onCharacteristicChanged");
	        byte[] data = characteristic.getValue();
	        if (data != null) {
	        	// two lowercase hex digits per byte
	        	String value="";
	        	
	        	// For example, bytes {0x0A, (byte)0xFF} give 10 -> "a" -> "0a", then -1 & 0xFF =
	        	// 255 -> "ff", so value is "0aff". An empty array gives "" and is still
	        	// dispatched.
	        	for(int i=0;i<data.length;i++){
	        		String hex = Integer.toHexString(data[i]&0xFF);
	        		if(hex.length()==1)
	        			hex = "0"+hex;
	    			value += hex;
	    			
				}
	        
	        
	            // Carries the characteristic UUID but no device address, so this event alone does
	            // not say which connected device sent it.
	            dispatchEvent("OnBluetoothMessage", "DidUpdateValueForCharacteristic~"+characteristic.getUuid()+"~"+value);
	        }
	    }
	    @Override
	    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
	        logEvent("onCharacteristicWrite");
	        if (status == BluetoothGatt.GATT_SUCCESS) {

	        	// A write confirmation carries only the characteristic UUID, while a failure
	        	// reports the GATT status code instead.
	        	dispatchEvent("OnBluetoothMessage", "DidWriteCharacteristic~"+characteristic.getUuid());

	        } else {
	        	dispatchEvent("OnBluetoothMessage", "Error~Response - failed to write characteristic: "+status);
	        }
	    }
	    @Override
	    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
	        logEvent("onDescriptorWrite");
	        if (status == BluetoothGatt.GATT_SUCCESS) {
	            logEvent("onDescriptorWrite Success");
	            // Follows a descriptor write such as the one androidSetCharacteristicNotification
	            // starts. The same event is sent whether notifications were enabled or disabled.
	            if (null!=descriptor 
	            		&& null!=descriptor.getCharacteristic() 
	            		&& null!=descriptor.getCharacteristic().getUuid()) {
	            	dispatchEvent("OnBluetoothMessage", "DidUpdateNotificationStateForCharacteristic~"+descriptor.getCharacteristic().getUuid());
	            } else {
	            	dispatchEvent("OnBluetoothMessage", "Error~Descriptor Write Failed: characterstic or uuid blank");
	            }
	        } else {
	        	dispatchEvent("OnBluetoothMessage", "Error~Descriptor Write Failed: "+status);
	        }
	    }
	};
	
	@Override
	public void dispose() {
		// ANE disposed.

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call, and each key is the name the AIR side uses to call that
		// function.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("initialize", new Initialize());
		functionMap.put("deInitialize", new DeInitialize());
		functionMap.put("pauseMessages", new PauseMessages());
		functionMap.put("scanForPeripheralsWithServices", new ScanForPeripheralsWithServices());
		functionMap.put("retrieveListOfPeripheralsWithServices", new RetrieveListOfPeripheralsWithServices());
		functionMap.put("stopScan", new StopScan());
		functionMap.put("connectToPeripheral", new ConnectToPeripheral());
		functionMap.put("disconnectPeripheral", new DisconnectPeripheral());
		functionMap.put("readCharacteristic", new ReadCharacteristic());
		functionMap.put("writeCharacteristic", new WriteCharacteristic());
		functionMap.put("subscribeCharacteristic", new SubscribeCharacteristic());
		functionMap.put("unsubscribeCharacteristic", new UnsubscribeCharacteristic());
		functionMap.put("toast", new iToast());
		functionMap.put("getIsEnabled", new GetIsEnabled());
		functionMap.put("enableBT", new EnableBT());
		
		

		return functionMap;
	}
	
	// event helpers
	public void dispatchEvent(String eventName) {
		// With no detail given, the level string is "OK".
		dispatchEvent(eventName, "OK");
	}
	
	public void logEvent(String eventName) {
		Log.i("[BluetoothLe]", eventName);
	}
	
	public void dispatchEvent(String eventName, String event) {
		logEvent(eventName);
		// Only the event code is logged, not the detail, and a null detail is sent as "OK".
		dispatchStatusEventAsync(eventName, (event == null ? "OK" : event));
	}
	
	public void sendDiscoveredDevice( BluetoothDevice device ) {
		String name = "No Name";
        // Devices with no name are reported as "No Name".
        if (device.getName() != null) {
        	name = device.getName();
        }
        if (null==deviceMap) {
        	deviceMap=new HashMap<String,BluetoothDevice>();
        }
        // Keyed by address, so repeat sightings overwrite the stored device rather than adding
        // entries.
        deviceMap.put(device.getAddress(), device);
        dispatchEvent("OnBluetoothMessage", "DiscoveredPeripheral~"+device.getAddress()+"~"+name);
        
	}
	
	
	// accepts a full 36-char UUID or a short (<= 8 hex digits) Bluetooth base UUID form
	public UUID getUUID(String original) {
		
		UUID result=null;

		// Exactly 36 characters is treated as the full form, and UUID.fromString throws
		// IllegalArgumentException if it is not well formed.
		if(original.length()==36){
			
			result=UUID.fromString(original);
		}else{
			
			// Short form example "2902": fillZero is 4, so "0000" + "2902" + the base suffix gives
			// "00002902-0000-1000-8000-00805f9b34fb". Lengths 9 to 35, or over 36, fall through
			// and return null.
			if(original.length()<=8){
				StringBuilder sb=new StringBuilder();
				int fillZero=8-original.length();
				sb.append("00000000", 0, fillZero);
				sb.append(original);
				sb.append("-0000-1000-8000-00805f9b34fb");
				result=UUID.fromString(sb.toString());
			}

		}
		
		return result;
	}

	
	/**
	 * The lookup that subscribe, read and write share. Returns null with no event when there is no
	 * adapter or no connection, and null after an "Error~" event naming the action when a UUID,
	 * service or characteristic is not valid or not found.
	 */
	public BluetoothGattCharacteristic findCharacteristic(String deviceAddress, String serviceUUID, String characteristicUUID, String action) {

		// Callers get a silent null when the adapter is not set or nothing has connected yet.
		if (bluetoothAdapter == null || deviceGattMap == null) {

			return null;
		}
		
		BluetoothGatt gatt = deviceGattMap.get(deviceAddress);
		if(gatt == null)
		{

			return null;
		}

		// The service is looked up before the characteristic UUID is parsed. A bad characteristic
		// UUID on a missing service is therefore reported as "Service not found".
		UUID serviceId = getUUID(serviceUUID);
		if(serviceId!=null)
		{
			BluetoothGattService service = gatt.getService(serviceId);
	        if (service == null) {
	        	// These log lines carry the subscribe method's name even when read or write made
	        	// the call. The number tells which step stopped the lookup.
	        	logEvent("androidSetCharacteristicNotification 12");
	        	dispatchEvent("OnBluetoothMessage", "Error~Service not found for "+action);

	            return null;
	        }
	        logEvent("androidSetCharacteristicNotification 1");
	        
	        UUID chUUID = getUUID(characteristicUUID);
	        if (chUUID==null) {
	        	logEvent("androidSetCharacteristicNotification 11");
	        	dispatchEvent("OnBluetoothMessage", "Error~Not a Valid Characteristic UUID for "+action);

	            return null;
	        }
	        logEvent("androidSetCharacteristicNotification 2");
	        
	        BluetoothGattCharacteristic characteristic = service.getCharacteristic(chUUID);
	        if (characteristic==null) {
	        	logEvent("androidSetCharacteristicNotification 10");
	        	dispatchEvent("OnBluetoothMessage", "Error~Characteristic not found for "+action);

	            return null;
	        }
	        logEvent("androidSetCharacteristicNotification 3");
	        return characteristic;
		}
		else
		{
			logEvent("androidSetCharacteristicNotification 13");
			dispatchEvent("OnBluetoothMessage", "Error~Not a Valid Service UUID for "+action);
		}
		return null;
	}

	public void androidSetCharacteristicNotification(String deviceAddress, String serviceUUID, String characteristicUUID, boolean enable) {

		logEvent("androidSetCharacteristicNotification");
		
		BluetoothGattCharacteristic characteristic = findCharacteristic(deviceAddress, serviceUUID, characteristicUUID, "Subscribe");
		if (characteristic == null) {

			return;
		}
		// findCharacteristic only returns a characteristic after finding this address in
		// deviceGattMap, so the same entry is read again here.
		BluetoothGatt gatt = deviceGattMap.get(deviceAddress);
	        // This call enables or disables delivery on the local side. The descriptor write below
	        // is what tells the peripheral.
	        if (!gatt.setCharacteristicNotification(characteristic, enable)){
	        	logEvent("androidSetCharacteristicNotification 9");
	        	dispatchEvent("OnBluetoothMessage", "Error~Failed to set characteristic notification");

	            return;
	        }
	        logEvent("androidSetCharacteristicNotification 4");
	        
	        // If the characteristic has no configuration descriptor, the local setting made above
	        // stays in place and an error is sent.
	        final BluetoothGattDescriptor cccd = characteristic.getDescriptor(
	                CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID);
	        if (cccd==null) {
	        	logEvent("androidSetCharacteristicNotification 8");
	        	dispatchEvent("OnBluetoothMessage", "Error~Failed to get notification descriptor");

	            return;
	        }
	        logEvent("androidSetCharacteristicNotification 5");
	        
	        // enable selects ENABLE_NOTIFICATION_VALUE, otherwise DISABLE_NOTIFICATION_VALUE, and
	        // the indication value is never written.
	        cccd.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
	                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
	        // writeDescriptor only starts the write, and a false return means it was not started.
	        // The outcome arrives later in onDescriptorWrite, which sends
	        // DidUpdateNotificationStateForCharacteristic or an Error event.
	        if (!gatt.writeDescriptor(cccd)) {
	        	logEvent("androidSetCharacteristicNotification 6");
	        	dispatchEvent("OnBluetoothMessage", "Error~Failed to write characteristic descriptor");
	        	
	        	
	            
	            return;
	        }
	        logEvent("androidSetCharacteristicNotification success");
	        


		
	}

}

/*
 * Reads device facts from Build and from the telephony, connectivity and location services each
 * time it is asked, keeping nothing but the context. asJsonArray writes seven values in fixed
 * order: device id, manufacturer, model, system name, SDK level, carrier, connection kind.
 * asSocketJsonArray turns the same values into strings. With a null context the carrier is empty
 * and both coordinates are 0.
 */
package com.networkbench.agent.impl.harvest;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

/**
 * What every upload says about the device: model, system, carrier, network and (with the app's location permission)
 * the last known place.
 */
public class DeviceData extends HarvestableArray {

    private final Context context;

    public DeviceData(Context context) {
        this.context = context;
    }

    public String getOsName() {
        return PairDecoder.decodePair("", "") + Build.VERSION.RELEASE;
    }

    public String getCarrier() {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing telephony service and a missing operator name both give "", never null, so the
        // result can go straight into JsonPrimitive.
        return name == null ? "" : name;
    }

    /** The kind of connection: see {@link NetworkUtils#getNetworkType}. */
    public int getConnectType() {
        return NetworkUtils.getNetworkType(context);
    }

    public boolean getNetwrokType() {
        return NetworkUtils.isWifiConnected(context);
    }

    public double getLatitude() {
        Location location = lastLocation();
        // Each coordinate getter fetches the last fix again, so latitude and longitude may come
        // from different fixes. 0 stands for no fix, the same as a real zero.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = lastLocation();
        return location == null ? 0 : location.getLongitude();
    }

    private Location lastLocation() {
        // Coarse location is enough for the network provider's last fix. Without it the service is
        // not asked at all, and any exception from the service also yields null.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The value of the user header: device, model and system. */
    public String initUserHeaderValue() {
        // HarvestConnection sends this value with each HTTP request. It joins device id, model and
        // SDK level with the decoded pairs between them.
        return AgentUtils.getDeviceId() + PairDecoder.decodePair("", "") + Build.MODEL
                + PairDecoder.decodePair("", "") + Build.VERSION.SDK_INT;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(AgentUtils.getDeviceId()));
        array.add(new JsonPrimitive(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER));
        array.add(new JsonPrimitive(Build.MODEL == null ? "" : Build.MODEL));
        array.add(new JsonPrimitive(getOsName()));
        array.add(new JsonPrimitive(Build.VERSION.SDK_INT));
        array.add(new JsonPrimitive(getCarrier()));
        array.add(new JsonPrimitive(getConnectType()));
        return array;
    }

    /** The socket channel's form: the same values, all as text. */
    public JsonArray asSocketJsonArray() {
        JsonArray array = new JsonArray();
        JsonArray values = asJsonArray();
        for (int i = 0; i < values.size(); i++) {
            // getAsString renders numbers as text: an SDK level of 30 becomes "30" and a
            // connection kind of 1 becomes "1".
            array.add(new JsonPrimitive(values.get(i).getAsString()));
        }
        return array;
    }
}

package com.pelnemex.sdk.util.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class LocationHelper {

    /**
     * Returns the latitude as text, or null when permission is denied or no location is known.
     */
    public String getLatitude(Context context) {
        String latitude = null;
        if (!isLocationDenied(context)) {
            Location location = getLastLocation(context);
            if (location != null) {
                latitude = location.getLatitude() + "";
            }
        }
        return latitude;
    }

    public String getLongitude(Context context) {
        String longitude = null;
        if (!isLocationDenied(context)){
            Location location = getLastLocation(context);
            if (location != null) {
                longitude = location.getLongitude() + "";
            }
        }

        return longitude;
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked. Coarse-only permission counts as denied.
     */
    public boolean isLocationDenied(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return (permissionCheck != PackageManager.PERMISSION_GRANTED);
    }


    @SuppressLint("MissingPermission")
    public Location getLastLocation(Context context) {
//        获得LocationManager对象
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
//               gps可用，获取gps定位
        Location location = null;
        // When GPS is enabled, its last fix is tried first, and network location is used only when
        // GPS has none.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
//            获取上次的GPS 定位信息
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
//            获取到的上次GPS定位信息为空
            if (location == null) {
                location = fetchNetworkLocation(context);
            }
        } else {
//            通过基站定位获取最后定位信息
            try {
                // The listener ignores every update. Requesting updates only prompts the provider,
                // and the value returned is still the last known one, which may be null. The
                // request is removed again at once, so no updates keep running.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, locationListener);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager.removeUpdates(locationListener);
            } catch (Exception e) {
                // Exceptions, for example from calling on a thread without a Looper, are logged
                // and leave location null.
                Log.e("LocationUtils", e.getMessage() + "-");
            }

        }

        return location;
    }

    /**
     * Every callback is empty on purpose. It exists only to satisfy requestLocationUpdates.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };


    /**
     * 获取最后一次网络定位
     */
    @SuppressLint("MissingPermission")
    private Location fetchNetworkLocation(Context context) {
        Location netLocation = null;
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // The minimum interval is 1000 ms here, versus 100 ms in the branch where GPS is off.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            Log.e("LocationUtils", e.getMessage() + "-");
        }
        return netLocation;
    }




}

/*
 * Produces a per-install identifier and keeps it for the rest of the process. generateDeviceId
 * first reads a cached value from private preferences. If none is cached, it derives a name-based
 * UUID from ANDROID_ID, else from the telephony device id, else picks a random UUID. It then saves
 * that value to preferences and to a text file on external storage. The result also goes into a
 * static field read by getDeviceId, which returns an empty string until generateDeviceId has run
 * once.
 */
package com.pelnemex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.sdk.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdHelper {

    /**
     * Empty until generateDeviceId runs; it is written only through setDeviceId.
     */
    private static String deviceId = "";
    private static String secondaryId = "";
    private static String defaultSalt = "g2";
    /**
     * The name of the external copy file is computed from these salt bytes alone, so every save
     * with the same salt targets the same file.
     */
    private static String salt = defaultSalt;

    public static String getDeviceId() {
        return deviceId;
    }

    private static void setDeviceId(String deviceId) {
        System.out.println("********deviceID=" + deviceId);
        DeviceIdHelper.deviceId = deviceId;
    }

    // 优先使用已保存的ID，其次ANDROID_ID，再次设备IMEI，最后随机UUID
    public static String generateDeviceId( Context context) {
        UUID uuid = null;
        // The cache lookup and the write both happen under this lock, and the literal is interned,
        // so concurrent callers in the process do not each generate and store a different id.
        synchronized ("locker") {
            SharedPreferences settings =
                    context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE);
            String id = settings.getString("device_id", null);
            if (id == null) {
                final String androidId =
                        Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                try {
                    // ANDROID_ID can be missing (null), and reading the IMEI needs a permission
                    // apps no longer get: either way the id falls back to the next source.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always maps
                        // to the same UUID. One fixed ANDROID_ID value is rejected above and
                        // treated like a missing one.
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        android.util.Log.e("zzh2 new", "id：" + uuid);
                    } else {
                        // This local shadows the static deviceId field; the field is set only at
                        // the end, via setDeviceId.
                        String deviceId = null;
                        try {
                            deviceId = ((TelephonyManager)
                                    context.getSystemService(
                                            Context.TELEPHONY_SERVICE))
                                    .getDeviceId();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        // With neither source available the id is random, so it persists only
                        // through the saved copies; clearing the preferences then yields a new id.
                        uuid =
                                deviceId != null
                                        ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"))
                                        : UUID.randomUUID();
                        android.util.Log.e("zzh3 new", "id：" + uuid);
                    }
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding exception is rethrown unchecked, so callers need no
                    // throws clause.
                    throw new RuntimeException(e);
                }
                if(!TextUtils.isEmpty(uuid.toString())) {
                    // commit writes synchronously, so the id is stored before the lock is
                    // released, and any later call takes the cached branch.
                    settings.edit().putString("device_id", uuid.toString()).commit();
                    saveToExternalFile(uuid.toString(), Md5Utils.md5OfChunks(new byte[][]{salt.getBytes()}));
                }
            }else {
                // A cached string that is not in UUID form makes fromString throw
                // IllegalArgumentException.
                uuid = UUID.fromString(id);
                android.util.Log.e("zzh1 new", "id：" + uuid);
            }
        }
        setDeviceId(uuid.toString());

        return uuid.toString();
    }

    /**
     * Writes data as the whole content of hgsdk/data/sharedpref/<fileName>.txt under the external
     * storage root, replacing any earlier content. It does nothing when storage is not mounted,
     * and I/O failures are only printed.
     */
    public static void saveToExternalFile(String data, String fileName){
        if(isExternalStorageMounted()){

            String path = Environment.getExternalStorageDirectory().getPath()+ File.separator+"hgsdk/data/sharedpref";

            File fileDir = new File(path);

            try {
                if(!fileDir.exists()){
                    // Creates missing parent directories; if the file still cannot be created, the
                    // IOException is caught below.
                    fileDir.mkdirs();
                }

                File file = new File(path + File.separator +fileName + ".txt");
                if(!file.exists()){
                    file.createNewFile();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // getBytes() encodes with the platform default charset.
                    fileOutputStream.write(data.getBytes());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount is a different state and counts as
     * not mounted.
     */
    private static boolean isExternalStorageMounted(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }
}

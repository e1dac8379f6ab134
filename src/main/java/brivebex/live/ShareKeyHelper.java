/*
 * Static helpers that produce device identifiers: a new random UUID on each call, the hardware
 * address of the first network interface that reports one, and the system's ANDROID_ID setting.
 */
package brivebex.live;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class ShareKeyHelper {

    public static String createDeviceId() {
        return UUID.randomUUID().toString();
    }

    public static String getMcCode() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte prints as two uppercase hex digits and the bytes are joined by
                    // colons, as in 0A:1B:2C:3D:4E:5F. A negative byte prints as its unsigned
                    // value.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no interface has an address or when listing the interfaces fails.
        return "02:00:00:00:00:00";
    }

    public static String getSerialCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

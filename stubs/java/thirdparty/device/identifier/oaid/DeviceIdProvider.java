// Stand-in for the OAID device-id provider (a device): there is no OAID here, so the fallback id is built from ANDROID_ID.
package thirdparty.device.identifier.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /** No OAID service on this device: reports an error on the main looper. */
    public static void requestOaid(Context context, OaidCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onOaidError(new UnsupportedOperationException("no OAID provider on this device")));
    }

    /** A stable id: a name-based UUID of ANDROID_ID, or a random one kept in preferences when ANDROID_ID is empty. */
    public static String getFallbackId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id_fallback", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}

/*
 * Derives a UUID from the device's ANDROID_ID, read once when the factory is built. The UUID is
 * name-based (MD5, version 3), so the same ID always gives the same UUID.
 */
package com.fenvanor;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUuidFactory {
    private final String androidId;

    public DeviceUuidFactory(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public UUID getDeviceUuid() {
        return UUID.nameUUIDFromBytes(androidId.getBytes());
    }
}

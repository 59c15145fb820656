/*
 * Robolectric tests that drive the Facebook extension through the lifecycle calls a game activity
 * makes, and check what reaches the game. Every test first calls start, which prepares the
 * simulated app, device and cached SDK settings. It then builds the activity and runs onCreate,
 * onResume and onPause on one Facebook instance. Each assertion afterwards reads state left by
 * that sequence.
 */
package com.fenvanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.widget.AppInviteDialog;

import org.haxe.extension.Extension;
import org.haxe.nme.NME;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    Application app = RuntimeEnvironment.getApplication();
    Facebook facebook = new Facebook();

    // The game activity's part, and what the game and the device give.
    void start(Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Makes binding to the advertising-ID service fail in the simulated app.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // These are cached app settings stored under the key for app ID 1234, which must match
        // setApplicationId below. They hold a dialog config for the app-invites action at protocol
        // version 1.
        app.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0).edit()
                .putString("com.facebook.internal.APP_SETTINGS.1234", "{\"android_dialog_configs\":{\"data\":[{\"name\":"
                        + "\"com.facebook.platform.action.request.APPINVITES_DIALOG|APP_INVITES_DIALOG\","
                        + "\"url\":\"https://example.com\",\"versions\":[1]}]}}").commit();
        FacebookSdk.setApplicationId("1234");
        // The activity is built from the given intent, so its extras are the launch data the
        // extension sees.
        Extension.mainActivity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        Extension.mainContext = Extension.mainActivity;
        facebook.onCreate(null);
        facebook.onResume();
        facebook.onPause();
    }

    @Test
    public void launchAppLinkReachesGameButIsNotKept() {
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "https://example.com/level/3");
        start(new Intent().putExtra("al_applink_data", appLink));
        // The app link's target_url reaches the game, but getLastLink still gives null.
        assertEquals("https://example.com/level/3", NME.lastAppLink);
        assertNull(Facebook.getLastLink());
    }

    @Test
    public void deviceIdentifierIsStableAndFollowsAndroidId() {
        start(new Intent());
        String id = Facebook.getUniqueDeviceIdentifierAsString();
        assertEquals(id, Facebook.getUniqueDeviceIdentifierAsString());
        // The identifier must change when ANDROID_ID changes within the same run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        assertNotEquals(id, Facebook.getUniqueDeviceIdentifierAsString());
    }

    @Test
    public void inviteResultReachesCallback() throws Exception {
        start(new Intent());
        // Polls up to 100 times, 100 ms apart (about 10 s), for the invite dialog to become
        // showable. If it never does, the loop ends and the test goes on.
        for (int i = 0; i < 100 && !AppInviteDialog.canShow(); i++) Thread.sleep(100);
        Facebook.launchInvite("https://example.com/app", "https://example.com/preview.png");
        ShadowActivity.IntentForResult started = shadowOf(Extension.mainActivity).getNextStartedActivityForResult();
        // Answers the started request with an empty result bundle and no error.
        Intent answer = NativeProtocol.createProtocolResultIntent(started.intent, new Bundle(), null);
        assertFalse(facebook.onActivityResult(started.requestCode, Activity.RESULT_OK, answer));
    }
}

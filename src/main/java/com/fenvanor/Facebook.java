/*
 * Bridges an NME/Haxe app to the Facebook SDK: it handles inbound and deferred app links, shows
 * app-invite dialogs and reports app activation to Facebook analytics. onCreate initializes the
 * SDK before it checks the launch intent for a link, and each link found goes to NME.onAppLink.
 * The static callbackManager links an invite dialog to onActivityResult, which hands dialog
 * results back to the SDK. The static lastLink keeps the most recent deferred link so the app can
 * read it later.
 */
package com.fenvanor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.AppLinks;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import org.haxe.extension.Extension;
import org.haxe.nme.NME;

public class Facebook extends Extension {
    /**
     * Null until the first invite is launched; each launch replaces it.
     */
    static CallbackManager callbackManager;
    /**
     * Set only by the deferred-link path; direct intent links are forwarded but not stored.
     */
    static String lastLink;
    static int orientation;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The SDK must be initialized before handleAppLinks, because the deferred-link fetch goes
        // through the SDK.
        FacebookSdk.sdkInitialize(this.mainContext);
        this.handleAppLinks();
    }

    public static void activateApp() {
    }

    private void handleAppLinks() {
        Uri data = AppLinks.getTargetUrlFromInboundIntent(this.mainContext, this.mainActivity.getIntent());
        if (data != null) {
            System.out.println("App Link Target URL: " + data.toString());
            NME.onAppLink(data.toString());
        } else
            AppLinkData.fetchDeferredAppLinkData(this.mainActivity, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    System.out.println("appLinkData = " + appLinkData);
                    // The handler can receive null when there is no deferred link, so nothing is
                    // stored or forwarded then.
                    if (appLinkData != null) {
                        System.out.println("appLinkData.getTargetUri().toString() = " + appLinkData.getTargetUri().toString());
                        lastLink = appLinkData.getTargetUri().toString();
                        NME.onAppLink(appLinkData.getTargetUri().toString());
                    }
                }
            });
    }

    public static void launchInvite(String url, String previewImageUrl) {
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println(url);
        // When the dialog cannot be shown, the method does nothing and reports nothing back.
        if (AppInviteDialog.canShow()) {
            System.out.println(url);
            System.out.println(previewImageUrl);
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(url)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(Facebook.mainActivity);
            callbackManager = CallbackManager.Factory.create();
            appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    System.out.println("Success");
                    finish();
                }

                @Override
                public void onCancel() {
                    System.out.println("Cancelled");
                    finish();
                }

                @Override
                public void onError(FacebookException error) {
                    System.out.println("Error " + error.getMessage());
                    finish();
                }
            });
            appInviteDialog.show(content);
        }
    }

    private static void finish() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false only when the callback manager consumed the result; with no invite
        // launched yet it returns true.
        return callbackManager == null || !callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Pairs with onResume so activation events follow the activity lifecycle.
        AppEventsLogger.deactivateApp(this.mainContext);
    }

    @Override
    public void onResume() {
        AppEventsLogger.activateApp(this.mainContext);
    }

    public static String getUniqueDeviceIdentifierAsString() {
        // Builds a new factory from mainContext on each call.
        return new DeviceUuidFactory(Facebook.mainContext).getDeviceUuid().toString();
    }

    public static String getLastLink() {
        return lastLink;
    }
}

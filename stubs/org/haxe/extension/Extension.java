// Stand-in for NME's Extension, which the game activity creates and drives.
package org.haxe.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Extension {
    /**
     * These stay null in this stub until the test assigns them, unlike NME, where the game
     * activity sets them to itself.
     */
    public static Activity mainActivity;
    public static Context mainContext;

    public void onCreate(Bundle savedInstance) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }
}

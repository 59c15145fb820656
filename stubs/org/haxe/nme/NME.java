// Stand-in for NME, through which the game's Haxe code receives an app link; it keeps the last one.
package org.haxe.nme;

public class NME {
    public static String lastAppLink;

    public static void onAppLink(String url) {
        lastAppLink = url;
    }
}

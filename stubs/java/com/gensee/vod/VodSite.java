// Stand-in for Gensee's VOD player SDK (not served by any registry): this build plays no video, so
// there is nothing to release.
package com.gensee.vod;

public class VodSite {

    public static void release() {
    }
}

// Stand-in for HMS, which is not served.
package com.huawei.hms.jos.games.buoy;

/**
 * The floating buoy: whether it shows, and how often it was shown or hidden.
 */
public class BuoyClient {

    public boolean showing;

    public int calls;

    public void showFloatWindow() {
        showing = true;
        calls++;
    }

    public void hideFloatWindow() {
        showing = false;
        calls++;
    }
}

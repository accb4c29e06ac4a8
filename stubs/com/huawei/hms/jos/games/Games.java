// Stand-in for HMS, which is not served.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;

public class Games {

    private static final BuoyClient buoyClient = new BuoyClient();

    /**
     * Ignores the activity, unlike HMS, and shares one client.
     */
    public static BuoyClient getBuoyClient(Activity activity) {
        return buoyClient;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClientImpl();
    }
}

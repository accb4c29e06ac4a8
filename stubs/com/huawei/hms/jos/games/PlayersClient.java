// Stand-in for HMS, which is not served.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public interface PlayersClient {

    Task<Player> getGamePlayer();
}

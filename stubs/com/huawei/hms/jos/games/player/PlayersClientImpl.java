// Stand-in for HMS, which is not served.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;

public class PlayersClientImpl implements PlayersClient {

    /**
     * Set by a test: the status code with which the next current-player query fails; 0 lets it
     * succeed.
     */
    public static int nextFailure;

    /**
     * Always succeeds with an empty Player; HMS queries the signed-in account.
     */
    @Override
    public Task<Player> getGamePlayer() {
        return new Task<>(new Player(), null);
    }

    public Task<Player> getCurrentPlayer() {
        int failure = nextFailure;
        nextFailure = 0;
        return failure == 0 ? getGamePlayer() : new Task<Player>(null, new ApiException(failure));
    }
}

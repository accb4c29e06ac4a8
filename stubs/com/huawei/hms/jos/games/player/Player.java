// Stand-in for HMS, which is not served.
package com.huawei.hms.jos.games.player;

public class Player {
}

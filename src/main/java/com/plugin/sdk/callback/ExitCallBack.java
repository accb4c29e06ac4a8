/*
 * Called when the player chooses to leave; a cancelled exit dialog calls nothing.
 */
package com.plugin.sdk.callback;

public interface ExitCallBack {

    void exit();
}

/*
 * One shared instance whose getRiskControlInfo always returns "" in this code.
 */
package com.plugin.sdk.plugins;

public class XJChannels {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final XJChannels xjChannels = new XJChannels();

    public static XJChannels getInstance() {
        return xjChannels;
    }

    /**
     * The risk-control info sent with an order; empty while no channel supplies one.
     */
    public String getRiskControlInfo() {
        return "";
    }
}

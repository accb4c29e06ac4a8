/*
 * Holds login state in one shared instance: setters store the user and the channel's data, and
 * getters read them back. promotionId starts as "" and has no setter here.
 */
package com.hnyl.core;

import com.hnyl.core.model.UserBean;

/**
 * What the core knows after login: the signed-in user, the channel's login data and the
 * promotion id.
 */
public class YLManager {

    /**
     * Created when the class loads, so getInstance never returns null and every caller sees the
     * same state.
     */
    private static final YLManager ylManager = new YLManager();

    /**
     * Stays null until setUserBean runs; ModelImplTest sets it after a channel login, before the
     * calls that need a signed-in user.
     */
    private UserBean userBean;

    private String channelUserData = "";

    private String promotionId = "";

    public static YLManager getInstance() {
        return ylManager;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getChannelUserData() {
        return channelUserData;
    }

    public void setChannelUserData(String channelUserData) {
        this.channelUserData = channelUserData;
    }

    public String getPromotionId() {
        return promotionId;
    }
}

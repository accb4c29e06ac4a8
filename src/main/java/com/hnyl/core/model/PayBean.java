/*
 * The order the backend creates, as Gson parses it. out_trade_no is the order id, and
 * channel_data.productId is the product the channel charges.
 */
package com.hnyl.core.model;

public class PayBean {

    private String out_trade_no;

    private ChannelData channel_data;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public ChannelData getChannel_data() {
        return channel_data;
    }

    /**
     * Gson leaves channel_data null when the reply has no such object.
     */
    public static class ChannelData {

        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}

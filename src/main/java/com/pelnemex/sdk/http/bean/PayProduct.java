package com.pelnemex.sdk.http.bean;

/**
 * The store product that a game product is sold as.
 */
public class PayProduct {
    private ChannelProduct channelProduct;

    public ChannelProduct getChannelProduct() {
        return channelProduct;
    }

    public static class ChannelProduct {
        private String channelProductId;

        public String getChannelProductId() {
            return channelProductId;
        }
    }
}

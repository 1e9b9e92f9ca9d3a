// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): a bid answer (never sent: bids fail).
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String bidToken;

    public BidResponsed(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidToken() {
        return bidToken;
    }
}

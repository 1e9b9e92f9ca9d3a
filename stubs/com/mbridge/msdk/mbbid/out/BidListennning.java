// Stand-in for the Mintegral ads SDK (not served; ads are not rebuilt): the bid callbacks (the name is the SDK's).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String message);
}

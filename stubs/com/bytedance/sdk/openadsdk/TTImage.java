// Stand-in for the ad SDK's ad image (com.bytedance.sdk.openadsdk.TTImage); the plain ads have none.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();

    boolean isValid();
}

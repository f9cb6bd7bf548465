// Stand-in for Kochava's AttributionUpdateListener (Kochava SDK, not served).
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}

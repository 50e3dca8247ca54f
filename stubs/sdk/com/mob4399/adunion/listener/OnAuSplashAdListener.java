/*
 * Stand-in for the 4399 AdUnion ad SDK (com.mob4399.adunion), shipped by the vendor only as an AAR
 * that no registry serves. Only the members the project calls; a plain ad stand-in that loads and
 * shows on the main thread and records what it did (AdUnionSDK.records()).
 */
package com.mob4399.adunion.listener;

public interface OnAuSplashAdListener {
    void onSplashLoadFailed(String message);
    void onSplashExposure();
    void onSplashClicked();
    void onSplashDismissed();
}

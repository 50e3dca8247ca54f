/*
 * Stand-in for the 4399 AdUnion ad SDK (com.mob4399.adunion), shipped by the vendor only as an AAR
 * that no registry serves. Only the members the project calls; a plain ad stand-in that loads and
 * shows on the main thread and records what it did (AdUnionSDK.records()).
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mob4399.adunion.model.NativeAdEntity;

import java.util.ArrayList;

public class AdUnionNative {

    private final String posId;

    public AdUnionNative(Activity activity, String posId) {
        this.posId = posId;
    }

    /** The ad for this position, built from its id; null when it cannot load. */
    public NativeAdEntity getNativeAdEntity() {
        String error = AdUnionSDK.loadError(posId);
        if (error != null) {
            AdUnionSDK.record("native failed " + posId + ": " + error);
            return null;
        }
        NativeAdEntity entity = new NativeAdEntity();
        entity.title = "4399 native " + posId;
        entity.desc = "native ad of position " + posId;
        entity.iconUrl = "https://adunion.example/icon/" + posId + ".png";
        entity.imageUrl = new ArrayList<>();
        entity.imageUrl.add("https://adunion.example/image/" + posId + ".jpg");
        entity.clickUrl = "https://adunion.example/click/" + posId;
        AdUnionSDK.record("native loaded " + posId);
        return entity;
    }

    public void onAdExposure(ViewGroup container, NativeAdEntity entity) {
        AdUnionSDK.record("native exposure " + posId);
    }

    public void onAdClick(View view, NativeAdEntity entity) {
        AdUnionSDK.record("native click " + posId);
    }

    public void onAdClose(View view, NativeAdEntity entity) {
        AdUnionSDK.record("native close " + posId);
    }
}

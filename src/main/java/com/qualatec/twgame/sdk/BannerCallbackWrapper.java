/*
 * Implements BannerCallback by passing each click, show, failure and close event unchanged to the
 * callback given at construction, on the calling thread and in the order received.
 */
package com.qualatec.twgame.sdk;

import com.qualatec.twgame.callback.BannerCallback;

class BannerCallbackWrapper
  implements BannerCallback
{
  private final BannerCallback callback;

  BannerCallbackWrapper(BannerCallback callback)
  {
    this.callback = callback;
  }

  public void onAdclick()
  {
    this.callback.onAdclick();
  }

  public void onAdShow()
  {
    this.callback.onAdShow();
  }

  public void onAdFailed(String erroMsg)
  {
    this.callback.onAdFailed(erroMsg);
  }

  public void onAdClose()
  {
    this.callback.onAdClose();
  }
}

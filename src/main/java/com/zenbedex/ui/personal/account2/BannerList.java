/*
 * Keeps one final banner list for its whole life: setBanners clears it and copies the given
 * entries in, and passing null leaves it empty.
 */
package com.zenbedex.ui.personal.account2;

import com.zenbedex.http.model.misc.MyBannerResp;

import java.util.ArrayList;
import java.util.List;

public class BannerList {

  private final List<MyBannerResp> banners = new ArrayList<>();

  public List<MyBannerResp> getBanners() {
    return banners;
  }

  public void setBanners(List<MyBannerResp> banners) {
    this.banners.clear();
    if (banners != null) {
      this.banners.addAll(banners);
    }
  }
}

/*
 * Plain mutable description of the user header: name, avatar URL, account id and type, plus three
 * flags that UserInfoBinder reads.
 */
package com.zenbedex.ui.personal.account2;

public class UserInfo {

  private String name;
  private String avatarUrl;
  private String accountId;
  private String accountType;

  /**
   * Starts true, so the abnormal-account notice shows until something clears it. UserInfoBinder
   * clears it when the notice's close icon is tapped, which keeps the notice hidden on later binds
   * of this same object.
   */
  private boolean abnormalVisible = true;
  /**
   * pointsVisible decides whether the points area appears at all, while showsPoints picks which of
   * two labels it carries; both start false.
   */
  private boolean pointsVisible;
  private boolean showsPoints;

  public String getAccountId() {
    return accountId;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getAccountType() {
    return accountType;
  }

  public String getName() {
    return name;
  }

  public boolean isAbnormalVisible() {
    return abnormalVisible;
  }

  public boolean isPointsVisible() {
    return pointsVisible;
  }

  public boolean isShowsPoints() {
    return showsPoints;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setAbnormalVisible(boolean abnormalVisible) {
    this.abnormalVisible = abnormalVisible;
  }

  public void setPointsVisible(boolean pointsVisible) {
    this.pointsVisible = pointsVisible;
  }

  public void setShowsPoints(boolean showsPoints) {
    this.showsPoints = showsPoints;
  }
}

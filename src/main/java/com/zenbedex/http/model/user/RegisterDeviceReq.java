/*
 * Request model for registering or unregistering a device. It holds uin, token, platform, product,
 * language, device ID and an action code. Values are gathered in a Builder, and build() copies
 * them into a new request.
 */
package com.zenbedex.http.model.user;

public class RegisterDeviceReq {
  /**
   * Action codes passed to Builder.action: REGISTER is 1 and UNREGISTER is 2.
   */
  public static final int REGISTER = 1;
  public static final int UNREGISTER = 2;

  private String uin;
  private String deviceToken;
  private String c_platform;
  private String productId;
  private String lang;
  private String deviceId;
  /**
   * Primitive int. If Builder.action is never called it stays 0, which matches neither constant.
   */
  private int action;

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Copies each builder field by value. Changing the builder after build() leaves requests already
   * built untouched, and one builder can build several requests.
   */
  private RegisterDeviceReq(Builder builder) {
    uin = builder.uin;
    deviceToken = builder.deviceToken;
    c_platform = builder.c_platform;
    productId = builder.productId;
    lang = builder.lang;
    deviceId = builder.deviceId;
    action = builder.action;
  }

  public static final class Builder {
    private String uin;
    private String deviceToken;
    private String c_platform;
    private String productId;
    private String lang;
    private String deviceId;
    private int action;

    public Builder() {
    }

    public Builder uin(String val) {
      uin = val;
      return this;
    }

    public Builder deviceToken(String val) {
      deviceToken = val;
      return this;
    }

    public Builder c_platform(String val) {
      c_platform = val;
      return this;
    }

    public Builder productId(String val) {
      productId = val;
      return this;
    }

    public Builder lang(String val) {
      lang = val;
      return this;
    }

    public Builder deviceId(String val) {
      deviceId = val;
      return this;
    }

    public Builder action(int val) {
      action = val;
      return this;
    }

    public RegisterDeviceReq build() {
      return new RegisterDeviceReq(this);
    }
  }
}

/*
 * Request model carrying one uin value.
 */
package com.zenbedex.http.model.user;

public class UinReq {
  final String uin;

  /**
   * The registerName argument is stored as uin.
   */
  public UinReq(String registerName) {
    this.uin = registerName;
  }
}

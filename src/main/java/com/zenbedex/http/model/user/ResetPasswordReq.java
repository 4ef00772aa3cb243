/*
 * Request model for resetting a password with a token, a new password and an aver number.
 */
package com.zenbedex.http.model.user;

public class ResetPasswordReq {
  final String token;
  final String password;
  /**
   * Boxed Integer, so a null aver is accepted as is.
   */
  final Integer aver;

  public ResetPasswordReq(String token, String password, Integer aver) {
    this.token = token;
    this.password = password;
    this.aver = aver;
  }
}

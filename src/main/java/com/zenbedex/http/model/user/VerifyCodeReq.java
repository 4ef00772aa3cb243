/*
 * Request model pairing a register name with a verification code.
 */
package com.zenbedex.http.model.user;

public class VerifyCodeReq {
  final String registerName;
  final String verificationCode;

  public VerifyCodeReq(String registerName, String verificationCode) {
    this.registerName = registerName;
    this.verificationCode = verificationCode;
  }
}

/*
 * Request model for changing the trade password, carrying the old and new values and an aver2
 * number.
 */
package com.zenbedex.http.model.user;

import com.google.gson.annotations.SerializedName;

public class ChangeTradePasswordReq {
  /**
   * On the wire the Java names old_pwd and new_pwd become "oldpwd" and "newpwd".
   */
  @SerializedName("oldpwd")
  final String old_pwd;

  @SerializedName("newpwd")
  final String new_pwd;

  @SerializedName("aver2")
  final int aver2;

  public ChangeTradePasswordReq(String old_pwd, String new_pwd, int aver2) {
    this.old_pwd = old_pwd;
    this.new_pwd = new_pwd;
    this.aver2 = aver2;
  }
}

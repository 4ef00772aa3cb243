/*
 * Mutable data for one account row: an int type, a currency string and a MarginInfo summary. The
 * summary starts as a new instance, so getSummary stays non-null unless setSummary is passed null.
 */
package com.zenbedex.ui.personal.account2;

import com.zenbedex.widget.margindialog.MarginInfo;

public class AccountItem {

  private int type;

  private String currency;
  private MarginInfo summary = new MarginInfo();

  public void setType(int type) {
    this.type = type;
  }

  public MarginInfo getSummary() {
    return summary;
  }

  public int getType() {
    return type;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setSummary(MarginInfo summary) {
    this.summary = summary;
  }
}

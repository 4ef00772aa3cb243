package com.zenbedex.widget.graph.library.helper;

public class MarketCodes {

  // 市场代码对应的位标志
  public static int marketFlags(String market) {
    // Unknown codes give 1073741824, which has only bit 30 set, so every market check is false for
    // them. A null market throws.
    switch (market) {
      case "hs":
        return 134217728;
      case "sh":
        return 134217729;
      case "sz":
        return 134217730;
      case "us":
        return 536870912;
      case "oq":
        return 536870913;
      case "ny":
        return 536870914;
      case "am":
        return 536870916;
      case "hk":
        return 268435457;
      case "ar":
        return 536870920;
      case "nb":
        return 402653188;
      case "ix":
        return 536870928;

      default:
        return 1073741824;
    }
  }

  /**
   * Unlisted symbols give 0.
   */
  public static int categoryOf(String symbol) {
    switch (symbol) {
      case "010101":
      case "010102":
      case "010104":
      case "010105":
        return 1;
      case "070101":
      case "070102":
      case "070103":
        return 2;
      case "020102":
        return 5;
      case "020105":
        return 3;
      case "060102":
        return 4;
      case "060103":
        return 6;
      default:
        return 0;
    }
  }

  /**
   * Only bit 27 is tested. "nb" also sets bit 28, so it passes both this check and isHongKongMarket.
   */
  public static Boolean isDomesticMarket(String market) {
    return (marketFlags(market) & 0x8000000) == 134217728;
  }

  public static Boolean isHongKongMarket(String market) {
    return (marketFlags(market) & 0x10000000) == 268435456;
  }

  public static Boolean isCategoryTwo(String symbol) {
    return categoryOf(symbol) == 2;
  }

  public static Boolean isUsMarket(String market) {
    return (marketFlags(market) & 0x20000000) == 536870912;
  }
}

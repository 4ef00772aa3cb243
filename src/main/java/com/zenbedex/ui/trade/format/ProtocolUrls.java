/*
 * Builds local asset URLs for protocol pages and formats dash-separated number ranges for display,
 * using static helpers and the app's header language.
 */
package com.zenbedex.ui.trade.format;

import com.zenbedex.middleware.manager.AppConfigManager;

public class ProtocolUrls {

    /**
     * Type "0" selects the ipo_ziliao page, and any other value, null included, selects
     * ipo_marginziliao. The header language is appended after an underscore.
     */
    public static String getProtocolUrl(String type) {
        return String.format("file:///android_asset/protocols/%s_%s.html", "0".equals(type) ? "ipo_ziliao" : "ipo_marginziliao", AppConfigManager.getInstance().getHeaderLanguage());
    }

    /**
     * Input must be non-null. Each dash-separated piece is trimmed, passed through
     * MoneyFormatter.formatNumber and rejoined with "-". Empty input, input without a dash, or
     * "--" becomes "--". String.split drops trailing empty pieces, so "100-" yields only the
     * formatted "100".
     */
    public static String mapDashedCodes(String codes) {
        if (!codes.isEmpty() && codes.contains("-") && !codes.equals("--")) {
            String[] s = codes.split("-");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length; i++) {
                sb.append(MoneyFormatter.formatNumber(s[i].trim()));
                if (i != s.length - 1) {
                    sb.append("-");
                }
            }
            codes = sb.toString();
        } else {
            codes = "--";
        }
        return codes;
    }

}

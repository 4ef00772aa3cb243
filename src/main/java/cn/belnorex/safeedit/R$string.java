/*
 * Holds three string resource ids that are assigned in a static initializer, so unlike literal
 * constants they are not compile-time constants and callers read them at run time.
 */
package cn.belnorex.safeedit;

public final class R$string {
  public static final int icbc_einvest_security_keyboard_digital;

  public static final int icbc_einvest_security_keyboard_letter;

  public static final int icbc_einvest_security_keyboard_symbol;

  static {
    icbc_einvest_security_keyboard_digital = 2131690014;
    icbc_einvest_security_keyboard_letter = 2131690015;
    icbc_einvest_security_keyboard_symbol = 2131690016;
  }

  private R$string() {
  }
}

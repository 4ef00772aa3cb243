/*
 * Stateless marker object, held by PersonalTabModel as its optional empty section.
 */
package com.zenbedex.ui.personal.account2;

public class EmptyItem {

}

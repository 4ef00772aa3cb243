/*
 * Declares PersonalMenuUtil as an empty class that has no members and no behavior.
 */
package com.zenbedex.ui.personal.account2

class PersonalMenuUtil

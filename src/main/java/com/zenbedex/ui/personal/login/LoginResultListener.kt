/*
 * Declares a marker type with no members; LoginResultAdapter implements it.
 */
package com.zenbedex.ui.personal.login

interface LoginResultListener

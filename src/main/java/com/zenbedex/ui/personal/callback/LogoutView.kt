/*
 * View contract for hiding a loading state and showing a login and a logout time as strings.
 */
package com.zenbedex.ui.personal.callback

interface LogoutView {

    fun hideLoading()

    fun showLogoutTimes(loginTime: String, logoutTime: String)
}

/*
 * Empty marker interface that SearchPresenter implements; it declares no members.
 */
package com.zenbedex.ui.market.finance

interface SearchContract

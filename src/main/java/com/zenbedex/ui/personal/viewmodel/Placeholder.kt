/*
 * Stateless marker class with no fields, so every instance is alike.
 */
package com.zenbedex.ui.personal.viewmodel

class Placeholder

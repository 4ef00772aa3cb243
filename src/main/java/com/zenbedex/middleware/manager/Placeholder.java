/*
 * Empty package-private class with no members or behaviour.
 */
package com.zenbedex.middleware.manager;

class Placeholder {
}

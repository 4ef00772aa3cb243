/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.zenbedex.middleware.util;

class Reserved {
}

/*
 * Empty marker interface with no methods; UserInfo implements it.
 */
package com.zenbedex.middleware.model;

public interface JsonSerializable {
}

/*
 * Single-value enum used as the entity type for responses whose data payload carries nothing.
 */
package com.zenbedex.http.model;

/**
 * 空数据占位符。
 */
public enum None {
    @SuppressWarnings("unused")
    VOID
}

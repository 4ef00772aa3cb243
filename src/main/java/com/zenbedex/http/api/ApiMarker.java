package com.zenbedex.http.api;

/**
 * Api标志
 */
public interface ApiMarker {

}

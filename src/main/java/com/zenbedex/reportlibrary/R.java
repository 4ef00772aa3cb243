package com.zenbedex.reportlibrary;

public final class R {
    private R() {
        // empty
    }
}

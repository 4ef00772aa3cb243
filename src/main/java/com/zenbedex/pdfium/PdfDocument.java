/*
 * Plain data holder for an opened document: a file descriptor, a numeric handle, a map from
 * integer page keys to long offsets, and nested records for a bookmark tree and document metadata,
 * all package-private for same-package code to fill.
 */
package com.zenbedex.pdfium;

import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfDocument {
    ParcelFileDescriptor fileDescriptor;
    long docHandle;
    /**
     * 储存页面的偏移量
     */
    final Map<Integer, Long> pageOffsets = new HashMap<>();

    /**
     * Package-private, so only code in this package creates instances.
     */
    PdfDocument() {
    }

    /**
     * 书签
     */
    public static class Bookmark {
        String title;
        /**
         * 跳转到的页码
         */
        long pageIndex;
        long destOffset;

        // 子节点
        private List<Bookmark> children = new ArrayList<>();

        /**
         * Returns the live list rather than a copy, so children are attached by adding to it
         * directly.
         */
        public List<Bookmark> getChildren() {
            return children;
        }
    }

    public static class DocumentInfo {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modificationDate;

    }
}

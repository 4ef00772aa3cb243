package com.zenbedex.http.helper;

/**
 * The kind of file an info list item links to, from the item's numeric type ("903"), with the MIME
 * type a viewer is picked by. A code with no kind maps to UNKNOWN.
 */
public enum FileTypeMapper {
    UNKNOWN(0, "*/*"),
    PDF(1, "application/pdf"),
    URL(2, "text/html"),
    HTML(3, "text/html"),
    TXT(4, "text/plain"),
    DOC(5, "application/msword"),
    XLS(6, "application/vnd.ms-excel");

    private final int code;
    private final String mimeType;

    FileTypeMapper(int code, String mimeType) {
        this.code = code;
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static FileTypeMapper getFileType(int code) {
        for (FileTypeMapper type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

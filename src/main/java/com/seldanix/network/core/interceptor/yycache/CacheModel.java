/*
 * Holds a cached HTTP response and moves it through an Android Parcel: protocol, status code,
 * message, headers as alternating name and value strings, timing, and body bytes. writeToParcel
 * and the Parcel constructor must write and read fields in exactly the same order, since a Parcel
 * carries no field names. The package-private setters fill the model when a response is saved, and
 * the getters rebuild a Response on a cache hit.
 */
package com.seldanix.network.core.interceptor.yycache;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.Protocol;

public class CacheModel implements Parcelable {

    private Protocol protocol;

    private int code;

    private String message;

    private String[] headers;

    private long sentRequestAtMillis;

    private long receivedResponseAtMillis;

    private byte[] body;

    public CacheModel() {
    }

    void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    void setSentRequestAtMillis(long sentRequestAtMillis) {
        this.sentRequestAtMillis = sentRequestAtMillis;
    }

    String[] getHeaders() {
        return headers;
    }

    String getMessage() {
        return message;
    }

    Protocol getProtocol() {
        return protocol;
    }

    long getReceivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    long getSentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protocol travels as its enum ordinal, with -1 for null, so stored entries depend on
        // the order of Protocol's constants.
        dest.writeInt(this.protocol == null ? -1 : this.protocol.ordinal());
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeStringArray(this.headers);
        dest.writeLong(this.sentRequestAtMillis);
        dest.writeLong(this.receivedResponseAtMillis);
        dest.writeByteArray(this.body);
    }

    protected CacheModel(Parcel in) {
        int tmpProtocol = in.readInt();
        // An ordinal of -1 restores null, which parseCacheModel in DiskCacheInterceptor rejects.
        this.protocol = tmpProtocol == -1 ? null : Protocol.values()[tmpProtocol];
        this.code = in.readInt();
        this.message = in.readString();
        this.headers = in.createStringArray();
        this.sentRequestAtMillis = in.readLong();
        this.receivedResponseAtMillis = in.readLong();
        this.body = in.createByteArray();
    }

    /**
     * Android locates a Parcelable's creator through this static field named CREATOR.
     */
    public static final Creator<CacheModel> CREATOR = new CacheModelCreator();

    int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    void setCode(int code) {
        this.code = code;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setHeaders(String[] headers) {
        // Copies the array, so later changes by the caller do not affect the model. A null
        // argument throws NullPointerException.
        this.headers = new String[headers.length];
        System.arraycopy(headers, 0, this.headers, 0, headers.length);
    }

    void setReceivedResponseAtMillis(long receivedResponseAtMillis) {
        this.receivedResponseAtMillis = receivedResponseAtMillis;
    }

    /**
     * Copies the array the same way as setHeaders and returns this for chaining. getBody hands
     * back the stored array itself.
     */
    public CacheModel setBody(byte[] body) {
        this.body = new byte[body.length];
        System.arraycopy(body, 0, this.body, 0, body.length);
        return this;
    }
}

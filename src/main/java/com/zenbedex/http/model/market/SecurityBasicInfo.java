/*
 * Identifies a security by security code, market code and type, and keeps a name and an English
 * name alongside them. Instances are made in three ways: by Gson through the protected no-argument
 * constructor, by the four-argument constructor, or by the Builder, whose build passes itself to
 * the protected Builder constructor. The Builder and the no-argument constructor both start the
 * identifying fields as empty strings. equals and hashCode need those fields to be non-null.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecurityBasicInfo implements Serializable {

    /**
     * Starts every field as an empty string, so a built object holds null only if a setter is
     * given null.
     */
    public static class Builder {

        private String securityCode;
        private String marketCode;
        private String securityType;
        private String securityName;

        public Builder() {
            securityCode = "";
            marketCode = "";
            securityType = "";
            securityName = "";
        }

        public SecurityBasicInfo build() {
            return new SecurityBasicInfo(this);
        }

        public Builder marketCode(String marketCode) {
            this.marketCode = marketCode;
            return this;
        }

        public Builder securityCode(String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        public Builder securityName(String securityName) {
            this.securityName = securityName;
            return this;
        }

        public Builder securityType(String securityType) {
            this.securityType = securityType;
            return this;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
    @SerializedName("0")
    public final String securityCode;
    @SerializedName("100")
    public final String marketCode;
    @SerializedName("109")
    private String securityType;
    @SerializedName("101")
    private String securityName;
    @SerializedName("102")
    private String englishName;

    /**
     * Used by Gson when decoding; keys missing from the reply leave these empty strings in place,
     * while englishName stays null.
     */
    protected SecurityBasicInfo() {
        securityCode = "";
        marketCode = "";
        securityType = "";
        securityName = "";
    }

    protected SecurityBasicInfo(String securityCode, String marketCode, String securityType, String securityName) {
        this.securityCode = securityCode;
        this.marketCode = marketCode;
        this.securityType = securityType;
        this.securityName = securityName;
    }

    protected SecurityBasicInfo(Builder builder) {
        this.securityCode = builder.securityCode;
        this.marketCode = builder.marketCode;
        this.securityType = builder.securityType;
        this.securityName = builder.securityName;
    }

    @Override
    public boolean equals(Object object) {
        // Requires exactly the same class, so a subclass instance never equals a base instance.
        // The hash check rejects early before the three field comparisons, and securityName and
        // englishName are not compared.
        if (object != null && object.getClass() == getClass() && object.hashCode() == hashCode()) {
            SecurityBasicInfo target = (SecurityBasicInfo) object;
            if (target.securityCode.equals(securityCode) && target.marketCode.equals(marketCode)
                    && target.securityType.equals(securityType)) {
                return true;
            }
        }
        return false;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getSecurityType() {
        return securityType;
    }

    /**
     * Joins market code then security code with no separator, e.g. market "X" and code "123" give
     * "X123".
     */
    public String getStockMark() {
        return marketCode.concat(securityCode);
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same three fields that equals compares, so equal objects get
        // equal hashes; int overflow simply wraps.
        return securityCode.hashCode() + marketCode.hashCode() + securityType.hashCode();
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }
}

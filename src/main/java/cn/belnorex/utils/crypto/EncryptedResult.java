/*
 * Holder that pairs a hex nonce with hex ciphertext, as returned by EncryptionHelper.encrypt. Both
 * fields are set only in the constructor and are only read afterwards.
 */
package cn.belnorex.utils.crypto;

public class EncryptedResult {
    private String nonce;
    private String ciphertext;

    public EncryptedResult(String nonce, String ciphertext) {
        this.nonce = nonce;
        this.ciphertext = ciphertext;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public String getNonce() {
        return nonce;
    }
}

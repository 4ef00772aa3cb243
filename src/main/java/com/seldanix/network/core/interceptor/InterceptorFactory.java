/*
 * Builds the ordered interceptor list for a client and a numeric request type; earlier entries see
 * the request first and the response last. Client-supplied interceptors come first, then common
 * headers and the encryption marker, then logging. After that comes a type-specific group of
 * signing, response filtering, cache validation and body encryption, and finally progress, cookie,
 * interrupt, disk cache and header cleanup. Any type outside 0 to 7 throws
 * IllegalArgumentException.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.core.interceptor.progress.ProgressInterceptor;
import com.seldanix.network.core.interceptor.progress.ProgressListener;
import com.seldanix.network.core.interceptor.yycache.CacheValidatorInterceptor;
import com.seldanix.network.core.interceptor.yycache.DiskCacheInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class InterceptorFactory {

    public static List<Interceptor> createChain(NetworkClient client, int requestType) {
        // Builds the same chain without progress reporting.
        return createChain(client, requestType, null);
    }

    public static List<Interceptor> createChain(NetworkClient client, int requestType, ProgressListener listener) {
        List<Interceptor> chainList = new ArrayList<>();

        // All three names refer to the single chainList, so the final order is just the order of
        // the add calls below, not a grouping by name.
        final List<Interceptor> headList = chainList;
        final List<Interceptor> midList = chainList;
        final List<Interceptor> tailList = chainList;

        // interceptors added to the client come first
        List<Interceptor> extraInterceptors = client.getInterceptors();
        if (extraInterceptors.size() > 0) {
            midList.addAll(extraInterceptors);
        }
        // Type 5 gets no common headers and nothing from either type switch, leaving only client
        // interceptors, logging and the fixed tail.
        if (requestType != 5) {
            headList.add(new CommonHeadersInterceptor(client));
        }
        switch (requestType) {
            case 0:
            case 4:
            case 5:
                break;
            case 1:
                // Types 1, 2, 3, 6 and 7 add a marker whose header takes effect only if a
                // BodyCipherInterceptor subclass later in the list reads it; any marker left over
                // is stripped by HeaderCleanupInterceptor.
                headList.add(new ContentTypeHeaderInterceptor.EncryptedTypeHeaderV1(client));
                break;
            case 2:
            case 6:
                headList.add(new ContentTypeHeaderInterceptor.EncryptedTypeHeaderV3(client));
                break;
            case 3:
            case 7:
                headList.add(new ContentTypeHeaderInterceptor.EncryptedTypeHeaderV2(client));
                break;
            default:
                throw new IllegalArgumentException("Unsupported request type:" + requestType);
        }

        // Logging comes after the marker but before signing and encryption, so it sees request
        // bodies before they are encrypted and responses after they are decrypted.
        midList.add(new LoggingInterceptor(client));

        switch (requestType) {
            case 0: {
                tailList.add(new SignInterceptor.AuthKeySignInterceptor(client));
                tailList.add(new AbnormalResponseInterceptor.PassThroughResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                break;
            }

            case 1: {
                tailList.add(new SignInterceptor.AuthKeySignInterceptor(client));
                // JsonResponseFilter comes before the body cipher interceptor, so it checks
                // responses that interceptor has already decrypted.
                tailList.add(new AbnormalResponseInterceptor.JsonResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                tailList.add(new ConfigKeyBodyInterceptor(client));
                break;
            }

            case 2: {
                tailList.add(new SignInterceptor.TradeKeySignInterceptor(client));
                tailList.add(new AbnormalResponseInterceptor.JsonResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                tailList.add(new Auth2Interceptor(client));
                break;
            }

            case 3: {
                tailList.add(new SignInterceptor.AuthKeySignInterceptor(client));
                tailList.add(new AbnormalResponseInterceptor.JsonResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                tailList.add(new ConfigOrHashBodyInterceptor(client));
                break;
            }

            case 4: {
                tailList.add(new SignInterceptor.TradeKeySignInterceptor(client));
                tailList.add(new AbnormalResponseInterceptor.PassThroughResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                break;
            }

            case 5:
                break;

            // Type 6 has the same members as type 2, but TradeKeySignInterceptor is last, so it
            // sees the request after Auth2Interceptor and the others have changed it.
            case 6: {
                tailList.add(new AbnormalResponseInterceptor.JsonResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                tailList.add(new Auth2Interceptor(client));
                tailList.add(new SignInterceptor.TradeKeySignInterceptor(client));
                break;
            }

            case 7: {
                tailList.add(new SignInterceptor.SecretKeySignInterceptor(client));
                tailList.add(new AbnormalResponseInterceptor.JsonResponseFilter(client));
                tailList.add(new CacheValidatorInterceptor());
                tailList.add(new HashBodyInterceptor(client));
                break;
            }

            default:
                throw new IllegalArgumentException("Unsupported request type:" + requestType);
        }

        // set progress response notification interceptor
        if (listener != null) {
            tailList.add(new ProgressInterceptor(listener));
        }

        // This fixed tail runs for every type. HeaderCleanupInterceptor is last so every earlier
        // interceptor can still read the internal headers.
        tailList.add(new CookieInterceptor());
        // enable force interrupt
        tailList.add(new ForceInterruptInterceptor());
        // yycache interceptor
        tailList.add(new DiskCacheInterceptor(client));
        // clean-up internal headers
        tailList.add(new HeaderCleanupInterceptor());


        return chainList;
    }
}

// Stand-in for the VasDolly channel reader, which no registry serves. The channel is a tag that
// the release tooling writes into a built APK; this build writes none, so there is no channel to
// read and getChannel gives null, as the reader does for an APK that carries none.
package com.leon.channel.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}

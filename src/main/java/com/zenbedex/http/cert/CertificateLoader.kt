/*
 * Builds HTTP client configs whose TLS trust comes from CA certificate files in assets. The live
 * config uses three files, UAT uses one and the unpinned config uses none. Every path passes its
 * streams to SslSocketFactories together with a FlagGatedCertCheck, so whether certificates are
 * verified follows DebugFlags.
 */
package com.zenbedex.http.cert

import android.content.Context

import com.seldanix.network.api.config.HttpClientConfig
import com.seldanix.network.api.ssl.SslSocketFactories

import java.io.InputStream

/**
 * Loads TLS CA certificates from the `assets/` directory.
 */
object CertificateLoader {

    private const val ICBCA_LIVE_CA_PEM_FILE = "icbca_live.crt"

    private const val ICBCA_LIVE_2022_CA_PEM_FILE = "icbca_live_2022.crt"

    private const val ICBCA_LIVE_ROOT_CA_PEM_FILE = "icbca_live_root.crt"

    private const val ICBCA_UAT_CA_PEM_FILE = "icbca_uat.cer"

    fun loadLiveCertificates(context: Context): HttpClientConfig {
        val assets = context.resources.assets
        // assets.open throws an IOException if a listed file is absent, and the exception
        // propagates out of this method.
        val caCertInputStreams = arrayOf(
            assets.open(ICBCA_LIVE_CA_PEM_FILE),
            assets.open(ICBCA_LIVE_2022_CA_PEM_FILE),
            assets.open(ICBCA_LIVE_ROOT_CA_PEM_FILE)
        )

        return buildClientFromStreams(caCertInputStreams)
    }

    fun loadUatCertificates(context: Context): HttpClientConfig {
        val assets = context.resources.assets
        val caCertInputStreams = arrayOf(
            assets.open(ICBCA_UAT_CA_PEM_FILE)
        )

        return buildClientFromStreams(caCertInputStreams)
    }

    /**
     * Builds a config with no pinned certificates, using [FlagGatedCertCheck].
     */
    fun createUnpinnedClient(): HttpClientConfig =
        SslSocketFactories.createSslFactory(emptyArray(), FlagGatedCertCheck())

    /**
     * Shared by both loaders, so the live and UAT configs differ only in their set of streams.
     */
    private fun buildClientFromStreams(streams: Array<InputStream>): HttpClientConfig =
        SslSocketFactories.createSslFactory(streams, FlagGatedCertCheck())
}

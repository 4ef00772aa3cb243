package com.zenbedex.http.model

/**
 * Placeholder `entity` type for [Data] when the response carries no data
 * payload.
 */
class EmptyData

package com.garrilix.common.network

/** A page that can load its content again. */
interface Retryable {
    fun retry()
}

/*
 * Enumerates two payload kinds, DATA and FILE.
 */
package net.pelrorex.network

enum class NetworkDataType constructor() {
    DATA,
    FILE
}

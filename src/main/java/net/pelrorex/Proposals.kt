/*
 * Two plain constants, with no serialized names and no numeric codes.
 */
package net.pelrorex

enum class Proposals{
    REQUEST,
    SUGGEST,
}

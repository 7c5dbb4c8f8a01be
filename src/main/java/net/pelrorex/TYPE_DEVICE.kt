/*
 * Device platforms; without @SerializedName, Gson writes these by constant name, not by gadget.
 */
package net.pelrorex

enum class TYPE_DEVICE(val gadget: Int) {
    Android(0),
    iOS(1)
}

/*
 * Holds a product's id, optional photo, name, price and description.
 */
package net.pelrorex.models

class ProductShort {
    var id  = ""
    var photo: String? = null
    var name  = ""
    var price: Double  = 0.0
    var description  = ""
}

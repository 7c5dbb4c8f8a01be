package net.pelrorex

import java.io.Serializable

/**
 * A drawer item chosen in a child activity, returned to AdsActivity under [nameBundle], which
 * opens that screen.
 */
enum class MenuElementExtra : Serializable {
    Profile, MyAds, Messages, Login, Registration, Logout, ForCompany, Proposals, Settings, Terms;

    companion object {
        val nameBundle = "MenuElementExtra"
    }
}

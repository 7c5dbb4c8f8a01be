/*
 * Lists the in-app product IDs for lifting and for one-week, two-week and one-month prolongation
 * with lifting.
 */
package net.pelrorex.billing

class BillingConstant {
    companion object {
        var skusInapp: List<String> = listOf(
                "net.pelrorex.lifting",
                "net.pelrorex.prolongation_and_lifting_1week",
                "net.pelrorex.prolongation_and_lifting_2week",
                "net.pelrorex.prolongation_and_lifting_1month"
        )
    }
}

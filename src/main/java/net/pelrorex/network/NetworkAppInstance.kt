package net.pelrorex.network

/**
 * Function object that returns the NetworkApp held in NetworkApp.Holder.INSTANCE.
 */
internal object NetworkAppInstance : () -> NetworkApp {
    override fun invoke(): NetworkApp {
        return NetworkApp.Holder.INSTANCE
    }
}

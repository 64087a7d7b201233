package yn

/**
 * Start-up flags shared by the splash screen: [pending] stays true until the splash's background
 * initialisation has begun; [httpConfig] is the auto-switch setting handed to the HTTP client.
 */
object StartupState {
    @JvmField
    @Volatile
    var pending: Boolean = true

    /** Server auto-switch for the shared OkHttp client; off unless the manifest turns it on. */
    @JvmField
    var httpConfig: Boolean = false
}

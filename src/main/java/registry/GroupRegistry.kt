package registry

/**
 * The process-wide registry of shop resource groups; get() gives the shared instance, made on
 * first use.
 */
class GroupRegistry private constructor() {

    companion object {
        private val instance by lazy { GroupRegistry() }

        @JvmStatic
        fun get(): GroupRegistry = instance
    }
}

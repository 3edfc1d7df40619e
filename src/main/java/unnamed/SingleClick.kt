package unnamed

/** Marks a click handler that [AspectRunner] debounces. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick

package unnamed

/** EventBus event: the content SDK's initialisation has finished. */
class DpInitEvent(val isSuccess: Boolean)

package retained

/** The lifecycle object of one activity-retained component: one per retained component. */
class RetainedCache

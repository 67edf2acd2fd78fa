package app.datatrans.xml

/** The monitor-registration request's name at its caller. */
internal typealias MonitorRegistrationRequestBuilder = MonitorRegistrationBlock

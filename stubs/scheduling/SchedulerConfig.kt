// Stand-in for the datatransport runtime's SchedulerConfig (R8-renamed).
package scheduling

/**
 * Empty here, unlike the library's abstract SchedulerConfig.
 */
class SchedulerConfig

// Stand-in for the datatransport runtime's wall clock (R8-renamed).
package clock

class Clock

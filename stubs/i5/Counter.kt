// Stand-in for the data store actor's message counter holder (R8-renamed).
package i5

import java.util.concurrent.atomic.AtomicInteger

class c_2 {
    @JvmField val g = AtomicInteger()
}

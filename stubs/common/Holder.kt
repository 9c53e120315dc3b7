// Stand-in for an R8-merged library holder class: one mutable value.
package common

class Holder {
    @JvmField var value: Any? = null
}

// Stand-in for androidx DataStore's preferences store (R8-renamed): c is the store it updates.
package q4

class b_2(@JvmField val c: q0.c0_2)

// Stand-in: the library's context holder is the same class as the Play module's a_2.
package appcontext

typealias ContextHolder = com.getcapacitor.a_2

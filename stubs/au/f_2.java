// Stand-in for the circular reveal library's animation listener.
package au;

public interface f_2 {
    /** Started. */
    void a();

    /** Cancelled. */
    void b();

    /** Ended. */
    void c();

    /** Repeated. */
    void d();
}

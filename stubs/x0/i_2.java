// Stand-in for the Play age-signals client (under the shrunk names the app calls) and the Play
// Store service behind it, which only a device has: the service gives one answer, a verified adult.
package x0;

public class i_2 extends c_2 {
    /** The verification status: 0 is verified (an adult). */
    public final Integer a_2;

    i_2(Integer status) {
        a_2 = status;
    }
}

// Stand-in for the Play age-signals client (under the shrunk names the app calls) and the Play
// Store service behind it, which only a device has: the service gives one answer, a verified adult.
package x0;

/** The answer to a request. */
public abstract class c_2 {
}

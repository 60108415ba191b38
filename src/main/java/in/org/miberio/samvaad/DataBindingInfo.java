/*
 * Declares an empty class with no fields or methods.
 */
package in.org.miberio.samvaad;

public class DataBindingInfo {
}

/*
 * Declares the data-binding variable id table, holding only `_all` as 0.
 */
package in.org.miberio.samvaad;

public class BR {
  public static final int _all = 0;
}

/*
 * Base address that ApiClient hands to Retrofit for every request.
 */
package in.org.miberio.samvaad.utils;

@SuppressWarnings("SpellCheckingInspection")
public class Urls {

    public static String URL = "https://www.meeting-server.example";

}

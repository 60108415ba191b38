/*
 * Builds the Retrofit instance used for the REST calls, pointed at Urls.URL, with a Gson converter
 * that writes null fields and leaves characters such as < and & unescaped.
 */
package in.org.miberio.samvaad.restservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.org.miberio.samvaad.utils.Urls;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Each call builds a new Gson and Retrofit; nothing is cached between calls.
     */
    public static Retrofit getClient() {

        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .serializeNulls()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(Urls.URL);

        builder.addConverterFactory(GsonConverterFactory.create(gson));

        return builder.build();
    }
}

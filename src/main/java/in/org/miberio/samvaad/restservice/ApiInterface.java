/*
 * Declares the one Retrofit endpoint, which posts a User as JSON and returns the reply as a raw
 * JsonObject.
 */
package in.org.miberio.samvaad.restservice;

import com.google.gson.JsonObject;

import in.org.miberio.samvaad.pojo.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("/conference/nojwt/login/installationdetails")
    Call<JsonObject> saveUserDetails(@Body User user);

}

/*
 * Plain data holder whose public fields Gson serializes as the JSON body of
 * ApiInterface.saveUserDetails; null fields are still written.
 */
package in.org.miberio.samvaad.pojo;

public class User {

    public String name;
    public String mobile;
    public String userName;
    public String device;
    public String deviceModel;
    public String manafacturer;
    public String androidVersion;
    public String fullDeviceDetails;
    public String deviceName;
    public String deviceVersionName;
    public String serial;
}

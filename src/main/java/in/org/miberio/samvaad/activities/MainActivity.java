/*
 * Runs the app's entry screen, which shows the build version, requests runtime permissions and
 * offers a sign-up button. Once all permissions are granted and the device is online, it builds a
 * `User` from device and Google account data and posts it to the backend through Retrofit. At
 * start it also asks Firebase Remote Config whether a forced update is needed and, if so, shows a
 * dialog that links to the store. Tapping the version label opens a dialog that rewrites the
 * shared `Urls.URL` base address. The sign-up button opens `JoinActivity`, but only when the
 * device has a connection.
 */
package in.org.miberio.samvaad.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import in.org.miberio.samvaad.BuildConfig;
import in.org.miberio.samvaad.R;
import in.org.miberio.samvaad.databinding.ActivityMainBinding;
import in.org.miberio.samvaad.databinding.ChangeUrlLayoutBinding;
import in.org.miberio.samvaad.pojo.User;
import in.org.miberio.samvaad.restservice.ApiClient;
import in.org.miberio.samvaad.restservice.ApiInterface;
import in.org.miberio.samvaad.utils.LogReport;
import in.org.miberio.samvaad.utils.Urls;
import in.org.miberio.samvaad.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "MainActivity";
    /**
     * Holds the binding that `onClick` compares views against to tell the version label from the
     * sign-up button.
     */
    private ActivityMainBinding mainBind;
    /**
     * Kept as a field so that its own `onDenied` can pass it back to `Permissions.check` and ask
     * again.
     */
    private PermissionHandler permissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBind = DataBindingUtil.setContentView(this, R.layout.activity_main);

        mainBind.signUpBtn.setOnClickListener(this);
        mainBind.versionTv.setOnClickListener(this);
        mainBind.versionTv.setText("App Version : " + BuildConfig.VERSION_NAME);
        // The instance is not kept; only the side effects of its constructor are used.
        new LogReport(this);

        // Runs on every creation of the activity, so the forced-update dialog can come up each
        // time the screen is rebuilt.
        checkForUpdates();
        String permissions[] = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO};

        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning");

        // Device details are sent only from `onGranted`, because reading accounts and phone state
        // needs the permissions above.
        permissionHandler = new PermissionHandler() {
            @Override
            public void onGranted() {
                // If the device is offline when permissions are granted, nothing is sent and
                // nothing retries later in this class.
                if (Util.isConnected(MainActivity.this)) {
                    saveUserDetails(getUserDetails());
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                // A denial starts a new check with the same list, so the user is asked again and
                // again until every permission is granted.
                Permissions.check(MainActivity.this, permissions,
                        "Please provide run permissions so that you can access our features",
                        options,
                        permissionHandler);
            }
        };
        Permissions.check(this, permissions,
                "Please provide run permissions so that you can access our features", options,
                permissionHandler);
    }

    private void saveUserDetails(User userDetails) {
        // `enqueue` runs the request in the background and calls back later, so `onCreate` is not
        // blocked by the network.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.saveUserDetails(userDetails);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a successful response that has a body is logged; other outcomes are
                // dropped.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.d(TAG, "onResponse: " + new Gson().toJson(response.body()));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mainBind.versionTv) {
            // The label is disabled while the dialog is open, so a second tap cannot stack another
            // dialog. Only the save or cancel paths turn it back on.
            mainBind.versionTv.setEnabled(false);
            ChangeUrlLayoutBinding changeUrlLayoutBinding = ChangeUrlLayoutBinding.inflate(getLayoutInflater());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(changeUrlLayoutBinding.getRoot());
            // The dialog cannot be dismissed from outside, so the user must press save or cancel,
            // and both of these re-enable the label.
            builder.setCancelable(false);
            AlertDialog dialog = builder.show();
            changeUrlLayoutBinding.currentEnvironmentTv.setText(Urls.URL);
            changeUrlLayoutBinding.saveBtn.setOnClickListener(saveView -> {
                // Position 0 of each spinner is taken as "nothing chosen", so a scheme must be
                // picked before anything is saved.
                if (changeUrlLayoutBinding.schemeSp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Select Scheme", Toast.LENGTH_SHORT).show();
                } else if (changeUrlLayoutBinding.hostNameEd.getText().toString().isEmpty() &&
                        changeUrlLayoutBinding.hostnameSp.getSelectedItemPosition() == 0) {
                    Toast.makeText(this, "Enter or select hostname", Toast.LENGTH_SHORT).show();
                } else {
                    // A hostname chosen in the spinner wins over typed text: if both are given,
                    // the text field is ignored. The scheme item is joined directly to the host,
                    // so the scheme entry must carry its own separator.
                    Urls.URL = changeUrlLayoutBinding.schemeSp.getSelectedItem().toString() +
                            (changeUrlLayoutBinding.hostnameSp.getSelectedItemPosition() != 0 ?
                                    changeUrlLayoutBinding.hostnameSp.getSelectedItem().toString() :
                                    changeUrlLayoutBinding.hostNameEd.getText().toString());
                    // On a failed check the dialog stays open with a toast, so the user can
                    // correct the input.
                    dialog.dismiss();
                    mainBind.versionTv.setEnabled(true);
                }
            });
            changeUrlLayoutBinding.cancelBtn.setOnClickListener(cancelView -> {
                dialog.dismiss();
                mainBind.versionTv.setEnabled(true);
            });
        }
        // This check runs for every click, including the version label, so when offline a tap on
        // the label opens the dialog and also shows the no-internet toast.
        if (!Util.isConnected(this)) {
            Util.showTastyToast(this, getString(R.string.no_internet_body), 3);
            return;
        }
        if (mainBind.signUpBtn == view) {
            Intent intentForJoinActivity = new Intent(this, JoinActivity.class);
            startActivity(intentForJoinActivity);
            // Finishing here means pressing back in `JoinActivity` does not come back to this
            // screen.
            finish();
        }
    }

    public void checkForUpdates() {
        FirebaseRemoteConfig fireBaseConfig = FirebaseRemoteConfig.getInstance();
        fireBaseConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Runs whether or not the fetch succeeded, so it reads whatever values are
                        // active at that moment, which may be defaults or values from an earlier
                        // fetch.
                        boolean isForceUpdateRequired = fireBaseConfig.getBoolean("isForceUpdateRequired");
                        String requiredVersion = fireBaseConfig.getString("requiredVersion");
                        Log.d(TAG, "onComplete: " + isForceUpdateRequired);
                        Log.d(TAG, "onComplete: " + requiredVersion);

                        // This is a plain string comparison that ignores case, not an ordering.
                        // Example: with `VERSION_NAME` "1.16", a required value of either "1.17"
                        // or "1.15" shows the dialog, while "1.16" does not.
                        if (isForceUpdateRequired && !requiredVersion.equalsIgnoreCase(BuildConfig.VERSION_NAME)) {
                            showPlaystoreRedirectDialog();
                        }
                    }
                });
    }

    private boolean isCurrentVersionGreaterThanRequired(String presentVersion, String requiredVersion) {
        String[] pVersion = presentVersion.split("\\.");
        String[] rVersion = requiredVersion.split("\\.");
        if (pVersion.length != rVersion.length)
            return false;
        for (int i = 0; i < pVersion.length; i++) {
            int p1 = Integer.parseInt(pVersion[i]);
            int p2 = Integer.parseInt(rVersion[i]);
            if (p1 > p2)
                System.err.println("v1 is greater");
            else if (p1 < p2)
                System.err.println("v2 is greater");
        }
        return false;
    }

    private void showPlaystoreRedirectDialog() {
        // The dialog cannot be cancelled from outside, so only the Update or Cancel buttons close
        // it.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please update app for seamless experience.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException exception) {
                            Toast.makeText(MainActivity.this, "App store not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        // The config callback arrives later, so the activity may already be finishing, and a
        // dialog shown then would have no live window.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Gathers device, build and account fields into a `User` for `saveUserDetails`. It must run
     * after the permission grant, because reading accounts depends on it.
     */
    public User getUserDetails() {
        User user = new User();
        String deviceName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        String device = Build.DEVICE;

        String serial = Build.SERIAL;
        AccountManager manager = AccountManager.get(this);
        // Only Google-type accounts are collected, and the first one's name becomes `user.name`.
        // With no such account the name is an empty string, not null.
        Account[] accounts = manager.getAccountsByType("com.google");
        int possibleEmails = accounts.length;
        String[] emails = new String[possibleEmails];
        for (int i = 0; i < possibleEmails; i++) {
            emails[i] = accounts[i].name;
        }
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceVersionName = Build.VERSION.CODENAME;

        Log.d(TAG, emails.toString());

        user.name = possibleEmails > 0 ? emails[0] : "";
        // `mobile` and `userName` are left null on purpose, and the logger below keeps them in the
        // JSON through `serializeNulls`.
        user.mobile = null;
        user.deviceModel = model;
        user.deviceName = deviceName;
        user.manafacturer = manufacturer;
        user.device = device;
        user.serial = serial;
        user.userName = null;
        user.androidVersion = androidVersion;
        user.deviceVersionName = deviceVersionName;
        user.fullDeviceDetails = getDeviceDetail();
        Log.d(TAG, "getUserDetails: " + new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(user));
        return user;
    }

    // Appends the release and the VERSION_CODES name whose value matches the running SDK level.
    private String getDeviceDetail() {
        StringBuilder sb = new StringBuilder();
        sb.append("android : ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            // The -1 stays if the read throws, and no SDK level is negative, so such a field can
            // never match below.
            int fieldValue = -1;

            try {
                // The `VERSION_CODES` fields are static, so the object passed here is ignored by
                // `Field.getInt`.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Example: on SDK 29 the field Q matches and adds " : Q : sdk=29". The CUR_DEVELOPMENT
            // value does not match on a released SDK level.
            if (fieldValue == Build.VERSION.SDK_INT) {
                sb.append(" : ").append(fieldName).append(" : ").append("sdk=").append(fieldValue);
            }
        }
        return sb.toString();
    }

    private void handleFirebaseDynamicLinks(Intent intent) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(data -> {
                    if (data != null) {
                        Log.d(TAG, "handleFirebaseDynamicLinks: " + data.getLink());
                    }
                })
                .addOnFailureListener(e -> Log.d(TAG, "handleFirebaseDynamicLinks: " + e.getMessage()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a data URI are logged; the new intent is not stored with
        // `setIntent`, so `getIntent()` still returns the first one.
        if (intent.getData() != null) {
            Log.d(TAG, "onNewIntent: " + intent.getData().toString());
        }
    }
}

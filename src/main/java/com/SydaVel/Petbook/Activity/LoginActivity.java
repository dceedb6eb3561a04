/*
 * Turns the two text fields into a login call: a tap on the button checks that neither field is
 * empty, posts a ProfileLoginRequest to /Profile/login through NetworkManager and waits for the
 * callback. A non-negative status means success and leads to MainActivity. Any other status leaves
 * the user on this screen and shows the server's description in a toast.
 */
package com.SydaVel.Petbook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileLoginRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileLoginResult;
import com.SydaVel.bumle.R;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Signs in with account and password, stores the token and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText accountEditText = (EditText) findViewById(R.id.accountEditText);
        final EditText passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // Empty fields stop here with a toast, so no request is sent unless both account
                // and password hold at least one character; whitespace still counts as a
                // character.
                if (account.length() == 0 || password.length() == 0) {
                    TastyToast.makeText(getApplicationContext(), "请输入账号和密码", 1, 3);
                    return;
                }

                ProfileLoginRequest request = new ProfileLoginRequest();
                request.setAccount(account);
                request.setPassword(password);
                NetworkManager.getInstance().postRequest("/Profile/login", request, ProfileLoginResult.class, new ResultCallback() {
                    @Override
                    public void onResult(MotherResult result, Integer status) {
                        // On success the token is stored under the key "Token" before the profile
                        // refresh and before MainActivity starts; finish() then drops this screen
                        // so Back does not return to it.
                        if (status >= 0) {
                            GlobalManager.getInstance().saveValue(((ProfileLoginResult) result).getToken(), "Token");
                            ProfileManager.getInstance().refreshSelfProfile();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // A negative status shows the description from the result's status
                            // block.
                            TastyToast.makeText(getApplicationContext(), result.getBstatus().getDes(), 1, 3);
                        }
                    }
                });
            }
        });
    }
}

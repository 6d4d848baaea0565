// Stand-in for the content platform SDK (outside SDK, served by no registry): the sign-in page (sign-in stand-in): "登录" signs in a local account, no server.
package com.jaltalor.platform.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaltalor.platform.account.AccountHolder;
import com.jaltalor.platform.sdk.XmlyToken;

import java.util.UUID;

public class LoginActivity extends Activity {
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHolder.getInstance().setAccount(new XmlyToken("local", UUID.randomUUID().toString()));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(login);
    }
}

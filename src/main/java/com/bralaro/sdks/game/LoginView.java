/*
 * Sends the login as the dialog's own HttpCallback. A click posts the account, the password, the
 * time and a flag to /user/login with the common params. The answer comes back on the main thread
 * in onResponse, which either logs the user into the SDK or shows the server's text.
 */
package com.bralaro.sdks.game;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaro.account.po.MobUser;
import com.bralaro.define.CommonParams;
import com.bralaro.net.ApiRequest;
import com.bralaro.net.HttpCallback;
import com.bralaro.net.HttpRequest;
import com.bralaro.net.RequestSigner;
import com.bralaro.report.HttpConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login view: account and password, posted to the game's server. When the server accepts
 * them (code 1) its user is logged in and the view closes; otherwise its message shows and the
 * view stays open.
 */
class LoginView extends Dialog implements HttpCallback {
	private BralaRoSDK sdk;
	private EditText account;
	private EditText password;
	private TextView message;

	LoginView(BralaRoSDK sdk) {
		super(sdk.getActivity());
		this.sdk = sdk;
		setTitle("Login");
		account = new EditText(getContext());
		account.setTag("account");
		account.setHint("account");
		password = new EditText(getContext());
		password.setTag("password");
		password.setHint("password");
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		message = new TextView(getContext());
		message.setTag("message");
		Button login = new Button(getContext());
		login.setTag("login");
		login.setText("Login");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login(account.getText().toString(), password.getText().toString());
			}
		});
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(password);
		layout.addView(message);
		layout.addView(login);
		setContentView(layout);
	}

	private void login(String name, String pass) {
		// Whole seconds since the epoch, as text. The same string is sent as time and hashed into
		// flag, so both must come from this one value.
		String time = System.currentTimeMillis() / 1000 + "";
		ApiRequest request = new ApiRequest("post", HttpConfig.getHost(), "/user/login");
		request.addCommonParams(CommonParams.from(sdk.getActivity()));
		request.addParam("account", name);
		request.addParam("password", pass);
		request.addParam("time", time);
		// MD5 of the account, the password, the fixed text and the time, joined without
		// separators.
		request.addParam("flag", RequestSigner.sign(name + pass + "<SIGN_SALT>" + time));
		request.setListener(this);
		request.startRequest();
	}

	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onResponse(HttpRequest request, String response) {
		try {
			JSONObject json = new JSONObject(response);
			// optInt gives 0 when code is missing or isn't a number, so such answers count as
			// refused.
			if (json.optInt("code") == 1) {
				// getString throws when userid is missing, so that answer shows the raw body.
				// sdk.user is set before didLoginSuccess runs.
				sdk.user = new MobUser(json.getString("userid"));
				dismiss();
				sdk.listener.didLoginSuccess(sdk.user);
			} else {
				message.setText(json.optString("msg"));
			}
		} catch (JSONException e) {
			message.setText(response);
		}
	}

	@Override
	public void onFailure(HttpRequest request) {
		message.setText("Network error");
	}
}

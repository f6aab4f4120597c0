/*
 * Full-screen translucent dialog that asks for a user name, checks it locally, registers it on the
 * score server in a background thread and shows the outcome. An OK click requires a non-empty name
 * made only of letters, digits, underscore, dot or hyphen, at least 3 characters long;
 * RegisterThread then calls ServerCom.RegisterUserName, and MakeVerification passes the result to
 * the UI thread. On RESULT_OK the name is saved in Preferences, the current scene is notified
 * through Handler, and the dialog closes; other codes show an error text.
 */
package com.zalremex.hungrybugs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalremex.hungrybugs.managers.SceneManager;
import com.zalremex.hungrybugs.utils.Preferences;

public class SubmitDialog extends Dialog implements View.OnClickListener {

	MainActivity m_activity;

	ServerCom serverCom;
	EditText edit;
	TextView errorText;

	Preferences m_settings;
	
	/**
	 * The scene that is current when registration succeeds must implement this; otherwise the cast
	 * throws, the exception is swallowed, and the dialog stays open.
	 */
	public interface Handler {
		void OnOk();
	}

	public SubmitDialog(MainActivity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		m_activity = activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_dialog);

		// Runs after setContentView because the findViewById calls inside it need the inflated
		// layout.
		LoadSettings();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_ok:
			MakeSubmitRoutine();
			break;
		case R.id.id_btn_cancel:
			this.dismiss();
			break;
		}
	}

	/**
	 * If any lookup throws, later fields stay null, and a later click fails inside
	 * MakeSubmitRoutine's catch.
	 */
	private void LoadSettings() {
		try {
			serverCom = new ServerCom();
			m_settings = new Preferences(m_activity);
			findViewById(R.id.id_btn_cancel).setOnClickListener(this);
			findViewById(R.id.id_btn_ok).setOnClickListener(this);
			edit = (EditText) this.findViewById(R.id.id_editUserName);
			errorText = (TextView) this.findViewById(R.id.id_error_text);
		} catch (Exception e) {
		}
	}

	private void MakeSubmitRoutine() {
		try {
			String strName = edit.getText().toString();
			// Any earlier error is hidden before the new checks run.
			errorText.setVisibility(View.INVISIBLE);

			if (strName.equals("")) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.error_text_invalid_name);
			} else {
				boolean foundMatch = true;
				try {
					// For example, "bug_01" and "a.b-c" match, while "my name" fails on the space.
					foundMatch = strName.matches("^[-\\w.]+$");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (!foundMatch) {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(R.string.error_a_z_0_9);
				} else {
					// Length is checked after the pattern, so "ab" gets the too-short message.
					if (strName.length() < 3) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.error_to_short);
					} else {
						// The network call runs off the UI thread; its result comes back through
						// MakeVerification.
						new RegisterThread(strName).start();
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	private void MakeVerification(int nResult, String strName) {
		// The result arrives on the worker thread, and views may only be changed on the UI thread,
		// so all updates are posted there.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (nResult == ServerCom.ERROR_UNKNOWN) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.error_server_unknown);
					} else if (nResult == ServerCom.ERROR_INVALID_USERNAME) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.error_text_invalid_name);
					} else if (nResult == ServerCom.ERROR_FILTER) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.error_server_filter);
					} else if (nResult == ServerCom.ERROR_ALREADY_EXIST) {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.error_server_already_exist);
					} else if (nResult == ServerCom.RESULT_OK) {
						// The name is saved before the scene is notified, so OnOk can already read
						// it from Preferences.
						m_settings.setString(Preferences.CURRENT_USER_NAME, strName);
						((Handler)SceneManager.getInstance().GetCurrentSceneObject()).OnOk();
						SubmitDialog.this.dismiss();
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	class RegisterThread extends Thread {
		String strName = "";

		public RegisterThread(String strName) {
			this.strName = strName;
		}

		public void run() {
			try {
				int nResult = serverCom.RegisterUserName(strName);
				MakeVerification(nResult, strName);
			} catch (Exception ex) {
			}
		}
	}
}

package prireto.samsung.galaxy.mini2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The launcher activity
 */
public class splash extends Activity {
	// the id C2DM gave this phone, null while it has none
	public static String C2DMRegistrationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = new Settings("C2DMRegistrationId").ReadSettings(this);
		C2DMRegistrationId = TextUtils.isEmpty(id) ? null : id;
	}
}

/*
 * Robolectric tests for the start-up of the launcher, the alert dialog and the upgrade of the
 * articles database. launch resolves the package's launch intent, checks that it targets splash,
 * and runs splash through setup so that onCreate loads the kept id. The database test writes a
 * version-1 file by hand before opening it through ArticlesDatabase.
 */
package prireto.samsung.galaxy.mini2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the alert and the database */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private splash launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(splash.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(splash.class, launch).setup().get();
	}

	@Test
	public void startLoadsTheKeptRegistrationId() {
		new Settings("C2DMRegistrationId").WriteSettings(app, "phone-1");
		launch();
		assertEquals("phone-1", splash.C2DMRegistrationId);
		// An empty stored value means no registration, so splash is expected to turn it into null
		// rather than keep the empty string.
		new Settings("C2DMRegistrationId").WriteSettings(app, "");
		launch();
		assertNull(splash.C2DMRegistrationId);
	}

	@Test
	public void alertShowsTitleAndBodyAndClosesOnOk() {
		// The body holds HTML, and the test expects the shown text to have the tags stripped and
		// the URL left as plain text.
		Alerts.showAlert("Breaking", "<b>Big</b> news at http://example.com", launch());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Breaking", shadowOf(dialog).getTitle());
		TextView body = (TextView) shadowOf(dialog).getView();
		assertEquals("Big news at http://example.com", body.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dismissal that the click posted before the dialog state
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private static boolean hasWidget(SQLiteDatabase db, String table) {
		// limit 0 returns no rows but still reports the columns, so this reads the table's shape
		// without its data; the name is concatenated because SQL placeholders cannot name a table.
		try (Cursor c = db.rawQuery("select * from " + table + " limit 0", null)) {
			return c.getColumnIndex("widget") >= 0;
		}
	}

	@Test
	public void versionOneIsDroppedAndRecreated() {
		SQLiteDatabase old = app.openOrCreateDatabase("articles_data", 0, null);
		old.execSQL("create table latest_articles (_id integer primary key, link text)");
		old.execSQL("insert into latest_articles (link) values ('old')");
		// Version 1 means the helper must upgrade to 2 on open: the old row is gone and only
		// latest_articles gains a widget column.
		old.setVersion(1);
		old.close();
		SQLiteDatabase db = new ArticlesDatabase(app).getReadableDatabase();
		assertEquals(2, db.getVersion());
		assertTrue(hasWidget(db, ArticlesDatabase.TABLE_LATEST_ARTICLES));
		try (Cursor c = db.rawQuery("select * from latest_articles", null)) {
			assertEquals(0, c.getCount());
		}
		for (String table : new String[] {ArticlesDatabase.TABLE_WEEKLY_ARTICLES,
				ArticlesDatabase.TABLE_MONTHLY_ARTICLES, ArticlesDatabase.TABLE_HIGHLIGHTS_ARTICLES})
			assertFalse(hasWidget(db, table));
		db.close();
	}
}

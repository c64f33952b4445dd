/*
 * Robolectric tests that send C2DM REGISTRATION and RECEIVE broadcasts and check what they change:
 * the ids held by NotifyServer, the id kept in Settings, splash.C2DMRegistrationId, and the
 * notifications that NotificationService posts. The server set and the static id are both static,
 * so each test clears them first and starts NotifyServer on port 8086. AsyncTask work runs on the
 * calling thread and broadcast idles the main looper, so when a broadcast returns its server call
 * and saved state are finished.
 */
package prireto.samsung.galaxy.mini2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.NotifyServer;

/** Pushes as C2DM would send them, with the notify server stand-in on notify.example */
@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private final Application app = RuntimeEnvironment.getApplication();
	private final Settings kept = new Settings("C2DMRegistrationId");
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		splash.C2DMRegistrationId = null;
		NotifyServer.phones.clear();
		server = NotifyServer.start(8086);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void broadcast(String action, String extra, String value) {
		app.sendBroadcast(new Intent(action).putExtra(extra, value));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An id counts as held only when all three places agree: the server's set contains just that
	 * id, preferences keep it, and the static field carries it.
	 */
	private void assertHeld(String id) {
		assertEquals(Set.of(id), NotifyServer.phones);
		assertEquals(id, kept.ReadSettings(app));
		assertEquals(id, splash.C2DMRegistrationId);
	}

	@Test
	public void registrationIsSentAndKept() {
		broadcast(REGISTRATION, "registration_id", "phone-1");
		assertHeld("phone-1");
	}

	@Test
	public void reRegistrationReplacesTheOldId() {
		broadcast(REGISTRATION, "registration_id", "phone-1");
		broadcast(REGISTRATION, "registration_id", "phone-2");
		// The set must equal only phone-2, so the server must no longer hold phone-1.
		assertHeld("phone-2");
	}

	@Test
	public void unregistrationDropsThePhone() {
		broadcast(REGISTRATION, "registration_id", "phone-1");
		assertHeld("phone-1");
		broadcast(REGISTRATION, "unregistered", "true");
		assertTrue(NotifyServer.phones.isEmpty());
		// Unregistering leaves an empty string in preferences, which splash reads as no
		// registration.
		assertEquals("", kept.ReadSettings(app));
		assertNull(splash.C2DMRegistrationId);
	}

	@Test
	public void errorsAndFailedRegistrationsChangeNothing() {
		broadcast(REGISTRATION, "registration_id", "phone-1");
		broadcast(REGISTRATION, "error", "SERVICE_NOT_AVAILABLE");
		assertHeld("phone-1");
		splash.C2DMRegistrationId = null;
		// An empty registration id must not overwrite the kept one.
		broadcast(REGISTRATION, "registration_id", "");
		assertEquals("phone-1", kept.ReadSettings(app));
		splash.C2DMRegistrationId = null;
		// With the server stopped the registration request fails, and the kept id is expected to
		// stay phone-1.
		server.stop(0);
		broadcast(REGISTRATION, "registration_id", "phone-2");
		assertEquals("phone-1", kept.ReadSettings(app));
	}

	@Test
	public void pushedPostsAreShownAsNotifications() {
		for (String post : new String[] {"101", "102"}) {
			broadcast("com.google.android.c2dm.intent.RECEIVE", "post_id", post);
			// RECEIVE is expected to start NotificationService; resolveService confirms the
			// manifest declares it.
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
			assertNotNull(app.getPackageManager().resolveService(started, 0));
			// The handler is called directly, so each notification is posted before the checks
			// below.
			Robolectric.buildService(NotificationService.class, started).create().get().onHandleIntent(started);
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// There are two notifications rather than one because each is tagged by its post_id, even
		// though both use id 0.
		assertEquals(2, shadowOf(manager).size());
		for (String post : new String[] {"101", "102"}) {
			Notification shown = shadowOf(manager).getNotification(post, 0);
			assertEquals("Post " + post, shadowOf(shown).getContentText());
			assertEquals(splash.class.getName(),
					shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}

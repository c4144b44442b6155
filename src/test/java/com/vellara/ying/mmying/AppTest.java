package com.vellara.ying.mmying;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vellara.ying.mmying.bean.LoginResponse;
import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.util.SecurityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Base of the app's tests: a fresh stub server per test, the app pointed at it, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;
	private final List<HttpServer> others = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("zpol.server", server.base());
	}

	@After
	public void stopServer() {
		server.stop();
		others.forEach(s -> s.stop(0));
		System.clearProperty("zpol.server");
	}

	/**
	 * Runs the main looper, 10 ms of its clock a step, until the condition holds (requests finish
	 * on other threads).
	 */
	public static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Points the app at a server that answers every request with reply. */
	protected String serve(String reply) throws IOException {
		return serve(reply, new CountDownLatch(1), new CountDownLatch(0));
	}

	/** The same, each answer held until gate opens; a request coming in counts arrived down. */
	protected String serve(String reply, CountDownLatch arrived, CountDownLatch gate) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			arrived.countDown();
			try {
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		others.add(s);
		String base = "http://127.0.0.1:" + s.getAddress().getPort() + "/zpol/";
		System.setProperty("zpol.server", base);
		return base;
	}

	/** Waits for the latest toast and returns its text. */
	public static String toast() {
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the activity starts another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitUntil(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Saves a session as a successful login does, for screens that need a signed-in user. */
	public static void signIn(String userId, String phone, String schoolCode, String password) {
		LoginResponse login = new LoginResponse();
		login.setUserId(userId);
		login.setBaseKey(Global.DEFAULT_KEY);
		Global.SaveData(RuntimeEnvironment.getApplication(), login, phone, schoolCode,
				SecurityUtils.get32MD5Str(password), false);
	}
}

package com.zalremex.hungrybugs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalremex.hungrybugs.managers.ResourcesManager;
import com.zalremex.hungrybugs.managers.SceneManager;

import com.zalremex.hungrybugs.utils.Preferences;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

/**
 * Starts MainActivity under Robolectric and plays the commands of -Dplay, separated by ';':
 * tap X Y, drag X1 Y1 X2 Y2, back, wait S, pause, resume, type TEXT, click ok|cancel.
 * After the start and after each command it prints the scene id and the visible texts.
 * The tests drive the app through the same static helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public static ActivityController<MainActivity> controller;
	public static MainActivity activity;
	private static Dialog lastDialog;
	private static int toastsSeen;

	@Test
	public void play() {
		start();
		System.out.println(describe());
		for (String command : System.getProperty("play", "").split(";")) {
			if (!command.trim().isEmpty()) {
				run(command.trim());
				System.out.println(command.trim() + " -> " + describe());
			}
		}
	}

	/** Builds the activity, runs the main looper and waits until the menu shows. */
	public static MainActivity start() {
		launch();
		for (int i = 0; i < 600 && scene() != 1; i++) {
			step(100);
		}
		return activity;
	}

	/** Builds, starts and resumes the activity: the splash shows while resources load. */
	public static MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		lastDialog = null;
		toastsSeen = ShadowToast.shownToastCount();
		return activity;
	}

	/** Starts the score server stand-in on a free port and points ServerCom at it. */
	public static ScoreServer server(int advParam) throws IOException {
		ScoreServer server = ScoreServer.start(0, advParam);
		System.setProperty("score.server.url", server.baseUrl());
		return server;
	}

	public static Preferences prefs() {
		return new Preferences(RuntimeEnvironment.getApplication());
	}

	/** Every entity of the current scene and the camera's HUD of the given class. */
	public static <T> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<>();
		walk(ResourcesManager.getInstance().engine.getScene(), type, found);
		walk(ResourcesManager.getInstance().camera.getHUD(), type, found);
		return found;
	}

	/** The entity of the given class whose texture region is the given one. */
	public static <T extends Sprite> T find(Class<T> type, ITextureRegion region) {
		for (T sprite : find(type)) {
			if (sprite.getTextureRegion() == region) {
				return sprite;
			}
		}
		return null;
	}

	private static <T> void walk(IEntity entity, Class<T> type, List<T> found) {
		if (entity == null) {
			return;
		}
		if (type.isInstance(entity)) {
			found.add(type.cast(entity));
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			walk(entity.getChildByIndex(i), type, found);
		}
	}

	/** Shown: the entity and all its parents are visible. */
	public static boolean shown(IEntity entity) {
		for (IEntity e = entity; e != null; e = e.getParent()) {
			if (!e.isVisible()) {
				return false;
			}
		}
		return true;
	}

	public static void run(String command) {
		String[] a = command.split("\\s+", 2);
		String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
		switch (a[0]) {
		case "tap": tap(f(n[0]), f(n[1])); break;
		case "drag": drag(f(n[0]), f(n[1]), f(n[2]), f(n[3])); break;
		case "back": back(); break;
		case "wait": waitFor(f(n[0])); break;
		case "pause": controller.pause(); step(50); break;
		case "resume": controller.resume(); step(50); break;
		case "type": ((EditText) dialog().findViewById(R.id.id_editUserName)).setText(a.length > 1 ? a[1] : ""); break;
		case "click": dialog().findViewById(n[0].equals("ok") ? R.id.id_btn_ok : R.id.id_btn_cancel).performClick(); waitFor(1); break;
		default: throw new IllegalArgumentException("unknown command: " + command);
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	public static int scene() {
		return SceneManager.getInstance().GetCurrentSceneID();
	}

	/** Advances the app's clock by ms in small steps, giving background threads real time too. */
	public static void step(long ms) {
		for (long done = 0; done < ms; done += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - done)));
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public static void waitFor(float seconds) {
		step((long) (seconds * 1000));
	}

	/** Runs the app until the condition holds, at most the given seconds of its time; says whether it held. */
	public static boolean waitUntil(BooleanSupplier condition, float seconds) {
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			step(100);
		}
		return condition.getAsBoolean();
	}

	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		step(50);
	}

	public static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			step(20);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		step(50);
	}

	public static void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		step(50);
	}

	/** A touch at the camera's coordinates (1280 x 800), scaled to the surface view's size. */
	public static void touch(int action, float x, float y) {
		View view = surface(activity.getWindow().getDecorView());
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 1280f, y * view.getHeight() / 800f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static View surface(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The visible texts of the current scene and the camera's HUD, in drawing order. */
	public static List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(ResourcesManager.getInstance().engine.getScene(), texts);
		collect(ResourcesManager.getInstance().camera.getHUD(), texts);
		return texts;
	}

	private static void collect(IEntity entity, List<String> texts) {
		if (entity == null || !entity.isVisible()) {
			return;
		}
		if (entity instanceof Text) {
			texts.add(((Text) entity).getText().toString());
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), texts);
		}
	}

	public static String describe() {
		StringBuilder sb = new StringBuilder("scene " + scene() + " " + texts());
		Dialog d = dialog();
		if (d != null && d != lastDialog && d.isShowing()) {
			sb.append(" | dialog ").append(d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : d.getClass().getSimpleName());
			lastDialog = d;
		}
		if (d != null && d.isShowing() && d.findViewById(R.id.id_error_text) != null) {
			TextView error = d.findViewById(R.id.id_error_text);
			sb.append(" | error: ").append(error.getVisibility() == View.VISIBLE ? error.getText() : "none");
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append(" | toast ").append(ShadowToast.getTextOfLatestToast());
		}
		return sb.toString();
	}
}

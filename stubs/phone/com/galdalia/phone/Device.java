/*
 * The stand-in phone (test scope): starts the real MainActivity under Robolectric, gives it the
 * GPU stand-in and a 540x960 surface, runs frames on Robolectric's clock (16 ms each), and plays
 * a finger, the Back key and a user at Android dialogs. screen() prints what the phone shows.
 */
package com.galdalia.phone;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xxk.entry.GameMain;
import com.galdalia.xxk.entry.MainActivity;
import com.galdalia.xxk.screen.FatherScreen;
import com.galdalia.xxk.utils.MyDialog;

public class Device {
	public static final int WIDTH = 540, HEIGHT = 960;
	public static final float FRAME = 0.016f;
	private static final GL20 gl = GlStandIn.create();

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AndroidGraphics graphics;

	private Device() {
		// Tracks last an hour: Robolectric's player posts its next event twice at each loop of a
		// looping track, so a short track doubles the looper's queue every loop.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20(gl);
		graphics.onSurfaceChanged((javax.microedition.khronos.opengles.GL10) gl, WIDTH, HEIGHT);
	}

	/**
	 * The leaderboard stand-in, started with the first app start so that no HTTP of the game leaves
	 * the machine; it outlives restarts of the app, as a server does.
	 */
	public static RankServer rank;

	/** Starts the app, as a tap on its icon does. */
	public static Device start() {
		try {
			if (rank == null)
				rank = RankServer.start();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return new Device();
	}

	public void frame() {
		SystemClock.sleep(16);
		try {
			// A phone's frame also takes real time, in which the loader threads go on.
			Thread.sleep(2);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
		graphics.onDrawFrame((javax.microedition.khronos.opengles.GL10) gl);
	}

	public void waitFor(float seconds) {
		for (int i = Math.round(seconds / FRAME); i > 0; i--)
			frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	/** A tap at a world point (origin bottom-left): a finger down for 0.1 s, then 0.7 s to see. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(0.1f);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(0.7f);
	}

	/** A finger moved from one world point to another over the given time. */
	public void drag(float x1, float y1, float x2, float y2, float seconds) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		int steps = Math.max(1, Math.round(seconds / FRAME));
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** A tap at the middle of an actor as it shows on the screen. */
	public void tap(Actor actor) {
		float[] b = bounds(actor);
		tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
	}

	/** Runs frames until the condition holds; false if it still doesn't after the given time. */
	public boolean waitUntil(java.util.function.BooleanSupplier condition, float seconds) {
		for (int i = Math.round(seconds / FRAME); i > 0; i--) {
			if (condition.getAsBoolean())
				return true;
			frame();
		}
		return condition.getAsBoolean();
	}

	/** Runs frames until the screen is of the given type (and 1 s more to settle), or fails. */
	@SuppressWarnings("unchecked")
	public <T extends FatherScreen> T waitForScreen(Class<T> type) {
		if (!waitUntil(() -> type.isInstance(currentScreen()), 20))
			throw new AssertionError("no " + type.getSimpleName() + ":\n" + screen());
		waitFor(1);
		return (T) currentScreen();
	}

	public void back() {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The open Android dialog, or null. */
	public static Dialog androidDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Types text into the open Android dialog's input field, replacing what it holds. */
	public void type(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		EditText field = find(androidDialog().getWindow().getDecorView(), EditText.class);
		field.setText(text);
	}

	/** Presses a button of the open Android dialog: "ok", "cancel" or its text. */
	public void press(String which) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) androidDialog();
		Button button;
		if (which.equals("ok"))
			button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		else if (which.equals("cancel"))
			button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		else
			button = findButton(dialog.getWindow().getDecorView(), which);
		button.performClick();
		frame();
	}

	private static Button findButton(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	public static FatherScreen currentScreen() {
		return GameMain.screen();
	}

	/** The actors MyDialog shows, bottom first. */
	public static List<Actor> dialogs() {
		try {
			Field childs = MyDialog.class.getDeclaredField("childs");
			childs.setAccessible(true);
			List<?> props = (List<?>) childs.get(MyDialog.getInst());
			List<Actor> actors = new java.util.ArrayList<Actor>();
			for (Object prop : props) {
				Field show = prop.getClass().getDeclaredField("showActor");
				show.setAccessible(true);
				actors.add((Actor) show.get(prop));
			}
			return actors;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The actors of a type under a group, in drawing order. */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> List<T> findAll(Group group, Class<T> type) {
		List<T> found = new java.util.ArrayList<T>();
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a))
				found.add((T) a);
			if (a instanceof Group)
				found.addAll(findAll((Group) a, type));
		}
		return found;
	}

	/** The visible labels' texts on the screen, dialogs included. */
	public static List<String> texts() {
		List<String> texts = new java.util.ArrayList<String>();
		for (Label label : findAll(currentScreen().mainStage.getRoot(), Label.class))
			if (label.isVisible() && label.hasParent())
				texts.add(label.getText().toString());
		return texts;
	}

	public static String name(Object o) {
		Class<?> c = o.getClass();
		while (c.getSimpleName().isEmpty())
			c = c.getSuperclass();
		return c.getSimpleName();
	}

	/** The world bounds of an actor: x, y, width, height. */
	public static float[] bounds(Actor a) {
		Vector2 p0 = a.localToStageCoordinates(new Vector2(0, 0));
		Vector2 p1 = a.localToStageCoordinates(new Vector2(a.getWidth(), a.getHeight()));
		float x = Math.min(p0.x, p1.x), y = Math.min(p0.y, p1.y);
		return new float[] { x, y, Math.abs(p1.x - p0.x), Math.abs(p1.y - p0.y) };
	}

	private static boolean onScreen(float[] b) {
		return b[0] < WIDTH && b[1] < HEIGHT && b[0] + b[2] > 0 && b[1] + b[3] > 0;
	}

	/** What the phone shows: the screen, its dialogs, each visible actor, Android dialogs, toast. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		FatherScreen screen = currentScreen();
		out.append("== ").append(name(screen));
		for (Actor dialog : dialogs())
			out.append(" > ").append(name(dialog));
		out.append('\n');
		list(screen.mainStage.getRoot(), 1, out);
		Dialog dialog = androidDialog();
		if (dialog != null) {
			out.append("android dialog:");
			for (TextView view : texts(dialog.getWindow().getDecorView(), new java.util.ArrayList<TextView>()))
				out.append(" [").append(view.getText()).append(']');
			out.append('\n');
		}
		if (ShadowToast.getLatestToast() != null)
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return out.toString();
	}

	private static List<TextView> texts(View view, List<TextView> found) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			found.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	private static void list(Group group, int depth, StringBuilder out) {
		for (Actor a : group.getChildren()) {
			if (!a.isVisible() || a.getColor().a == 0)
				continue;
			float[] b = bounds(a);
			boolean isGroup = a instanceof Group;
			if ((!isGroup || b[2] * b[3] > 0) && onScreen(b)) {
				for (int i = 0; i < depth; i++)
					out.append("  ");
				out.append(String.format("%s (%.0f,%.0f %.0fx%.0f)", name(a), b[0], b[1], b[2], b[3]));
				if (a instanceof Label)
					out.append(" \"").append(((Label) a).getText()).append('"');
				out.append('\n');
			}
			if (isGroup)
				list((Group) a, depth + 1, out);
		}
	}

}

/*
 * Robolectric tests of CompatUtils' helpers: the permission check that also consults app ops,
 * clamp and the require checks, the identity string, and how an input connection takes its hint
 * from an enclosing WithHint layout. Each test drives a helper with real framework objects and
 * asserts exact return values.
 */
package app.compat;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import androidx.appcompat.widget.WithHint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Minimal WithHint container whose getHint returns a fixed string, so a test can nest hint
	 * sources at chosen depths.
	 */
	static class HintLayout extends FrameLayout implements WithHint
	{
		final String hint;

		HintLayout(Context context, String hint)
		{
			super(context);
			this.hint = hint;
		}

		@Override
		public CharSequence getHint()
		{
			return hint;
		}
	}

	@Test
	public void checkOpPermission()
	{
		String camera = Manifest.permission.CAMERA;
		// Without the grant the helper returns -1, the value of PackageManager.PERMISSION_DENIED;
		// once granted it returns 0, PERMISSION_GRANTED.
		assertEquals(-1, CompatUtils.checkOpPermission(app, camera));
		shadowOf(app).grantPermissions(camera);
		assertEquals(0, CompatUtils.checkOpPermission(app, camera));
		// With the permission still granted, setting the camera app op to ignored makes the result
		// -2, so the helper checks the app op as well as the grant.
		app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OP_CAMERA, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertEquals(-2, CompatUtils.checkOpPermission(app, camera));
	}

	@Test
	public void argumentHelpers()
	{
		assertEquals(5, CompatUtils.clamp(5, 0, 10));
		assertEquals(0, CompatUtils.clamp(-3, 0, 10));
		assertEquals(10, CompatUtils.clamp(15, 0, 10));
		// With min 5 above max 1, the value 3 yields 5: the min bound takes precedence over max.
		assertEquals(5, CompatUtils.clamp(3, 5, 1));

		assertEquals("x", CompatUtils.requireNonNull("x", "message"));
		assertEquals("message", assertThrows(NullPointerException.class, () -> CompatUtils.requireNonNull(null, "message")).getMessage());
		// A null message still throws, and the exception's message is then the string null.
		assertEquals("null", assertThrows(NullPointerException.class, () -> CompatUtils.requireNonNull(null, null)).getMessage());

		// Zero counts as non-negative and comes back unchanged.
		assertEquals(0, CompatUtils.requireNonNegative(0));
		assertThrows(IllegalArgumentException.class, () -> CompatUtils.requireNonNegative(-1));
	}

	@Test
	public void appendIdentity()
	{
		Object named = new Object();
		Runnable anonymous = new Runnable() { public void run() {} };
		StringBuilder builder = new StringBuilder();
		CompatUtils.appendIdentity(named, builder);
		builder.append(' ');
		CompatUtils.appendIdentity(anonymous, builder);
		builder.append(' ');
		CompatUtils.appendIdentity(null, builder);
		// Each entry is the class name, an opening brace and the hex identity hash, with no
		// closing brace; the anonymous class shows as CompatUtilsTest$1, and null prints as null.
		assertEquals("Object{" + Integer.toHexString(System.identityHashCode(named))
			+ " CompatUtilsTest$1{" + Integer.toHexString(System.identityHashCode(anonymous)) + " null", builder.toString());
	}

	@Test
	public void applyHintFromParent()
	{
		HintLayout far = new HintLayout(app, "far");
		HintLayout near = new HintLayout(app, "near");
		FrameLayout plain = new FrameLayout(app);
		View view = new View(app);
		far.addView(near);
		near.addView(plain);
		plain.addView(view);
		InputConnection connection = new BaseInputConnection(view, false);

		EditorInfo info = new EditorInfo();
		// The connection comes back as is, and the hint is taken from the nearest WithHint
		// ancestor, near, past the plain FrameLayout, never reaching far.
		assertSame(connection, CompatUtils.applyHintFromParent(connection, info, view));
		assertEquals("near", info.hintText);

		info.hintText = "own";
		// A hint the EditorInfo already holds is kept.
		CompatUtils.applyHintFromParent(connection, info, view);
		assertEquals("own", info.hintText);

		EditorInfo none = new EditorInfo();
		// With a null connection the helper returns null and leaves the hint unset.
		assertNull(CompatUtils.applyHintFromParent(null, none, view));
		assertNull(none.hintText);
	}
}

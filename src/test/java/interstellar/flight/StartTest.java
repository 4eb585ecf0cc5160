package interstellar.flight;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void opens() {
		Activity a = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.banner));
	}
}

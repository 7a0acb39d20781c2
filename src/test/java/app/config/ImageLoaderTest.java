package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the image front needs only a Context, not the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

  // StepApplication's video-SDK image loader casts the placeholder(...) result to
  // DownloadListener and sizes it: the chain must keep that type and carry the size on.
  @Test
  public void placeholderKeepsTheRequestTypeAndSizeReachesGlide() {
    Drawable placeholder = new ColorDrawable();
    Object chained = ImageLoader.with(RuntimeEnvironment.getApplication())
        .load("https://example.invalid/a.png")
        .placeholder(placeholder);
    @SuppressWarnings("unchecked")
    DownloadListener<Drawable> request = (DownloadListener<Drawable>) chained;
    request.size(120, 80);
    assertSame(placeholder, request.getPlaceholderDrawable());
    assertEquals(120, request.getOverrideWidth());
    assertEquals(80, request.getOverrideHeight());
  }
}

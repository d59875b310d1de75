package org.uma.graphics.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpResponse;
import com.apus.web.browser.pro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.uma.image.ImageLoader;
import org.uma.queue.QueueProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteImageViewTest {

    /**
     * Two views asking for one URL show the placeholder, share one download, and then both show
     * the served image. The bytes come from an HTTP stack under Volley's queue classes.
     */
    @Test
    public void loadsTheUrlImageThroughTheLoader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        final AtomicInteger downloads = new AtomicInteger();
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "img"), 1 << 20),
                new BasicNetwork(new BaseHttpStack() {
                    @Override
                    public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) {
                        downloads.incrementAndGet();
                        return new HttpResponse(200, Collections.<Header>emptyList(), bytes);
                    }
                }));
        queue.start();
        ImageLoader loader = new ImageLoader(app, new QueueProvider() {
            @Override
            public RequestQueue getRequestQueue() {
                return queue;
            }
        });

        RemoteImageView first = new RemoteImageView(app);
        RemoteImageView second = new RemoteImageView(app);
        for (RemoteImageView view : new RemoteImageView[] {first, second}) {
            view.setImageLoader(loader);
            view.setImageUrl("http://images.test/logo.png", R.color.blue);
            assertTrue(view.getDrawable() instanceof ColorDrawable);
        }
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!(second.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            main.idleFor(Duration.ofMillis(50));
            main.poll(20); // until the queue posts its answer
        }
        queue.stop();

        assertEquals(7, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(Color.RED, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(3, 2));
        assertEquals(1, downloads.get());
    }
}

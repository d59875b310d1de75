/*
 * Supplies the Volley RequestQueue that ImageLoader sends image requests through.
 */
package org.uma.queue;

import com.android.volley.RequestQueue;

public interface QueueProvider {
	RequestQueue getRequestQueue();
}

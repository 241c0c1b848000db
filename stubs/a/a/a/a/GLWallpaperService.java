/*
 * Stand-in for the GL wallpaper library's service and engine: a device's GL thread is not rebuilt here.
 * The engine calls its renderer on the main looper with a null GL10: onSurfaceCreated, onSurfaceChanged,
 * then onDrawFrame once a frame while the wallpaper is visible and has a surface.
 */
package a.a.a.a;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {
	public static final long FRAME_MILLIS = 33;

	public class GLEngine extends Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private n renderer;
		private boolean visible;
		private boolean sized;
		private final Runnable frame = new Runnable() {
			@Override
			public void run() {
				renderer.onDrawFrame(null);
				handler.postDelayed(this, FRAME_MILLIS);
			}
		};

		public void setRenderer(n renderer) {
			this.renderer = renderer;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.onSurfaceChanged(null, width, height);
			sized = true;
			schedule();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			sized = false;
			schedule();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			schedule();
		}

		@Override
		public void onDestroy() {
			visible = false;
			schedule();
			super.onDestroy();
		}

		private void schedule() {
			handler.removeCallbacks(frame);
			if (visible && sized) {
				handler.post(frame);
			}
		}
	}
}

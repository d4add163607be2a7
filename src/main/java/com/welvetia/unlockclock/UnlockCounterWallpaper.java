package com.welvetia.unlockclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper showing the unlock count that UnlockBroadcastReceiver keeps, centred on the
 * background colour, in the text colour and font stored in WallpaperSettings.
 */
public class UnlockCounterWallpaper extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Counting resumes whenever the system starts the wallpaper.
        WallpaperSettings.prepareWallpaper(this);
    }

    @Override
    public Engine onCreateEngine() {
        return new CounterEngine();
    }

    /**
     * Same mapping as in MainFragment: two names load bundled asset fonts, any other goes to
     * Typeface.create as a family name.
     */
    private static Typeface loadTypeface(Context context) {
        String typefaceFamily = WallpaperSettings.getFontFamily(context);
        if (typefaceFamily.equals("google-sans")) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/GoogleSans-Regular.ttf");
        } else if (typefaceFamily.equals("sixcaps")) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/sixcaps.ttf");
        }
        return Typeface.create(typefaceFamily, Typeface.NORMAL);
    }

    class CounterEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private SharedPreferences unlockTimes;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Redraws whenever UnlockBroadcastReceiver stores a new count.
            unlockTimes = getSharedPreferences("UnlockTimes", Context.MODE_PRIVATE);
            unlockTimes.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            unlockTimes.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                redraw();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            redraw();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            redraw();
        }

        /**
         * Draws only while visible; onVisibilityChanged draws again when it is shown.
         */
        private void redraw() {
            if (!isVisible()) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * Fills the canvas with the background colour and draws the count centred on it. The
         * count is 0 before the first unlock.
         */
        void draw(Canvas canvas) {
            Context context = UnlockCounterWallpaper.this;
            canvas.drawColor(WallpaperSettings.getBackgroundColor(context));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(WallpaperSettings.getTextColor(context));
            paint.setTypeface(loadTypeface(context));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(canvas.getWidth() / 3f);
            String count = String.valueOf(context.getSharedPreferences("UnlockTimes", Context.MODE_PRIVATE)
                    .getInt("COUNT_PREFERENCE", 0));
            // The baseline sits half the glyph height below the centre.
            float y = canvas.getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(count, canvas.getWidth() / 2f, y, paint);
        }
    }
}

package me.craftsapp.videowallpaper.receive;

/**
 * Created once by WallpaperSettings' static block. Nothing sends it anything, so it has no
 * behaviour.
 */
public class VideoWallpaperReceiver {
}

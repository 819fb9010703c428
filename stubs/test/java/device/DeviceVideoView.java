package device;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The device's video player, for runs under Robolectric: once a VideoView has its file, it is
 * prepared with the file's real duration and its prepared listener is called, as on a phone.
 */
@Implements(VideoView.class)
public class DeviceVideoView extends ShadowVideoView {

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            return;
        }
        setDuration(player.getDuration());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(player);
                }
            }
        });
    }
}

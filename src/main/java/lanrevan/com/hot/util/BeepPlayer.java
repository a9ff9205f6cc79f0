/*
 * Lazily builds one MediaPlayer loaded with the raw beep sound and replays it on demand;
 * AppContextHolder must hold the Application before the first getInstance call.
 */
package lanrevan.com.hot.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ahotlife.android.R;

import java.io.IOException;

public class BeepPlayer {

    private static BeepPlayer instance;
    private MediaPlayer player;

    private BeepPlayer() {
        player = new MediaPlayer();
        AssetFileDescriptor soundFile = AppContextHolder.getApplication().getResources().openRawResourceFd(R.raw.beep);
        try {
            player.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
            // Preparing here lets play() start at once; an IOException is only logged and leaves
            // the player unprepared.
            player.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The player does not need the descriptor once setDataSource returns, so finally
                // closes it on success and on failure.
                soundFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static BeepPlayer getInstance() {
        if (instance == null)
            instance = new BeepPlayer();
        return instance;
    }

    public void play() {
        player.start();
    }
}

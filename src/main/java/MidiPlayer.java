/*
 * Plays a MIDI resource from the class path in an endless loop, one player at a time. playResource
 * closes any current player and creates a new one, storing the outcome in loaded, then starts it
 * and sets its volume. startLoop, setVolume and release all do nothing while loaded is false.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer {

    private Player player;

    public boolean loaded;

    public boolean createPlayer(final String resourcePath, final String contentType) {
        try {
            // On an IO or media failure this returns false and leaves player at its previous
            // value.
            player = Manager.createPlayer(this.getClass().getResourceAsStream(resourcePath), contentType);
            return true;
        } catch (final IOException e) {
            return false;
        } catch (final MediaException e) {
            return false;
        }
    }

    public void startLoop() {
        if (loaded) {
            try {
                // A loop count of -1 repeats without end. realize and prefetch run before start,
                // and a failure releases the player.
                player.setLoopCount(-1);
                player.realize();
                player.prefetch();
                player.start();
            } catch (final MediaException e) {
                e.printStackTrace();
                release();
            }
        }
    }

    public void setVolume(final int volume) {
        if (loaded && player != null) {
            final VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            vc.setLevel(volume);
        }
    }

    public void release() {
        if (loaded && player != null) {
            player.close();
            player = null;
            loaded = false;
        }
    }

    public void playResource(String resourcePath) {
        release();
        System.gc();
        loaded = createPlayer(resourcePath, "audio/midi");
        startLoop();
        // In VolumeControl, levels run from 0 to 100, so this is full volume.
        setVolume(100);
    }
}

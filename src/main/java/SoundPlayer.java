import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Handles AMR/MIDI sound playback in the game.
 */
public class SoundPlayer implements PlayerListener {
   /** The game engine instance. */
   private Cricket game;
   /** The current media player instance. */
   private Player player;
   /** The last track index. */
   private final int lastTrack = 3;
   /** The currently playing track index. */
   private int currentTrack = 0;
   /** Track names for MIDI and AMR sound files. */
   public String[] trackNames = new String[]{"/title.mid", "/click.mid", "/crowd6.amr", "/out.amr"};
   /** Title MIDI track index. */
   public final int titleTrack = 0;
   /** Click MIDI track index. */
   public final int clickTrack = 1;
   /** Crowd AMR track index. */
   public final int crowdTrack = 2;
   /** Out AMR track index. */
   public final int outTrack = 3;

   /**
    * Constructor: initializes the sound player.
    * @param game The game engine instance.
    */
   public SoundPlayer(Cricket game) {
      this.game = game;
   }

   /** Releases the current player resources. */
   public final void releasePlayer() {
      try {
         if (this.player != null) {
            if (this.player.getState() == Player.STARTED) {
               this.player.stop();
            }
            this.player.close();
         }
      } catch (Exception e) {
         System.out.println("exception in stop " + e);
      }

   }

   /**
    * Plays a track based on its index. Index 1 is ignored, and nothing is played while a player is running.
    * @param track The track index; 0 and 1 load "/<index>.mid", others load "/<index>.amr".
    */
   public final void playTrack(int track) {
      try {
         // The click track never plays, even when sound is on.
         if (track == this.clickTrack) {
            return;
         }

         System.out.println("Which =" + track);
         // A request that arrives while a player is STARTED is dropped rather than interrupting
         // it. The current track finishes first.
         if (this.player != null) {
            if (this.player.getState() == Player.STARTED) {
               return;
            }
         }

         if (this.game.soundMode == 1) {
            // The previous player is closed before a new one is created, so at most one player
            // holds resources at a time.
            this.releasePlayer();
            // The resource name is built from the index, not from trackNames. Tracks 0 and 1 load
            // "/0.mid" and "/1.mid"; any other index loads "/<index>.amr".
            if (track != this.titleTrack && track != this.clickTrack) {
               this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/" + track + ".amr"), "audio/amr");
            } else {
               this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/" + track + ".mid"), "audio/midi");
            }

            // A garbage collection and a short pause come between creating the player and starting
            // it.
            Runtime.getRuntime().gc();
            Thread.sleep(30L);
            this.player.start();
            // Only reached when start returned normally. After any exception currentTrack keeps
            // its old value.
            this.currentTrack = track;
         }
      } catch (Exception e) {
         System.out.println("exception in play " + e);
      }

   }

   /** Prepares the title MIDI track for playback. */
   public void prepareTitle() {
      try {
         System.out.println("is here createTitle");
         // Always loads "/0.mid" regardless of soundMode. Only resumeTrack's start is gated by the
         // sound setting.
         this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/0.mid"), "audio/midi");
         this.player.prefetch();
         this.player.realize();
      } catch (Exception e) {
      }

   }

   /**
    * Starts the prepared player and records the track index.
    * @param track The track index to record.
    */
   public final void resumeTrack(int track) {
      try {
         if (this.game.soundMode == 1) {
            Runtime.getRuntime().gc();
            Thread.sleep(25L);
            System.out.println("is here 0000");
            // Relies on player having been set by prepareTitle or playTrack. A null player throws,
            // and the exception is caught and printed.
            this.player.start();
            System.out.println("is here 1111");
            this.currentTrack = track;
         }
      } catch (Exception e) {
         System.out.println("exception in play " + e);
      }

   }

   public void playerUpdate(Player player, String event, Object eventData) {
   }
}

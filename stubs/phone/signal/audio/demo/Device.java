package signal.audio.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app on the phone stand-in as a user does: -Dmusic=DIR is the music on the phone,
 * -Dsteps=FILE the user's touches (tap X Y, press X Y, release X Y, drag X1 Y1 X2 Y2, wait MS,
 * shot NAME), and -Dout=DIR receives NAME.png for each shot, speaker.wav with everything played
 * and started.txt with each activity that the app started, one a line as ACTION DATA.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
    @Test
    public void run() throws Exception {
        String music = System.getProperty("music");
        String steps = System.getProperty("steps");
        File out = new File(System.getProperty("out", "target/device"));
        out.mkdirs();
        Phone phone = Phone.start(music == null ? null : new File(music));
        try {
            for (String line : steps == null ? new String[0]
                    : Files.readAllLines(new File(steps).toPath()).toArray(new String[0])) {
                String[] word = line.trim().split("\\s+");
                switch (word[0]) {
                    case "tap":
                        phone.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                        break;
                    case "press":
                        phone.press(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                        break;
                    case "release":
                        phone.release(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                        break;
                    case "drag":
                        phone.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]),
                                Float.parseFloat(word[3]), Float.parseFloat(word[4]));
                        break;
                    case "wait":
                        Thread.sleep(Long.parseLong(word[1]));
                        break;
                    case "shot":
                        phone.frames(2);
                        phone.shot(new File(out, word[1] + ".png"));
                        break;
                    default:
                        break;
                }
            }
        } finally {
            phone.stop();
            phone.writeSpeaker(new File(out, "speaker.wav"));
            List<String> started = new ArrayList<>();
            Intent intent;
            while ((intent = shadowOf(phone.activity).getNextStartedActivity()) != null) {
                started.add(intent.getAction() + " " + intent.getDataString());
            }
            Files.write(new File(out, "started.txt").toPath(), started);
        }
    }
}

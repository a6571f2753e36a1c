/*
 * Decodes an audio file frame by frame through native methods on its own thread and plays it on a
 * streaming 16-bit stereo AudioTrack. The native side returns each frame's bytes in pcmBuffer and
 * their count in decodedSize[0]; the first frame's count fixes the buffer sizes and sometimes the
 * sample rate. Each later frame is split into signed samples and per-channel overlap buffers, run
 * through effects chosen by static flags of other classes, saturated, repacked into pcmBuffer,
 * paced and written. The sample arrays are public statics reallocated on each run; pause, resume
 * and stop reach the loop through pauseLock and the volatile running flag.
 */
package signal.audio.demo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import dsp.audio.demo.filter.FilterBank;
import dsp.audio.demo.render.RenderController;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Background audio decoder thread. Loads the encoded file, reads and decodes
 * packed samples into separate left-channel, right-channel
 * and mixed-channel buffers. Processed frames are written to an AudioTrack
 * for playback.
 */
public class AVThread extends Thread {
    private String filePath;

    // playback state
    public static int[] leftChannel;
    /**
     * Channel buffers are sized audioFrameSize. From levelOffset up they hold the current frame,
     * and below it they hold the previous frame's upper half, which shiftBuffers keeps. With
     * 4608-byte stereo frames, frameSize is 2304 samples, levelOffset is 1152, and each channel
     * fills indices 1152 to 2303.
     */
    public static int[] rightChannel;
    public static int[] mixedChannel;
    private RenderController filter;
    public static int[] bassLeft;
    public static int[] bassRight;
    public static double[] fftBuffer = new double[4608 / 2];

    // audio
    private AudioTrack audioTrack;
    /**
     * Shared with the native side through nativeOpenAudio: decoding fills it, and clampAndPack
     * then overwrites it in place with the bytes written to the track. 200000 is also the bound
     * the loop asserts for a frame's byte count.
     */
    private byte[] pcmBuffer;
    private int minBufferSize;
    private int[] decodedSize;

    private long startTime;
    /**
     * Default rate. run sets 22050 for 2304-byte first frames, and readWavHeader overwrites it for
     * 4096-byte ones, all before the AudioTrack is built with it.
     */
    private int sampleRate = 44100;

    // pause state
    private Object pauseLock;
    private boolean paused;
    private boolean pauseRequested;

    // overlap-add state
    private int levelOffset = 0;
    private int frameSize;
    private static final int bigFrameSize = 2 * 2304;
    private static final int smallFrameSize = 2304;
    private static final int mediumFrameSize = 4096;
    private FilterBank filterBank;
    private int audioFrameSize;
    public static boolean effectApplied = false;
    public float elapsedMs = 0;
    private long sleepTime;

    /**
     * Target milliseconds per frame for pacing; unpackSamples sets 8 for frames of at most 1152
     * samples and 15 for larger ones.
     */
    private long waitTime = 24;
    private long frameStartMs = 0;
    private long elapsedTime = 0;
    private boolean startedFrame = true;
    /**
     * True only for 4096-byte first frames whose WAV header reports one channel; it selects the
     * duplicating path in unpackSamples.
     */
    private boolean monoInput = false;

    /**
     * Creates a new AVThread for the given file.
     *
     * @param path the path to the audio file to decode
     */
    public AVThread(String path) {
        this.filePath = path;
        pcmBuffer = new byte[200000];
        decodedSize = new int[1];
        pauseLock = new Object();
        paused = false;
        pauseRequested = false;
    }

    /**
     * The loop checks running only at the top of each pass, so a frame in progress still completes
     * and is written before teardown.
     */
    public void requestStop() {
        // Also wakes a thread waiting in the pause loop, so that it sees the stop and exits.
        synchronized (pauseLock) {
            running = false;
            pauseLock.notifyAll();
        }
    }

    /**
     * Only records the request; isPaused stays false until the run loop reaches its next pass and
     * calls applyPause.
     */
    public void pause() {
        pauseRequested = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Clears paused, wakes the loop blocked on pauseLock and restarts the track that the wait loop
     * paused. All of this happens under the lock, so the loop cannot pause the track again in
     * between.
     */
    public void resumePlayback() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
            audioTrack.play();
        }
    }

    /**
     * Unpacks decoded PCM bytes into left, right, and mixed channel buffers.
     *
     * @param size the number of bytes of decoded data
     * @return the number of bytes to play, doubled when mono data is expanded to stereo
     */
    private int unpackSamples(int size) {
        // Mono path: decodedSize[0] bytes hold frameSize/2 samples, and each one is written twice
        // into decoded so the track gets interleaved stereo. For 4096 bytes that is 2048 samples
        // and 4096 decoded entries, levelOffset is 2048, and size doubles to 8192 bytes to write.
        if (monoInput) {
            frameSize = decodedSize[0];
            if (levelOffset == 0)
                levelOffset = frameSize / 2;
            if (frameSize <= 1152) {
                waitTime = 8;
            } else {
                waitTime = 15;
            }
            int i = 0;
            for (i = 0; i < frameSize / 2; i++) {
                // Little-endian 16-bit sample: the low byte is at the even index and the high byte
                // follows it, then the value is sign-extended from bit 15. Bytes 0x34 and 0xFF
                // give 0xFF34, which becomes -204.
                int s = ((pcmBuffer[2 * i + 1] << 8) & 0x0000ff00)
                        | (pcmBuffer[2 * i] & 0x000000ff);
                s &= 0x0000ffff;
                if ((pcmBuffer[2 * i + 1] & 0x80) != 0) {
                    s |= 0xffff0000;
                } else {
                    s |= 0x00000000;
                }
                decoded[i * 2] = s;
                decoded[i * 2 + 1] = s;
                leftChannel[i + levelOffset] = s;
                rightChannel[i + levelOffset] = s;
            }
            size *= 2;
        } else {
            // Stereo path: frameSize counts 16-bit samples across both channels, which is half the
            // byte count, and the samples alternate left then right.
            frameSize = decodedSize[0]/2;
            if (levelOffset == 0)
                levelOffset = frameSize / 2;
            if (frameSize <= 1152) {
                waitTime = 8;
            } else {
                waitTime = 15;
            }
            for (int i = 0; i < frameSize; i++) {
                int s = ((pcmBuffer[2 * i + 1] << 8) & 0x0000ff00)
                        | (pcmBuffer[2 * i] & 0x000000ff);
                s &= 0x0000ffff;
                if ((pcmBuffer[2 * i + 1] & 0x80) != 0) {
                    s |= 0xffff0000;
                } else {
                    s |= 0x00000000;
                }
                decoded[i] = s;

                int iLev = i / 2;//can be either L or R channel id

                if (i % 2 == 0)//left channel: even sample index
                    leftChannel[iLev + levelOffset] = s;
                else
                    rightChannel[iLev + levelOffset] = s;//right channel: odd sample index
            }//end for loop
        }
        return size;
    }

    /**
     * Averages the two channels per index with truncating integer division, so left 3 and right -4
     * give 0. With full it covers indices 0 to frameSize-1; otherwise it starts at frameSize/2 -
     * 250, which is 902 for frameSize 2304.
     */
    private void mixChannels(boolean full) {

        if (full) {
            for (int i = 0; i < frameSize; i++) {
                mixedChannel[i] = (leftChannel[i] + rightChannel[i]) / 2;
            }
        } else {
            for (int i = frameSize / 2 - 250; i < frameSize; i++) {
                mixedChannel[i] = (leftChannel[i] + rightChannel[i]) / 2;
            }
        }
    }

    private void applyPause() {

        synchronized (pauseLock) {
            paused = true;
        }
        pauseRequested = false;
    }

    /**
     * Reads the 28-byte WAV header: bytes 22-23 give the channel count, which is returned, and
     * bytes 24-25 overwrite sampleRate, both little-endian unsigned. Returns -1 when the file
     * cannot be opened or read.
     */
    private int readWavHeader() {
        RandomAccessFile file;
        int channels = -1;
        try {
            // A failure returns -1, which run treats like any count other than 1 and so takes the
            // stereo path.
            file = new RandomAccessFile(filePath, "r");
            byte[] data = new byte[28];
            file.read(data, 0, data.length);
            channels = (((data[23]<<8) & 0xff00)|(data[22] & 0x00ff))& 0x0000ffff;
            sampleRate= (((data[25]<<8) & 0xff00)|(data[24] & 0x00ff))& 0x0000ffff;
            file.close();
            return channels;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  channels;
    }

    /**
     * Runs before renderFrame and before shiftBuffers, so the copied entries are still the current
     * frame's samples from levelOffset up.
     */
    private void copyOverlapSamples() {

        if (effectApplied) {
            for (int i = 0; i < levelOffset; i++) {
                bassLeft[i] = leftChannel[levelOffset+i];
                bassRight[i] = rightChannel[levelOffset+i];
            }
        } else {
            for (int i = 0; i < levelOffset; i++) {
                bassLeft[i] = leftChannel[levelOffset+i];
                bassRight[i] = rightChannel[levelOffset+i];
            }
        }
    }

    /**
     * Saturates each sample to the signed 16-bit range and writes it back little-endian. 40000
     * becomes 32767, packed as 0xFF then 0x7F; -40000 becomes -32768, packed as 0x00 then 0x80.
     */
    private void clampAndPack() {
        // clamp and pack into pcmBuffer
        for (int i=0; i<frameSize; i++) {
            if (decoded[i]>32767)
                decoded[i]=32767;
            else
            if (decoded[i]<-32768)
                decoded[i]=-32768;
            pcmBuffer[i<<1]=(byte)(decoded[i]&0x000000ff);
            pcmBuffer[(i<<1)+1]=(byte)((decoded[i]>>8)&0x000000ff);
        }
    }

    /**
     * Moves the current frame's upper halves down to index 0, so the next frame, written from
     * levelOffset up, follows them. It must come after every step in the loop that reads the
     * current frame.
     */
    private void shiftBuffers() {
        levelOffset = frameSize / 2;
        for (int i = 0; i < levelOffset; i++) {
            leftChannel[i] = leftChannel[i + levelOffset];
            rightChannel[i] = rightChannel[i + levelOffset];
        }
    }

    @Override
    public void run() {
        running = true;
        DrawingPanel.audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (nativeOpenFromFile(filePath)!=0) { // Open the file
            // leave immediately on error
            running = false;
            nativeClose();
            return;
        }

        // Hands the native side the two arrays it fills on each decode: pcmBuffer for the bytes
        // and decodedSize for their count.
        boolean error = nativeOpenAudio(pcmBuffer, decodedSize) != 0;
        if (error) {
            nativeCloseAudio();
            nativeClose();
            running = false;
            return;
        }

        // Decode first frame
        boolean decodeSucceeded = false;
        // Up to three attempts to decode one frame. Only its byte count is used, to choose the
        // array sizes, mono mode and sometimes the sample rate.
        for (int count = 0; count < 3  && decodeSucceeded == false; count++) {
            int result = nativeDecodeFrameFromFile(0);
            if (result == 1) {
                decodeSucceeded = true;
                monoInput = false;
                switch (decodedSize[0]) {
                    case bigFrameSize:
                        audioFrameSize = bigFrameSize / 2;
                        break;
                    case smallFrameSize:
                        audioFrameSize = smallFrameSize / 2;
                        sampleRate=22050;
                        break;
                    case mediumFrameSize:
                        int channels = readWavHeader();
                        // One channel selects the mono path, whose buffers must hold the
                        // doubled stereo output, so the full 4096 is used.
                        if(channels==1) {
                            audioFrameSize = mediumFrameSize;
                            monoInput = true;
                        }else
                            audioFrameSize = mediumFrameSize / 2;
                        break;
                    default:
                        audioFrameSize = -101;
                }
                // Unrecognised size: -101 is published through PlayerDial.trackIndex, and running
                // is cleared so the loop body never runs. Zero-length arrays are still allocated,
                // and the track is still built and released.
                if (audioFrameSize == -101) {
                    PlayerDial.trackIndex = -101;
                    running = false;
                    audioFrameSize = 0;
                }
                // Allocate decoded sample buffers
                decoded = new int[audioFrameSize];
                leftChannel = new int[audioFrameSize];
                rightChannel = new int[audioFrameSize];
                mixedChannel = new int[audioFrameSize];
                bassLeft = new int[audioFrameSize];
                bassRight = new int[audioFrameSize];
            }
        }

        if (decodeSucceeded == true) {
            filterBank = new FilterBank();
            filter = new RenderController();

            minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);

            audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,minBufferSize,AudioTrack.MODE_STREAM);

            audioTrack.play();
            while (running) {
                if (pauseRequested) {
                    applyPause();
                }
                synchronized (pauseLock) {
                    // Loops on the flag so a wakeup without resume or stop keeps it waiting.
                    while (paused && running) {
                        try {
                            audioTrack.pause();
                            pauseLock.wait();
                        } catch (InterruptedException ex) {
                        }
                    }
                }

                frameStartMs = System.currentTimeMillis();
                int result = nativeDecodeFrameFromFile(0);
                //Decoded a frame?
                if (result == 1) {
                    int bytes = decodedSize[0];
                    assert (bytes > 0);
                    assert (bytes < 200000);
                    int bytesWritten = unpackSamples(bytes);

                    effectApplied = false;
                    // The spatial effects take the renderer's two angles. The channel average is
                    // built first only for the 3D and widening modes, and
                    // DemoRenderer.lowFrameRate picks processSingle over process.
                    if (EffectMenu.threeDAudioOn || EffectMenu.rotateLeftOn || EffectMenu.audioWideningOn) {
                        float rightAngle = DemoRenderer.defaultAngle;
                        float leftAngle = DemoRenderer.startAngle;
                        if ( EffectMenu.threeDAudioOn || EffectMenu.audioWideningOn)
                            mixChannels(true);
                        if (DemoRenderer.lowFrameRate == true)
                            filterBank.processSingle(
                                    leftAngle,
                                    rightAngle,
                                    frameSize,
                                    levelOffset,
                                    LayoutConstants.scale,
                                    DemoRenderer.inputSource
                            );
                        else
                            filterBank.process(
                                    leftAngle,
                                    rightAngle,
                                    frameSize,
                                    levelOffset,
                                    LayoutConstants.scale,
                                    DemoRenderer.inputSource
                            );
                        effectApplied = true;
                    }
                    if (ControlPanelPainter.vbsOn) {
                        copyOverlapSamples();
                        // Bass render on the copied halves. softlimit passes 1 or 0 from astrOn,
                        // and the low, medium and high levels differ only in the two numeric
                        // arguments. If none of the three is set, nothing is rendered, yet
                        // effectApplied still becomes true.
                        boolean softlimit = ControlPanelPainter.astrOn;
                        if (ControlPanelPainter.lowOn)
                            filter.renderFrame(bassLeft,bassRight, softlimit?1:0, 50, 0.3981, ControlPanelPainter.hpfOn);//Low
                        else if (ControlPanelPainter.mediumOn)
                            filter.renderFrame(bassLeft,bassRight, softlimit?1:0, 60, 0.31623, ControlPanelPainter.hpfOn);//Medium
                        else if (ControlPanelPainter.highOn)
                            filter.renderFrame(bassLeft,bassRight, softlimit?1:0, 0, 0.300000, ControlPanelPainter.hpfOn);//High

                        effectApplied = true;

                    }
                    if (!effectApplied) {
                        // No effect: each left/right pair is replaced in both slots by 0.34 times
                        // its sum, so 10000 and 20000 both become 10200.
                        for (int count = 0; count < (frameSize / 2); count++) {
                            int temp = (int) ((decoded[count << 1] + decoded[(count << 1) + 1]) * 0.34);
                            decoded[count << 1] = temp;
                            decoded[(count << 1) + 1] = temp;
                        }
                    }

                    clampAndPack();
                    shiftBuffers();

                    // Processing time is subtracted from waitTime: with waitTime 15 and 4 ms
                    // spent, the thread sleeps 11 ms, and a slow frame does not sleep at all. Then
                    // bytesWritten bytes of pcmBuffer go to the track, and a short write is only
                    // logged.
                    elapsedMs = System.currentTimeMillis() - frameStartMs;
                    sleepTime = (long) (waitTime - elapsedMs);
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                    }

                    // Play audio
                    if (audioTrack.write(pcmBuffer, 0, bytesWritten) != bytesWritten) {
                        Log.e("FFMpeg::AVThread",
                                "mAudioTrack.write(): some data not written");
                    }
                }

                //EOF reached? A result of 0 (no frame from this packet) just goes on to the next.
                else if (result == -1) {
                    PlayerDial.playState = 0;
                    break;
                }
            }

            nativeClose();
            //Flush all unwritten data then release the audio track
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            filterBank.stopThreads();
            filter.stop();

        } else {
            Log.d("FFMpeg::AVThread", "Unable to Decode");
            PlayerDial.trackIndex = -102;// unable to decode
            running = false;
            nativeClose();
        }

    }

    /**
     * Opens the audio output only.
     *
     * @param pcmData output PCM buffer
     * @param decodedSize  frame size
     * @return 0 on success
     */
    private native int nativeOpenAudio(byte[] pcmData, int[] decodedSize);

    /**
     * Closes the audio output.
     */
    private native void nativeCloseAudio();

    private native int nativeOpenFromFile(String path);

    private native void nativeClose();

    /**
     * run reads 1 as a decoded frame, -1 as end of file and anything else as no frame yet; it
     * always passes 0.
     */
    private native int nativeDecodeFrameFromFile(int callOpenOnRead);

    public static int[] decoded;

    /**
     * Volatile because requestStop writes it from another thread while run reads it on each pass.
     */
    private volatile boolean running;

}//end-class AVThread

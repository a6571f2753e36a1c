/*
 * avjni: a stand-in for the app's native decoder library (libavjni.so),
 * implementing the five natives of signal.audio.demo.AVThread over the
 * system FFmpeg libraries (libavformat, libavcodec, libswresample, libavutil).
 * Each decoded audio frame is converted to interleaved signed 16-bit
 * little-endian PCM with the stream's own channel count and sample rate.
 * State is kept in static globals: one player at a time.
 */
#include <jni.h>
#include <string.h>

#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswresample/swresample.h>
#include <libavutil/channel_layout.h>
#include <libavutil/mem.h>
#include <libavutil/samplefmt.h>

static AVFormatContext *fmt_ctx;
static AVCodecContext *dec_ctx;
static AVPacket *pkt;
static AVFrame *frame;
static int audio_stream = -1;
static int draining;   /* NULL packet sent to the decoder after the last read */
static int at_eof;     /* decoder fully drained: every call returns -1 */

static SwrContext *swr;
static int swr_in_fmt = -1, swr_in_rate, swr_in_channels;
static uint8_t *out_buf;
static int out_buf_size;

static jbyteArray pcm_ref;
static jintArray size_ref;

static void free_swr(void)
{
    swr_free(&swr);
    swr_in_fmt = -1;
    swr_in_rate = 0;
    swr_in_channels = 0;
    av_freep(&out_buf);
    out_buf_size = 0;
}

static void close_all(void)
{
    free_swr();
    av_frame_free(&frame);
    av_packet_free(&pkt);
    avcodec_free_context(&dec_ctx);
    avformat_close_input(&fmt_ctx);
    audio_stream = -1;
    draining = 0;
    at_eof = 0;
}

/* (Re)creates the resampler when the frame's input parameters change. */
static int setup_swr(const AVFrame *f)
{
    AVChannelLayout in_layout, out_layout;
    int channels = f->ch_layout.nb_channels;
    int ret;

    if (swr && swr_in_fmt == f->format && swr_in_rate == f->sample_rate
            && swr_in_channels == channels)
        return 0;
    swr_free(&swr);
    if (channels <= 0 || f->sample_rate <= 0)
        return -1;

    if (f->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC)
        av_channel_layout_default(&in_layout, channels);
    else if (av_channel_layout_copy(&in_layout, &f->ch_layout) < 0)
        return -1;
    av_channel_layout_default(&out_layout, channels);

    ret = swr_alloc_set_opts2(&swr, &out_layout, AV_SAMPLE_FMT_S16, f->sample_rate,
                              &in_layout, (enum AVSampleFormat)f->format, f->sample_rate,
                              0, NULL);
    av_channel_layout_uninit(&in_layout);
    av_channel_layout_uninit(&out_layout);
    if (ret < 0 || swr_init(swr) < 0) {
        swr_free(&swr);
        return -1;
    }
    swr_in_fmt = f->format;
    swr_in_rate = f->sample_rate;
    swr_in_channels = channels;
    return 0;
}

/* Converts the current frame into pcm/size[0]. Returns 1, or 0 if it cannot. */
static int deliver_frame(JNIEnv *env)
{
    int channels, max_samples, needed, samples, bytes;
    jsize cap;
    jint size;

    if (!pcm_ref || !size_ref || setup_swr(frame) < 0) {
        av_frame_unref(frame);
        return 0;
    }
    channels = frame->ch_layout.nb_channels;
    max_samples = swr_get_out_samples(swr, frame->nb_samples);
    if (max_samples < frame->nb_samples)
        max_samples = frame->nb_samples;
    needed = max_samples * channels * 2;
    if (needed > out_buf_size) {
        av_freep(&out_buf);
        out_buf = av_malloc((size_t)needed);
        out_buf_size = out_buf ? needed : 0;
        if (!out_buf) {
            av_frame_unref(frame);
            return 0;
        }
    }
    samples = swr_convert(swr, &out_buf, max_samples,
                          (const uint8_t **)frame->extended_data, frame->nb_samples);
    av_frame_unref(frame);
    if (samples < 0)
        return 0;

    bytes = samples * channels * 2;
    cap = (*env)->GetArrayLength(env, pcm_ref);
    if (bytes > cap)  /* keep whole sample frames that fit */
        bytes = (cap / (channels * 2)) * (channels * 2);
    (*env)->SetByteArrayRegion(env, pcm_ref, 0, bytes, (const jbyte *)out_buf);
    size = bytes;
    (*env)->SetIntArrayRegion(env, size_ref, 0, 1, &size);
    return 1;
}

JNIEXPORT jint JNICALL
Java_signal_audio_demo_AVThread_nativeOpenFromFile(JNIEnv *env, jobject thiz, jstring path)
{
    const char *cpath;
    const AVCodec *codec = NULL;
    int ret;

    (void)thiz;
    close_all();
    if (!path)
        return -1;
    cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (!cpath)
        return -1;
    ret = avformat_open_input(&fmt_ctx, cpath, NULL, NULL);
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    if (ret < 0)
        goto fail;
    if ((ret = avformat_find_stream_info(fmt_ctx, NULL)) < 0)
        goto fail;
    ret = av_find_best_stream(fmt_ctx, AVMEDIA_TYPE_AUDIO, -1, -1, &codec, 0);
    if (ret < 0 || !codec)
        goto fail;
    audio_stream = ret;

    dec_ctx = avcodec_alloc_context3(codec);
    if (!dec_ctx)
        goto fail;
    if ((ret = avcodec_parameters_to_context(dec_ctx,
                fmt_ctx->streams[audio_stream]->codecpar)) < 0)
        goto fail;
    /* Keep whole codec frames: no trimming of encoder delay/padding (e.g. the
     * LAME gapless info in MP3s), so MP3 frames are always 1152 samples. */
    dec_ctx->flags2 |= AV_CODEC_FLAG2_SKIP_MANUAL;
    if ((ret = avcodec_open2(dec_ctx, codec, NULL)) < 0)
        goto fail;
    pkt = av_packet_alloc();
    frame = av_frame_alloc();
    if (!pkt || !frame)
        goto fail;
    return 0;

fail:
    close_all();
    return ret < 0 ? ret : -1;
}

JNIEXPORT jint JNICALL
Java_signal_audio_demo_AVThread_nativeOpenAudio(JNIEnv *env, jobject thiz,
                                                jbyteArray pcm, jintArray size)
{
    (void)thiz;
    if (pcm_ref)
        (*env)->DeleteGlobalRef(env, pcm_ref);
    if (size_ref)
        (*env)->DeleteGlobalRef(env, size_ref);
    pcm_ref = pcm ? (*env)->NewGlobalRef(env, pcm) : NULL;
    size_ref = size ? (*env)->NewGlobalRef(env, size) : NULL;
    return 0;
}

JNIEXPORT jint JNICALL
Java_signal_audio_demo_AVThread_nativeDecodeFrameFromFile(JNIEnv *env, jobject thiz,
                                                          jint callOpenOnRead)
{
    int ret;

    (void)thiz;
    (void)callOpenOnRead;
    if (at_eof || !fmt_ctx || !dec_ctx)
        return -1;

    /* Frames still buffered from an earlier packet come first. */
    ret = avcodec_receive_frame(dec_ctx, frame);
    if (ret == 0)
        return deliver_frame(env);
    if (ret == AVERROR_EOF || draining) {
        at_eof = 1;
        return -1;
    }

    ret = av_read_frame(fmt_ctx, pkt);
    if (ret < 0) {
        /* End of input (or read error): drain the decoder, then report EOF. */
        draining = 1;
        avcodec_send_packet(dec_ctx, NULL);
        if (avcodec_receive_frame(dec_ctx, frame) == 0)
            return deliver_frame(env);
        at_eof = 1;
        return -1;
    }
    if (pkt->stream_index != audio_stream) {
        av_packet_unref(pkt);
        return 0;
    }
    ret = avcodec_send_packet(dec_ctx, pkt);
    av_packet_unref(pkt);
    if (ret < 0)
        return 0;
    ret = avcodec_receive_frame(dec_ctx, frame);
    if (ret == 0)
        return deliver_frame(env);
    if (ret == AVERROR_EOF) {
        at_eof = 1;
        return -1;
    }
    return 0;
}

JNIEXPORT void JNICALL
Java_signal_audio_demo_AVThread_nativeClose(JNIEnv *env, jobject thiz)
{
    (void)env;
    (void)thiz;
    close_all();
}

JNIEXPORT void JNICALL
Java_signal_audio_demo_AVThread_nativeCloseAudio(JNIEnv *env, jobject thiz)
{
    (void)thiz;
    if (pcm_ref)
        (*env)->DeleteGlobalRef(env, pcm_ref);
    if (size_ref)
        (*env)->DeleteGlobalRef(env, size_ref);
    pcm_ref = NULL;
    size_ref = NULL;
}

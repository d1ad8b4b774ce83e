/*
 * Immutable stream parameters fixed by the constructor; the two key fields hold codes in the form
 * a frame header writes them, next to the plain sample rate and block size, so a header can be
 * checked against either form.
 */
package media;

/**
 * What a frame header is checked against: the stream's channel count, its bits-per-sample and
 * sample-rate codes as a header writes them, its sample rate in Hz and its largest block size.
 */
public final class StreamInfo {
    public final int channels;
    public final int bitsPerSampleKey;
    public final int maxBlockSize;
    public final int sampleRate;
    public final int sampleRateKey;

    public StreamInfo(int channels, int bitsPerSampleKey, int maxBlockSize, int sampleRate, int sampleRateKey) {
        this.channels = channels;
        this.bitsPerSampleKey = bitsPerSampleKey;
        this.maxBlockSize = maxBlockSize;
        this.sampleRate = sampleRate;
        this.sampleRateKey = sampleRateKey;
    }
}

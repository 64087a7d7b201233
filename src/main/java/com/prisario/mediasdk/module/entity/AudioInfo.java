package com.prisario.mediasdk.module.entity;

/** One native audio job (speed change, video to audio): input file, output file, playback speed. */
public class AudioInfo {
    public String input_file;
    public String output_file;
    public float speed = 1f;

    public AudioInfo() {
    }

    public AudioInfo(String input_file, String output_file, float speed) {
        this.input_file = input_file;
        this.output_file = output_file;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "AudioInfo{input=" + input_file + ", output=" + output_file + ", speed=" + speed + "}";
    }
}

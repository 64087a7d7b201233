package com.example.libvideoglsdk.entity;

/** One transition of a random transition list: its shader or name and its length in ms. */
public class Transition {
    public String name;
    public long duration;

    public Transition() {
    }

    public Transition(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}

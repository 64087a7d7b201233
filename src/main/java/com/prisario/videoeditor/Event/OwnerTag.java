/*
 * Pairs a lifecycle owner with an int tag and holds the owner only through a weak reference, so
 * the tag never keeps it alive. After the owner is collected, `getOwner` returns null.
 */
package com.prisario.videoeditor.Event;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class OwnerTag {
    private WeakReference owner;
    private int tag = -1;

    private OwnerTag(LifecycleOwner owner, int tag){
        this.owner = new WeakReference(owner);
        this.tag = tag;
    }

    public static OwnerTag create(LifecycleOwner owner, int tag){
        return new OwnerTag(owner, tag);
    }

    public LifecycleOwner getOwner() {
        return (LifecycleOwner)owner.get();
    }

    public int getTag(){
        return tag;
    }
 }

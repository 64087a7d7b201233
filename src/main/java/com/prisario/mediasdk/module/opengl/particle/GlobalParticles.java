package com.prisario.mediasdk.module.opengl.particle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedMap;

/**
 * A full-screen particle effect from the material catalogue (snow, hearts, sparks ...): its name,
 * the class that plays it (transitionClass, a PAG particle), where its material lies on the server
 * (offsetPath) and on this device (savePath), and its icon. NONE is "no particles". Catalogue
 * entries are registered in getMap() by name.
 */
public class GlobalParticles implements Comparable<GlobalParticles> {

    private static final LinkedHashMap<String, GlobalParticles> PARTICLE_MAP = new LinkedHashMap<>();

    public static final GlobalParticles NONE = new GlobalParticles("NONE", 0, false, null, null, 0, null);

    /** Particles that come with preview resources, and the resource of each; null until loaded. */
    public static SortedMap<GlobalParticles, String> resource;

    public final String name;
    public int iconId;
    public int nameId;
    public boolean isOnline;
    public boolean isVip;
    public boolean isPagMorph;
    /** Path of the material below the server's root. */
    public String offsetPath;
    public String onlineIconOffset;
    public String onlineIconPath;
    public String savePath;
    /** Bytes of the downloadable material, as the catalogue gives them (0 when it gives none). */
    public int size;
    /** Server address of the material (base address + offsetPath), set when the catalogue is applied. */
    private String downPath;
    public Class<?> transitionClass;
    /** Builds the effect of a particle the app draws itself (no transitionClass); by default an empty group. */
    public kotlin.jvm.functions.Function0<Object> creator = ParticleGroup::new;

    public GlobalParticles(String name, int iconId, boolean isOnline, String offsetPath,
                           String onlineIconOffset, int nameId, Class<?> transitionClass) {
        this.name = name;
        this.iconId = iconId;
        this.isOnline = isOnline;
        this.offsetPath = offsetPath;
        this.onlineIconOffset = onlineIconOffset;
        this.nameId = nameId;
        this.transitionClass = transitionClass;
    }

    public static LinkedHashMap<String, GlobalParticles> getMap() {
        return PARTICLE_MAP;
    }

    public static LinkedHashMap<String, GlobalParticles> getParticleMap() {
        return PARTICLE_MAP;
    }

    public static LinkedHashMap<String, GlobalParticles> particleMap() {
        return PARTICLE_MAP;
    }

    public static LinkedHashMap<String, GlobalParticles> particlesByName() {
        return PARTICLE_MAP;
    }

    /** Every registered effect, in catalogue order (NONE is not among them). */
    public static List<GlobalParticles> values() {
        return new ArrayList<>(PARTICLE_MAP.values());
    }

    /** Position of this effect in the catalogue (getMap() order); -1 when it is not registered (NONE). */
    public int getIndex() {
        int i = 0;
        for (GlobalParticles p : PARTICLE_MAP.values()) {
            if (p == this) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public boolean getVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    /** The stored form of this effect (its name), as the database converter writes it. */
    public String name() {
        return name;
    }

    /** The effect stored as {@code name}; IllegalArgumentException when none has that name. */
    public static GlobalParticles valueOf(String name) {
        if (NONE.name.equals(name)) return NONE;
        GlobalParticles particles = PARTICLE_MAP.get(name);
        if (particles == null) throw new IllegalArgumentException("No particle effect " + name);
        return particles;
    }

    /** True when the effect is played from a PAG animation. */
    public boolean isPagParticle() {
        return transitionClass != null;
    }

    public boolean getPagMorph() {
        return isPagMorph;
    }

    public String getOffsetPath() {
        return offsetPath;
    }

    public String getOnlineIconOffset() {
        return onlineIconOffset;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public int getSize() {
        return size;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getOnlineIconPath() {
        return onlineIconPath;
    }

    public void setOnlineIconPath(String onlineIconPath) {
        this.onlineIconPath = onlineIconPath;
    }

    @Override
    public int compareTo(GlobalParticles other) {
        return name.compareTo(other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}

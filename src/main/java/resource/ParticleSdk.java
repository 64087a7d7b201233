package resource;

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;

import java.util.TreeMap;

/**
 * Makes the particle catalogue ready for the particle panel: GlobalParticles.resource gets every
 * registered effect with the path of its material (where it is saved on this device, else where
 * it lies on the server), in name order. Runs once; later downloads update the map in place.
 */
public final class ParticleSdk {

    private ParticleSdk() {
    }

    public static synchronized void setup() {
        if (GlobalParticles.resource != null) return;
        TreeMap<GlobalParticles, String> map = new TreeMap<>();
        for (GlobalParticles particles : GlobalParticles.values()) {
            String path = particles.getSavePath() != null ? particles.getSavePath() : particles.offsetPath;
            map.put(particles, path != null ? path : "");
        }
        GlobalParticles.resource = map;
    }
}

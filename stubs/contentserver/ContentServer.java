package contentserver;

/*
 * Stand-in for the app's content server (theme store, material centre, online music, stickers).
 * A small HTTP server on this machine's loopback that serves, from a folder of items:
 *   GET /config/{key}            the catalogue of {key} (theme, transition_data, particle_data,
 *                                innerborder_data, pagsticker, music, music_album, theme_tag), built by listing
 *                                the folder, in the JSON the app's config classes parse (the photo editor's
 *                                frames and poster templates are listed by the app's own assets instead)
 *   GET /config/{key}/version    {"version": "..."}: a digest of that listing
 *   GET /{path}                  the file {folder}/{path}
 * If the folder holds no items, sample items are made first (placeholder PNG art, short tones made
 * with /usr/bin/ffmpeg, zips in the layout the app unzips).
 *
 * Launch: java -cp <classes> contentserver.ContentServer <folder> <port>   (port 0 = a free port).
 * It prints "ContentServer http://127.0.0.1:<port>" once listening. Tests and the start call
 * ContentServer.start(folder, 0) in-process, then set the system property content.server.url
 * (read by remote.ServerConfig) to url() before the app starts.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class ContentServer {

    static final String[] KEYS = {"theme", "transition_data", "particle_data", "innerborder_data",
            "pagsticker", "music", "music_album", "theme_tag", "font"};

    private final File root;
    private final HttpServer server;

    private ContentServer(File root, HttpServer server) {
        this.root = root;
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ContentServer <folder> <port>   (port 0 = a free port)");
            System.exit(2);
        }
        ContentServer s = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("ContentServer " + s.url());
    }

    /** Makes sample items if the folder has none, then serves it on the loopback. */
    public static ContentServer start(File folder, int port) throws IOException {
        if (!hasItems(folder)) {
            makeSamples(folder);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer s = new ContentServer(folder.getAbsoluteFile(), http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ serving

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            if (path.startsWith("/config/")) {
                String rest = path.substring("/config/".length());
                boolean version = rest.endsWith("/version");
                String key = version ? rest.substring(0, rest.length() - "/version".length()) : rest;
                if (!Arrays.asList(KEYS).contains(key)) {
                    send(ex, 404, "text/plain", ("no catalogue " + key).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String body = version ? "{\"version\":\"" + version(key) + "\"}" : Catalogue.build(root, key);
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(root, path).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** Digest of the names, sizes and times of everything a catalogue is built from. */
    private String version(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            for (String dir : Catalogue.sources(key)) {
                digest(md, new File(root, dir), dir);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void digest(MessageDigest md, File f, String rel) {
        md.update((rel + ":" + f.length() + ":" + f.lastModified() + "\n").getBytes(StandardCharsets.UTF_8));
        File[] children = Catalogue.sorted(f);
        for (File c : children) {
            digest(md, c, rel + "/" + c.getName());
        }
    }

    // ------------------------------------------------------------------ samples

    static boolean hasItems(File folder) {
        for (String key : KEYS) {
            for (String dir : Catalogue.sources(key)) {
                if (Catalogue.sorted(new File(folder, dir)).length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A few items per catalogue: three themes, two transitions, two particles, two inner borders,
     * two sticker groups, four tracks in two categories (the categories are the music albums), one font.
     */
    public static void makeSamples(File folder) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Color[] colors = {new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784), new Color(0xFFD54F)};

        // music: musicD/{category}/{name}.mp3, albums: music_album/{category}/banner.png
        String[][] tracks = {{"happy", "Sunny Tone"}, {"happy", "Bright Tone"}, {"soft", "Calm Tone"}, {"soft", "Slow Tone"}};
        int freq = 330;
        for (String[] t : tracks) {
            tone(new File(folder, "musicD/" + t[0] + "/" + t[1] + ".mp3"), freq, 3);
            freq += 110;
        }
        png(new File(folder, "music_album/happy/banner.png"), 320, 160, colors[3], "happy");
        png(new File(folder, "music_album/soft/banner.png"), 320, 160, colors[1], "soft");

        // themes: theme/{category}/{name}/{name}.zip (theme pictures at the zip root), preview.png, music.mp3;
        // love7 is a theme the app's timetheme assets know (timetheme/love7.tt), so it is rendered as a time theme
        String[][] themes = {{"general", "sample_one"}, {"love", "sample_two"}, {"love", "love7"}};
        for (int i = 0; i < themes.length; i++) {
            File dir = new File(folder, "theme/" + themes[i][0] + "/" + themes[i][1]);
            String name = themes[i][1];
            List<String> names = new ArrayList<>();
            List<byte[]> data = new ArrayList<>();
            for (String suffix : new String[]{"_theme_bg11", "_theme_bg169", "_theme_bg916", "_particle1"}) {
                names.add(name + suffix);
                data.add(pngBytes(suffix.contains("particle") ? 64 : 360, suffix.contains("particle") ? 64 : 360,
                        colors[i], name));
            }
            zip(new File(dir, name + ".zip"), names, data);
            png(new File(dir, "preview.png"), 240, 240, colors[i], name);
            tone(new File(dir, "music.mp3"), 440 + 110 * i, 4);
        }

        // theme tags: theme_tag/{tag}/{theme name} (empty files naming the tagged themes)
        String[][] tags = {{"party", "sample_one"}, {"party", "sample_two"}, {"romantic", "sample_two"}};
        for (String[] t : tags) {
            File f = new File(folder, "theme_tag/" + t[0] + "/" + t[1]);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }

        // transitions: transition_data/{category}/{name}/{name}.pag + icon.png
        String[][] transitions = {{"basic", "sample_fade"}, {"basic", "sample_slide"}};
        for (int i = 0; i < transitions.length; i++) {
            File dir = new File(folder, "transition_data/" + transitions[i][0] + "/" + transitions[i][1]);
            placeholder(new File(dir, transitions[i][1] + ".pag"), transitions[i][1]);
            png(new File(dir, "icon.png"), 96, 96, colors[i + 1], transitions[i][1]);
        }

        // particles: particle_data/{category}/{name}/{name}.pag + icon.png
        String[][] particles = {{"hot", "sample_snow"}, {"hot", "sample_hearts"}};
        for (int i = 0; i < particles.length; i++) {
            File dir = new File(folder, "particle_data/" + particles[i][0] + "/" + particles[i][1]);
            placeholder(new File(dir, particles[i][1] + ".pag"), particles[i][1]);
            png(new File(dir, "icon.png"), 96, 96, colors[i + 2], particles[i][1]);
        }

        // inner borders: innerborder_data/{category}/{id}_{prefix}/ lists a border; its pictures lie where the app
        // fetches them: innerborder/icon/{prefix}.png and innerborder/{prefix}{ratio}.png (its three default ratios)
        String[][] borders = {{"simple", "1_sample_line"}, {"simple", "2_sample_dots"}};
        for (int i = 0; i < borders.length; i++) {
            new File(folder, "innerborder_data/" + borders[i][0] + "/" + borders[i][1]).mkdirs();
            String prefix = borders[i][1].substring(borders[i][1].indexOf('_') + 1);
            png(new File(folder, "innerborder/icon/" + prefix + ".png"), 96, 96, colors[i], prefix);
            for (String ratio : new String[]{"_1_1", "_16_9", "_9_16"}) {
                png(new File(folder, "innerborder/" + prefix + ratio + ".png"), 360, 360, colors[i], prefix);
            }
        }

        // stickers: pag_sticker/{group}.zip (pictures in a {group}/ folder) beside
        // {group}_icon, {group}_banner5, {group}_preview5, {group}_items5 (PNG, named without extension)
        String[] groups = {"sample_faces", "sample_stars"};
        for (int i = 0; i < groups.length; i++) {
            File dir = new File(folder, "pag_sticker");
            png(new File(dir, groups[i] + "_icon"), 96, 96, colors[i], groups[i]);
            png(new File(dir, groups[i] + "_banner5"), 320, 160, colors[i], groups[i]);
            png(new File(dir, groups[i] + "_preview5"), 320, 320, colors[i], groups[i]);
            png(new File(dir, groups[i] + "_items5"), 320, 96, colors[i], groups[i]);
            List<String> names = new ArrayList<>();
            List<byte[]> data = new ArrayList<>();
            for (int k = 1; k <= 3; k++) {
                names.add(groups[i] + "/" + k + ".png");
                data.add(pngBytes(128, 128, colors[(i + k) % colors.length], String.valueOf(k)));
            }
            zip(new File(dir, groups[i] + ".zip"), names, data);
        }

        fonts(folder, colors[2]);
        photoEditorMaterials(folder, colors);
    }

    /**
     * The photo editor's materials, listed by the app's own catalogues (assets frame.json and
     * template.json): frames photo_frame/{type}/{name}.zip (the picture frame.png: a coloured border
     * around a clear middle) beside {name}.png (preview), and poster templates
     * poster_template/{type}/{name}.png beside {name}_preview.png.
     */
    private static void photoEditorMaterials(File folder, Color[] colors) throws IOException {
        String[] frames = {"sample_mint", "sample_rose"};
        for (int i = 0; i < frames.length; i++) {
            File dir = new File(folder, "photo_frame/simple");
            Color color = i == 0 ? new Color(0x26A69A) : new Color(0xE91E63);
            png(new File(dir, frames[i] + ".png"), 160, 160, color, frames[i]);
            BufferedImage img = new BufferedImage(540, 540, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 540, 540);
            g.setComposite(java.awt.AlphaComposite.Clear);
            g.fillRect(48, 48, 540 - 96, 540 - 96);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            zip(new File(dir, frames[i] + ".zip"), java.util.Collections.singletonList("frame.png"),
                    java.util.Collections.singletonList(out.toByteArray()));
        }
        String[] templates = {"sample_heart", "sample_sun"};
        for (int i = 0; i < templates.length; i++) {
            File dir = new File(folder, "poster_template/love");
            png(new File(dir, templates[i] + ".png"), 540, 720, colors[i + 2], templates[i]);
            png(new File(dir, templates[i] + "_preview.png"), 120, 160, colors[i + 2], templates[i]);
        }
    }

    /** fonts: font/{language}/{name}.zip (the font file "font" and the picture "preview") beside {name}.png. */
    private static void fonts(File folder, Color color) throws IOException {
        File dir = new File(folder, "font/English");
        png(new File(dir, "sample_script.png"), 240, 48, color, "sample_script");
        // A font file can't be made here: "font" holds only a line naming the item.
        zip(new File(dir, "sample_script.zip"), java.util.Arrays.asList("font", "preview"),
                java.util.Arrays.asList("placeholder sample_script\n".getBytes(StandardCharsets.UTF_8),
                        pngBytes(240, 48, color, "sample_script")));
    }

    private static void tone(File out, int frequency, int seconds) throws IOException {
        out.getParentFile().mkdirs();
        ProcessBuilder pb = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds,
                "-ac", "2", "-ar", "44100", "-b:a", "64k", out.getAbsolutePath());
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        try {
            int code = pb.start().waitFor();
            if (code != 0 || !out.isFile()) {
                throw new IOException("ffmpeg failed (" + code + ") for " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private static byte[] pngBytes(int w, int h, Color color, String label) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(color.darker());
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.setColor(Color.WHITE);
        g.drawString(label, 4, Math.min(h - 4, 16));
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void png(File out, int w, int h, Color color, String label) throws IOException {
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), pngBytes(w, h, color, label));
    }

    /** A PAG animation can't be made here: the file holds only a line naming the item. */
    private static void placeholder(File out, String name) throws IOException {
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void zip(File out, List<String> names, List<byte[]> data) throws IOException {
        out.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out))) {
            for (int i = 0; i < names.size(); i++) {
                zos.putNextEntry(new ZipEntry(names.get(i)));
                zos.write(data.get(i));
                zos.closeEntry();
            }
        }
    }
}

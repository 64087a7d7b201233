package contentserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds each catalogue of the content-server stand-in by listing its folder:
 * theme/{category}/{name}/, transition_data/{category}/{name}/, particle_data/{category}/{name}/,
 * innerborder_data/{category}/{id}_{prefix}/ (type 0: the three default ratios) (an empty file "vip"
 * in a theme's, particle's or frame's folder makes it a VIP item), pag_sticker/{group}.zip, musicD/{category}/{name}.mp3
 * (music, and one album per category with music_album/{category}/banner.png), theme_tag/{tag}/{theme}
 * (empty files naming the themes a tag holds), font/{language}/{name}.zip. Paths in the JSON are
 * as the app joins them with its base address.
 */
final class Catalogue {

    private Catalogue() {
    }

    /** Folders a catalogue is built from (its version digests them). */
    static List<String> sources(String key) {
        switch (key) {
            case "pagsticker":
                return Arrays.asList("pag_sticker");
            case "music":
                return Arrays.asList("musicD");
            case "music_album":
                return Arrays.asList("musicD", "music_album");
            default:
                return Arrays.asList(key);
        }
    }

    static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static File[] dirs(File dir) {
        List<File> out = new ArrayList<>();
        for (File f : sorted(dir)) {
            if (f.isDirectory()) {
                out.add(f);
            }
        }
        return out.toArray(new File[0]);
    }

    static String build(File root, String key) {
        switch (key) {
            case "theme":
                return byCategory(root, key, Catalogue::theme);
            case "transition_data":
                return byCategory(root, key, Catalogue::transition);
            case "particle_data":
                return byCategory(root, key, Catalogue::particle);
            case "innerborder_data":
                return byCategory(root, key, Catalogue::innerborder);
            case "pagsticker":
                return stickers(root);
            case "music":
                return music(root);
            case "music_album":
                return albums(root);
            case "theme_tag":
                return tags(root);
            case "font":
                return fonts(root);
            default:
                throw new IllegalArgumentException(key);
        }
    }

    private interface ItemWriter {
        void write(Json json, String key, String category, File item, int index);
    }

    /** {"data": {category: [item, ...]}, "badgeCategories": [], "categoryTranslate": {...}} */
    private static String byCategory(File root, String key, ItemWriter writer) {
        Json json = new Json();
        json.open('{').name("data").open('{');
        List<String> categories = new ArrayList<>();
        for (File category : dirs(new File(root, key))) {
            categories.add(category.getName());
            json.name(category.getName()).open('[');
            int index = 0;
            for (File item : dirs(category)) {
                writer.write(json, key, category.getName(), item, index++);
            }
            json.close(']');
        }
        json.close('}');
        json.name("badgeCategories").open('[').close(']');
        translations(json, categories);
        return json.close('}').toString();
    }

    private static void translations(Json json, List<String> categories) {
        json.name("categoryTranslate").open('{');
        for (String c : categories) {
            json.name(c).open('{').name("en").value(title(c)).close('}');
        }
        json.close('}');
    }

    private static String title(String name) {
        String s = name.replace('_', ' ');
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    private static String firstWithSuffix(File dir, String suffix) {
        for (File f : sorted(dir)) {
            if (f.isFile() && f.getName().endsWith(suffix)) {
                return f.getName();
            }
        }
        return null;
    }

    private static void theme(Json json, String key, String category, File item, int index) {
        String base = "/" + key + "/" + category + "/" + item.getName() + "/";
        String zip = firstWithSuffix(item, ".zip");
        String music = firstWithSuffix(item, ".mp3");
        json.open('{')
                .name("name").value(item.getName())
                .name("item").value(index)
                .name("path").value(zip == null ? null : base + zip)
                .name("musicPath").value(music == null ? null : base + music)
                .name("particle").value((String) null)
                .name("transitions").value((String) null)
                .name("ratio").value((String) null)
                .name("previewRatio").value("1:1")
                .name("previewPath").value(base + "preview.png")
                .name("pagPreviewPath").value((String) null)
                .name("pagDetailPath").value((String) null)
                .name("vip").value(new File(item, "vip").isFile())
                .name("translate").open('{').name("en").value(title(item.getName())).close('}')
                .name("version").value(1)
                .name("animType").value(0)
                .close('}');
    }

    /** path is under the transition folder, resource (the icon) under the base address. */
    private static void transition(Json json, String key, String category, File item, int index) {
        String pag = firstWithSuffix(item, ".pag");
        json.open('{')
                .name("name").value(item.getName())
                .name("sortName").value(item.getName())
                .name("path").value(pag == null ? null : category + "/" + item.getName() + "/" + pag)
                .name("resource").value(key + "/" + category + "/" + item.getName() + "/icon.png")
                .name("type").value(0)
                .name("version").value(1)
                .close('}');
    }

    private static void particle(Json json, String key, String category, File item, int index) {
        String pag = firstWithSuffix(item, ".pag");
        String base = key + "/" + category + "/" + item.getName() + "/";
        json.open('{')
                .name("name").value(item.getName())
                .name("path").value(pag == null ? null : base + pag)
                .name("icon").value(base + "icon.png")
                .name("type").value(0)
                .name("vip").value(new File(item, "vip").isFile())
                .name("version").value(1)
                .close('}');
    }

    /** The folder name is {id}_{prefix}. */
    private static void innerborder(Json json, String key, String category, File item, int index) {
        String name = item.getName();
        int cut = name.indexOf('_');
        int id;
        try {
            id = Integer.parseInt(cut > 0 ? name.substring(0, cut) : name);
        } catch (NumberFormatException e) {
            id = index + 1;
        }
        json.open('{')
                .name("id").value(id)
                .name("prefix").value(cut > 0 ? name.substring(cut + 1) : name)
                .name("type").value(0)
                .name("vip").value(new File(item, "vip").isFile())
                .name("version").value(1)
                .close('}');
    }

    /** {"data": [group, ...]}: one group per pag_sticker/{group}.zip (its displayName the group, count its pictures). */
    private static String stickers(File root) {
        Json json = new Json();
        json.open('{').name("data").open('[');
        for (File f : sorted(new File(root, "pag_sticker"))) {
            if (!f.isFile() || !f.getName().endsWith(".zip")) {
                continue;
            }
            String group = f.getName().substring(0, f.getName().length() - 4);
            json.open('{')
                    .name("group_name").value(group)
                    .name("previewIcon").value(group + "_icon")
                    .name("path").value("pag_sticker/" + f.getName())
                    .name("url").value("/pag_sticker/" + f.getName())
                    .name("size").value(f.length())
                    .name("displayName").value(group)
                    .name("count").value(entries(f))
                    .close('}');
        }
        return json.close(']').close('}').toString();
    }

    /** How many pictures a sticker group's zip holds. */
    private static int entries(File zip) {
        int n = 0;
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            for (java.util.Enumeration<? extends java.util.zip.ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                if (!e.nextElement().isDirectory()) n++;
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return n;
    }

    /** {"data": [font, ...]}: one font per font/{language}/{name}.zip, its thumbnail {name}.png beside it. */
    private static String fonts(File root) {
        Json json = new Json();
        json.open('{').name("data").open('[');
        for (File language : dirs(new File(root, "font"))) {
            for (File f : sorted(language)) {
                if (!f.isFile() || !f.getName().endsWith(".zip")) {
                    continue;
                }
                String name = f.getName().substring(0, f.getName().length() - 4);
                String base = "/font/" + language.getName() + "/";
                json.open('{')
                        .name("fontName").value(name)
                        .name("language").value(language.getName())
                        .name("thumbPath").value(base + name + ".png")
                        .name("downloadPath").value(base + f.getName())
                        .close('}');
            }
        }
        return json.close(']').close('}').toString();
    }

    /** Length of a track in ms, from its size at the 64 kbit/s the samples are made with. */
    private static long durationMs(File mp3) {
        return mp3.length() * 8 / 64;
    }

    private static String music(File root) {
        Json json = new Json();
        json.open('{').name("data").open('{');
        List<String> categories = new ArrayList<>();
        long id = 1;
        for (File category : dirs(new File(root, "musicD"))) {
            categories.add(category.getName());
            json.name(category.getName()).open('[');
            for (File track : sorted(category)) {
                if (!track.isFile() || !track.getName().endsWith(".mp3")) {
                    continue;
                }
                String name = track.getName().substring(0, track.getName().length() - 4);
                json.open('{')
                        .name("id").value(id++)
                        .name("name").value(name)
                        .name("path").value(category.getName() + "/" + track.getName())
                        .name("duration").value(durationMs(track))
                        .name("size").value(track.length())
                        .close('}');
            }
            json.close(']');
        }
        json.close('}');
        json.name("badgeCategories").open('[').close(']');
        translations(json, categories);
        return json.close('}').toString();
    }

    /** {"data": [{name, banner, music: ["{category}/{track}.mp3", ...], translate}]}: one album per category. */
    private static String albums(File root) {
        Json json = new Json();
        json.open('{').name("data").open('[');
        for (File category : dirs(new File(root, "musicD"))) {
            File banner = new File(root, "music_album/" + category.getName() + "/banner.png");
            json.open('{')
                    .name("name").value(category.getName())
                    .name("banner").value(banner.isFile() ? "/music_album/" + category.getName() + "/banner.png" : null)
                    .name("music").open('[');
            for (File track : sorted(category)) {
                if (track.isFile() && track.getName().endsWith(".mp3")) {
                    json.value(category.getName() + "/" + track.getName());
                }
            }
            json.close(']')
                    .name("translate").open('{').name("en").value(title(category.getName())).close('}')
                    .close('}');
        }
        return json.close(']').close('}').toString();
    }

    /**
     * {"data": {theme: [tag, ...]}, "recommend": [tag, ...], "bannerTheme": {}, "recommendTheme": [theme, ...]}:
     * every tag folder is a recommended tag, and each tagged theme is recommended once, in folder order.
     */
    private static String tags(File root) {
        java.util.Map<String, List<String>> byTheme = new java.util.LinkedHashMap<>();
        List<String> tags = new ArrayList<>();
        for (File tag : dirs(new File(root, "theme_tag"))) {
            tags.add(tag.getName());
            for (File theme : sorted(tag)) {
                byTheme.computeIfAbsent(theme.getName(), k -> new ArrayList<>()).add(tag.getName());
            }
        }
        Json json = new Json();
        json.open('{').name("data").open('{');
        for (java.util.Map.Entry<String, List<String>> e : byTheme.entrySet()) {
            json.name(e.getKey()).open('[');
            for (String tag : e.getValue()) {
                json.value(tag);
            }
            json.close(']');
        }
        json.close('}').name("recommend").open('[');
        for (String tag : tags) {
            json.value(tag);
        }
        json.close(']').name("bannerTheme").open('{').close('}').name("recommendTheme").open('[');
        for (String theme : byTheme.keySet()) {
            json.value(theme);
        }
        return json.close(']').close('}').toString();
    }

    /** Minimal JSON writer: commas are put in as values follow each other. */
    static final class Json {
        private final StringBuilder sb = new StringBuilder();
        private boolean needComma;

        Json open(char c) {
            comma();
            sb.append(c);
            needComma = false;
            return this;
        }

        Json close(char c) {
            sb.append(c);
            needComma = true;
            return this;
        }

        Json name(String name) {
            comma();
            quote(name);
            sb.append(':');
            needComma = false;
            return this;
        }

        Json value(String v) {
            comma();
            if (v == null) {
                sb.append("null");
            } else {
                quote(v);
            }
            needComma = true;
            return this;
        }

        Json value(long v) {
            comma();
            sb.append(v);
            needComma = true;
            return this;
        }

        Json value(boolean v) {
            comma();
            sb.append(v);
            needComma = true;
            return this;
        }

        private void comma() {
            if (needComma) {
                sb.append(',');
            }
        }

        private void quote(String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}

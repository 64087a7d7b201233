/*
 * Holds one media item's size, timing, path, labels and key through plain getters and setters,
 * with equality and hashing based on the key alone. The key must be set before the item is
 * compared or hashed, and it should not change while the item sits in a hash-based collection.
 */
package app.model3;

public class MediaItem2 {
    private int width;
    private int height;
    private int position;
    private int duration;
    private float scale;
    private String path;
    private int level;

    public int getType() {
        return type;
    }

    private int type;
    private String key;
    private String title;
    private int count;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    // Items are equal when their keys are equal
    @Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaItem2 that = (MediaItem2) o;

        // A null key here throws NullPointerException; other fields such as path or title play no
        // part in the result.
        return key.equals(that.key);
    }

    public String getPath(){
        return path;
    }

    public float getScale() {
        return scale;
    }

    public int getLevel() {
        return level;
    }

    @Override
	public int hashCode() {
        // Matches equals by hashing only the key, so two items with equal keys share a bucket even
        // if every other field differs.
        return key.hashCode();
    }

    public String getKey() {
        return key;
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPath(String path) {
        this.path = path;
    }



    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Changing the key of an item already stored in a HashSet, or used as a HashMap key, leaves it
     * filed under its old hash, so lookups miss it.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

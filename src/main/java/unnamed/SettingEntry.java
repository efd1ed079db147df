package unnamed;

/**
 * One setting to store: a value under its key.
 */
public class SettingEntry {
    /**
     * Both fields are final, so a changed value needs a new entry.
     */
    public final String key;
    public final String value;

    public SettingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

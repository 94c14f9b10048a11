/*
 * Two file suffixes, each with its leading dot; toString returns the suffix itself, e.g. ".zip".
 */
package download;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}

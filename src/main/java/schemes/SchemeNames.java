package schemes;

/**
 * Name of a scheme constant, for messages.
 */
public final class SchemeNames {
    private SchemeNames() {
    }

    /**
     * name() gives the declared constant name, unaffected by any toString override.
     */
    public static String nameOf(Enum<?> scheme) {
        return scheme.name();
    }
}

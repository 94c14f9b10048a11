package http;

import java.util.ArrayList;

/**
 * Collects HTTP headers as alternating names and values.
 */
public final class HeaderListBuilder {
    /**
     * Names sit at even indexes, and each value follows its name.
     */
    public final ArrayList nameValueList = new ArrayList();
}

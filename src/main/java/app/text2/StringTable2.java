/*
 * Produces one of sixteen fixed strings from toString, chosen by a selector set at construction.
 * Each string is assembled from a byte array whose int literals are narrowed to their low eight
 * bits, then decoded by new String with the platform default charset. Choosing a case also stores
 * that case's int constant in the public key field, so key reflects the last string produced. The
 * no-argument constructor picks selector 16, which has no case and falls back to Object.toString.
 */
package app.text2;

public final class StringTable2 {
    /**
     * Overwritten with the chosen case's constant on each toString call for selectors 0 to 15. It
     * stays 0 until then and is left unchanged when the default branch runs.
     */
    public int key;
    /**
     * Picks the case in toString; because it is public and not final, changing it later makes the
     * next call return a different string.
     */
    public int selector;

    @Override
    public String toString() {
        // Each case sets key before building its string, so key is updated even if the caller
        // discards the result. A fresh String is built on every call, so two calls return equal
        // but distinct objects.
        switch (this.selector) {
            case 0:
                this.key = -1330857298;
                // A (byte) cast keeps only the low eight bits of its int literal, so very
                // different literals can yield the same byte; for example, (byte) 300 is 300 &
                // 0xFF = 44. The array length sets the number of bytes decoded, six here.
                return new String(new byte[]{(byte) 49320551, (byte) 7908453, (byte) 1788532, (byte) 2078806, (byte) 2125442928, (byte) 353});
            case 1:
                // One byte value is held in b and reused at both the first and the fifth positions
                // of the array.
                byte b = (byte) 114;
                this.key = -2078478620;
                return new String(new byte[]{b, (byte) 28257, (byte) 890, (byte) 86739055, b, (byte) 484543819, (byte) 58852709, (byte) 76921, (byte) 135283});
            case 2:
                this.key = 766196524;
                return new String(new byte[]{(byte) 1132, (byte) 97, (byte) 64998515, (byte) 13741940, (byte) 10573, (byte) 111, (byte) 58466, (byte) 3745897, (byte) 8259948, (byte) 44489061, (byte) 15698, (byte) 821605, (byte) 611, (byte) 101736, (byte) 983106657, (byte) 57970, (byte) 2663, (byte) 95774565});
            case 3:
                this.key = -831276236;
                return new String(new byte[]{(byte) 394866, (byte) 6538597, (byte) 355, (byte) 1893, (byte) 13404014, (byte) 636062324, (byte) 364, (byte) 6265, (byte) 275285, (byte) 115, (byte) 40037, (byte) 3186276, (byte) 23891, (byte) 117093, (byte) 7065202, (byte) 420726, (byte) 57846633, (byte) 26710883, (byte) 474650469, (byte) 1651});
            case 4:
                this.key = 196753163;
                return new String(new byte[]{(byte) 41072, (byte) 113458, (byte) 7014, (byte) 5188, (byte) 101, (byte) 505452, (byte) 30830437, (byte) 884, (byte) 11819365, (byte) 51359809, (byte) 9280101, (byte) 493680, (byte) 1395, (byte) 127553, (byte) 2218595, (byte) 125283, (byte) 7279, (byte) 7797, (byte) 117228910, (byte) 6004});
            case 5:
                this.key = 615706993;
                return new String(new byte[]{(byte) 110829159, (byte) 136158565, (byte) 20340, (byte) 1106, (byte) 77438309, (byte) 1704645734, (byte) 101, (byte) 77938, (byte) 67, (byte) 111, (byte) 101476, (byte) 18789});
            case 6:
                this.key = 1402824794;
                return new String(new byte[]{(byte) 52150119, (byte) 869, (byte) 27461236, (byte) 130191171, (byte) 114751841, (byte) 26227, (byte) 616, (byte) 115041634, (byte) 400737, (byte) 472918883, (byte) 20843, (byte) 2675});
            case 7:
                this.key = 483627750;
                return new String(new byte[]{(byte) 47219, (byte) 1391, (byte) 492131, (byte) 971113, (byte) 97, (byte) 108, (byte) 243409741, (byte) 14949, (byte) 100, (byte) 9657193, (byte) 3681, (byte) 1868, (byte) 61289, (byte) 282222, (byte) 6060395, (byte) 241813875});
            case 8:
                this.key = 1955805774;
                return new String(new byte[]{(byte) 139891, (byte) 222324, (byte) 436065, (byte) 8564, (byte) 10341, (byte) 427293004, (byte) 6192745, (byte) 1379600243, (byte) 15279732});
            case 9:
                this.key = -822677357;
                return new String(new byte[]{(byte) 302183, (byte) 26019173, (byte) 1289332, (byte) 5934672, (byte) 111468641, (byte) 8057209, (byte) 181543269, (byte) 1952869, (byte) 16276804, (byte) 1125, (byte) 175476, (byte) 353, (byte) 7129961, (byte) 6764, (byte) 31603, (byte) 176206, (byte) 851797349, (byte) 1655});
            case 10:
                this.key = -1749787186;
                return new String(new byte[]{(byte) 826471, (byte) 6501, (byte) 48500, (byte) 62544, (byte) 73568609, (byte) 3699577, (byte) 7013, (byte) 32677733, (byte) 644932, (byte) 617998437, (byte) 1085044, (byte) 173921, (byte) 354665, (byte) 103505260, (byte) 636295027});
            case 11:
                this.key = -1901744510;
                return new String(new byte[]{(byte) 359, (byte) 6501, (byte) 503412, (byte) 85, (byte) 112, (byte) 5384809, (byte) 555095634, (byte) 3429, (byte) 25255021, (byte) 350344289, (byte) 1972082, (byte) 2337131});
            case 12:
                this.key = -717821933;
                return new String(new byte[]{(byte) 10556278, (byte) 610529129, (byte) 635527024, (byte) 1031164494, (byte) 460405, (byte) 109, (byte) 140642, (byte) 993381, (byte) 6770, (byte) 444587852, (byte) 64105, (byte) 28787, (byte) 6986612});
            case 13:
                this.key = -227446000;
                return new String(new byte[]{(byte) 7716471, (byte) 21089, (byte) 13676, (byte) 620, (byte) 7009637, (byte) 2932852, (byte) 9831763, (byte) 116, (byte) 211041, (byte) 1680500, (byte) 12351861, (byte) 15888755});
            case 14:
                this.key = -1278431226;
                return new String(new byte[]{(byte) 360, (byte) 100, (byte) 7486054, (byte) 99, (byte) 10250313, (byte) 4139886, (byte) 503924, (byte) 504673381, (byte) 57198, (byte) 2164, (byte) 5459, (byte) 116, (byte) 12309106, (byte) 821764969, (byte) 119150, (byte) 359});
            case 15:
                this.key = 1841459601;
                return new String(new byte[]{(byte) 6256, (byte) 50, (byte) 2406, (byte) 2113, (byte) 613, (byte) 15344752, (byte) 1395, (byte) 17969484, (byte) 35945839, (byte) 16999, (byte) 11625, (byte) 878});
            // Any selector outside 0 to 15, including the 16 from the no-argument constructor or a
            // negative value, returns Object.toString, the class name followed by @ and a hex hash
            // code, and leaves key as it was.
            default:
                return super.toString();
        }
    }

    /**
     * Stores the selector as given with no range check, so out-of-range values simply reach the
     * default branch.
     */
    public StringTable2(int kind) {
        this.selector = kind;
    }

    /**
     * Delegates with 16, one past the last case, so a default instance always takes the default
     * branch.
     */
    public StringTable2() {
        this(16);
    }
}

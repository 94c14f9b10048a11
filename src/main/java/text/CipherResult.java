/*
 * Turns an integer selector into one of thirty hard-coded texts. The constructor stores the
 * selector once, and only toString reads it. toString switches on it: values 0 through 28 each
 * pick their own byte array, and any other value picks a fallback array. Each array is built from
 * int literals narrowed to byte, then turned into a String with the platform default charset.
 * Seven arrays sit in private helpers and the rest are inline in the switch; nothing is cached, so
 * every toString call rebuilds its array and returns a new String.
 */
package text;

public final class CipherResult
{
  /**
   * Chooses the text that toString returns. Any int is accepted, and values outside 0 to 28,
   * including negatives, go to the default branch. Because it is public and final, callers can
   * read it directly, but it cannot change after construction.
   */
  public final int selector;

  /**
   * Stores the argument without checking it; an out-of-range selector is not an error here and
   * only affects which array toString later uses.
   */
  public CipherResult(int cipher)
  {
    this.selector = cipher;
  }
  
  /**
   * Backs selector 2, not selector 0. The helper names follow their order in the class rather than
   * the selector values they serve, so check the switch before editing one.
   */
  private String decodeFirst() {
    // Each (byte) cast keeps only the low eight bits of the int literal in two's complement, so
    // large values wrap around. For instance, (byte) 300 gives 44 because 300 minus 256 is 44, and
    // (byte) 200 gives -56. Changing a literal therefore changes the text only through those low
    // bits.
    final byte[] pad0 = new byte[] {
      (byte) 3070817, (byte) 101, (byte) 9986416, (byte) 1991795, (byte) 87, (byte) 2979937,
      (byte) 26358636, (byte) 26476, (byte) 1514597, (byte) 2102644, (byte) 339, (byte) 891253, (byte) 479597,
      (byte) 114391149, (byte) 3638369, (byte) 7026, (byte) 121,
    };
    // The one-argument String constructor decodes with the platform default charset, so a byte in
    // the negative range may become different characters, or a replacement character, on machines
    // with different defaults.
    final String decoded = new String(pad0);
    return decoded;
  }
  
  /**
   * Backs selector 0. Like every helper here, it allocates a fresh array on each call and keeps no
   * state between calls.
   */
  private String decodeSecond() {
    final byte[] pad1 = new byte[] {
      (byte) 38005, (byte) 66916464, (byte) 97288036, (byte) 13665, (byte) 6772, (byte) 1893,
      (byte) 7760, (byte) 922994, (byte) 48239, (byte) 5990, (byte) 2665, (byte) 276076, (byte) 1125,
    };
    final String decoded = new String(pad1);
    return decoded;
  }
  
  /**
   * Backs selector 1. The array length fixes the byte count of the input, but not necessarily the
   * character count of the result, because a multi-byte default charset may join several bytes
   * into one character.
   */
  private String decodeThird() {
    final byte[] pad2 = new byte[] { 
      (byte) 9177717, (byte) 6512, (byte) 2446692, (byte) 918113, (byte) 152948, (byte) 101,
      (byte) 96377172, (byte) 111, (byte) 63582059, (byte) 165717349, (byte) 1134, (byte) 26195, (byte) 1652,
      (byte) 91217249, (byte) 116, (byte) 10820725, (byte) 352371,
    };
    final String decoded = new String(pad2);
    return decoded;
  }
  
  /**
   * Backs selector 3; from here through decodeSeventh, each helper serves the selector one below
   * its ordinal name.
   */
  private String decodeFourth() {
    final byte[] pad3 = new byte[] {
      (byte) 81181045, (byte) 8752240, (byte) 100, (byte) 8012897, (byte) 9844, (byte) 101, (byte) 84,
      (byte) 342383, (byte) 1387, (byte) 22885, (byte) 191069038, (byte) 192844, (byte) 111, (byte) 741991,
      (byte) 64111, (byte) 3399285, (byte) 372,
    };
    final String decoded = new String(pad3);
    return decoded;
  }
  
  /**
   * Backs selector 4. The trailing comma after the last element is legal in an array initializer
   * and adds no element.
   */
  private String decodeFifth() {
    final byte[] pad4 = new byte[] {
      (byte) 229735, (byte) 804965, (byte) 15476, (byte) 3290180, (byte) 42678113, (byte) 371,
      (byte) 34408, (byte) 1122, (byte) 55151, (byte) 97, (byte) 29344626, (byte) 1202788, (byte) 68,
      (byte) 13925, (byte) 7183732, (byte) 1377, (byte) 10516841, (byte) 620, (byte) 48223091,
    };
    final String decoded = new String(pad4);
    return decoded;
  }
  
  /**
   * Backs selector 5 and holds the longest helper array, 25 bytes.
   */
  private String decodeSixth() {
    final byte[] pad5 = new byte[] {
      (byte) 35190, (byte) 25441, (byte) 209146220, (byte) 29311849, (byte) 100, (byte) 353,
      (byte) 235895412, (byte) 58725, (byte) 65, (byte) 1230947, (byte) 3170164, (byte) 1385, (byte) 886,
      (byte) 55428449, (byte) 116, (byte) 33129, (byte) 44911, (byte) 7278, (byte) 82, (byte) 272031589,
      (byte) 11377, (byte) 374389, (byte) 49509, (byte) 233331, (byte) 136552564,
    };
    final String decoded = new String(pad5);
    return decoded;
  }
  
  /**
   * Backs selector 6, the last selector served by a helper; selectors 7 through 28 build their
   * arrays inline in the switch.
   */
  private String decodeSeventh() {
    final byte[] pad6 = new byte[] {
      (byte) 1910, (byte) 7152737, (byte) 114524780, (byte) 1225382249, (byte) 100, (byte) 15216225,
      (byte) 9942900, (byte) 27888997, (byte) 1105476, (byte) 22625, (byte) 375673, (byte) 6515,
    };
    final String decoded = new String(pad6);
    return decoded;
  }
  
  // Each selector value maps to its own encoded text; unknown values fall to the default.
  @Override
  public final String toString()
  {
    // Every case ends in a return, so no branch falls through into the next one. The locals carry
    // a number per case because all cases share one block scope, and reusing a name would not
    // compile.
    switch (selector) {
    case 0:
      return decodeSecond();
    case 1:
      return decodeThird();
    case 2:
      return decodeFirst();
    case 3:
      return decodeFourth();
    case 4:
      return decodeFifth();
    case 5:
      return decodeSixth();
    case 6:
      return decodeSeventh();
    // From here on, each case repeats the helpers' pattern inline: build the array, decode it with
    // the default charset, and return the result.
    case 7:
      final byte[] pad7 = new byte[] {
        (byte) 106119286, (byte) 1854561, (byte) 50478956, (byte) 200023657, (byte) 100,
        (byte) 132692577, (byte) 524660, (byte) 869, (byte) 549189, (byte) 877, (byte) 353,
        (byte) 1897, (byte) 1132, (byte) 375858,
      };
      final String decoded7 = new String(pad7);
      return decoded7;
    case 8:
      final byte[] pad8 = new byte[] {
        (byte) 53317494, (byte) 72037, (byte) 4466, (byte) 904297, (byte) 463680614,
        (byte) 377, (byte) 91841360, (byte) 2665, (byte) 52621422,
      };
      final String decoded8 = new String(pad8);
      return decoded8;
    case 9:
      final byte[] pad9 = new byte[] {
        (byte) 246839926, (byte) 48993, (byte) 2770540, (byte) 4239977, (byte) 7524,
        (byte) 656993, (byte) 32372, (byte) 1858839141, (byte) 123268688, (byte) 16498, (byte) 5231,
        (byte) 2157, (byte) 1362946159, (byte) 174179, (byte) 1800047, (byte) 2007900516,
        (byte) 1847397,
      };
      final String decoded9 = new String(pad9);
      return decoded9;
    case 10:
      final byte[] pad10 = new byte[] {
        (byte) 255088, (byte) 3647282, (byte) 1044838, (byte) 23917135, (byte) 4274030,
        (byte) 117090, (byte) 4975, (byte) 26971745, (byte) 21467250, (byte) 264134244, (byte) 4694,
        (byte) 804012129, (byte) 876, (byte) 1886825, (byte) 100, (byte) 353, (byte) 136564,
        (byte) 119103845,
      };
      final String decoded10 = new String(pad10);
      return decoded10;
    case 11:
      final byte[] pad11 = new byte[] {
        (byte) 34338934, (byte) 613, (byte) 19121522, (byte) 105, (byte) 4454, (byte) 377,
        (byte) 441129555, (byte) 37289321, (byte) 25703, (byte) 362597742, (byte) 331105889,
        (byte) 1031179892, (byte) 117, (byte) 97138, (byte) 493413,
      };
      final String decoded11 = new String(pad11);
      return decoded11;
    case 12:
      final byte[] pad12 = new byte[] {
        (byte) 132160375, (byte) 2005032545, (byte) 134508, (byte) 108, (byte) 101,
        (byte) 40589172, (byte) 104347731, (byte) 1664117, (byte) 6115181, (byte) 3608429,
        (byte) 905057, (byte) 8050, (byte) 133161849,
      };
      final String decoded12 = new String(pad12);
      return decoded12;
    case 13:
      final byte[] pad13 = new byte[] {
        (byte) 34657, (byte) 15725, (byte) 3128943, (byte) 373, (byte) 111982, (byte) 116,
        (byte) 1781111, (byte) 789363305, (byte) 1862003, (byte) 105829, (byte) 579, (byte) 111,
        (byte) 55779949, (byte) 109, (byte) 248169, (byte) 6403187, (byte) 289395, (byte) 402793,
        (byte) 1903, (byte) 65601390,
      };
      final String decoded13 = new String(pad13);
      return decoded13;
    case 14:
      final byte[] pad14 = new byte[] {
        (byte) 360, (byte) 94479220, (byte) 5492, (byte) 111472, (byte) 18803,
        (byte) 2129970234, (byte) 691956527, (byte) 1049903, (byte) 368, (byte) 97, (byte) 121,
        (byte) 1842, (byte) 924526, (byte) 101, (byte) 22080887, (byte) 232494, (byte) 7011,
        (byte) 537101935, (byte) 1900653, (byte) 24192303, (byte) 887, (byte) 2405, (byte) 4194,
        (byte) 371, (byte) 249701, (byte) 1828225394, (byte) 118, (byte) 873, (byte) 473699,
        (byte) 379757413, (byte) 27632687,
      };
      final String decoded14 = new String(pad14);
      return decoded14;
    case 15:
      // This local byte fills two slots of the array; writing (byte) 51 at both positions would
      // give the same bytes, and editing the local changes both slots at once.
      final byte repeated15 = (byte) 51;
      final byte[] pad15 = new byte[] {
        (byte) 328, (byte) 53878, (byte) 14926, (byte) 101245809, (byte) 321800267, repeated15,
        (byte) 890, (byte) 22130, (byte) 1192909645, (byte) 2071386, repeated15, (byte) 424448890,
        (byte) 13085031, (byte) 344, (byte) 761197, (byte) 353, (byte) 2981487, (byte) 85,
        (byte) 1839180, (byte) 67, (byte) 2657, (byte) 105052276, (byte) 644662, (byte) 2517836,
        (byte) 689399379, (byte) 55, (byte) 878, (byte) 32659285, (byte) 3138, (byte) 35145,
        (byte) 10663790, (byte) 297324,
      };
      final String decoded15 = new String(pad15);
      return decoded15;
    case 16:
      final byte[] pad16 = new byte[] {
        (byte) 1242983, (byte) 2519909, (byte) 29812, (byte) 2370, (byte) 97, (byte) 8920428,
        (byte) 12641, (byte) 9838, (byte) 60771, (byte) 832357,
      };
      final String decoded16 = new String(pad16);
      return decoded16;
    case 17:
      final byte[] pad17 = new byte[] {
        (byte) 4739431, (byte) 5733, (byte) 116852, (byte) 1379156, (byte) 1816687,
        (byte) 1022786, (byte) 97, (byte) 500590, (byte) 3217003, (byte) 126067,
      };
      final String decoded17 = new String(pad17);
      return decoded17;
    case 18:
      // As in case 15, this local fills two array slots, so changing it changes both bytes of the
      // result together.
      final byte repeated18 = (byte) 105;
      final byte[] pad18 = new byte[] {
        (byte) 353, (byte) 385408099, (byte) 1225698403, (byte) 1647, (byte) 4842613,
        (byte) 878, (byte) 10952564, (byte) 780340822, (byte) 36049761, (byte) 65898860, repeated18,
        (byte) 612, (byte) 19809, (byte) 42886260, repeated18, (byte) 123503, (byte) 3694, (byte) 107331,
        (byte) 228449640, (byte) 25788001, (byte) 3673970, (byte) 202087, (byte) 43877,
        (byte) 10750835,
      };
      final String decoded18 = new String(pad18);
      return decoded18;
    case 19:
      final byte[] pad19 = new byte[] {
        (byte) 10345, (byte) 110, (byte) 20688998, (byte) 17263, (byte) 10566, (byte) 495205,
        (byte) 3188, (byte) 62563, (byte) 75044712,
      };
      final String decoded19 = new String(pad19);
      return decoded19;
    case 20:
      final byte[] pad20 = new byte[] {
        (byte) 1136227, (byte) 303249512, (byte) 5105249, (byte) 1212786, (byte) 132271975,
        (byte) 26981, (byte) 402035, (byte) 68, (byte) 333669, (byte) 779124, (byte) 3937,
        (byte) 9321, (byte) 620, (byte) 469619,
      };
      final String decoded20 = new String(pad20);
      return decoded20;
    case 21:
      final byte[] pad21 = new byte[] {
        (byte) 1379, (byte) 406376, (byte) 15201, (byte) 77915758, (byte) 67943, (byte) 1381,
        (byte) 658768, (byte) 228193, (byte) 13769331, (byte) 12403, (byte) 3959, (byte) 3695,
        (byte) 244890738, (byte) 18779492,
      };
      final String decoded21 = new String(pad21);
      return decoded21;
    case 22:
      final byte[] pad22 = new byte[] {
        (byte) 15413091, (byte) 22411880, (byte) 353, (byte) 792174, (byte) 871,
        (byte) 360355685, (byte) 336, (byte) 3723113, (byte) 22424686,
      };
      final String decoded22 = new String(pad22);
      return decoded22;
    case 23:
      final byte[] pad23 = new byte[] {
        (byte) 1795538038, (byte) 1377, (byte) 384238188, (byte) 1945697641, (byte) 1856612,
        (byte) 27821153, (byte) 589282932, (byte) 1854723685, (byte) 206184005, (byte) 877,
        (byte) 39777, (byte) 617, (byte) 2412,
      };
      final String decoded23 = new String(pad23);
      return decoded23;
    case 24:
      final byte[] pad24 = new byte[] {
        (byte) 115379062, (byte) 73579105, (byte) 16671852, (byte) 442854761, (byte) 100,
        (byte) 121953, (byte) 98301556, (byte) 23339109, (byte) 50251853, (byte) 3183, (byte) 354,
        (byte) 55188329, (byte) 19498092, (byte) 128613,
      };
      final String decoded24 = new String(pad24);
      return decoded24;
    case 25:
      final byte[] pad25 = new byte[] {
        (byte) 307299, (byte) 38248, (byte) 226358117, (byte) 99, (byte) 3435, (byte) 84,
        (byte) 26017400, (byte) 336626542, (byte) 29336137, (byte) 100,
      };
      final String decoded25 = new String(pad25);
      return decoded25;
    // Selector 26 has the largest array in the class, 39 bytes; with a multi-byte charset the
    // returned string may still be shorter than that.
    case 26:
      final byte[] pad26 = new byte[] {
        (byte) 3393, (byte) 26441, (byte) 3450, (byte) 609, (byte) 1368915, (byte) 115321,
        (byte) 67, (byte) 23511123, (byte) 491866, (byte) 74616911, (byte) 447681848, (byte) 1624,
        (byte) 2096, (byte) 2613, (byte) 165466, (byte) 375994967, (byte) 103497, (byte) 1679410,
        (byte) 3379, (byte) 46693995, (byte) 1180523, (byte) 5993, (byte) 8770868, (byte) 106850,
        (byte) 1607, (byte) 2927, (byte) 1100, (byte) 50348625, (byte) 90143057, (byte) 604751733,
        (byte) 887919, (byte) 3200090, (byte) 12234082, (byte) 350327635, (byte) 319094073,
        (byte) 12652904, (byte) 340734281, (byte) 131556696, (byte) 6485,
      };
      final String decoded26 = new String(pad26);
      return decoded26;
    case 27:
      final byte[] pad27 = new byte[] {
        (byte) 61892662, (byte) 144745265, (byte) 334765622, (byte) 13624, (byte) 2867,
        (byte) 51, (byte) 6730034, (byte) 4912, (byte) 1731580213, (byte) 56, (byte) 174898,
        (byte) 479903793,
      };
      final String decoded27 = new String(pad27);
      return decoded27;
    // Selector 28 is the highest value with its own case; 29 and every larger value go to the
    // default branch.
    case 28:
      final byte[] pad28 = new byte[] {
        (byte) 1891939, (byte) 993243503, (byte) 138003308, (byte) 13420, (byte) 227540325,
        (byte) 867, (byte) 1038125172, (byte) 3664, (byte) 129889, (byte) 121,
      };
      final String decoded28 = new String(pad28);
      return decoded28;
    // Reached for every selector not listed above, such as negatives and anything from 29 up. For
    // example, new CipherResult(-1) and new CipherResult(100) both land here.
    default:
      final byte[] padDefault = new byte[] {
        (byte) 23081313, (byte) 356, (byte) 65124, (byte) 3650, (byte) 779933537, (byte) 366,
        (byte) 6507,
      };
      // The same text comes back for all unmatched selectors, so a caller cannot tell from the
      // string which out-of-range value was stored; reading the public selector field is the only
      // way to distinguish them.
      final String decodedDefault = new String(padDefault);
      return decodedDefault;
    }
  }

}

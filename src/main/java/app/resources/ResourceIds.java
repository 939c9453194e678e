/*
 * Holds fixed tables of integer attribute ids as public int arrays, each followed by int constants
 * that name positions inside that array. Every field is static final and set once when the class
 * loads. The class is final and has only the implicit constructor. A position constant is
 * meaningful only for the array whose name it carries, because the same id often sits at different
 * positions in different arrays. Not every position gets a constant and some arrays have none.
 * Final fixes only the array reference: the elements stay writable, so storing into one changes it
 * for every reader.
 */
package app.resources;

/*
 * Attribute id arrays, each followed by the positions of single attributes within it.
 */
public final class ResourceIds {

    /**
     * Twenty-nine ids at positions 0 to 28, rising in value from first to last. Eighteen positions
     * have constants below; 4, 5, 6, 8, 11, 16, 18, 19, 21, 23 and 24 have none. For example
     * ATTRS_1_INDEX_28 is 28, the last slot, which holds 2130968844.
     */
    public static final int[] ATTRS_1 = new int[]{
        2130968627, 2130968628, 2130968629, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
        2130968674, 2130968676, 2130968681, 2130968682, 2130968702, 2130968720, 2130968721, 2130968722,
        2130968723, 2130968724, 2130968729, 2130968732, 2130968752, 2130968760, 2130968772, 2130968775,
        2130968776, 2130968804, 2130968807, 2130968835, 2130968844
    };
    /**
     * Each INDEX constant equals the number in its own name, so ATTRS_1[ATTRS_1_INDEX_13] is
     * ATTRS_1[13], which is 2130968720; inserting or removing an id anywhere before a named slot
     * shifts it, and every later constant must then be renumbered by hand.
     */
    public static final int ATTRS_1_INDEX_0 = 0;
    public static final int ATTRS_1_INDEX_1 = 1;
    public static final int ATTRS_1_INDEX_2 = 2;
    public static final int ATTRS_1_INDEX_3 = 3;
    /**
     * Positions 4 to 6 are skipped here, so the named slots are not contiguous and a constant
     * cannot be found by counting constants.
     */
    public static final int ATTRS_1_INDEX_7 = 7;
    public static final int ATTRS_1_INDEX_9 = 9;
    public static final int ATTRS_1_INDEX_10 = 10;
    public static final int ATTRS_1_INDEX_12 = 12;
    public static final int ATTRS_1_INDEX_13 = 13;
    public static final int ATTRS_1_INDEX_14 = 14;
    public static final int ATTRS_1_INDEX_15 = 15;
    public static final int ATTRS_1_INDEX_17 = 17;
    public static final int ATTRS_1_INDEX_20 = 20;
    public static final int ATTRS_1_INDEX_22 = 22;
    public static final int ATTRS_1_INDEX_25 = 25;
    public static final int ATTRS_1_INDEX_26 = 26;
    public static final int ATTRS_1_INDEX_27 = 27;
    public static final int ATTRS_1_INDEX_28 = 28;

    /**
     * Single-element array with one constant, 0; ATTRS_3 below has the same shape with a different
     * id, and 16842931 reappears as the first id of ATTRS_19.
     */
    public static final int[] ATTRS_2 = new int[]{
        16842931
    };
    public static final int ATTRS_2_INDEX_0 = 0;

    public static final int[] ATTRS_3 = new int[]{
        16843071
    };
    public static final int ATTRS_3_INDEX_0 = 0;

    /**
     * Empty array with no constants: its length is 0, so indexing it at any position throws
     * ArrayIndexOutOfBoundsException. ATTRS_8 is empty in the same way.
     */
    public static final int[] ATTRS_4 = new int[]{
    };

    /**
     * Six ids. Five of them, 2130968627, 2130968628, 2130968720, 2130968807 and 2130968844, also
     * occur in ATTRS_1, but at positions 0, 1, 13, 26 and 28 there. So ATTRS_5_INDEX_3 = 3 reaches
     * 2130968720 here, while the same id needs ATTRS_1_INDEX_13 in ATTRS_1; swapping the two
     * constants reads the wrong slot. Position 1 has no constant.
     */
    public static final int[] ATTRS_5 = new int[]{
        2130968627, 2130968628, 2130968653, 2130968720, 2130968807, 2130968844
    };
    public static final int ATTRS_5_INDEX_0 = 0;
    public static final int ATTRS_5_INDEX_2 = 2;
    public static final int ATTRS_5_INDEX_3 = 3;
    public static final int ATTRS_5_INDEX_4 = 4;
    public static final int ATTRS_5_INDEX_5 = 5;

    /**
     * Two ids with no position constants.
     */
    public static final int[] ATTRS_6 = new int[]{
        2130968704, 2130968730
    };

    /**
     * Eight ids with a constant for every position from 0 to 7.
     */
    public static final int[] ATTRS_7 = new int[]{
        16842994, 2130968641, 2130968642, 2130968741, 2130968742, 2130968757, 2130968794, 2130968795
    };
    public static final int ATTRS_7_INDEX_0 = 0;
    public static final int ATTRS_7_INDEX_1 = 1;
    public static final int ATTRS_7_INDEX_2 = 2;
    public static final int ATTRS_7_INDEX_3 = 3;
    public static final int ATTRS_7_INDEX_4 = 4;
    public static final int ATTRS_7_INDEX_5 = 5;
    public static final int ATTRS_7_INDEX_6 = 6;
    public static final int ATTRS_7_INDEX_7 = 7;

    public static final int[] ATTRS_8 = new int[]{
    };

    /**
     * Four ids; position 0, holding 16843033, has no constant, so the constants start at 1.
     */
    public static final int[] ATTRS_9 = new int[]{
        16843033, 2130968800, 2130968833, 2130968834
    };
    public static final int ATTRS_9_INDEX_1 = 1;
    public static final int ATTRS_9_INDEX_2 = 2;
    public static final int ATTRS_9_INDEX_3 = 3;

    /**
     * Four ids with constants 0 to 3; the first id, 16843074, is also the id at position 2 of
     * ATTRS_29.
     */
    public static final int[] ATTRS_10 = new int[]{
        16843074, 2130968830, 2130968831, 2130968832
    };
    public static final int ATTRS_10_INDEX_0 = 0;
    public static final int ATTRS_10_INDEX_1 = 1;
    public static final int ATTRS_10_INDEX_2 = 2;
    public static final int ATTRS_10_INDEX_3 = 3;

    /**
     * Seven ids with constants for every position from 0 to 6.
     */
    public static final int[] ATTRS_11 = new int[]{
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_11_INDEX_6 = 6;

    /**
     * Twenty-two ids at positions 0 to 21. Constants cover 1 to 15 plus 18 and 19; positions 0,
     * 16, 17, 20 and 21 have none. The ids at 16, 17, 20 and 21 (2130968707, 2130968716,
     * 2130968813, 2130968824) are the last four ids of ATTRS_30, where they sit at 12 to 15 and do
     * have constants.
     */
    public static final int[] ATTRS_12 = new int[]{
        16842804, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626, 2130968687, 2130968688,
        2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130968703, 2130968705,
        2130968707, 2130968716, 2130968734, 2130968736, 2130968813, 2130968824
    };
    public static final int ATTRS_12_INDEX_1 = 1;
    public static final int ATTRS_12_INDEX_2 = 2;
    public static final int ATTRS_12_INDEX_3 = 3;
    public static final int ATTRS_12_INDEX_4 = 4;
    public static final int ATTRS_12_INDEX_5 = 5;
    public static final int ATTRS_12_INDEX_6 = 6;
    public static final int ATTRS_12_INDEX_7 = 7;
    public static final int ATTRS_12_INDEX_8 = 8;
    public static final int ATTRS_12_INDEX_9 = 9;
    public static final int ATTRS_12_INDEX_10 = 10;
    public static final int ATTRS_12_INDEX_11 = 11;
    public static final int ATTRS_12_INDEX_12 = 12;
    public static final int ATTRS_12_INDEX_13 = 13;
    public static final int ATTRS_12_INDEX_14 = 14;
    public static final int ATTRS_12_INDEX_15 = 15;
    public static final int ATTRS_12_INDEX_18 = 18;
    public static final int ATTRS_12_INDEX_19 = 19;

    /**
     * The largest table: 127 ids at positions 0 to 126. Only fourteen positions have constants: 0,
     * 1, 86 and the last eleven, 116 to 126. ATTRS_13_INDEX_116 lands on 2130968854, and
     * ATTRS_13_INDEX_126 on the final id, 2130968865.
     */
    public static final int[] ATTRS_13 = new int[]{
        16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
        2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
        2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
        2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
        2130968607, 2130968608, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968621,
        2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968643, 2130968644,
        2130968650, 2130968651, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
        2130968663, 2130968664, 2130968665, 2130968666, 2130968675, 2130968678, 2130968679, 2130968680,
        2130968683, 2130968685, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968722,
        2130968728, 2130968737, 2130968738, 2130968739, 2130968740, 2130968743, 2130968744, 2130968745,
        2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968768, 2130968769,
        2130968770, 2130968771, 2130968773, 2130968780, 2130968781, 2130968782, 2130968783, 2130968786,
        2130968787, 2130968788, 2130968789, 2130968797, 2130968798, 2130968811, 2130968814, 2130968815,
        2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823,
        2130968845, 2130968846, 2130968847, 2130968848, 2130968854, 2130968856, 2130968857, 2130968858,
        2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865
    };
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    /**
     * Position 86 follows from the rows of eight ids above: the row starting at position 80 holds
     * 2130968746 to 2130968751 at 80 to 85, then 2130968768 at 86.
     */
    public static final int ATTRS_13_INDEX_86 = 86;
    public static final int ATTRS_13_INDEX_116 = 116;
    public static final int ATTRS_13_INDEX_117 = 117;
    public static final int ATTRS_13_INDEX_118 = 118;
    public static final int ATTRS_13_INDEX_119 = 119;
    public static final int ATTRS_13_INDEX_120 = 120;
    public static final int ATTRS_13_INDEX_121 = 121;
    public static final int ATTRS_13_INDEX_122 = 122;
    public static final int ATTRS_13_INDEX_123 = 123;
    public static final int ATTRS_13_INDEX_124 = 124;
    public static final int ATTRS_13_INDEX_125 = 125;
    public static final int ATTRS_13_INDEX_126 = 126;

    /**
     * One id with constant 0.
     */
    public static final int[] ATTRS_14 = new int[]{
        2130968616
    };
    public static final int ATTRS_14_INDEX_0 = 0;

    /**
     * Four ids with constants 0 to 3; ATTRS_16 below has the same shape.
     */
    public static final int[] ATTRS_15 = new int[]{
        16843016, 2130968647, 2130968648, 2130968649
    };
    public static final int ATTRS_15_INDEX_0 = 0;
    public static final int ATTRS_15_INDEX_1 = 1;
    public static final int ATTRS_15_INDEX_2 = 2;
    public static final int ATTRS_15_INDEX_3 = 3;

    public static final int[] ATTRS_16 = new int[]{
        16843015, 2130968639, 2130968645, 2130968646
    };
    public static final int ATTRS_16_INDEX_0 = 0;
    public static final int ATTRS_16_INDEX_1 = 1;
    public static final int ATTRS_16_INDEX_2 = 2;
    public static final int ATTRS_16_INDEX_3 = 3;

    /**
     * Eight ids and no position constants.
     */
    public static final int[] ATTRS_17 = new int[]{
        2130968619, 2130968620, 2130968632, 2130968656, 2130968691, 2130968718, 2130968796, 2130968826
    };

    /**
     * Nine ids with constants for every position from 0 to 8.
     */
    public static final int[] ATTRS_18 = new int[]{
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968682, 2130968684, 2130968755, 2130968792
    };
    public static final int ATTRS_18_INDEX_0 = 0;
    public static final int ATTRS_18_INDEX_1 = 1;
    public static final int ATTRS_18_INDEX_2 = 2;
    public static final int ATTRS_18_INDEX_3 = 3;
    public static final int ATTRS_18_INDEX_4 = 4;
    public static final int ATTRS_18_INDEX_5 = 5;
    public static final int ATTRS_18_INDEX_6 = 6;
    public static final int ATTRS_18_INDEX_7 = 7;
    public static final int ATTRS_18_INDEX_8 = 8;

    /**
     * Four ids with no constants; the first id, 16842931, is also the only id of ATTRS_2.
     */
    public static final int[] ATTRS_19 = new int[]{
        16842931, 16842996, 16842997, 16843137
    };

    /**
     * Two ids, both with constants.
     */
    public static final int[] ATTRS_20 = new int[]{
        16843436, 16843437
    };
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_20_INDEX_1 = 1;

    /**
     * Six ids with constants 0 to 5. Five of them also appear in ATTRS_22, but shifted: 16842766
     * is at 0 here and at 1 there, and 16843156 is at 2 here and at 4 there. The last id,
     * 16843232, does not appear in ATTRS_22.
     */
    public static final int[] ATTRS_21 = new int[]{
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int ATTRS_21_INDEX_0 = 0;
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_21_INDEX_5 = 5;

    /**
     * Twenty-three ids with a constant for each position from 0 to 22; with every slot named,
     * adding or removing an id means renumbering every constant after that point.
     */
    public static final int[] ATTRS_22 = new int[]{
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968610, 2130968618, 2130968668,
        2130968725, 2130968726, 2130968762, 2130968791, 2130968849
    };
    public static final int ATTRS_22_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_1 = 1;
    public static final int ATTRS_22_INDEX_2 = 2;
    public static final int ATTRS_22_INDEX_3 = 3;
    public static final int ATTRS_22_INDEX_4 = 4;
    public static final int ATTRS_22_INDEX_5 = 5;
    public static final int ATTRS_22_INDEX_6 = 6;
    public static final int ATTRS_22_INDEX_7 = 7;
    public static final int ATTRS_22_INDEX_8 = 8;
    public static final int ATTRS_22_INDEX_9 = 9;
    public static final int ATTRS_22_INDEX_10 = 10;
    public static final int ATTRS_22_INDEX_11 = 11;
    public static final int ATTRS_22_INDEX_12 = 12;
    public static final int ATTRS_22_INDEX_13 = 13;
    public static final int ATTRS_22_INDEX_14 = 14;
    public static final int ATTRS_22_INDEX_15 = 15;
    public static final int ATTRS_22_INDEX_16 = 16;
    public static final int ATTRS_22_INDEX_17 = 17;
    public static final int ATTRS_22_INDEX_18 = 18;
    public static final int ATTRS_22_INDEX_19 = 19;
    public static final int ATTRS_22_INDEX_20 = 20;
    public static final int ATTRS_22_INDEX_21 = 21;
    public static final int ATTRS_22_INDEX_22 = 22;

    /**
     * Nine ids; only positions 1, 5, 7 and 8 have constants, and ATTRS_23_INDEX_5 = 5 picks
     * 16843056.
     */
    public static final int[] ATTRS_23 = new int[]{
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968774, 2130968802
    };
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_23_INDEX_8 = 8;

    /**
     * Three ids; position 1, holding 16843465, has no constant, so the constants are 0 and 2.
     */
    public static final int[] ATTRS_24 = new int[]{
        16843126, 16843465, 2130968763
    };
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_2 = 2;

    /**
     * One id and no constant.
     */
    public static final int[] ATTRS_25 = new int[]{
        2130968801
    };

    /**
     * Two ids, both with constants.
     */
    public static final int[] ATTRS_26 = new int[]{
        2130968764, 2130968767
    };
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_1 = 1;

    /**
     * Seventeen ids with constants for every position from 0 to 16; ATTRS_27_INDEX_16 is the last
     * slot, 2130968855.
     */
    public static final int[] ATTRS_27 = new int[]{
        16842970, 16843039, 16843296, 16843364, 2130968652, 2130968667, 2130968677, 2130968719,
        2130968727, 2130968735, 2130968777, 2130968778, 2130968784, 2130968785, 2130968803, 2130968808,
        2130968855
    };
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_6 = 6;
    public static final int ATTRS_27_INDEX_7 = 7;
    public static final int ATTRS_27_INDEX_8 = 8;
    public static final int ATTRS_27_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_10 = 10;
    public static final int ATTRS_27_INDEX_11 = 11;
    public static final int ATTRS_27_INDEX_12 = 12;
    public static final int ATTRS_27_INDEX_13 = 13;
    public static final int ATTRS_27_INDEX_14 = 14;
    public static final int ATTRS_27_INDEX_15 = 15;
    public static final int ATTRS_27_INDEX_16 = 16;

    /**
     * Five ids with constants 0 to 4; the id at position 1, 16843126, is also the first id of
     * ATTRS_24.
     */
    public static final int[] ATTRS_28 = new int[]{
        16842930, 16843126, 16843131, 16843362, 2130968772
    };
    public static final int ATTRS_28_INDEX_0 = 0;
    public static final int ATTRS_28_INDEX_1 = 1;
    public static final int ATTRS_28_INDEX_2 = 2;
    public static final int ATTRS_28_INDEX_3 = 3;
    public static final int ATTRS_28_INDEX_4 = 4;

    /**
     * Fourteen ids with no position constants.
     */
    public static final int[] ATTRS_29 = new int[]{
        16843044, 16843045, 16843074, 2130968793, 2130968799, 2130968809, 2130968810, 2130968812,
        2130968827, 2130968828, 2130968829, 2130968850, 2130968851, 2130968852
    };

    /**
     * Sixteen ids at positions 0 to 15. Constants cover 0 to 5 and 10 to 15; positions 6 to 9,
     * holding 16843105 to 16843108, have none.
     */
    public static final int[] ATTRS_30 = new int[]{
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130968707, 2130968716, 2130968813, 2130968824
    };
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_30_INDEX_10 = 10;
    public static final int ATTRS_30_INDEX_11 = 11;
    public static final int ATTRS_30_INDEX_12 = 12;
    public static final int ATTRS_30_INDEX_13 = 13;
    public static final int ATTRS_30_INDEX_14 = 14;
    public static final int ATTRS_30_INDEX_15 = 15;

    /**
     * Thirty ids; every position except 1, which holds 16843072, has a constant, running 0 and
     * then 2 up to 29.
     */
    public static final int[] ATTRS_31 = new int[]{
        16842927, 16843072, 2130968640, 2130968654, 2130968655, 2130968669, 2130968670, 2130968671,
        2130968672, 2130968673, 2130968674, 2130968752, 2130968753, 2130968754, 2130968756, 2130968758,
        2130968759, 2130968772, 2130968804, 2130968805, 2130968806, 2130968835, 2130968836, 2130968837,
        2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843
    };
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_31_INDEX_3 = 3;
    public static final int ATTRS_31_INDEX_4 = 4;
    public static final int ATTRS_31_INDEX_5 = 5;
    public static final int ATTRS_31_INDEX_6 = 6;
    public static final int ATTRS_31_INDEX_7 = 7;
    public static final int ATTRS_31_INDEX_8 = 8;
    public static final int ATTRS_31_INDEX_9 = 9;
    public static final int ATTRS_31_INDEX_10 = 10;
    public static final int ATTRS_31_INDEX_11 = 11;
    public static final int ATTRS_31_INDEX_12 = 12;
    public static final int ATTRS_31_INDEX_13 = 13;
    public static final int ATTRS_31_INDEX_14 = 14;
    public static final int ATTRS_31_INDEX_15 = 15;
    public static final int ATTRS_31_INDEX_16 = 16;
    public static final int ATTRS_31_INDEX_17 = 17;
    public static final int ATTRS_31_INDEX_18 = 18;
    public static final int ATTRS_31_INDEX_19 = 19;
    public static final int ATTRS_31_INDEX_20 = 20;
    public static final int ATTRS_31_INDEX_21 = 21;
    public static final int ATTRS_31_INDEX_22 = 22;
    public static final int ATTRS_31_INDEX_23 = 23;
    public static final int ATTRS_31_INDEX_24 = 24;
    public static final int ATTRS_31_INDEX_25 = 25;
    public static final int ATTRS_31_INDEX_26 = 26;
    public static final int ATTRS_31_INDEX_27 = 27;
    public static final int ATTRS_31_INDEX_28 = 28;
    public static final int ATTRS_31_INDEX_29 = 29;

    /**
     * Five ids; only 0 and 4 have constants, and ATTRS_32_INDEX_4 is the last slot, 2130968825.
     */
    public static final int[] ATTRS_32 = new int[]{
        16842752, 16842970, 2130968765, 2130968766, 2130968825
    };
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_4 = 4;

    /**
     * Three ids, each with its own constant.
     */
    public static final int[] ATTRS_33 = new int[]{
        16842964, 2130968630, 2130968631
    };
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_33_INDEX_1 = 1;
    public static final int ATTRS_33_INDEX_2 = 2;

    /**
     * Three ids, each with its own constant; 16842960 is also at position 1 of ATTRS_21 and
     * position 2 of ATTRS_22.
     */
    public static final int[] ATTRS_34 = new int[]{
        16842960, 16842994, 16842995
    };
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_34_INDEX_2 = 2;
}

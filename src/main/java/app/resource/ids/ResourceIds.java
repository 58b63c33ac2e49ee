/*
 * Holds fixed tables of int values and int position constants, with no methods and no state beyond
 * these static fields. Every int[] field lists its values in strictly ascending order, so no array
 * repeats a value, and where an array mixes eight-digit and ten-digit values the eight-digit ones
 * come first. The index constants run from 0 to 64 and are plain positions; nothing in the class
 * records which array a given constant is meant to be read with, so that pairing lives entirely in
 * the calling code. The arrays are created once, when the class is initialized, and every reader
 * shares them.
 */
package app.resource.ids;

// Attribute id arrays and the indices of single attributes within them.
public final class ResourceIds
{
    /**
     * Twenty-nine entries, so only positions 0 to 28 are valid; reading position 36, the value of
     * indexA6, from this array would throw ArrayIndexOutOfBoundsException. final fixes only the
     * array reference, so an element written by any caller changes the value every other reader
     * sees.
     */
    public static final int[] themeAttrIds =
    {
        2130968645, 2130968652, 2130968653, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802,
        2130968803, 2130968841, 2130968869, 2130968870, 2130968900, 2130968995, 2130969002, 2130969008,
        2130969009, 2130969012, 2130969024, 2130969044, 2130969166, 2130969248, 2130969305, 2130969322,
        2130969323, 2130969412, 2130969416, 2130969514, 2130969526,
    };
    /**
     * These int fields are compile-time constants, so other classes get the number copied in when
     * they are compiled; after renumbering one, recompile every class that uses it or that class
     * keeps reading the old position. Equal values such as indexA3 and indexA5, both 0, stay
     * separate names and can be renumbered one at a time.
     */
    public static final int
            indexA0 = 18,
            indexA3 = 0,
            indexA5 = 0,
            indexA6 = 36;
    /**
     * The uppercase 0-suffixed constants climb one per letter from indexA0 = 18 to indexT0 = 37,
     * skip 38, and go on from indexU0 = 39 to indexW0 = 41; an array read with one of them needs
     * more entries than its value, for example at least 20 for indexB0 = 19.
     */
    public static final int
            indexB0 = 19,
            indexB1 = 0,
            indexB2 = 0,
            indexB3 = 1,
            indexB5 = 1,
            indexB6 = 37;
    /**
     * The 6-suffixed constants step one per letter from indexA6 = 36 to indexS6 = 54, jump to
     * indexT6 = 57 and end at indexZ6 = 63, while indexLowerA6 = 10 to indexLowerZ6 = 35 fill the
     * values below, so together they cover 10 to 63 apart from 55 and 56.
     */
    public static final int
            indexC0 = 20,
            indexC1 = 1,
            indexC2 = 1,
            indexC5 = 2,
            indexC6 = 38;
    /**
     * Unsuffixed constants form two runs, indexD = 0 to indexJ = 6 and indexO = 0 to indexZ = 11,
     * so the value alone cannot show which run, or which array, a constant serves; indexD and
     * indexO are both 0.
     */
    public static final int
            indexD = 0,
            indexD0 = 21,
            indexD2 = 2,
            indexD3 = 0,
            indexD5 = 3,
            indexD6 = 39;
    /**
     * The 4-suffixed run starts at indexE4 = 0 and rises one per letter to indexL4 = 7; the later
     * constants with that suffix, indexT4, indexV4 and indexZ4, are each 0 again.
     */
    public static final int
            indexE = 1,
            indexE0 = 22,
            indexE1 = 0,
            indexE2 = 3,
            indexE3 = 1,
            indexE4 = 0,
            indexE5 = 4,
            indexE6 = 40;
    /**
     * The uppercase 3 suffix appears only in short runs that restart at 0: indexA3 and indexB3 are
     * 0 and 1, and indexD3 to indexF3, indexH3 to indexJ3 and indexM3 to indexO3 each run 0 to 2.
     */
    public static final int
            indexF = 2,
            indexF0 = 23,
            indexF1 = 1,
            indexF2 = 4,
            indexF3 = 2,
            indexF4 = 1,
            indexF5 = 5,
            indexF6 = 41;
    /**
     * Inside one letter the values are unrelated: indexG1 and indexG4 are both 2 while indexG2 is
     * 5 and indexG5 is 6, because each suffix keeps its own count.
     */
    public static final int
            indexG = 3,
            indexG0 = 24,
            indexG1 = 2,
            indexG2 = 5,
            indexG4 = 2,
            indexG5 = 6,
            indexG6 = 42;
    public static final int
            indexH = 4,
            indexH0 = 25,
            indexH1 = 3,
            indexH2 = 6,
            indexH3 = 0,
            indexH4 = 3,
            indexH5 = 7,
            indexH6 = 43;
    public static final int
            indexI = 5,
            indexI0 = 26,
            indexI1 = 4,
            indexI2 = 7,
            indexI3 = 1,
            indexI4 = 4,
            indexI5 = 8,
            indexI6 = 44;
    public static final int
            indexJ = 6,
            indexJ0 = 27,
            indexJ1 = 5,
            indexJ2 = 8,
            indexJ3 = 2,
            indexJ4 = 5,
            indexJ5 = 9,
            indexJ6 = 45;
    /**
     * indexK5 = 10 ends the unbroken 5-suffixed run from indexA5 = 0; indexL5 = 12 and indexM5 =
     * 14 follow, so 11 and 13 have no name in that series.
     */
    public static final int
            indexK0 = 28,
            indexK1 = 6,
            indexK2 = 9,
            indexK4 = 6,
            indexK5 = 10,
            indexK6 = 46;
    public static final int
            indexL0 = 29,
            indexL1 = 7,
            indexL2 = 10,
            indexL4 = 7,
            indexL5 = 12,
            indexL6 = 47;
    public static final int
            indexM0 = 30,
            indexM1 = 8,
            indexM2 = 11,
            indexM3 = 0,
            indexM5 = 14,
            indexM6 = 48;
    /**
     * No indexN5 exists; the next 5-suffixed constant, indexO5, restarts at 0, and indexQ5 after
     * it is 0 as well.
     */
    public static final int
            indexN0 = 31,
            indexN1 = 9,
            indexN2 = 12,
            indexN3 = 1,
            indexN6 = 49;
    public static final int
            indexO = 0,
            indexO0 = 32,
            indexO1 = 10,
            indexO2 = 13,
            indexO3 = 2,
            indexO5 = 0,
            indexO6 = 50;
    /**
     * After indexQ1 = 12 the 1-suffixed values jump to indexR1 = 15 and indexS1 = 16, leaving 13
     * and 14 unnamed.
     */
    public static final int
            indexP = 1,
            indexP0 = 33,
            indexP1 = 11,
            indexP2 = 14,
            indexP6 = 51;
    /**
     * After indexQ5 = 0, the constants indexR5 to indexZ5 rise from 1 to 9 with no gap.
     */
    public static final int
            indexQ = 2,
            indexQ0 = 34,
            indexQ1 = 12,
            indexQ2 = 15,
            indexQ5 = 0,
            indexQ6 = 52;
    /**
     * The 2-suffixed run from indexB2 = 0 reaches indexR2 = 16, then continues at indexS2 = 19 and
     * indexT2 = 20, skipping 17 and 18.
     */
    public static final int
            indexR = 3,
            indexR0 = 35,
            indexR1 = 15,
            indexR2 = 16,
            indexR5 = 1,
            indexR6 = 53;
    public static final int
            indexS = 4,
            indexS0 = 36,
            indexS1 = 16,
            indexS2 = 19,
            indexS5 = 2,
            indexS6 = 54,
            indexT = 5,
            indexT0 = 37,
            indexT2 = 20,
            indexT4 = 0,
            indexT5 = 3,
            indexT6 = 57;
    /**
     * indexU1 = 0, indexW1 = 0 and indexX1 = 1 open further 1-suffixed runs, and indexV2 = 0,
     * indexW2 = 1, indexX2 = 2 do the same for suffix 2, apart from the longer runs above.
     */
    public static final int
            indexU = 6,
            indexU0 = 39,
            indexU1 = 0,
            indexU5 = 4,
            indexU6 = 58,
            indexV = 7,
            indexV0 = 40,
            indexV2 = 0,
            indexV4 = 0,
            indexV5 = 5,
            indexV6 = 59;
    public static final int
            indexW = 8,
            indexW0 = 41,
            indexW1 = 0,
            indexW2 = 1,
            indexW4 = 1,
            indexW5 = 6,
            indexW6 = 60;
    public static final int
            indexX = 9,
            indexX1 = 1,
            indexX2 = 2,
            indexX4 = 2,
            indexX5 = 7,
            indexX6 = 61;
    /**
     * indexY0 = 0 and indexZ0 = 1 sit far below indexW0 = 41, so the uppercase 0 suffix does not
     * form one continuous count.
     */
    public static final int
            indexY = 10,
            indexY0 = 0,
            indexY5 = 8,
            indexY6 = 62;
    /**
     * indexZ6 = 63 is the top of the uppercase 6 run; an array read with it needs at least 64
     * entries.
     */
    public static final int
            indexZ = 11,
            indexZ0 = 1,
            indexZ2 = 1,
            indexZ4 = 0,
            indexZ5 = 9,
            indexZ6 = 63;
    /**
     * Eight entries, positions 0 to 7; its first value, 16842994, also sits at position 1 of both
     * idSetU4 and idSetLowerN7.
     */
    public static final int[] gradientAttrIds =
    {
        16842994, 2130968699, 2130968700, 2130969155, 2130969156, 2130969243, 2130969374, 2130969376,
    };
    /**
     * indexLowerA7 = 64 is the largest index constant in the class and is valid only against an
     * array with at least 65 entries; idSetP5 has exactly 65, positions 0 to 64.
     */
    public static final int
            indexLowerA0 = 12,
            indexLowerA1 = 2,
            indexLowerA3 = 2,
            indexLowerA5 = 1,
            indexLowerA6 = 10,
            indexLowerA7 = 64;
    public static final int
            indexLowerB0 = 13,
            indexLowerB1 = 3,
            indexLowerB2 = 0,
            indexLowerB3 = 3,
            indexLowerB5 = 2,
            indexLowerB6 = 11;
    /**
     * indexLowerC7 = 0 through indexLowerE7 = 2 share the 7 suffix with indexLowerA7 = 64 yet sit
     * at the opposite end of the range, so the suffix says nothing about size.
     */
    public static final int
            indexLowerC0 = 14,
            indexLowerC1 = 4,
            indexLowerC2 = 1,
            indexLowerC3 = 4,
            indexLowerC5 = 3,
            indexLowerC6 = 12,
            indexLowerC7 = 0;
    /**
     * The lowercase 3 run from indexLowerA3 = 2 to indexLowerG3 = 9 skips 5, between indexLowerC3
     * = 4 and indexLowerD3 = 6; the later run indexLowerI3 = 0 to indexLowerR3 = 9 has no gap.
     */
    public static final int
            indexLowerD0 = 15,
            indexLowerD1 = 5,
            indexLowerD2 = 2,
            indexLowerD3 = 6,
            indexLowerD5 = 4,
            indexLowerD6 = 13,
            indexLowerD7 = 1;
    /**
     * indexLowerA5 = 1 to indexLowerY5 = 25 rise one per letter with no gap, so the lowercase 5
     * run names positions 1 to 25 but never 0.
     */
    public static final int
            indexLowerE0 = 16,
            indexLowerE1 = 6,
            indexLowerE3 = 7,
            indexLowerE5 = 5,
            indexLowerE6 = 14,
            indexLowerE7 = 2;
    public static final int
            indexLowerF3 = 8,
            indexLowerF5 = 6,
            indexLowerF6 = 15;
    public static final int
            indexLowerG3 = 9,
            indexLowerG5 = 7,
            indexLowerG6 = 16;
    public static final int
            indexLowerH1 = 0,
            indexLowerH4 = 0,
            indexLowerH5 = 8,
            indexLowerH6 = 17;
    /**
     * indexLowerI0 = 0 starts a lowercase 0 run that reaches indexLowerZ0 = 17 without a gap,
     * reusing the values 12 to 16 already held by indexLowerA0 to indexLowerE0.
     */
    public static final int
            indexLowerI0 = 0,
            indexLowerI1 = 1,
            indexLowerI3 = 0,
            indexLowerI5 = 9,
            indexLowerI6 = 18;
    public static final int
            indexLowerJ0 = 1,
            indexLowerJ3 = 1,
            indexLowerJ5 = 10,
            indexLowerJ6 = 19;
    /**
     * The lowercase 1 suffix has three runs: indexLowerA1 to indexLowerE1 hold 2 to 6,
     * indexLowerH1 and indexLowerI1 hold 0 and 1, and indexLowerK1 to indexLowerM1 hold 0 to 2.
     */
    public static final int
            indexLowerK0 = 2,
            indexLowerK1 = 0,
            indexLowerK3 = 2,
            indexLowerK5 = 11,
            indexLowerK6 = 20;
    public static final int
            indexLowerL = 0,
            indexLowerL0 = 3,
            indexLowerL1 = 1,
            indexLowerL3 = 3,
            indexLowerL5 = 12,
            indexLowerL6 = 21;
    public static final int
            indexLowerM = 1,
            indexLowerM0 = 4,
            indexLowerM1 = 2,
            indexLowerM3 = 4,
            indexLowerM5 = 13,
            indexLowerM6 = 22;
    public static final int
            indexLowerN = 2,
            indexLowerN0 = 5,
            indexLowerN3 = 5,
            indexLowerN4 = 0,
            indexLowerN5 = 14,
            indexLowerN6 = 23;
    public static final int
            indexLowerO = 3,
            indexLowerO0 = 6,
            indexLowerO3 = 6,
            indexLowerO5 = 15,
            indexLowerO6 = 24;
    public static final int
            indexLowerP = 4,
            indexLowerP0 = 7,
            indexLowerP3 = 7,
            indexLowerP5 = 16,
            indexLowerP6 = 25;
    /**
     * indexLowerQ4 = 0 starts a lowercase 4 run that climbs one per letter to indexLowerZ4 = 9;
     * indexLowerH4 and indexLowerN4 before it are lone 0 values.
     */
    public static final int
            indexLowerQ = 5,
            indexLowerQ0 = 8,
            indexLowerQ3 = 8,
            indexLowerQ4 = 0,
            indexLowerQ5 = 17,
            indexLowerQ6 = 26;
    public static final int
            indexLowerR = 6,
            indexLowerR0 = 9,
            indexLowerR3 = 9,
            indexLowerR4 = 1,
            indexLowerR5 = 18,
            indexLowerR6 = 27;
    public static final int
            indexLowerS = 7,
            indexLowerS0 = 10,
            indexLowerS4 = 2,
            indexLowerS5 = 19,
            indexLowerS6 = 28;
    public static final int
            indexLowerT0 = 11,
            indexLowerT2 = 0,
            indexLowerT4 = 3,
            indexLowerT5 = 20,
            indexLowerT6 = 29;
    public static final int
            indexLowerU0 = 12,
            indexLowerU2 = 1,
            indexLowerU3 = 0,
            indexLowerU4 = 4,
            indexLowerU5 = 21,
            indexLowerU6 = 30;
    /**
     * indexLowerV = 0 and indexLowerW = 1 form a lowercase unsuffixed run separate from
     * indexLowerL = 0 to indexLowerS = 7.
     */
    public static final int
            indexLowerV = 0,
            indexLowerV0 = 13,
            indexLowerV2 = 2,
            indexLowerV3 = 1,
            indexLowerV4 = 5,
            indexLowerV5 = 22,
            indexLowerV6 = 31;
    public static final int
            indexLowerW = 1,
            indexLowerW0 = 14,
            indexLowerW2 = 3,
            indexLowerW4 = 6,
            indexLowerW5 = 23,
            indexLowerW6 = 32;
    public static final int
            indexLowerX0 = 15,
            indexLowerX3 = 0,
            indexLowerX4 = 7,
            indexLowerX5 = 24,
            indexLowerX6 = 33;
    public static final int
            indexLowerY0 = 16,
            indexLowerY3 = 1,
            indexLowerY4 = 8,
            indexLowerY5 = 25,
            indexLowerY6 = 34;
    /**
     * indexLowerZ2 = 0 and indexLowerZ4 = 9 close the index constants; every field from here to
     * the end is an array.
     */
    public static final int
            indexLowerZ0 = 17,
            indexLowerZ2 = 0,
            indexLowerZ4 = 9,
            indexLowerZ6 = 35;
    /**
     * Six entries, all eight-digit; idSetUpperO4 holds the same six in the same order, but each
     * initializer builds its own array, so a write through one does not show through the other.
     */
    public static final int[] paddingAttrIds =
    {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };
    /**
     * Two entries; 16843161 at position 1 is position 0 of listAttrIds and the only entry of
     * idSetUpperP4, and 16842960 at position 0 also opens idSetUpperN4, idSetLowerI7 and
     * idSetLowerN7.
     */
    public static final int[] spacingAttrIds =
    {
        16842960, 16843161,
    };
    public static final int[] textAppearanceAttrIds =
    {
        2130968926, 2130969030,
    };
    /**
     * One entry, so 0 is the only valid position; its value 16842931 is also position 0 of
     * idSetLowerW1 and idSetLowerP2.
     */
    public static final int[] contentDescAttrIds =
    {
        16842931,
    };
    public static final int[] layoutAttrIds =
    {
        16843033, 2130969390, 2130969512, 2130969513,
    };
    /**
     * Four entries; 16843074 at position 0 also appears in idSetR4, and positions 1 to 3 hold the
     * consecutive values 2130969508 to 2130969510.
     */
    public static final int[] bounceAttrIds =
    {
        16843074, 2130969508, 2130969509, 2130969510,
    };
    /**
     * Eight entries, three eight-digit then five ten-digit; 2130968900 at position 3 also sits at
     * position 12 of themeAttrIds and appears in several idSet arrays, among them idSetL and
     * idSetA4.
     */
    public static final int[] sizeAttrIds =
    {
        16842964, 16843919, 16844096, 2130968900, 2130968927, 2130969145, 2130969146, 2130969406,
    };
    /**
     * Its single value 16843071 also appears in idSetLowerG0, idSetLowerR1, idSetLowerS1,
     * idSetLowerU1, idSetP5 and idSetLowerG7.
     */
    public static final int[] focusAttrIds =
    {
        16843071,
    };
    /**
     * Four entries: 16843161, shared with spacingAttrIds, followed by the consecutive values
     * 16843849 to 16843851.
     */
    public static final int[] listAttrIds =
    {
        16843161, 16843849, 16843850, 16843851,
    };
    /**
     * Length 0, not null: a loop over it runs zero times, and reading any position, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyAttrIds =
    {
    };
    /**
     * Seven eight-digit entries; 16842804 at position 0 also opens idSetA, idSetLowerH0, idSetG3,
     * idSetLowerB7 and idSetLowerG7, and positions 1 to 4 hold the consecutive values 16843117 to
     * 16843120.
     */
    public static final int[] shapeAttrIds =
    {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
    };
    /**
     * Four entries that step over 2130969402 between positions 1 and 2; that value appears in
     * idSetLowerS3 instead.
     */
    public static final int[] colorAttrIds =
    {
        2130969400, 2130969401, 2130969403, 2130969404,
    };
    public static final int[] toggleAttrIds =
    {
        2130969142, 2130969143,
    };
    /**
     * Every entry except 2130968759 at position 2 also occurs in themeAttrIds, but at another
     * position: 2130968995 is at position 3 here and position 13 there, so an index for one array
     * cannot be reused on the other.
     */
    public static final int[] styleAttrIds =
    {
        2130968645, 2130968652, 2130968759, 2130968995, 2130969416, 2130969526,
    };
    /**
     * Twenty-one entries; 2130968974, 2130968983, 2130969464 and 2130969492 here are also the last
     * four entries of idSetLowerZ5.
     */
    public static final int[] idSetA =
    {
        16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968881, 2130968882,
        2130968883, 2130968884, 2130968886, 2130968887, 2130968888, 2130968889, 2130968950, 2130968974,
        2130968983, 2130969068, 2130969148, 2130969464, 2130969492,
    };
    /**
     * 125 entries, the most of any array here. Positions 2 to 14 hold the consecutive values
     * 2130968577 to 2130968589; 2130968590 is absent, so 2130968591 lands at position 15.
     */
    public static final int[] idSetB =
    {
        16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
        2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
        2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
        2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
        2130968611, 2130968616, 2130968617, 2130968618, 2130968619, 2130968638, 2130968675, 2130968692,
        2130968693, 2130968694, 2130968695, 2130968696, 2130968701, 2130968702, 2130968715, 2130968724,
        2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968781,
        2130968782, 2130968788, 2130968813, 2130968860, 2130968865, 2130968866, 2130968874, 2130968876,
        2130968892, 2130968893, 2130968896, 2130968897, 2130968899, 2130969008, 2130969022, 2130969151,
        2130969152, 2130969153, 2130969154, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
        2130969162, 2130969163, 2130969164, 2130969165, 2130969278, 2130969279, 2130969280, 2130969304,
        2130969306, 2130969327, 2130969329, 2130969330, 2130969331, 2130969347, 2130969350, 2130969352,
        2130969353, 2130969387, 2130969388, 2130969428, 2130969475, 2130969477, 2130969478, 2130969479,
        2130969481, 2130969482, 2130969483, 2130969484, 2130969487, 2130969488, 2130969528, 2130969529,
        2130969530, 2130969531, 2130969562, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576,
        2130969577, 2130969578, 2130969579, 2130969580, 2130969581,
    };
    public static final int[] idSetC =
    {
        2130968646, 2130968656, 2130968658, 2130969010, 2130969199, 2130969256, 2130969561,
    };
    public static final int[] idSetK =
    {
        16843065, 2130969000, 2130969025, 2130969212, 2130969363, 2130969365, 2130969538, 2130969541,
        2130969543,
    };
    /**
     * Eleven entries; the last three, 2130969271, 2130969273 and 2130969274, also appear in idSetN
     * and idSetLowerH2.
     */
    public static final int[] idSetL =
    {
        2130968654, 2130968900, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969003,
        2130969271, 2130969273, 2130969274,
    };
    public static final int[] idSetM =
    {
        2130969039,
    };
    /**
     * Eighteen entries; it holds all four values of idSetLowerH2 and ends with 2130969356 and
     * 2130969359, the two values that make up idSetLowerZ3.
     */
    public static final int[] idSetN =
    {
        16843039, 16843840, 2130968654, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669,
        2130968671, 2130968672, 2130968673, 2130968989, 2130969271, 2130969273, 2130969274, 2130969277,
        2130969356, 2130969359,
    };
    public static final int[] idSetLowerF0 =
    {
        2130968625,
    };
    /**
     * Thirteen entries; its last five are taken from the seven consecutive values 2130968804 to
     * 2130968810 that open idSetUpperA4, leaving out 2130968806 and 2130968809.
     */
    public static final int[] idSetLowerG0 =
    {
        16843071, 16843072, 2130968705, 2130968706, 2130968707, 2130968709, 2130968710, 2130968711,
        2130968804, 2130968805, 2130968807, 2130968808, 2130968810,
    };
    /**
     * Forty-two entries: seven eight-digit values at positions 0 to 6, then thirty-five ten-digit
     * ones.
     */
    public static final int[] idSetLowerH0 =
    {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968718, 2130968719,
        2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968729, 2130968730, 2130968731,
        2130968732, 2130968733, 2130968734, 2130968735, 2130968740, 2130968741, 2130968742, 2130968744,
        2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968914,
        2130969001, 2130969013, 2130969018, 2130969338, 2130969356, 2130969359, 2130969370, 2130969489,
        2130969493,
    };
    /**
     * Seven entries; it shares 2130969354 and 2130969379 with idSetU2, which has 2130968716 where
     * this one starts with 2130968717.
     */
    public static final int[] idSetX0 =
    {
        2130968717, 2130968736, 2130968737, 2130968738, 2130969354, 2130969377, 2130969379,
    };
    public static final int[] idSetLowerF1 =
    {
        2130969026, 2130969028, 2130969029,
    };
    public static final int[] idSetLowerG1 =
    {
        2130968748, 2130968751,
    };
    /**
     * Three entries; 2130969191 at position 1 is also the sole entry of idSetG4.
     */
    public static final int[] idSetLowerJ1 =
    {
        2130968749, 2130969191, 2130969355,
    };
    /**
     * Eighteen entries, with the seven consecutive values 2130968929 to 2130968935 at positions 3
     * to 9.
     */
    public static final int[] idSetLowerN1 =
    {
        2130968763, 2130968764, 2130968811, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933,
        2130968934, 2130968935, 2130969203, 2130969342, 2130969344, 2130969407, 2130969514, 2130969516,
        2130969517, 2130969527,
    };
    public static final int[] idSetLowerO1 =
    {
        2130969078, 2130969079,
    };
    /**
     * Three entries; 16843173 also opens idSetLowerF2, and 16843551 also appears in idSetLowerR1,
     * idSetLowerU1 and idSetF4.
     */
    public static final int[] idSetLowerP1 =
    {
        16843173, 16843551, 2130968626,
    };
    /**
     * Four entries; 2130968703 at position 2 is also position 0 of idSetLowerT3 and idSetLowerW3.
     */
    public static final int[] idSetLowerQ1 =
    {
        16843015, 2130968697, 2130968703, 2130968704,
    };
    /**
     * 110 entries, including the unbroken run 2130969080 to 2130969121; it ends with 2130969563, a
     * value idSetLowerU1 lacks.
     */
    public static final int[] idSetLowerR1 =
    {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968660,
        2130968661, 2130968662, 2130968713, 2130968793, 2130968794, 2130968880, 2130968954, 2130968955,
        2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963,
        2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972,
        2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
        2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
        2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
        2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111,
        2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
        2130969120, 2130969121, 2130969123, 2130969124, 2130969128, 2130969129, 2130969130, 2130969131,
        2130969132, 2130969133, 2130969237, 2130969238, 2130969286, 2130969294, 2130969547, 2130969549,
        2130969563,
    };
    /**
     * Ninety-one entries; it opens 16842948, 16842965 where idSetLowerR1 opens 16842948, 16842960,
     * yet holds the same run 2130969080 to 2130969121.
     */
    public static final int[] idSetLowerS1 =
    {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
        16843071, 16843072, 16843699, 16843700, 16843840, 2130968660, 2130968661, 2130968662, 2130968713,
        2130968790, 2130968793, 2130968794, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958,
        2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966,
        2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969071, 2130969080, 2130969081,
        2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
        2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
        2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
        2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
        2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
        2130969123, 2130969124, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
        2130969140,
    };
    public static final int[] idSetLowerT1 =
    {
        2130968796, 2130969298,
    };
    /**
     * Same values as idSetLowerR1 plus 16843189, 16843190 and 2130968858 and minus 2130969563,
     * giving 112 entries; the two arrays agree up to position 12 and hold different values from
     * position 13 onward.
     */
    public static final int[] idSetLowerU1 =
    {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968629, 2130968660, 2130968661, 2130968662, 2130968713, 2130968793, 2130968794, 2130968858,
        2130968880, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
        2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969,
        2130968970, 2130968971, 2130968972, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084,
        2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092,
        2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100,
        2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
        2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
        2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969128,
        2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969237, 2130969238, 2130969286,
        2130969294, 2130969547, 2130969549,
    };
    public static final int[] idSetLowerV1 =
    {
        2130969064, 2130969405,
    };
    public static final int[] idSetLowerW1 =
    {
        16842931, 2130969075, 2130969076, 2130969077, 2130969122, 2130969134, 2130969135,
    };
    public static final int[] idSetLowerX1 =
    {
        2130968637, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968842,
        2130968843,
    };
    public static final int[] idSetLowerY1 =
    {
        2130968635, 2130968636, 2130968659, 2130968766, 2130968885, 2130968988, 2130969386, 2130969496,
    };
    /**
     * Six entries; 2130968900, 2130969001 and 2130969370 here also appear in idSetD1.
     */
    public static final int[] idSetLowerZ1 =
    {
        2130968762, 2130968900, 2130968936, 2130969001, 2130969370, 2130969375,
    };
    /**
     * Two entries; 2130968663 at position 0 is also the only entry of idSetT1.
     */
    public static final int[] idSetA1 =
    {
        2130968663, 2130968664,
    };
    /**
     * Seventeen entries; 16842766 at position 0, the only eight-digit value, also opens idSetP3,
     * idSetUpperB4 and idSetP5.
     */
    public static final int[] idSetD1 =
    {
        16842766, 2130968654, 2130968655, 2130968674, 2130968900, 2130968914, 2130968943, 2130968944,
        2130969001, 2130969011, 2130969201, 2130969321, 2130969338, 2130969356, 2130969359, 2130969370,
        2130969557,
    };
    public static final int[] idSetT1 =
    {
        2130968663,
    };
    public static final int[] idSetV1 =
    {
        2130969053, 2130969149,
    };
    /**
     * Seven consecutive values, 2130968975 to 2130968981, so the entry at position i equals
     * 2130968975 + i.
     */
    public static final int[] idSetY1 =
    {
        2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981,
    };
    public static final int[] idSetZ1 =
    {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130968973, 2130968982, 2130968983, 2130968984,
        2130969554,
    };
    public static final int[] idSetLowerA2 =
    {
        16843017, 16843264, 2130968985,
    };
    /**
     * Twelve eight-digit entries, ending with the four consecutive values 16844048 to 16844051.
     */
    public static final int[] idSetE2 =
    {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051,
    };
    public static final int[] idSetLowerF2 =
    {
        16843173, 16844052,
    };
    public static final int[] idSetLowerG2 =
    {
        2130968628, 2130968691, 2130968812, 2130968832, 2130969269, 2130969339, 2130969340, 2130969341,
        2130969565,
    };
    /**
     * Four entries, all also in idSetN; 2130969272 and 2130969275, which its gaps leave out,
     * appear in idSetLowerK7.
     */
    public static final int[] idSetLowerH2 =
    {
        2130969271, 2130969273, 2130969274, 2130969277,
    };
    /**
     * Eighteen entries; positions 0 to 9 hold the consecutive values 16843551 to 16843560.
     */
    public static final int[] idSetLowerI2 =
    {
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130968834, 2130968987, 2130969237, 2130969239, 2130969547, 2130969549,
    };
    /**
     * Twenty entries whose first sixteen match idSetLowerL2, but this one ends 2130969567 to
     * 2130969570 where idSetLowerL2 ends 2130969566 to 2130969569, so position 16 holds 2130969567
     * here and 2130969566 there.
     */
    public static final int[] idSetLowerJ2 =
    {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968834, 2130968987, 2130969237, 2130969239, 2130969547, 2130969549, 2130969567,
        2130969568, 2130969569, 2130969570,
    };
    /**
     * Twelve entries; 2130969288 to 2130969291 are consecutive at positions 6 to 9.
     */
    public static final int[] idSetLowerK2 =
    {
        2130968834, 2130968880, 2130968987, 2130969062, 2130969239, 2130969286, 2130969288, 2130969289,
        2130969290, 2130969291, 2130969380, 2130969547,
    };
    /**
     * Unlike idSetLowerI2, this lacks 16843552 and 16843553, so its second entry is 16843554.
     */
    public static final int[] idSetLowerL2 =
    {
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130968834, 2130968987, 2130969237, 2130969239, 2130969547, 2130969549, 2130969566,
        2130969567, 2130969568, 2130969569,
    };
    public static final int[] idSetLowerM2 =
    {
        2130968987, 2130969239, 2130969240, 2130969241, 2130969258, 2130969260, 2130969261, 2130969551,
        2130969552, 2130969553,
    };
    /**
     * Seventy-six entries; its run from 2130969080 stops at 2130969110 and resumes at 2130969112,
     * whereas idSetLowerR1 includes 2130969111.
     */
    public static final int[] idSetLowerN2 =
    {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968660, 2130968661, 2130968662, 2130968713, 2130968793, 2130968794, 2130969080, 2130969081,
        2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
        2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
        2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105,
        2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969112, 2130969113, 2130969114,
        2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123,
        2130969124, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969200,
        2130969205, 2130969211, 2130969215,
    };
    public static final int[] idSetLowerO2 =
    {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968870, 2130968875, 2130969206, 2130969369,
    };
    /**
     * Four eight-digit entries; 16842931 at position 0 matches contentDescAttrIds.
     */
    public static final int[] idSetLowerP2 =
    {
        16842931, 16842996, 16842997, 16843137,
    };
    public static final int[] idSetLowerQ2 =
    {
        2130969023, 2130969027,
    };
    public static final int[] idSetLowerR2 =
    {
        16843436, 16843437,
    };
    /**
     * Four consecutive values, 2130968647 to 2130968650, so position i holds 2130968647 + i.
     */
    public static final int[] idSetLowerS2 =
    {
        2130968647, 2130968648, 2130968649, 2130968650,
    };
    public static final int[] idSetLowerX2 =
    {
        2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
    };
    /**
     * One entry, 16843296, which also appears in idSetO4.
     */
    public static final int[] idSetLowerY2 =
    {
        16843296,
    };
    /**
     * Twenty-one entries; 16843191 to 16843194 at positions 1 to 4 also open idSetLowerH3, and the
     * closing pair 2130969408, 2130969409 also ends idSetLowerS3 and idSetUpperA4.
     */
    public static final int[] idSetA2 =
    {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655, 2130968820,
        2130968900, 2130969012, 2130969014, 2130969015, 2130969016, 2130969019, 2130969020, 2130969338,
        2130969356, 2130969359, 2130969408, 2130969409,
    };
    public static final int[] idSetU2 =
    {
        2130968716, 2130969354, 2130969379,
    };
    public static final int[] idSetY2 =
    {
        16843277, 2130968846, 2130968847, 2130968848, 2130968849, 2130969254, 2130969328, 2130969582,
        2130969583, 2130969584,
    };
    public static final int[] idSetLowerH3 =
    {
        16843191, 16843192, 16843193, 16843194, 2130969037, 2130969046, 2130969047, 2130969054,
        2130969055, 2130969059,
    };
    public static final int[] idSetLowerS3 =
    {
        16843237, 2130968708, 2130968718, 2130968720, 2130968721, 2130968722, 2130969338, 2130969356,
        2130969359, 2130969402, 2130969408, 2130969409,
    };
    /**
     * Two entries, 2130968703 and 2130969558; idSetLowerW3 holds the same two but is a separate
     * array object.
     */
    public static final int[] idSetLowerT3 =
    {
        2130968703, 2130969558,
    };
    public static final int[] idSetLowerW3 =
    {
        2130968703, 2130969558,
    };
    /**
     * The pair 2130969356 and 2130969359 also appears together in idSetN, idSetLowerH0, idSetD1,
     * idSetA2, idSetLowerS3, idSetA4, idSetUpperA4 and idSetP5.
     */
    public static final int[] idSetLowerZ3 =
    {
        2130969356, 2130969359,
    };
    /**
     * Differs from idSetG3 only at position 0, 16843958 here against 16842804 there; positions 1
     * and 2 hold 16844159 and 2130969148 in both.
     */
    public static final int[] idSetC3 =
    {
        16843958, 16844159, 2130969148,
    };
    public static final int[] idSetG3 =
    {
        16842804, 16844159, 2130969148,
    };
    public static final int[] idSetK3 =
    {
        2130968750, 2130969063,
    };
    public static final int[] idSetL3 =
    {
        2130969247, 2130969413, 2130969515,
    };
    /**
     * Six eight-digit entries; all but 16843232 also occur in idSetQ3.
     */
    public static final int[] idSetP3 =
    {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
    };
    /**
     * Twenty-three entries, thirteen eight-digit then ten ten-digit.
     */
    public static final int[] idSetQ3 =
    {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968610, 2130968627, 2130968797,
        2130969019, 2130969020, 2130969257, 2130969364, 2130969533,
    };
    /**
     * Nine entries; 16843052 to 16843057 sit at positions 1 to 6 as one consecutive run.
     */
    public static final int[] idSetR3 =
    {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969320, 2130969410,
    };
    public static final int[] idSetS3 =
    {
        2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
    };
    public static final int[] idSetT3 =
    {
        2130968629, 2130968880, 2130969236, 2130969238, 2130969286, 2130969547,
    };
    public static final int[] idSetU3 =
    {
        2130969259, 2130969262,
    };
    public static final int[] idSetV3 =
    {
        2130968632, 2130968833, 2130969071, 2130969222, 2130969237, 2130969371,
    };
    public static final int[] idSetW3 =
    {
        2130968850, 2130969072,
    };
    public static final int[] idSetX3 =
    {
        2130969461, 2130969462, 2130969463,
    };
    public static final int[] idSetY3 =
    {
        2130968654, 2130968900, 2130969036, 2130969041, 2130969042, 2130969045, 2130969057, 2130969058,
        2130969059, 2130969067, 2130969207,
    };
    public static final int[] idSetZ3 =
    {
        2130968994, 2130969208,
    };
    /**
     * Twenty-three entries; 2130968994 at position 4 is also position 0 of idSetZ3.
     */
    public static final int[] idSetA4 =
    {
        16842964, 16842973, 16843039, 2130968900, 2130968994, 2130969036, 2130969038, 2130969040,
        2130969041, 2130969042, 2130969043, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
        2130969051, 2130969052, 2130969056, 2130969059, 2130969207, 2130969356, 2130969359,
    };
    public static final int[] idSetB4 =
    {
        2130968747, 2130969459,
    };
    public static final int[] idSetC4 =
    {
        2130968877, 2130968878, 2130968879, 2130969147, 2130969196, 2130969204, 2130969242, 2130969252,
        2130969263, 2130969534, 2130969535, 2130969536,
    };
    public static final int[] idSetD4 =
    {
        16843126, 16843465, 2130969268,
    };
    public static final int[] idSetE4 =
    {
        2130969399,
    };
    public static final int[] idSetF4 =
    {
        16842972, 16843551, 2130969111, 2130969237, 2130969563,
    };
    public static final int[] idSetG4 =
    {
        2130969191,
    };
    public static final int[] idSetI4 =
    {
        2130969213, 2130969560,
    };
    public static final int[] idSetJ4 =
    {
        2130969270, 2130969276,
    };
    /**
     * Twelve entries; 2130968945 to 2130968949 are consecutive at positions 3 to 7.
     */
    public static final int[] idSetK4 =
    {
        16842948, 16842987, 16842993, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949,
        2130969073, 2130969337, 2130969385, 2130969391,
    };
    public static final int[] idSetL4 =
    {
        2130969032,
    };
    public static final int[] idSetM4 =
    {
        2130968670,
    };
    public static final int[] idSetO4 =
    {
        16842970, 16843039, 16843296, 16843364, 2130968752, 2130968789, 2130968852, 2130968990,
        2130969021, 2130969070, 2130969324, 2130969325, 2130969345, 2130969346, 2130969411, 2130969420,
        2130969564,
    };
    /**
     * Ten entries covering 2130968815 to 2130968825 except 2130968820, which appears in idSetA2,
     * so position 5 holds 2130968821.
     */
    public static final int[] idSetP4 =
    {
        2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823,
        2130968824, 2130968825,
    };
    /**
     * Eleven entries; positions 0 to 6 hold the consecutive values 2130968804 to 2130968810.
     */
    public static final int[] idSetUpperA4 =
    {
        2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130969356,
        2130969359, 2130969408, 2130969409,
    };
    public static final int[] idSetUpperB4 =
    {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130968992, 2130968993, 2130969065, 2130969066,
        2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969505, 2130969506, 2130969507,
        2130969511, 2130969538, 2130969539, 2130969540, 2130969542,
    };
    public static final int[] idSetUpperC4 =
    {
        2130969382, 2130969383, 2130969384,
    };
    /**
     * Eight entries; 2130968654 and 2130968655 at positions 4 and 5 also appear in idSetLowerL7.
     */
    public static final int[] idSetUpperD4 =
    {
        16843039, 2130968609, 2130968630, 2130968651, 2130968654, 2130968655, 2130968900, 2130969197,
    };
    /**
     * Five entries; 2130969305 at the end also appears in themeAttrIds.
     */
    public static final int[] idSetUpperM4 =
    {
        16842930, 16843126, 16843131, 16843362, 2130969305,
    };
    public static final int[] idSetUpperN4 =
    {
        16842960, 2130968795,
    };
    public static final int[] idSetUpperO4 =
    {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };
    public static final int[] idSetUpperP4 =
    {
        16843161,
    };
    public static final int[] idSetQ4 =
    {
        2130968853,
    };
    public static final int[] idSetR4 =
    {
        16843044, 16843045, 16843074, 2130969373, 2130969389, 2130969424, 2130969425, 2130969429,
        2130969502, 2130969503, 2130969504, 2130969537, 2130969544, 2130969545,
    };
    public static final int[] idSetS4 =
    {
        2130969558,
    };
    /**
     * Three eight-digit entries; 16842754 also opens idSetQ3.
     */
    public static final int[] idSetU4 =
    {
        16842754, 16842994, 16843087,
    };
    /**
     * Twenty-six entries: positions 0 to 22 hold 2130969432 to 2130969454, 2130969455 is absent,
     * so 2130969456 lands at position 23 and 2130969458 closes at position 25.
     */
    public static final int[] idSetY4 =
    {
        2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439,
        2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447,
        2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969456,
        2130969457, 2130969458,
    };
    /**
     * Sixteen entries, twelve eight-digit then four ten-digit.
     */
    public static final int[] idSetLowerZ5 =
    {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130968974, 2130968983, 2130969464, 2130969492,
    };
    public static final int[] idSetN5 =
    {
        2130969490,
    };
    /**
     * Sixty-five entries, positions 0 to 64, five eight-digit values first.
     */
    public static final int[] idSetP5 =
    {
        16842766, 16842906, 16843039, 16843071, 16843088, 2130968680, 2130968681, 2130968682, 2130968683,
        2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968826,
        2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968906, 2130968907, 2130968908,
        2130968909, 2130968910, 2130968911, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922,
        2130968923, 2130968924, 2130968928, 2130968996, 2130968997, 2130968998, 2130968999, 2130969004,
        2130969005, 2130969006, 2130969007, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
        2130969295, 2130969296, 2130969297, 2130969317, 2130969318, 2130969319, 2130969356, 2130969359,
        2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969417, 2130969418, 2130969419,
    };
    public static final int[] idSetLowerB7 =
    {
        16842804, 2130968912, 2130968913,
    };
    /**
     * Thirty entries; positions 5 to 10 hold 2130968798 to 2130968803, the same six consecutive
     * values found at positions 3 to 8 of themeAttrIds.
     */
    public static final int[] idSetLowerF7 =
    {
        16842927, 16843072, 2130968698, 2130968760, 2130968761, 2130968798, 2130968799, 2130968800,
        2130968801, 2130968802, 2130968803, 2130969166, 2130969167, 2130969198, 2130969207, 2130969245,
        2130969246, 2130969305, 2130969412, 2130969414, 2130969415, 2130969514, 2130969518, 2130969519,
        2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525,
    };
    public static final int[] idSetLowerG7 =
    {
        16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654,
    };
    /**
     * Eleven eight-digit entries, 16843552 to 16843560 followed by 16843770 and 16843840, the same
     * tail idSetLowerI2 carries.
     */
    public static final int[] idSetLowerH7 =
    {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840,
    };
    public static final int[] idSetLowerI7 =
    {
        16842960, 2130968644, 2130968791, 2130968792, 2130968895, 2130969072, 2130969234, 2130969286,
        2130969392, 2130969546, 2130969548,
    };
    /**
     * Five entries; 2130968795 also appears in idSetUpperN4, and 2130969333 to 2130969336 follow
     * as one consecutive run.
     */
    public static final int[] idSetLowerJ7 =
    {
        2130968795, 2130969333, 2130969334, 2130969335, 2130969336,
    };
    public static final int[] idSetLowerK7 =
    {
        16842752, 16842970, 2130969272, 2130969275, 2130969494,
    };
    /**
     * Three entries; 16842964 also opens sizeAttrIds, and 2130968654, 2130968655 also appear in
     * idSetD1, idSetA2 and idSetUpperD4.
     */
    public static final int[] idSetLowerL7 =
    {
        16842964, 2130968654, 2130968655,
    };
    /**
     * One entry, 16842948, which also opens idSetLowerR1, idSetLowerS1, idSetLowerU1, idSetLowerN2
     * and idSetK4.
     */
    public static final int[] idSetLowerM7 =
    {
        16842948,
    };
    /**
     * Three eight-digit entries; 16842994 and 16842995 at positions 1 and 2 are adjacent values.
     */
    public static final int[] idSetLowerN7 =
    {
        16842960, 16842994, 16842995,
    };
}

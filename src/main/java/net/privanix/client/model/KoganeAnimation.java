/*
 * Holds two prebuilt keyframe definitions, idle and walk, each assembled once at class
 * initialisation by one fluent chain. In each chain, method_41818 takes the cycle length,
 * method_41817 follows it, each method_41820 call adds one track for a named part, and
 * method_41821 ends the chain. A track is a class_7179 made from a channel kind and a list of
 * class_7186 keys. Each key holds a time, a three-component vector and a mode from
 * class_7179.class_7181. Both fields are static final, so every user shares the same two objects,
 * and the class keeps no other state.
 */
package net.privanix.client.model;

import net.minecraft.class_7179;
import net.minecraft.class_7184;
import net.minecraft.class_7186;
import net.minecraft.class_7187;

/**
 * Only constants live here: nothing is instantiated or changed after class initialisation. Part
 * names are plain strings that the compiler does not check, so renaming a part elsewhere needs a
 * matching edit here. In both definitions, keys built with method_41829 sit only on field_37887
 * tracks, and keys built with method_41823 sit only on field_37886 tracks.
 */
public class KoganeAnimation {
    /**
     * The length of 6.0417 matches the last key time of every track except RightArm and LeftArm,
     * which close at 6. Each track starts and ends on the same vector. For example, Head begins
     * and ends at (-2.5, 0, -12.5), passes x 2.7508 at time 2 and reaches x 5.2508 at 3.125. Every
     * key at time 2 uses field_37885, and all other keys use field_37884. Body keeps (0, 0, 2.5)
     * at both of its keys. UpperBody and LowererBody repeat one vector at 2 and 3.125. Tail has no
     * key at 2. Every track here is field_37887.
     */
    public static final class_7184 idle = class_7184.class_7185.method_41818(6.0417F).method_41817()
            .method_41820("Head", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-2.5f, 0f, -12.5f),
                            class_7179.class_7181.field_37884),
                    new class_7186(2f, class_7187.method_41829(2.7508f, -0.1743f, -12.718f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.125f, class_7187.method_41829(5.2508f, -0.1743f, -12.718f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6.0417f, class_7187.method_41829(-2.5f, 0f, -12.5f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Body", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(0f, 0f, 2.5f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6.0417f, class_7187.method_41829(0f, 0f, 2.5f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("RightArm", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-5f, 5f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(2f, class_7187.method_41829(2.4905f, 0.0048f, -0.2178f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.125f, class_7187.method_41829(2.4901f, -2.3842f, -2.824f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6f, class_7187.method_41829(-5f, 5f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("LeftArm", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(4.09f, -6.39f, 1.17f),
                            class_7179.class_7181.field_37884),
                    new class_7186(2f, class_7187.method_41829(-4.9789f, 2.5028f, 1.1953f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.125f, class_7187.method_41829(-0.4517f, 4.9737f, -1.7409f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6f, class_7187.method_41829(4.09f, -6.39f, 1.17f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("LowerBody", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-6.5986f, -1.1314f, 1.9661f),
                            class_7179.class_7181.field_37884),
                    new class_7186(2f, class_7187.method_41829(10.4181f, 2.6197f, 3.8579f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.125f, class_7187.method_41829(12.9181f, 2.6197f, 3.8579f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6.0417f, class_7187.method_41829(-6.5986f, -1.1314f, 1.9661f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("UpperBody", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(2f, class_7187.method_41829(-5f, 0f, 0f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.125f, class_7187.method_41829(-5f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6.0417f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Tail", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3.125f, class_7187.method_41829(7.5f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6.0417f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("LowererBody", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-4.9674f, -0.5601f, 0.1353f),
                            class_7179.class_7181.field_37884),
                    new class_7186(2f, class_7187.method_41829(12.0746f, 2.7856f, 2.6731f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.125f, class_7187.method_41829(12.0746f, 2.7856f, 2.6731f),
                            class_7179.class_7181.field_37884),
                    new class_7186(6.0417f, class_7187.method_41829(-4.9674f, -0.5601f, 0.1353f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41821();

    /**
     * The length of 7 equals the final key time of every track. Unlike idle, this definition adds
     * field_37886 tracks for Kogane, Head and Tail alongside their field_37887 tracks, and it
     * animates Kogane and TailEnd. RightArm returns to (-4.114, 22.1399, -10.8052) at 0, 2.625,
     * 4.875 and 7, and reaches (3.3208, -32.2694, -15.4297) at 1.4583, 3.625 and 5.875. Every arm
     * key except the last uses field_37885. LeftArm has x -10.468 at its ends but 7.032 in its
     * inner repeats. Body and TailEnd repeat one vector throughout. Tail's field_37886 track
     * reaches x -2 at 1.5417.
     */
    public static final class_7184 walk = class_7184.class_7185.method_41818(7f)
            .method_41817()
            .method_41820("Kogane", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(0f, 0f, -42.5f),
                            class_7179.class_7181.field_37884),
                    new class_7186(4f, class_7187.method_41829(0f, 0f, -35f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(0f, 0f, -42.5f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Kogane", new class_7179(class_7179.class_7183.field_37886,
                    new class_7186(0f, class_7187.method_41823(0f, -1f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(4f, class_7187.method_41823(0f, -5f, 0f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41823(0f, -1f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Head", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(4.9976f, -0.109f, 29.9976f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(-4.9456f, -0.7602f, 22.5257f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(4.9976f, -0.109f, 29.9976f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Head", new class_7179(class_7179.class_7183.field_37886,
                    new class_7186(0f, class_7187.method_41823(0f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41823(0f, -2f, 0f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41823(0f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Body", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-12.0869f, -3.2114f, -14.6598f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(-12.0869f, -3.2114f, -14.6598f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(-12.0869f, -3.2114f, -14.6598f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("RightArm", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-4.114f, 22.1399f, -10.8052f),
                            class_7179.class_7181.field_37885),
                    new class_7186(0.7083f, class_7187.method_41829(5.0563f, -13.5122f, -14.8888f),
                            class_7179.class_7181.field_37885),
                    new class_7186(1.4583f, class_7187.method_41829(3.3208f, -32.2694f, -15.4297f),
                            class_7179.class_7181.field_37885),
                    new class_7186(2.625f, class_7187.method_41829(-4.114f, 22.1399f, -10.8052f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.625f, class_7187.method_41829(3.3208f, -32.2694f, -15.4297f),
                            class_7179.class_7181.field_37885),
                    new class_7186(4.875f, class_7187.method_41829(-4.114f, 22.1399f, -10.8052f),
                            class_7179.class_7181.field_37885),
                    new class_7186(5.875f, class_7187.method_41829(3.3208f, -32.2694f, -15.4297f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(-4.114f, 22.1399f, -10.8052f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("LeftArm", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-10.468f, -14.1252f, -7.7702f),
                            class_7179.class_7181.field_37885),
                    new class_7186(0.7083f, class_7187.method_41829(7.9912f, 11.4758f, -20.2354f),
                            class_7179.class_7181.field_37885),
                    new class_7186(1.4583f, class_7187.method_41829(3.761f, 22.6904f, -16.0568f),
                            class_7179.class_7181.field_37885),
                    new class_7186(2.625f, class_7187.method_41829(7.032f, -14.1252f, -7.7702f),
                            class_7179.class_7181.field_37885),
                    new class_7186(3.625f, class_7187.method_41829(3.761f, 22.6904f, -16.0568f),
                            class_7179.class_7181.field_37885),
                    new class_7186(4.875f, class_7187.method_41829(7.032f, -14.1252f, -7.7702f),
                            class_7179.class_7181.field_37885),
                    new class_7186(5.875f, class_7187.method_41829(3.761f, 22.6904f, -16.0568f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(-10.468f, -14.1252f, -7.7702f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("LowerBody", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-7.5f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(20f, 0f, 0f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(-7.5f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("UpperBody", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(18.0986f, 10.8036f, 6.3253f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Tail", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-8.275f, 59.7899f, -11.199f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(5.4021f, -62.3952f, -12.2901f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(-8.275f, 59.7899f, -11.199f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("Tail", new class_7179(class_7179.class_7183.field_37886,
                    new class_7186(0f, class_7187.method_41823(0f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(1.5417f, class_7187.method_41823(-2f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(7f, class_7187.method_41823(0f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("LowererBody", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(10f, 0f, 0f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(0f, 0f, 0f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41820("TailEnd", new class_7179(class_7179.class_7183.field_37887,
                    new class_7186(0f, class_7187.method_41829(-89.9973f, -87.4998f, 89.9975f),
                            class_7179.class_7181.field_37884),
                    new class_7186(3f, class_7187.method_41829(-89.9973f, -87.4998f, 89.9975f),
                            class_7179.class_7181.field_37885),
                    new class_7186(7f, class_7187.method_41829(-89.9973f, -87.4998f, 89.9975f),
                            class_7179.class_7181.field_37884)
            ))
            .method_41821();
}

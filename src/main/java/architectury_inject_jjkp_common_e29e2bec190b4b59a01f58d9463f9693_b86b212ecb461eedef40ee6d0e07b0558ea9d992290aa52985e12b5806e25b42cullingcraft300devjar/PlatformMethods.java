package architectury_inject_jjkp_common_e29e2bec190b4b59a01f58d9463f9693_b86b212ecb461eedef40ee6d0e07b0558ea9d992290aa52985e12b5806e25b42cullingcraft300devjar;

/**
 * Stub for Architectury's platform detection. Always returns "fabric".
 */
public final class PlatformMethods {
    /**
     * Constant result, so every caller gets the same target on every run.
     */
    public static String getCurrentTarget() {
        return "fabric";
    }
}

/*
 * Times a screen's opening and closing animation as a state machine driven by the wall clock.
 * Construction starts in APPROACHING, and repeated update() calls step it to EXPANDING and then
 * INTERACTIVE. startClosing() begins COLLAPSING, which update() carries on to RETREATING and
 * CLOSED. Every progress and alpha getter reads the current state and the time since
 * stateStartTime, so update() must be called often, such as once per frame, for the values to
 * advance.
 */
package net.privanix.client.screen.kogane;

public class KoganeAnimationState {

    /**
     * Phase lengths in milliseconds; each getter divides the elapsed time by the matching one to
     * get a 0–1 fraction.
     */
    private static final long APPROACH_MS  = 380;
    private static final long EXPAND_MS    = 420;
    private static final long COLLAPSE_MS  = 320;
    private static final long RETREAT_MS   = 260;

    public enum State {
        APPROACHING,
        EXPANDING,
        INTERACTIVE,
        COLLAPSING,
        RETREATING,
        CLOSED
    }

    private State state = State.APPROACHING;
    private long stateStartTime;
    private final long screenOpenTime;

    public KoganeAnimationState() {
        long now = System.currentTimeMillis();
        this.screenOpenTime = now;
        this.stateStartTime = now;
        this.state = State.APPROACHING;
    }

    public void update() {
        long now = System.currentTimeMillis();
        // elapsed is read once, but each transition restarts the clock with a fresh time read, so
        // overshoot past a phase is dropped rather than carried into the next; at most one
        // transition happens per call.
        long elapsed = now - stateStartTime;

        if (state == State.APPROACHING && elapsed >= APPROACH_MS) {
            state = State.EXPANDING;
            stateStartTime = System.currentTimeMillis();
        } else if (state == State.EXPANDING && elapsed >= EXPAND_MS) {
            state = State.INTERACTIVE;
            stateStartTime = System.currentTimeMillis();
        } else if (state == State.COLLAPSING && elapsed >= COLLAPSE_MS) {
            state = State.RETREATING;
            stateStartTime = System.currentTimeMillis();
        } else if (state == State.RETREATING && elapsed >= RETREAT_MS) {
            // CLOSED keeps the old stateStartTime, since no getter reads elapsed time in that
            // state.
            state = State.CLOSED;
        }
    }

    public void startClosing() {
        // Repeat calls while already closing are ignored so the collapse timer is not restarted; a
        // call during APPROACHING or EXPANDING jumps straight to COLLAPSING.
        if (state == State.COLLAPSING || state == State.RETREATING || state == State.CLOSED) return;
        state = State.COLLAPSING;
        stateStartTime = System.currentTimeMillis();
    }

    public boolean isInteractive() { return state == State.INTERACTIVE; }

    /**
     * Has no state guard, so it skips any remaining opening phases, and a call after startClosing
     * would cancel the close.
     */
    public void startInteractive() {
        state = State.INTERACTIVE;
        stateStartTime = System.currentTimeMillis();
    }

    public boolean isClosed() { return state == State.CLOSED; }

    public State getState() { return state; }

    public float getAgeInSeconds() {
        // Counts from construction and is not reset by state changes.
        return (System.currentTimeMillis() - screenOpenTime) / 1000f;
    }

    public float getApproachProgress() {
        if (state == State.APPROACHING) {
            float t = (float) (System.currentTimeMillis() - stateStartTime) / APPROACH_MS;
            return Math.min(1f, Math.max(0f, t));
        }
        return 1f;
    }

    public float getExpansionProgress() {
        if (state == State.APPROACHING) return 0f;
        if (state == State.EXPANDING) {
            float t = (float) (System.currentTimeMillis() - stateStartTime) / EXPAND_MS;
            // Halfway through expansion, t = 0.5 gives 1 - 0.5³ = 0.875.
            return easeOutCubic(Math.min(1f, Math.max(0f, t)));
        }
        if (state == State.INTERACTIVE) return 1f;
        if (state == State.COLLAPSING) {
            float t = (float) (System.currentTimeMillis() - stateStartTime) / COLLAPSE_MS;
            // Mirrors expansion with a symmetric curve: at t = 0.25, easeInOutCubic gives 0.0625,
            // so progress is 0.9375.
            return 1f - easeInOutCubic(Math.min(1f, Math.max(0f, t)));
        }
        return 0f;
    }

    public float getContentAlpha() {
        if (state == State.INTERACTIVE) return 1f;
        if (state == State.EXPANDING) {
            float t = (float) (System.currentTimeMillis() - stateStartTime) / EXPAND_MS;
            // Content stays hidden for the first 40% of expansion and then rises linearly, so t =
            // 0.7 gives 0.5.
            if (t < 0.40f) return 0f;
            return (t - 0.40f) / 0.60f;
        }
        if (state == State.COLLAPSING) {
            float t = (float) (System.currentTimeMillis() - stateStartTime) / COLLAPSE_MS;
            // Fades twice as fast as the collapse and reaches 0 at its midpoint, so t = 0.25 gives
            // 0.5.
            return Math.max(0f, 1f - t * 2f);
        }
        return 0f;
    }

    public float getRetreatProgress() {
        if (state == State.RETREATING) {
            float t = (float) (System.currentTimeMillis() - stateStartTime) / RETREAT_MS;
            return Math.min(1f, Math.max(0f, t));
        }
        return 0f;
    }

    public static float easeOutCubic(float t) {
        float f = 1f - t;
        return 1f - f * f * f;
    }

    public static float easeInOutCubic(float t) {
        // Both branches give 0.5 at t = 0.5, so the curve is continuous.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    public static float easeOutBack(float t) {
        // c1 sets the overshoot: t = 0 gives 0 and t = 1 gives 1, but t = 0.8 gives about 1.037,
        // above the end value.
        float c1 = 1.4f;
        float c3 = c1 + 1f;
        float f = t - 1f;
        return 1f + c3 * f * f * f + c1 * f * f;
    }
}

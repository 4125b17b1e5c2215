/*
 * Defines an empty entry point that does nothing when run.
 */
package MiviVel.Test;

public class TestCWTAndRegionPeak {
    public static void main(String[] args) {
    }


}

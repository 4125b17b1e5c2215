package MiviVel.Test;

import static org.junit.Assert.*;

import org.junit.Test;

public class arPLSTest {

    /** With and without a ripple; the noise-free spectrum once made the loop run forever. */
    @Test(timeout = 60000)
    public void recoversStraightBaselineUnderPeak() {
        for (double ripple : new double[]{0.05, 0}) {
            int N = 256;
            float[] y = new float[N];
            float[] w0 = new float[N];
            for (int i = 0; i < N; i++) {
                y[i] = (float) (0.01 * i + 5 * Math.exp(-Math.pow(i - 128, 2) / 32) + ripple * Math.sin(i));
                w0[i] = 1;
            }
            float[] z = arPLS.cal(y, 1e4f, 1e-3f, w0);
            for (int i = 0; i < N; i++) {
                // The tolerance holds across the whole range, including under the peak where y
                // rises by up to 5.
                assertEquals(0.01 * i, z[i], 0.02);
            }
        }
    }
}

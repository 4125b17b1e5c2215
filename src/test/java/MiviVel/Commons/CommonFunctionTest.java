/*
 * Checks CommonFunction's weighted baseline, noise and mean/std statistics, edge-finding array
 * helpers and dense Cholesky factorization against values worked out by hand. Each test builds a
 * small input, calls one static method and compares the result within a tolerance.
 */
package MiviVel.Commons;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class CommonFunctionTest {

    @Test
    public void baselineIgnoresASpikeOfWeightZero() {
        float[] data = new float[100];
        int[] weight = new int[100];
        for (int i = 0; i < 100; i++) {
            // The ramp 2 + 0.5i gives 27 at i = 50, the value the baseline must keep there once
            // the spike is added.
            data[i] = 2 + 0.5f * i;
            weight[i] = 1;
        }
        data[50] += 100;
        // A weight of 0 at the spike means the +100 jump must not pull the baseline away from 27
        // by more than 0.5.
        weight[50] = 0;
        float[] baseLine = CommonFunction.getBaseLine(data, weight, 64);
        assertEquals(27, baseLine[50], 0.5f);
    }

    @Test
    public void statistics() {
        float[] x = new float[64];
        for (int i = 0; i < 64; i++) {
            x[i] = (i % 2 == 0) ? 2 : 0;
        }
        x[20] = 0.2f;
        x[21] = 0;
        // The input alternates 2 and 0 except where indices 20 and 21 are set to 0.2 and 0. The
        // expected result is pinned to 0.1.
        assertEquals(0.1f, CommonFunction.noisedEstStd(x), 1e-6f);

        float[] meanAndStd = CommonFunction.getMeanAndStd(Arrays.asList(1f, 2f, 3f, 4f));
        assertEquals(2.5f, meanAndStd[0], 1e-6f);
        // Deviations from 2.5 are 1.5, 0.5, 0.5 and 1.5. Their squares sum to 5, and 5 / 4 = 1.25,
        // so the std divides by n, not n - 1.
        assertEquals((float) Math.sqrt(1.25), meanAndStd[1], 1e-6f);
    }

    @Test
    public void arrayHelpers() {
        int[] diff = CommonFunction.ArrDiff(new int[]{0, 0, 1, 1, 1, 0});
        // If differences are next minus current, {0,0,1,1,1,0} gives {0,1,0,0,-1}: the rise is at
        // index 1 and the fall at index 4.
        assertEquals(Arrays.asList(1), CommonFunction.findIndex(diff, 1));
        assertEquals(Arrays.asList(4), CommonFunction.findIndex(diff, -1));

        // The expected {1, 7} pairs index 1, where -7 sits, with 7 ahead of the 7 at index 3.
        assertArrayEquals(new float[]{1, 7}, CommonFunction.findMaxIndexAndValue(new float[]{1, -7, 3, 7}), 0f);
    }

    @Test
    public void choleskyGivesUpperFactor() {
        double[][] A = {{4, 1, 1}, {1, 2, 3}, {1, 3, 6}};
        double[][] R = CommonFunction.CholeskyDecompose(A);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                double sum = 0;
                for (int k = 0; k < 3; k++) {
                    // The sum is (Rᵀ R)[i][j], so A = Rᵀ R must hold. The check below then
                    // requires R to be upper triangular.
                    sum += R[k][i] * R[k][j];
                }
                assertEquals(A[i][j], sum, 1e-12);
                if (i > j) {
                    assertEquals(0, R[i][j], 0);
                }
            }
        }
    }

    @Test
    public void choleskyRejectsRaggedMatrix() {
        try {
            CommonFunction.CholeskyDecompose(new double[][]{{4, 1}, {1}});
            // fail() makes the test fail if the ragged input is accepted without throwing.
            fail();
        } catch (RuntimeException e) {
            assertEquals("CholeskyDecompose need positive definite matrix!", e.getMessage());
        }
    }
}

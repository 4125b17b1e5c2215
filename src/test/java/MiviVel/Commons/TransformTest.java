/*
 * Tests FFT1D round trips, fftshift and reverse, circular rotation by LeftShift, and the HaarCWT
 * response to a box and to a constant. Each method is checked in place or on its returned array
 * against exact or hand-derived values.
 */
package MiviVel.Commons;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** FFT1D, LeftShift and HaarCWT. */
public class TransformTest {

    @Test
    public void fftForwardThenInverseGivesInputBack() {
        float[] x = {1, 2, 0, -1, 3, 5, -2, 4};
        // The result holds real parts in row 0 and imaginary parts in row 1. The inverse works in
        // place on that array, and it must restore x without any rescaling by the test.
        float[][] spectrum = FFT1D.transform(x, true);
        FFT1D.transform(spectrum, false);
        assertArrayEquals(x, spectrum[0], 1e-5f);
        assertArrayEquals(new float[8], spectrum[1], 1e-5f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void fftRejectsLengthNotPowerOfTwo() {
        // Length 6 is not a power of two and must be rejected.
        FFT1D.transform(new float[6], true);
    }

    @Test
    public void fftshiftAndReverse() {
        float[] x = {0, 1, 2, 3, 4};
        FFT1D.fftshift(x, true);
        // For odd length 5 the forward shift moves the last two elements to the front, and the
        // backward shift undoes it.
        assertArrayEquals(new float[]{3, 4, 0, 1, 2}, x, 0f);
        FFT1D.fftshift(x, false);
        assertArrayEquals(new float[]{0, 1, 2, 3, 4}, x, 0f);

        float[][] data = {{1, 2, 3}, {4, 5, 6}};
        FFT1D.reverse(data);
        assertArrayEquals(new float[]{3, 2, 1}, data[0], 0f);
        assertArrayEquals(new float[]{6, 5, 4}, data[1], 0f);
    }

    @Test
    public void leftShiftIsCircular() {
        float[] x = {1, 2, 3, 4, 5};
        LeftShift.process(x, 2);
        assertArrayEquals(new float[]{3, 4, 5, 1, 2}, x, 0f);
        // A negative count rotates right: {3,4,5,1,2} moved right by 3 gives {5,1,2,3,4}.
        LeftShift.process(x, -3);
        assertArrayEquals(new float[]{5, 1, 2, 3, 4}, x, 0f);
        // 6 on length 5 acts as a left shift of 1, bringing back the original order.
        LeftShift.process(x, 6);
        assertArrayEquals(new float[]{1, 2, 3, 4, 5}, x, 0f);
    }

    @Test
    public void haarRespondsAtTheEdgesOfABoxAndNotToAConstant() {
        float[] box = new float[64];
        for (int i = 28; i < 36; i++) {
            box[i] = 1;
        }
        HaarCWT.real(box, 4);
        // The box covers 28 to 35. Scale 4 must give a positive response before the rising edge
        // and a negative one near the falling edge, with nearly zero far away.
        assertTrue(box[26] > 0.5f);
        assertTrue(box[33] < -0.5f);
        assertEquals(0, box[0], 1e-3f);

        float[] constant = new float[64];
        Arrays.fill(constant, 3);
        HaarCWT.real(constant, 4);
        assertArrayEquals(new float[64], constant, 1e-4f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void haarRejectsHalfLengthNotPowerOfTwo() {
        // 12 is even, but its half, 6, is not a power of two.
        HaarCWT.real(new float[12], 4);
    }
}

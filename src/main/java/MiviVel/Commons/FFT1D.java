package MiviVel.Commons;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;
import org.apache.commons.math3.util.ArithmeticUtils;

/**
 * FFT class.
 */
public class FFT1D {
    /**
     * Compute the complex FFT from the given input data. The input can be real or complex.
     * The input is requested to be in row fashion:
     * 1) If is real, then the real part is in the first row.
     * 2) If is complex, the real  part is in the first row, and the imagine part is in the second row.
     * The output data will keep the same rule as the input.
     *
     * The input data length is requested to be power of 2.
     *
     * @param data Input data.
     * @param isForward Is forward transform or inverse transform.
     */
    public static void transform(float[][] data, boolean isForward) throws IllegalArgumentException {
        //Input data.
        if (data.length != 2 || data[0].length != data[1].length) {
            // Both rows must exist and be the same length, even for real input whose second row is
            // zeros.
            throw new IllegalArgumentException("The input data is invalid.");
        }

        //Initialize
        int l = data[0].length;

        // The Commons Math FFT only accepts power-of-two lengths.
        if (!ArithmeticUtils.isPowerOfTwo(l)) {
            throw new IllegalArgumentException("The data length should be power of 2.");
        }

        // STANDARD normalization scales only the inverse transform by 1/n; callers such as HaarCWT
        // rely on that to undo it.
        FastFourierTransformer trans = new FastFourierTransformer(DftNormalization.STANDARD);
        Complex[] complex = new Complex[l];
        for (int i = 0; i < complex.length; i++) {
            complex[i] = new Complex(data[0][i], data[1][i]);
        }

        Complex[] result;
        if (isForward) {
            result = trans.transform(complex, TransformType.FORWARD);
        } else {
            result = trans.transform(complex, TransformType.INVERSE);
        }
        // Writes the result back into the caller's arrays, narrowing each value to float.
        for (int i = 0; i < complex.length; i++) {
            data[0][i] = (float) result[i].getReal();
            data[1][i] = (float) result[i].getImaginary();
        }
    }

    /**
     * Move the big value of frequency component of the complex data to the center.
     * The input is requested to be in row fashion:
     * 1) If is real, then the real part is in the first row.
     * 2) If is complex, the real  part is in the first row, and the imagine part is in the second row.
     * @param data Input frequency component.
     */
    public static void fftshift(float[][] data){
        if (data.length != 2 || data[0].length != data[1].length){
            throw new IllegalArgumentException("The input data is invalid.");
        }
        int length = data[0].length;
        float tmp = 0;
        // Swaps the two halves in place. For odd lengths the element at index middle stays put, so
        // this is not a true centre shift; the boolean overload handles odd lengths by rotation.
        int middle = length / 2;
        for (int i = 0; i < middle; i++){
            tmp = data[0][i];
            data[0][i] = data[0][length - middle + i];
            data[0][length - middle + i] = tmp;
            
            tmp = data[1][i];
            data[1][i] = data[1][length - middle + i];
            data[1][length - middle + i] = tmp;
		}
    }
    
    /**
     * fftshift for real or imagine component.
     * @param data Input data.
     * @param isForward Is forward transform or inverse transform.
     */
    public static void fftshift(float[][] data, boolean isForward){
    	if (data.length != 2 || data[0].length != data[1].length){
            throw new IllegalArgumentException("The input data is invalid.");
        }
    	fftshift(data[0], isForward);
    	fftshift(data[1], isForward);
    }

    /**
     * Reverse the input array.
     * @param data The input array.
     */
    public static void reverse(float[][] data){
        if (data.length != 2 || data[0].length != data[1].length){
            throw new IllegalArgumentException("The input data is invalid.");
        }
        int length = data[0].length;
        float tmp = 0;
        int middle = length / 2;
        for (int i = 0; i < middle; i++){
            tmp = data[0][i];
            data[0][i] = data[0][length - 1 -  i];
            data[0][length - 1 -  i] = tmp;

            tmp = data[1][i];
            data[1][i] = data[1][length - 1 -  i];
            data[1][length - 1 -  i] = tmp;
        }
    }

    /**
     * Compute the complex FFT from the given input data.
     * The input data length is requested to be power of 2.
     * @param data Input data.
     * @param isForward Is forward transform or inverse transform.
     * @return The complex frequency component with real part in the first row and imagine part in
     * the second row.
     * @throws IllegalArgumentException
     */
    public static float[][] transform(float [] data, boolean isForward) throws IllegalArgumentException{
        // The imaginary row starts as zeros, so the input is treated as real.
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("The input data is invalid.");
        }
        int n = data.length;
        float[][] outData = new float[2][n];
        System.arraycopy(data, 0, outData[0], 0, n);
        transform(outData, isForward);
        return outData;
    }

    /**
     * Move the big value of frequency component to the center.
     * @param data Input frequency component.
     * @param isForward Is forward transform or inverse transform.
     */
    public static void fftshift(float[] data, boolean isForward){
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("The input data is invalid.");
        }
        int length = data.length;
        // For odd lengths the forward and inverse shifts are the same size but opposite in
        // direction, so one undoes the other; for example, with length 5 both shift by 2.
        int shiftPointNum = length / 2;

        if (isForward){
            LeftShift.process(data, -shiftPointNum);
        }else {
            LeftShift.process(data, shiftPointNum);
        }
    }
}

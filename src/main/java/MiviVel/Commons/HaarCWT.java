package MiviVel.Commons;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.util.ArithmeticUtils;

/**
 * Compute the Continuous Wavelet Transform with Haar wavelet.
 */
public class HaarCWT {

    /**
     * Compute real part continuous wavelet transform of real data.
     * @param data The input should have power of 2 length after half filled.
     * @param scale Scale factor
     * @throws IllegalArgumentException
     */
    public static void real(float[] data, float scale) throws IllegalArgumentException {
        //Input data.
        if ( !ArithmeticUtils.isPowerOfTwo(data.length / 2) ) {
            throw new IllegalArgumentException("The half data length should be power of 2.");
        }

        // A non-positive scale leaves data unchanged without error.
        if (scale <= 0){
            return;
        }

        float[][] complex = new float[2][data.length];
        int count = 0;
        for (float element : data){
            complex[0][count] = element;
            complex[1][count] = 0;
            count++;
        }

        //Compute the complex wavelet transform.
        complex(complex, scale);

        //Get the real part
        for (int i = 0; i < data.length; i++){
            data[i] = complex[0][i];
        }
    }

    /**
     * Compute complex continuous wavelet transform of real or complex data.
     * The input data is in two rows, the first row is real part and the second row is imagine part.
     * The output keep the same format.
     * @param data Input data with real part in the first row and imagine part in the second row.
     * @param scale Scale factor.
     * @throws IllegalArgumentException
     */
    public static void complex(float[][] data, float scale) throws IllegalArgumentException {
        if (data.length != 2 || data[0].length != data[1].length) {
            throw new IllegalArgumentException("The input data is invalid.");
        }

        //Initialize
        int pointNum = data[0].length;

        if (!ArithmeticUtils.isPowerOfTwo(pointNum)) {
            throw new IllegalArgumentException("The data length should be power of 2.");
        }

        double delta = 1.0d / (pointNum - 1);
        // Rounds the scale down to an even integer, minimum 2; scale 5 becomes 4.
        double dScale = 2 * Math.floor(scale / 2.0f);
        if (dScale < 2){
            dScale = 2;
        }

        //Transform the data to the frequency domain.
        FFT1D.transform(data, false);

        //Undo the normalization of the inverse transform.
        for (int i = 0; i < pointNum; i++){
            data[0][i] *= pointNum;
            data[1][i] *= pointNum;
        }

        // delta equals 1/(n-1), so dCoef = 2π(n-1)/n. Bins above n/2 map to negative frequencies.
        double dCoef = (2 * Math.PI) / (pointNum * delta);
        int n2;
        n2 = pointNum / 2;

        double omega;
        double dTmp;
        double[][] vWaveFT = new double[2][pointNum];
        Complex comTemp1, comTemp2;
        Complex res;

        //Compute the FFT of the (scale) mother wavelet.
        for (int i = 0; i < pointNum; i++){
            double wk;
            if (i <= n2){
                wk = dCoef * i;
            }else {
                wk = dCoef * (i - pointNum);
            }
            omega = dScale * wk;
            // The zero-frequency bin is set to 0, so the output has no DC component.
            if(omega == 0){
                vWaveFT[0][i] = 0;
                vWaveFT[1][i] = 0;
            }else{
                dTmp = Math.sin(0.25 * omega);
                comTemp1 = new Complex(0, -0.5 * omega);
                comTemp2 = new Complex(0, dTmp * dTmp / omega * 4);
                res = comTemp1.exp().multiply(comTemp2);
                vWaveFT[0][i] = res.getReal();
                // The imaginary part is negated, so this stores the conjugate of the wavelet
                // spectrum.
                vWaveFT[1][i] = -res.getImaginary();
            }
        }

        for (int i = 0; i < pointNum; i++){
            double a = data[0][i];
            double b = data[1][i];
            double c = vWaveFT[0][i];
            double d = vWaveFT[1][i];
            data[0][i] = (float) (a * c - b * d);
            data[1][i] = (float) (b * c + a * d);
        }

        //Then transform back and scale by the square root of the scale.
        FFT1D.transform(data, true);
        double a = Math.sqrt(dScale);
        for (int i = 0; i < pointNum; i++){
            data[0][i] *= a;
            data[1][i] *= a;
        }
    }
}

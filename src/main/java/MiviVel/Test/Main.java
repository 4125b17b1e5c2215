/*
 * Repeatedly builds the second-difference matrix for 2048 points with Commons Math's
 * OpenMapRealMatrix and forms lamda times its transpose times itself, discarding each product.
 */
package MiviVel.Test;

import org.apache.commons.math3.linear.OpenMapRealMatrix;

public class Main {
    public static void main(String[] args) {
        int N = 2048;
        double[] spec = new double[N];
        int lamda = 12;
        double ratio = (float) 1e-3;
        double[] peakflag = new double[N];
        double[] w = new double[N];
        int Maxiter = 1000;

        for (int i = 0; i < 1000; i++) {
            OpenMapRealMatrix  DMatrix = GetEyeDiffMatrix(N);
            OpenMapRealMatrix matrix = (OpenMapRealMatrix) DMatrix.transpose().multiply(DMatrix).scalarMultiply(lamda);
        }
    }



    private static OpenMapRealMatrix GetEyeDiffMatrix(int n) {
        OpenMapRealMatrix  diff1st = new OpenMapRealMatrix(n, n);
        for (int i = 0; i < n; i++){
            diff1st.addToEntry(i, i, 1.0);
        }

        // The identity's rows 0..n-2 minus rows 1..n-1 give row i with +1 at i and -1 at i+1;
        // repeating this on that result gives rows of 1, -2, 1, e.g. [1, -2, 1, 0] for n = 4. The
        // index ranges need n of at least 3.
        OpenMapRealMatrix  subMatrix1 = (OpenMapRealMatrix) diff1st.getSubMatrix(0, n - 2, 0, n - 1);
        OpenMapRealMatrix  subMatrix2 = (OpenMapRealMatrix) diff1st.getSubMatrix(1, n - 1, 0, n - 1);
        OpenMapRealMatrix  diff1stResult = subMatrix1.subtract(subMatrix2);

        OpenMapRealMatrix  subMatrix3 = (OpenMapRealMatrix) diff1stResult.getSubMatrix(0, n - 3, 0, n - 1);
        OpenMapRealMatrix  subMatrix4 = (OpenMapRealMatrix) diff1stResult.getSubMatrix(1, n - 2, 0, n - 1);
        OpenMapRealMatrix  Result = subMatrix3.subtract(subMatrix4);
        return  Result;
    }
}

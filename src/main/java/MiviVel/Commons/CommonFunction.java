/*
 * Static numeric helpers for float signal arrays: a Cholesky factorization, a baseline fit found
 * by solving a tridiagonal system, mean and deviation statistics, a noise estimate, array slicing,
 * evenly spaced values, extremes, differences and index searches. The methods share no state and
 * can be called in any order. getMeanAndStd and noisedEstStd both rely on StandardDiviation.
 */
package MiviVel.Commons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonFunction {

    /**
     * Builds the lower factor row by row using L[m][n] = (A[m][n] - sum of L[m][k]*L[n][k]) /
     * L[n][n], taking a square root on the diagonal, and reads only the lower triangle of A. For
     * example, A = [[4,2],[2,3]] gives L00 = 2, L10 = 2/2 = 1 and L11 = sqrt(3-1) = sqrt(2), so
     * the returned R is [[2,1],[0,sqrt(2)]].
     */
    public static double[][] CholeskyDecompose(double[][] A) {
        double[][] L;
        try {
            int N = A.length;
            L = new double[N][N];
            for (int m = 0; m < A.length; m++) {
                for (int n = 0; n <= m; n++) {
                    L[m][n] = A[m][n];
                    for (int k = 0; k < n; k++) {
                        L[m][n] -= L[m][k] * L[n][k];
                    }
                    if (m == n) {
                        L[m][n] = Math.sqrt(L[m][n]);
                    } else {
                        L[m][n] = L[m][n] / L[n][n];
                    }
                }
                // Zeroes the upper triangle of row m; the copy loop after the try fills it with
                // the transpose.
                for (int x = m + 1; x < A.length; x++) {
                    L[m][x] = 0;
                }
            }
        } catch (RuntimeException e) {
            throw new RuntimeException("CholeskyDecompose need positive definite matrix!");
        }
        // Moves each entry below the diagonal to its transposed position, so the returned R is
        // upper triangular with R'R = A, the factor that SparseMatrix.CholeskyDecompose returns.
        for (int i = 0; i < L.length; i++) {
            for (int j = i + 1; j < L[0].length; j++) {
                L[i][j] = L[j][i];
                L[j][i] = 0;
            }
        }
        return L;
    }

    /**
     * Solves (W + iCof*D'D) z = W*data, where W is the diagonal of weights and D is the first
     * difference, using the Thomas algorithm. a, b and c hold the sub-, main and super-diagonals.
     * A larger iCof gives a smoother baseline, and a zero weight drops that point from the fit.
     * weight needs at least data.length entries, and an empty data array throws.
     */
    public static float[] getBaseLine(final float[] data, int[] weight, int iCof) {
        //追赶法求解三对角线性方程组，得到基线
        int length = data.length;
        double[] a = new double[length];
        double[] b = new double[length];
        double[] c = new double[length];
        double[] u = new double[length];
        double[] r = new double[length];
        // The end rows have only one neighbour, so their diagonal gets iCof instead of 2*iCof.
        a[0] = 0;
        b[0] = iCof + weight[0];
        c[0] = -iCof;
        a[length - 1] = -iCof;
        b[length - 1] = iCof + weight[length - 1];
        c[length - 1] = 0;
        for (int i = 1; i < length - 1; i++) {
            a[i] = -iCof;
            b[i] = 2 * iCof + weight[i];
            c[i] = -iCof;
        }
        for (int i = 0; i < length; i++) {
            r[i] = weight[i] * data[i];
        }
        double dBet = b[0];
        double[] dGam = new double[length];
        u[0] = r[0] / dBet;
        // In the forward sweep, dGam[i] keeps the previous super-diagonal divided by its pivot and
        // dBet becomes the new pivot. For example, with length 2, iCof 1, unit weights and data
        // [3,0]: u0 = 1.5, dGam1 = -0.5, dBet = 1.5 and u1 = 1.
        for (int i = 1; i < length; i++) {
            dGam[i] = c[i - 1] / dBet;
            dBet = b[i] - a[i] * dGam[i];
            u[i] = (r[i] - a[i] * u[i - 1]) / dBet;
        }
        // Back substitution turns the worked example into u0 = 1.5 + 0.5*1 = 2, so z = [2,1],
        // which satisfies 2*2 - 1 = 3 and -2 + 2 = 0.
        for (int i = (length - 2); i >= 0; i--) {
            u[i] = u[i] - dGam[i + 1] * u[i + 1];
        }
        float[] baseLine = new float[length];
        for (int i = 0; i < length; i++) {
            baseLine[i] = (float) u[i];
        }
        return baseLine;
    }

    /**
     * Elements may be any Number, such as Float or Double; each is read as a float. An empty
     * list gives NaN for both mean and deviation.
     */
    public static float[] getMeanAndStd(List dn) {
        float[] dnArr = new float[dn.size()];
        for (int i = 0; i < dn.size(); i++) {
            dnArr[i] = ((Number) dn.get(i)).floatValue();
        }
        float[] result = new float[2];
        double sum = 0;
        for (int i = 0; i < dnArr.length; i++) { // 求总和
            sum += dnArr[i];
        }
        result[0] = (float) (sum / dnArr.length); // 均值
        result[1] = (float) StandardDiviation(dnArr);
        return result;

    }

    /**
     * The squares are summed in a float, so the result has float precision even though it is
     * returned as a double.
     */
    public static double norm(float[] r) {
        float sum = 0f;
        for (int i = 0; i < r.length; i++) {
            sum += Math.pow(r[i], 2);
        }
        return Math.sqrt(sum);

    }

    /**
     * Splits the first 32*ut samples into 32 consecutive segments of ut = length/32 samples and
     * returns the smallest segment deviation. For example, length 100 gives ut = 3, so samples 96
     * to 99 are ignored. Below 32 samples the segments are empty and each deviation is NaN.
     */
    public static float noisedEstStd(float[] x){
        int segnum = 32;
        int siz = x.length;
        int ut = siz / segnum;
        float[] tempNoise = new float[segnum];
        float[] segment = new float[ut];
        float minlev = 0;
        for (int i = 0; i < segnum; i++) {
            for (int j = 0; j < ut; j++) {
                segment[j] = x[i*ut + j];
            }
            tempNoise[i] = StandardDiviation(segment);
            if(i==0){
                minlev = tempNoise[i];
            }else{
                if (minlev>tempNoise[i]){
                    minlev = tempNoise[i];
                }
            }
        }
        return minlev ;
    }

    //计算标准差
    public static float StandardDiviation(float[] x) {
        int m = x.length;
        double sum = 0;
        for (int i = 0; i < m; i++) {//求和
            sum += x[i];
        }
        double dAve = sum / m;//求平均值
        double dVar = 0;
        for (int i = 0; i < m; i++) {//求方差
            dVar += (x[i] - dAve) * (x[i] - dAve);
        }
        return (float) Math.sqrt(dVar / m);
    }

    /**
     * Both ends are inclusive, so x[start..end] is copied into end - start + 1 elements.
     */
    public static float[] ArrSplit(float[] x, int start, int end) {
        float[] newArr = new float[end - start + 1];
        for (int i = start; i <= end; i++) {
            newArr[i - start] = x[i];
        }
        return newArr;
    }

    /**
     * Both endpoints are included. For example, linspace(1, 10, 5) has step 2.25 and gives 1,
     * 3.25, 5.5, 7.75, 10. A length of 1 divides by zero, so the only element is NaN.
     */
    public static float[] linspace(float start, float end, int length) {
        float k = (end - start) / (length - 1);
        float b = start;
        float[] result = new float[length];
        for (int i = 0; i < result.length; i++) { //赋值
            result[i] = b + i * k;
        }
        return result;
    }

    /**
     * Returns the same slice as ArrSplit, with an inclusive end.
     */
    public static float[] AssigIndex_Float(float[] arr, int start, int end) {
        float[] copyIndexArr = new float[end - start + 1];
        for (int i = 0; i < copyIndexArr.length; i++) {
            copyIndexArr[i] = arr[start + i];
        }
        return copyIndexArr;
    }

    public static int[] AssigIndex_Int(int[] arr, int start, int end) {
        int[] copyIndexArr = new int[end - start + 1];
        for (int i = 0; i < copyIndexArr.length; i++) {
            copyIndexArr[i] = arr[start + i];
        }
        return copyIndexArr;
    }

    /**
     * An empty array returns -Float.MAX_VALUE, and ArrMin likewise returns Float.MAX_VALUE.
     */
    public static float ArrMax(float[] arr) {
        float maxVal = -Float.MAX_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > maxVal) {
                maxVal = arr[i];
            }
        }
        return maxVal;
    }

    public static float ArrMin(float[] arr) {
        float minVal = Float.MAX_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < minVal) {
                minVal = arr[i];
            }
        }
        return minVal;
    }

    /**
     * The sum is kept in a float, and an empty array gives NaN.
     */
    public static float ArrMean(float[] arr) {
        float SumVal = 0;
        for (int i = 0; i < arr.length; i++) {
            SumVal += arr[i];
        }
        return SumVal / arr.length;
    }

    public static int ArrSum(int[] arr) {
        int SumVal = 0;
        for (int i = 0; i < arr.length; i++) {
            SumVal += arr[i];
        }
        return SumVal;
    }

    /**
     * Returns successive differences, one shorter than the input. An empty input throws because
     * the array size would be -1.
     */
    public static int[] ArrDiff(int[] arr) {
        int[] diffArr = new int[arr.length - 1];
        for (int i = 0; i < arr.length - 1; i++) {
            diffArr[i] = arr[i + 1] - arr[i];
        }
        return diffArr;
    }

    public static List<Integer> findIndex(int[] x, int value) {
        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < x.length; i++) {
            if (x[i] == value) {
                indexList.add(i);
            }
        }
        return indexList;
    }

    /**
     * Compares absolute values, so -5 beats 3, and on a tie the first index wins. An empty or
     * all-zero array returns 0.
     */
    public static int findMaxIndex(float[] x) {
        float MaxAndAbsVal = 0;
        int index = 0;
        for (int i = 0; i < x.length; i++) {
            if (Math.abs(x[i]) > MaxAndAbsVal) {
                MaxAndAbsVal = Math.abs(x[i]);
                index = i;
            }
        }
        return index;
    }
    
     /**
      * res[0] is the index stored as a float and res[1] is the unsigned magnitude, not the signed
      * value.
      */
     public static float[] findMaxIndexAndValue(float[] x) {
        float[] res = new float[2];
        float MaxAndAbsVal = 0;
        int index = 0;
        for (int i = 0; i < x.length; i++) {
            if (Math.abs(x[i]) > MaxAndAbsVal) {
                MaxAndAbsVal = Math.abs(x[i]);
                index = i;
            }
        }
        res[0] = index;
        res[1] = MaxAndAbsVal;
        return res;
    }

    /**
     *
     * test
     */
    public static void main(String[] args) {
        // Prints [1.0, 3.25, 5.5, 7.75, 10.0]. The baseline computed below with unit weights and
        // iCof 64 is not printed.
        float[] linspace = linspace(1, 10, 5);
        System.out.println(Arrays.toString(linspace));
        double[] testNorm = new double[]{1, 3, 4, 3, 6, 8, 43, 534};
        float[] input = new float[]{-1489, -3086, -6582, -6037, -4653, -5207, -5568, -6154, -5552, -4282,
            -5477, -7061, -6043, -4654, -5953, -8122, -7275, -4285, -3742, -5357, -6210, -6670, -6808, -6343, -5601, -5294, -5196, -3764, -2717, -2840, -3335, -4334,
            -5136, -5476, -4016, -1893, -1243, -1294, -2314, -3525, -2734, -1039, -935, -3309, -6908, -6850, -4580, -3912, -1665, -1680, -5131, -4711, -2600, -3184, -3392,
            -1819, -1603, -2525, -3491, -5135, -6249, -5705, -2417, -424, -2631, -2933, -2945, -4467, -3060, -2456, -2898, -1762, -588, -1021, -3642, -4375, -3183, -3228,
            -1904, 570, -1832, -6592, -6876, -5232, -4465, -2864, -2386, -3839, -3246, -2562, -2931, -1474, -1174, -2953, -3615, -2068, -1717, -4141, -3244, -627
        };
        int[] weight = new int[input.length];
        for (int i = 0; i < input.length; i++) {
            weight[i] = 1;
        }
        getBaseLine(input, weight, 64);
    }

}

package MiviVel.Test;

import MiviVel.Commons.CommonFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ejml.data.DMatrixRMaj;
import org.ejml.data.DMatrixSparseCSC;
import org.ejml.dense.row.CommonOps_DDRM;
import org.ejml.sparse.csc.CommonOps_DSCC;
import org.ejml.sparse.csc.decomposition.chol.CholeskyUpLooking_DSCC;
import org.ejml.sparse.csc.mult.ImplMultiplication_DSCC;

public class arPLS {
    /**
     * Whittaker-smoother baseline fit with asymmetrically reweighted penalized least squares.
     * lamda: smoothness parameter; ratio: convergence threshold on the relative weight change;
     * w0: initial weights. Returns the estimated baseline.
     */
    public static float[] cal(float[] y, float lamda, float ratio, float[] w0)
    {
        int N = y.length; // 单条光谱
        float[] z = new float[N]; // 最终返回的z
        float[] d = new float[N];
        float[] wt = new float[N];
        // A copy, so the caller's w0 is never modified.
        float[] w = w0.clone();

        float[] diffBetWandWt = new float[N];


        // [[1, -2, 1, 0, 0, 0,...],
        // [0, 1, -2, 1, 0, 0, 0,...],...]    building second order differences matrix
        DMatrixSparseCSC D = new DMatrixSparseCSC(N - 2, N);
        for(int i=0; i<(N-2); i++) {
            D.set(i, i, 1);
            D.set(i, i+1, -2);
            D.set(i, i+2, 1);
        }
        DMatrixSparseCSC DT = new DMatrixSparseCSC(N, N - 2);
        CommonOps_DSCC.transpose(D, DT, null);

        DMatrixSparseCSC DDT = new DMatrixSparseCSC(N, N);
        DMatrixSparseCSC H = new DMatrixSparseCSC(N, N);
        // H = lamda * D^T D is the smoothness penalty, computed once because it does not depend on
        // the weights.
        ImplMultiplication_DSCC.mult(DT, D, DDT, null, null);
        CommonOps_DSCC.scale(lamda, DDT, H);




        /*抓拍光谱迭代*/
        int iter = 0;
        while (true) { //执行循环
            iter++; // 迭代次数
            // Diagonal weight matrix rebuilt every iteration from the current w.
            DMatrixSparseCSC W = new DMatrixSparseCSC(N, N);
            for(int i=0; i<N; i++) {
                W.set(i, i, w[i]);
            }
            DMatrixSparseCSC C = new DMatrixSparseCSC(N, N);
            CommonOps_DSCC.add(1, W, 1, H, C, null, null);
            DMatrixRMaj rMaj = new DMatrixRMaj(N, N);
            // Solves (W + H) z = W y by forming the full dense inverse, which costs O(N^2) memory;
            // for N = 2048 that is about 4.2 million doubles.
            CommonOps_DSCC.invert(C, rMaj);// C矩阵求逆
            DMatrixRMaj WY = new DMatrixRMaj(N, 1);
            for(int i=0; i<N; i++) {
                WY.set(i, 0, w[i] * y[i]);
            }
            DMatrixRMaj ZMatrix = new DMatrixRMaj(N, 1);
            CommonOps_DDRM.mult(rMaj, WY, ZMatrix); // 中间结果
            // convert to float
            for (int i = 0; i < N; i++) {
                z[i] = (float) ZMatrix.get(i, 0);
            }

            // d=(y-z)
            List<Double> dn = new ArrayList<>();
            for (int i= 0; i< N; i++) {
                d[i] = y[i] - z[i];
                // Only negative residuals, points below the fitted baseline, feed the noise
                // statistics.
                if (d[i] < 0) {
                    dn.add((double) d[i]);
                }
            }
            // 求取dn的均值和标准差
            float[] meanAndStd = CommonFunction.getMeanAndStd(dn);

            for(int i=0; i<wt.length; i++) {
                // Logistic weight: points well above the baseline (peaks) fall towards 0, while
                // those near or below it stay close to 1. meanAndStd[0] is used as the mean and
                // [1] as the standard deviation.
                wt[i] = (float) (1/(1+Math.exp(2*(d[i] - (2*meanAndStd[1] - meanAndStd[0]))/meanAndStd[1])));
                diffBetWandWt[i] = w[i] - wt[i];
            }
            float n1 =(float) CommonFunction.norm(diffBetWandWt);
            float n2 =(float) CommonFunction.norm(w);
            // Relative weight change ||w - wt|| / ||w||; iteration stops once it drops below
            // ratio, once it is NaN (the negative residuals have no spread left, as on a noise-free
            // spectrum, and z is already the fit), or after 100 iterations of unsettled weights.
            float resNorm = n1 / n2;
            if (resNorm < ratio || Float.isNaN(resNorm) || iter >= 100) {
                break;
            }
            w = wt.clone();
        }

        return z;
    }

    /** Cholesky Decompose */
    private DMatrixSparseCSC Cholesky(DMatrixSparseCSC C) {
        CholeskyUpLooking_DSCC cholesky = new CholeskyUpLooking_DSCC();
        cholesky.decompose(C);
        return cholesky.getL();
    }


    public static void main(String[] args) {
        // A made-up spectrum: the sloped baseline 0.01 * i, a Gaussian peak of height 5 at 128 and
        // a small ripple as noise.
        int N = 256;
        float[] y = new float[N];
        float[] w0 = new float[N];
        for (int i = 0; i < N; i++) {
            y[i] = (float) (0.01 * i + 5 * Math.exp(-Math.pow(i - 128, 2) / 32) + 0.05 * Math.sin(i));
            w0[i] = 1;
        }
        float[] z = cal(y, 1e4f, 1e-3f, w0);
        System.out.println(Arrays.toString(z));
    }
}

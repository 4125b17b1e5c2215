/*
 * Times EJML's up-looking sparse Cholesky decomposition on a 10x10 compressed-column matrix whose
 * entries fill only its symmetric 5x5 top-left block, then prints the elapsed milliseconds.
 */
package MiviVel.Test;

import org.ejml.data.DMatrixSparseCSC;
import org.ejml.sparse.csc.decomposition.chol.CholeskyUpLooking_DSCC;

public class TestEjml {

    public static void main(String[] args) {
        int N = 10;
        DMatrixSparseCSC dMatrixSparseCSC = new DMatrixSparseCSC(N, N);
        dMatrixSparseCSC.set(0, 0, 2.);
        dMatrixSparseCSC.set(0, 1,-2.);
        dMatrixSparseCSC.set(0, 2,1.);

        dMatrixSparseCSC.set(1, 0, -2.);
        dMatrixSparseCSC.set(1, 1,6.);
        dMatrixSparseCSC.set(1, 2,-4.);
        dMatrixSparseCSC.set(1,3,1.);

        dMatrixSparseCSC.set(2, 0, 1.);
        dMatrixSparseCSC.set(2, 1,-4.);
        dMatrixSparseCSC.set(2, 2,7.);
        dMatrixSparseCSC.set(2, 3,-4.);
        dMatrixSparseCSC.set(2, 4, 1.);

        dMatrixSparseCSC.set(3, 1,1.);
        dMatrixSparseCSC.set(3, 2,-4.);
        dMatrixSparseCSC.set(3,3,6.);
        dMatrixSparseCSC.set(3,4,-2.);

        dMatrixSparseCSC.set(4, 2,1.);
        dMatrixSparseCSC.set(4,3,-2.);
        dMatrixSparseCSC.set(4,4,2.);

        // The timing covers creating the decomposer, decompose and getL; filling the matrix
        // happens before it and is not counted.
        long a = System.currentTimeMillis();
        CholeskyUpLooking_DSCC choleskyUpLooking_dscc = new CholeskyUpLooking_DSCC();
        choleskyUpLooking_dscc.decompose(dMatrixSparseCSC);
        choleskyUpLooking_dscc.getL();
        long b = System.currentTimeMillis();

        System.out.println(b-a);
    }
}

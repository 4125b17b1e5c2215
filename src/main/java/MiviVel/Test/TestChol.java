/*
 * Runs a dense Cholesky factorization on a fixed symmetric 3x3 matrix and prints the lower factor
 * L row by row.
 */
package MiviVel.Test;

public class TestChol {
    public static void main(String[] args) {
        double[][] A = {
                {4, 1, 1,},
                {1, 2, 3,},
                {1, 3, 6,},
        };

        double[][] L = new double[3][3];

        // After each row is computed, the entries right of its diagonal are cleared; for this A,
        // L[0][0] = 2 and L[1][0] = L[2][0] = 0.5.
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
            for (int x = m + 1; x < A.length; x ++) {
                L[m][x] = 0;
            }
        }


        for (int i = 0; i < L.length; i++) {
            for (int j = 0; j < L.length; j++) {
                System.out.print(L[i][j] + " ");
            }
            System.out.println();
        }
    }
}

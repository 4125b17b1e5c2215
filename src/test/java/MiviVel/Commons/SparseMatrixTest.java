/*
 * Tests SparseMatrix powers, addition, Cholesky factorization and row-difference operators. The
 * sparse helper fills a matrix through append, storing nonzeros only. The dense helper parses
 * toString output back into an array, so every check depends on toString printing each stored
 * entry as "matrix(i, j) = v".
 */
package MiviVel.Commons;

import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class SparseMatrixTest {

    /**
     * Column count comes from a[0].length, so the input must be non-empty and rectangular. Zeros
     * are skipped, so no explicit zero entries are stored.
     */
    private static SparseMatrix<Double> sparse(double[][] a) {
        SparseMatrix<Double> s = new SparseMatrix<>(a.length, a[0].length);
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                if (a[i][j] != 0) {
                    s.append(i, j, a[i][j]);
                }
            }
        }
        return s;
    }

    /** Reads the stored entries back from toString. */
    private static double[][] dense(SparseMatrix<?> s, int n, int m) {
        double[][] a = new double[n][m];
        // The groups are row, column and value. Entries absent from the text stay 0, and a printed
        // index outside n by m throws. Long values such as "6" also parse as doubles.
        Matcher e = Pattern.compile("matrix\\((\\d+), (\\d+)\\) = (\\S+)").matcher(s.toString());
        while (e.find()) {
            a[Integer.parseInt(e.group(1))][Integer.parseInt(e.group(2))] = Double.parseDouble(e.group(3));
        }
        return a;
    }

    private static double[][] identity(int n) {
        double[][] a = new double[n][n];
        for (int i = 0; i < n; i++) {
            a[i][i] = 1;
        }
        return a;
    }

    @Test
    public void fastPower() {
        SparseMatrix<Double> fib = sparse(new double[][]{{1, 1}, {1, 0}});
        // [[1,1],[1,0]] to the n-th power is [[F(n+1), F(n)], [F(n), F(n-1)]]. For n = 5 that is
        // [[8,5],[5,3]], and a power of 0 must give the identity.
        assertArrayEquals(new double[][]{{8, 5}, {5, 3}}, dense(SparseMatrix.fastPower(fib, 5L), 2, 2));
        assertArrayEquals(identity(2), dense(SparseMatrix.fastPower(fib, 0L), 2, 2));
    }

    @Test
    public void add() {
        SparseMatrix<Long> A = new SparseMatrix<>(3, 3);
        A.append(0, 0, 1L);
        A.append(1, 0, 2L);
        SparseMatrix<Long> B = new SparseMatrix<>(3, 3);
        B.append(1, 0, 4L);
        B.append(0, 1, 3L);
        B.append(2, 2, 5L);
        // Entries add where both hold a value: (1,0) becomes 2 + 4 = 6. (0,1) and (2,2) come from
        // B alone.
        assertArrayEquals(new double[][]{{1, 3, 0}, {6, 0, 0}, {0, 0, 5}}, dense(SparseMatrix.add(A, B), 3, 3));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void addRejectsOtherSize() {
        // The shapes differ only in column count, 2 against 3, and that alone must throw.
        SparseMatrix.add(new SparseMatrix<Long>(2, 2), new SparseMatrix<Long>(2, 3));
    }

    @Test
    public void choleskyFactorTimesItsTransposeGivesMatrix() {
        // A 2 by 2 block [[4,1],[1,2]] plus a diagonal of 6, 6, 3. R is valid if Rᵀ R reproduces
        // this matrix and R[1][0] is zero.
        double[][] AOrg = {
                {4, 1, 0, 0, 0},
                {1, 2, 0, 0, 0},
                {0, 0, 6, 0, 0},
                {0, 0, 0, 6, 0},
                {0, 0, 0, 0, 3},
        };
        SparseMatrix<Double> R = SparseMatrix.CholeskyDecompose(sparse(AOrg));
        double[][] RTR = dense(SparseMatrix.multiply(R.transpose(), R), 5, 5);
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(AOrg[i], RTR[i], 1e-12);
        }
        assertEquals(0, dense(R, 5, 5)[1][0], 0);

        // Row and column 2 are all zero, so the expected factor keeps row 2 empty. The rest works
        // out as sqrt 4 = 2, 2 / 2 = 1, sqrt(5 - 1) = 2 and sqrt 9 = 3.
        double[][] emptyRow2 = {{4, 2, 0, 0}, {2, 5, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 9}};
        assertArrayEquals(new double[][]{{2, 1, 0, 0}, {0, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 3}},
                dense(SparseMatrix.CholeskyDecompose(sparse(emptyRow2)), 4, 4));
    }

    @Test
    public void diffOfIdentityGivesDifferenceOperators() {
        SparseMatrix<Double> eye = sparse(identity(5));
        // Diff yields rows row[i+1] - row[i], one fewer row than the input, so the 5 by 5 identity
        // gives a 4 by 5 first-difference operator.
        assertArrayEquals(new double[][]{
                {-1, 1, 0, 0, 0},
                {0, -1, 1, 0, 0},
                {0, 0, -1, 1, 0},
                {0, 0, 0, -1, 1},
        }, dense(SparseMatrix.Diff(eye), 4, 5));
        // DiffN with 2 applies the difference twice, giving 3 rows of 1, -2, 1.
        assertArrayEquals(new double[][]{
                {1, -2, 1, 0, 0},
                {0, 1, -2, 1, 0},
                {0, 0, 1, -2, 1},
        }, dense(SparseMatrix.DiffN(eye, 2), 3, 5));
    }

    @Test
    public void diffNextToAnEmptyRow() {
        SparseMatrix<Double> A = sparse(new double[][]{{1, 0, 0}, {0, 0, 0}, {0, 2, 0}, {0, 2, 3}, {0, 0, 3}});
        // The empty row 1 counts as zeros. Row 1 - row 0 = {-1,0,0}, row 2 - row 1 = {0,2,0}, row
        // 3 - row 2 = {0,0,3} and row 4 - row 3 = {0,-2,0}.
        assertArrayEquals(new double[][]{{-1, 0, 0}, {0, 2, 0}, {0, 0, 3}, {0, -2, 0}}, dense(SparseMatrix.Diff(A), 4, 3));
    }
}

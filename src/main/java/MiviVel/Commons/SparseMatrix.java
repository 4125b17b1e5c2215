/*
 * Stores an n-by-m matrix as nested hash maps keyed by row and then column, keeping only the
 * entries that have been written, so any absent position reads as zero. Values enter through
 * append, which calls makeMap. Every static operation uses that same helper to fill a fresh result
 * matrix, and none of them changes its inputs. multiply transposes B so that both operands are
 * walked by rows, and products come only from the column keys the two rows share. fastPower and
 * DiffN are built by repeating multiply and Diff.
 */
package MiviVel.Commons;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SparseMatrix<T> {
    /**
     * Maps a row index to a map of column index to value; a row map exists only after an entry in
     * that row has been written.
     */
    private Map<Long, Map<Long, T>> matrix;
    /**
     * The row count n and column count m are used for shape checks, result shapes and toString;
     * append does not compare indices against them.
     */
    private long n;
    private long m;

    public SparseMatrix(long n, long m) {
        this.n = n;
        this.m = m;
        matrix = new HashMap<>();
    }

    public void append(long i, long j, T value) {
        makeMap(i, j, value, matrix);
    }
    /**
     * Writes v at (i, j) in ref, creating the row map on first use; an existing value at the same
     * position is replaced, not added to.
     */
    private static <T> void makeMap(long i, long j, T v, Map<Long, Map<Long, T>> ref) {
        Map<Long, T> map;
        if ((map = ref.get(i)) != null) {
            map.put(j, v);
        } else {
            map = new HashMap<>();
            map.put(j, v);
            ref.put(i, map);
        }
    }

    /** A[n, m] times B[m, p]*/
    public static SparseMatrix<Double> multiply(SparseMatrix<Double> A, SparseMatrix<Double> B) {
        SparseMatrix<Double> result = new SparseMatrix<>(A.n, B.m);

        /** transpose */
        Map<Long, Map<Long, Double>> bMatrix = B.transpose().matrix;
        Map<Long, Map<Long, Double>> aMatrix = A.matrix;

        // Each stored row i of A is paired with each stored row j of B's transpose, which is
        // column j of B, and the dot product runs only over their shared keys; e.g. row {0:4, 1:1}
        // with column {0:4, 1:1} gives 4*4 + 1*1 = 17 at (i, j). Zero sums are not stored, which
        // keeps the result sparse.
        aMatrix.forEach((i, mapJ) -> {
            bMatrix.forEach((j, mapI) -> {
                double sum = 0.;
                Set<Long> set = intersection(mapI.keySet(), mapJ.keySet());
                for (Long index : set) {
                    sum += aMatrix.get(i).get(index) * bMatrix.get(j).get(index);
                }
                if (sum != 0) {
                    makeMap(i, j, sum, result.matrix);
                }
            });
        });

        return result;
    }

    /**
     * Scales each stored entry by MulVal; absent entries stay absent, and a factor of 0 stores
     * explicit zeros.
     */
    public static SparseMatrix<Double> multiplyValue(SparseMatrix<Double> input, double MulVal) {
        SparseMatrix<Double> result = new SparseMatrix<>(input.n, input.m);

        input.matrix.forEach((i, mapJ) -> {
            mapJ.forEach((j, value) -> {
                result.append(i, j, value * MulVal);
            });
        });

        return result;
    }

    public static SparseMatrix<Double> fastPower(SparseMatrix<Double> matrix, Long n) {
        /*matrix[n, n], result: matrix^n*/
        if (n < 0) {
            throw new IndexOutOfBoundsException("n must > 0");
        }
        // Only square matrices can be raised to a power.
        if (matrix.n != matrix.m) {
            throw new IndexOutOfBoundsException("n != m");
        }

        SparseMatrix<Double> result = new SparseMatrix<>(matrix.n, matrix.m);
        /* Eye Matrix*/
        if (n == 0) {
            for (int i = 0; i < matrix.n; i ++) {
                result.append(i, i, 1.0);
            }
        } else {
            for (Long i : matrix.matrix.keySet()) {
                result.append(i, i, 1.0);
            }
        }

        // Square-and-multiply: for n = 5 (binary 101) the passes give result = M and matrix = M^2,
        // then matrix = M^4, then result = M * M^4 = M^5.
        while (n != 0) {
            if (n % 2 == 1) {
                result = multiply(result, matrix);
            }
            matrix = multiply(matrix, matrix);
            n /= 2;
        }
        return result;
    }

    public static SparseMatrix<Long> add(SparseMatrix<Long> matrixA, SparseMatrix<Long> matrixB) {
        if ( (matrixA.n != matrixB.n) || (matrixA.m != matrixB.m)) {
            throw new IndexOutOfBoundsException("error");
        }
        SparseMatrix<Long> result = new SparseMatrix<>(matrixA.n, matrixA.m);

        // The first pass copies every entry of A, adding B's value where B stores the same
        // position. The second pass then adds the entries of B still missing from the result, so
        // it depends on the first pass having run.
        matrixA.matrix.forEach((i, mapJ) -> {
            mapJ.forEach((j, value) -> {
                Map<Long, Long> map;
                if ((map = matrixB.matrix.get(i)) != null) {
                    Long valueB;
                    if ((valueB = map.get(j)) != null) {
                        makeMap(i, j, value + valueB, result.matrix);
                    } else {
                        makeMap(i, j, value, result.matrix);
                    }
                } else {
                    makeMap(i, j, value, result.matrix);
                }
            });
        });

        matrixB.matrix.forEach((i, mapJ) -> {
            mapJ.forEach((j, value) -> {
                if (result.matrix.get(i) == null) {
                    makeMap(i, j, value, result.matrix);
                } else {
                    if (result.matrix.get(i).get(j) == null) {
                        makeMap(i, j, value, result.matrix);
                    }
                }
            });
        });
        System.out.println(result);
        return result;
    }

    /** transpose */
    public SparseMatrix<T> transpose() {
        // The shape swaps to m by n, and each stored (i, j) is rewritten at (j, i).
        SparseMatrix<T> result = new SparseMatrix<>(m, n);

        matrix.forEach((i, mapJ) -> {
            mapJ.forEach((j, value) -> {
                makeMap(j, i, value, result.matrix);
            });
        });

        return result;
    }
    /**
     * Computes the lower factor L row by row as L[i][j] = (A[i][j] - sum over k<j of
     * L[i][k]L[j][k]) / L[j][j], taking a square root on the diagonal, then returns its transpose
     * U so that A = U^T U. For the example in main: L[0][0] = sqrt 4 = 2, L[1][0] = 1/2 = 0.5,
     * L[1][1] = sqrt(2 - 0.25).
     */
    public static SparseMatrix<Double> CholeskyDecompose(SparseMatrix<Double> A){
        SparseMatrix<Double> L = new SparseMatrix<>(A.n, A.m);
        for (long i = 0; i < A.n; i += 1) {
            for (long j = 0; j <= i; j += 1) {
                // Rows of A with no stored entry are skipped, so L gets nothing in that row.
                if (A.matrix.containsKey(i)) {
                    double LVal = A.matrix.get(i).getOrDefault(j, 0.);
                    for (long k = 0; k < j; k += 1) {
                        // A row missing from L contributes zero to the sum, so the lookup is
                        // skipped rather than made on a null map.
                        if (L.matrix.containsKey(i) && L.matrix.containsKey(j)) {
                            LVal -= L.matrix.get(i).getOrDefault(k, 0.) * L.matrix.get(j).getOrDefault(k, 0.);
                        }
                    }
                    if (i == j) {
                        LVal = Math.sqrt(LVal);
                    } else if (LVal != 0) {
                        // Requires L[j][j] to have been stored; a zero entry stays zero, so an
                        // empty row j leaves nothing in column j.
                        LVal /= L.matrix.get(j).get(j);
                    }
                    if (LVal != 0) {
                        L.append(i, j, LVal);
                    }
                }
            }

            for (long x = i + 1; x < A.n; x += 1) {
                if (L.matrix.containsKey(i) && L.matrix.get(i).containsKey(x)){
                    L.matrix.get(i).remove(x);
                }
            }
        }
        return L.transpose();
    }

    /**
     * Takes the first difference down the rows: result row r is A row r+1 minus A row r, giving
     * n-1 rows. E.g. column 0 of main's example, 4, 1, 0, 0, 0, becomes -3, -1, 0, 0.
     */
    public static SparseMatrix<Double> Diff(SparseMatrix<Double> A) {
        /** [n x m]-[n-1 x m] */
        SparseMatrix<Double> D = new SparseMatrix<>(A.n - 1, A.m);


        A.matrix.forEach((i, mapJ) -> {
            mapJ.forEach((j, Val) -> {
                // An absent predecessor row or entry counts as zero.
                if (i > 0) {
                    double DVal = Val - A.matrix.getOrDefault(i - 1, new HashMap<>()).getOrDefault(j, 0.);
                    if (DVal != 0) {
                        D.append(i - 1, j, DVal);
                    }
                }
                // Writes -Val into row i when the next row has no entry in column j, because then
                // row i+1 minus row i at that column would otherwise be skipped; the last row has
                // no result row of its own.
                if (i < A.n - 1 && Val != 0 && !A.matrix.getOrDefault(i + 1, new HashMap<>()).containsKey(j)) {
                    D.append(i, j, -Val);
                }
            });
        });

        return D;
    }

    /**
     * Applies Diff N times, each pass removing one row; N = 0 returns A itself.
     */
    public static SparseMatrix<Double> DiffN(SparseMatrix<Double> A, int N) {
        for (int i = 0; i < N; i++) {
            A = Diff(A);
        }
        return A;
    }

    /**
     * A交B
     * */
    public static <T> Set<T> intersection(Set<T> A, Set<T> B) {
        // Keeps the members of A that B also contains, walking A once.
        Set<T> C = new HashSet<>();
        A.forEach(v -> {
            if (B.contains(v)) { C.add(v); }
        });
        return C;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();

        string.append("MATRIX[").append(n).append(", ").append(m).append("]: ");

        // Counts the stored entries; the trailing note is added whenever that count differs from
        // n*m, telling the reader that unlisted positions are zero.
        long size = 0;
        for (Map.Entry<Long, Map<Long, T>> entry: this.matrix.entrySet()) {
            Long i = entry.getKey();
            Map<Long, T> map = entry.getValue();

            for (Map.Entry<Long, T> e: map.entrySet()) {
                Long j = e.getKey();
                T value = e.getValue();

                String str = "matrix(" + i + ", " + j + ") = " + value + " ";
                string.append(str);
                size += 1;
            }
        }
        if (size != n * m) {
            string.append("other matrix(i, j) = 0");
        }
        return string.toString();
    }

    /**
     * Builds the 5x5 symmetric example from its nonzero dense entries, then prints its Cholesky
     * factor, the first and second differences, and DiffN with N = 2, which makes the same two
     * Diff calls as diff2.
     */
    public static void main(String[] args) {
        SparseMatrix<Double> A = new SparseMatrix<>(5, 5);
        double[][] AOrg = {
                {4, 1, 0, 0, 0,},
                {1, 2, 0, 0, 0,},
                {0, 0, 6, 0, 0,},
                {0, 0, 0, 6, 0,},
                {0, 0, 0, 0, 3,},
        };
        for (int i = 0; i < 5; i ++) {
            for (int i1 = 0; i1 < 5; i1 ++) {
                if (AOrg[i][i1] != 0.) {
                    A.append(i, i1, AOrg[i][i1]);
                }
            }
        }

        SparseMatrix<Double> choleskyFactor = SparseMatrix.CholeskyDecompose(A);
        System.out.println(choleskyFactor);

        SparseMatrix<Double> diff = SparseMatrix.Diff(A);
        SparseMatrix<Double> diff2 = SparseMatrix.Diff(diff);
        System.out.println(diff);
        System.out.println(diff2);

        System.out.println(DiffN(A, 2));
    }
}

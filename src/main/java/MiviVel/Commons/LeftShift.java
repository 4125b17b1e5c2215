package MiviVel.Commons;

/**
 * Convenient functions for the array left shift.
 */
public class LeftShift {
    /**
     * Shift the data circularly to the left; a negative number of points shifts to the right.
     *
     * @param data Input data.
     * @param points Points for left shift.
     */
    public static void process(float[] data, int points){
        int l = data.length;

        if (l == 0){
            return;
        }

        int p = Math.abs(points);

        // Reduces the shift modulo l; when p equals l it is left unchanged and copies the whole
        // array, which is still correct.
        if (p > l){
            p = p % l;
        }
        if(p == 0){
            return; //Nothing to do
        }

        float[] temp = new float[p];

        // The overlapping arraycopy is valid because System.arraycopy behaves as if it copies
        // through a temporary buffer.
        if(points > 0){
            System.arraycopy(data, 0, temp, 0, p);
            System.arraycopy(data, p, data, 0, l - p);
            System.arraycopy(temp, 0, data, l - p, p);
        }else{
            System.arraycopy(data, l - p, temp, 0, p);
            System.arraycopy(data, 0, data, p, l - p);
            System.arraycopy(temp, 0, data, 0, p);
        }
    }

    public static void main(String[] args) {
    }
}

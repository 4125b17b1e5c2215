/*
 * Holds a peak's start and end as two int positions, set through the constructor or setters; the
 * no-argument constructor leaves both at zero.
 */
package MiviVel.Commons;

public class peakInfo {
    private int PeakStart;

    private int PeakEnd;

    public peakInfo(int peakStart, int peakEnd) {
        PeakStart = peakStart;
        PeakEnd = peakEnd;
    }

    public peakInfo() {
    }

    public int getPeakStart() {
        return PeakStart;
    }

    public void setPeakStart(int peakStart) {
        PeakStart = peakStart;
    }

    public int getPeakEnd() {
        return PeakEnd;
    }

    public void setPeakEnd(int peakEnd) {
        PeakEnd = peakEnd;
    }
}

package app.compare;

final class MaxHelper {
    private MaxHelper() {
    }

    static <T extends Comparable<? super T>> T maxOf(T a, T b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}

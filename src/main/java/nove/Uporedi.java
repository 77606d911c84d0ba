package nove;

/**
 * Comparisons of objects.
 */
public class Uporedi {

    private Uporedi() {
    }

    /** Whether the object is one of the given ones (by equals; null matches null). */
    public static boolean jednakBiloKojem(Object aObjekat, Object... aObjekti) {
        if (aObjekti == null) {
            return false;
        }
        for (Object o : aObjekti) {
            if (aObjekat == null ? o == null : aObjekat.equals(o)) {
                return true;
            }
        }
        return false;
    }
}

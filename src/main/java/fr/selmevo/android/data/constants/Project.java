package fr.selmevo.android.data.constants;

/**
 * Project related checks
 */
public abstract class Project {

    /**
     * Checks whether the given code is one of the CRAGILE 1500 projects
     */
    public static boolean isCragileProject(String packageName) {
        // Exact, case-sensitive match on the two spellings; a null argument throws
        // NullPointerException.
        return packageName.equals("CRAGILE-1500") || packageName.equals("CRAGILE+1500");
    }

}

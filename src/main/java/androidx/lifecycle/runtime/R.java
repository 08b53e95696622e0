package androidx.lifecycle.runtime;

public final class R {

    private R() {
        // This class is non-instantiable.
    }

    public static final class id {

        public static final int view_tree_lifecycle_owner = 2131230948;

        private id() {
            // This class is non-instantiable.
        }
    }
}

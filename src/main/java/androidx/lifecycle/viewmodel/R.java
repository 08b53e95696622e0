package androidx.lifecycle.viewmodel;

public final class R {

    private R() {
        // This class is non-instantiable.
    }

    public static final class id {

        public static final int view_tree_view_model_store_owner = 2131230950;

        private id() {
            // This class is non-instantiable.
        }
    }
}

package app.result;

/** Receives the parsed result of a launch. */
public interface ActivityResultCallback {
    void onActivityResult(Object result);
}

package app.result;

/** Starts the launch its registry was set up for, with the given input. */
public abstract class ActivityResultLauncherBase {
    public abstract void launch(Object input);
}

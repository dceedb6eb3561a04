// Stand-in for ButterKnife (view binding): clears what a binding set.
package butterknife;

public interface Unbinder {
    void unbind();
}

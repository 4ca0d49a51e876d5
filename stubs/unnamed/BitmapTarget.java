// Stand-in for the image loader's target, under the name the project gives it: receives the decoded image.
package unnamed;

public abstract class BitmapTarget<R> {
    public abstract void onResourceReady(R resource, Transition<? super R> transition);
}

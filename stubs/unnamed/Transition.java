// Stand-in for the image loader's Transition, under the name the project gives it: handed to a BitmapTarget.
package unnamed;

public interface Transition<R> {
}

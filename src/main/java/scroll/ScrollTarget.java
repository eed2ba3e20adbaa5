package scroll;

/**
 * What a pull layout asks of its scrollable child along one axis: whether the content can still
 * scroll toward its start (top or left) or its end (bottom or right). Only when it cannot may the
 * layout pull on that side.
 */
public interface ScrollTarget {

    /**
     * The layout may pull on the start side only when this returns false.
     */
    boolean canScrollStart();

    boolean canScrollEnd();
}

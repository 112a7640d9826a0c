package jallarix.engine.storyboard;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QClipPosition {
    public int index;
    public int position;

    public QClipPosition() {
    }

    public QClipPosition(int index, int position) {
        this.index = index;
        this.position = position;
    }
}

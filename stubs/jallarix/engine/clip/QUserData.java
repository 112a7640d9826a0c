package jallarix.engine.clip;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QUserData {
    public int dataLen;
    private byte[] data;

    public QUserData() {
    }

    public QUserData(int capacity) {
        data = new byte[Math.max(capacity, 0)];
    }

    public byte[] getUserData() {
        return data;
    }

    public int getUserDataLength() {
        return dataLen;
    }

    public void setUserData(byte[] bytes) {
        data = bytes == null ? null : bytes.clone();
        dataLen = data == null ? 0 : data.length;
    }
}
